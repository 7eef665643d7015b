/* Stand-in server (stubs/): a living entity with 20 health; damage is printed, and at 0 it dies and is removed. */
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class StandinLiving extends StandinEntity implements LivingEntity, EntityEquipment {
    double health = 20;
    private ItemStack helmet;

    StandinLiving(StandinWorld world, EntityType type, Location location) {
        super(world, type, location);
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, eyeHeight(), 0);
    }

    /** No solid block between the two eyes, checked every tenth of a block. */
    @Override
    public boolean hasLineOfSight(Entity other) {
        Location from = getEyeLocation();
        StandinEntity target = (StandinEntity) other;
        Vector path = target.getLocation().add(0, target.eyeHeight(), 0).toVector().subtract(from.toVector());
        double length = path.length();
        Vector step = path.normalize().multiply(0.1);
        for (double travelled = 0.1; travelled < length; travelled += 0.1)
            if (from.add(step).getBlock().getType().isSolid()) return false;
        return true;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // The effect is only printed and never applied, unlike Bukkit, where the entity gets it.
        world.server.print(this + " potion effect " + effect.getType().getName() + " for " + effect.getDuration() + " ticks, amplifier " + effect.getAmplifier());
        return true;
    }

    /**
     * Ignored here, unlike Bukkit, where turning AI off stops the mob acting on its own.
     */
    @Override
    public void setAI(boolean ai) {
    }

    @Override
    public EntityEquipment getEquipment() {
        return this;
    }

    /** Fires EntityDamageByEntityEvent; the damage is taken unless it is cancelled. */
    @Override
    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, amount);
        world.server.callEvent(event);
        if (event.isCancelled()) return;
        health -= amount;
        world.server.print(this + " took " + amount + " damage, health " + health);
        if (health <= 0) die();
    }

    void die() {
        world.server.print(this + " died");
        remove();
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public ItemStack getHelmet() {
        return helmet;
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    /**
     * The off-hand item is dropped here, unlike Bukkit's equipment, which stores it.
     */
    @Override
    public void setItemInOffHand(ItemStack item) {
    }
}
