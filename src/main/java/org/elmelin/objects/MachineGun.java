/*
 * Builds one mounted gun: the constructor turns the target block into a barrier and spawns two
 * invisible, gravity-free armor stands, a gun stand one block ahead and a base stand below.
 * setRider seats a player on the base, stashes their items and starts a per-tick task. That task
 * turns the gun's head pose to the rider's view and, once they dismount, cancels itself, lifts
 * them and restores their items. Ammo and the reloading flag are only stored for callers. remove()
 * tears down the stands and the task.
 */
package org.elmelin.objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

/**
 * One mounted gun: each instance has its own base, gun, rider, ammo and rotation; only the plugin
 * is shared.
 */
public class MachineGun {
    private Block baseBlock;
    private ArmorStand base;
    private ArmorStand gun;
    /**
     * Id of the follow task; read by remove() and by the next setRider to cancel it.
     */
    private int taskID;
    private Player rider;
    private ItemStack[] inventory;
    private int ammo = 300;
    private boolean reloading = false;
    /**
     * Placement yaw in degrees, added back in getYaw because the head-pose yaw is stored relative
     * to the base.
     */
    private float angle;

    /**
     * Static, so each new gun overwrites it and every gun schedules its tasks with the last plugin
     * passed in.
     */
    private static JavaPlugin plugin;
    public MachineGun(Location location, JavaPlugin plugin) {
        MachineGun.plugin = plugin;
        baseBlock = location.getBlock();
        baseBlock.setType(Material.BARRIER);
        angle = location.getYaw();
        // Centers on the block, then steps one block along the view direction; at block (10, 64,
        // 20) facing level with yaw 0 this gives (10.5, 64, 21.5).
        Location loc = new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY(), location.getBlockZ() + 0.5, location.getYaw(), location.getPitch()).add(location.getDirection().normalize());
        // Y is reset after the step, so any pitch in the direction is dropped; block Y 64 gives
        // 63.4.
        loc.setY(location.getBlockY() - 0.6);
        gun = (ArmorStand) location.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
        gun.setVisible(false);
        gun.setAI(false);
        gun.setInvulnerable(true);

        ItemStack weapon = new ItemStack(Material.WOOD_HOE, 1, (short) 2);
        ItemMeta weaponMeta = weapon.getItemMeta();
        weaponMeta.setUnbreakable(true);
        weapon.setItemMeta(weaponMeta);
        gun.getEquipment().setHelmet(weapon);
        gun.setArms(true);

        ItemStack post = new ItemStack(Material.WOOD_HOE, 1, (short) 1);
        ItemMeta postMeta = post.getItemMeta();
        postMeta.setUnbreakable(true);
        post.setItemMeta(postMeta);
        gun.getEquipment().setItemInOffHand(post);
        gun.setGravity(false);
        gun.setSilent(true);
        gun.setInvulnerable(true);
        gun.setCustomNameVisible(false);
        gun.setBasePlate(false);
        gun.setCustomName(ChatColor.DARK_RED + "Machine Gun");

        // Base stand is centered in the same block but 1.3 below its floor, under the gun stand.
        base = (ArmorStand) location.getWorld().spawnEntity(new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY() - 1.3, location.getBlockZ() + 0.5, location.getYaw(), location.getPitch()), EntityType.ARMOR_STAND);
        base.setVisible(false);
        base.setAI(false);
        base.setInvulnerable(true);
        base.getEquipment().setHelmet(new ItemStack(Material.IRON_BLOCK));
        base.setGravity(false);
        base.setSilent(true);
        base.setInvulnerable(true);
        base.setCustomNameVisible(true);
        base.setBasePlate(false);
        base.setCustomName(ChatColor.DARK_RED + "Machine Gun");
    }

    /**
     * Head-pose pitch (x) and yaw offset (y) in radians; kept between ticks so the gun holds its
     * last pose when the rider looks out of range.
     */
    private double x = 0;
    private double y = 0;

    public void setRider(Player player) {
        // A second call while someone is seated does nothing.
        if (rider == null) {
            rider = player;
            base.addPassenger(rider);
            inventory = player.getInventory().getContents();
            player.getInventory().clear();
            ItemStack itemStack = new ItemStack(Material.WOOD_HOE);
            itemStack.setDurability((short) 2);
            ItemMeta meta = itemStack.getItemMeta();
            meta.setUnbreakable(true);
            itemStack.setItemMeta(meta);
            for (int i = 0; i < 9; i++) {
                player.getInventory().setItem(i, itemStack);
            }
            // Stops the task from any earlier ride before a new one starts.
            Bukkit.getScheduler().cancelTask(taskID);
            BukkitTask task = new BukkitRunnable() {
                @Override
                public void run() {
                    double yaw = base.getLocation().getYaw();
                    double pitch = base.getLocation().getPitch();

                    if (base.getPassengers().contains(rider) && rider != null) {

                        // Only follow the rider's view within the gun's turning range
                        if (Math.abs(yaw - rider.getLocation().getYaw()) <= 80) {
                            // Yaw is stored relative to the base; rider yaw 30 on base yaw 0 gives
                            // about 0.52 rad, while rider yaw 100 exceeds 80 and leaves y
                            // unchanged.
                            y = Math.toRadians(rider.getLocation().getYaw() - base.getLocation().getYaw());
                        }
                        if (Math.abs(pitch - rider.getLocation().getPitch()) <= 40) {
                            // The range check compares against the base pitch, but the pose takes
                            // the rider's absolute pitch.
                            x = Math.toRadians(rider.getLocation().getPitch());
                        }
                        gun.setHeadPose(new EulerAngle(x, y, 0));
                    } else {
                        // Dismount path: the rider is lifted one block and given back their
                        // stashed items, and both fields are cleared so setRider accepts a new
                        // player.
                        cancel();
                        rider.teleport(rider.getLocation().clone().add(0, 1, 0));
                        rider.getInventory().setContents(inventory);
                        rider = null;
                        inventory = null;
                    }
                }
            }.runTaskTimer(plugin, 1, 1);
            taskID = task.getTaskId();
        }
    }

    public int getAmmo() {
        return ammo;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    /**
     * Amounts are applied as given with no bounds checks; callers decide the limits on the
     * starting 300.
     */
    public void subtractAmmo(int ammo) {
        this.ammo -= ammo;
    }

    public void addAmmo(int ammo) {
        this.ammo += ammo;
    }

    public boolean isReloading() {
        return reloading;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public boolean hasRider() {
        if (rider == null) {
            return false;
        }
        return true;
    }

    public ArmorStand getBase() {
        return base;
    }

    public ArmorStand getGun() {
        return gun;
    }

    public Block getBaseBlock() {
        return baseBlock;
    }

    public int getTaskID() {
        return taskID;
    }

    public Player getRider() {
        return rider;
    }

    public ItemStack[] getInventory() {
        return inventory;
    }

    public void remove() {
        gun.remove();
        base.remove();
        // Cancelling here means the dismount branch that restores the rider's items does not run.
        Bukkit.getScheduler().cancelTask(taskID);
    }

    public float getPitch() {
        return (float) Math.toDegrees(x);
    }

    /**
     * Converts the offset back and adds the placement yaw: angle 90 with y of 0.5236 rad gives
     * 120.
     */
    public float getYaw() {
        return (float) Math.toDegrees(y) + angle;
    }
}
