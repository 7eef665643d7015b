/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    boolean hasLineOfSight(Entity other);

    boolean addPotionEffect(PotionEffect effect);

    void setAI(boolean ai);

    EntityEquipment getEquipment();

    void damage(double amount, Entity source);

    double getHealth();
}
