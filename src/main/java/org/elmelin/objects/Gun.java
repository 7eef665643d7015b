package org.elmelin.objects;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.elmelin.ThaneGuns;
import org.elmelin.packetWrappers.WrapperPlayServerAbilities;

/**
 * Gun Builder
 */

public class Gun implements Cloneable {
    /**
     * The keys are Gun instances. Gun does not override equals(Object) or hashCode, so a lookup
     * only finds an entry when given the same instance that was put in.
     */
    private static HashMap<Gun, Boolean> shooters = new HashMap<>();
    private static HashMap<Gun, Integer> zooms = new HashMap<>();
    /**
     * Maps the UUID stored in an item's NBT to its live Gun, so repeated getGun calls on one item
     * return one instance.
     */
    private static HashMap<UUID, Gun> guns = new HashMap<>();
    /**
     * These are template guns keyed by name. toGun and shoot look a template up by the item's
     * display name with colour stripped, so the key must equal the name given to the constructor.
     */
    public static HashMap<String, Gun> types = new HashMap<>();
    /**
     * Only increaseZoom uses this; the other zoom methods play "sniper.zoom" directly.
     */
    public static String zoomSound;
    
    //Stats
    private int bulletCount;
    private int reloadTime;
    private boolean reloading = false;
    private int clipSize;
    private int ticks;
    private float damage;
    private float accuracy;
    private float volatility;
    private int range;
    
    //Sounds
    private String close;
    private String far;
    private String reloadStart;
    private String reloadEnd;
    
    //Loading and zoom
    private boolean bulletLoading;
    private int maximumZoom;
    
    private ItemStack item;
    private UUID uuid;                                          //An ID for the gun so if I need to change it I can still get it.
    
    //Bullet Things
    private Particle particle;
    /**
     * The key is the low particle count and the value is the high one, as written to particleLow
     * and particleHigh.
     */
    private Map.Entry<Integer,Integer> particleRange;
    private int frequency;
    private boolean multishot;
    
    //Shot Thing
    private ShotRunnable shoot = null;
    
    /**
     * Create a gun with a name
     * @param material Type of item (GOLD_HOE)
     * @param durability Durability value of the item
     * @param bulletsPerShot Number of bullets the gun fires in one click
     * @param reloadTime Time in ticks the gun takes to reload
     * @param clipSize How big the bullet clip is
     * @param ticksBetweenShots How many ticks the gun takes between clicks (fastforward)
     * @param damage Amount of damage a bullet does
     * @param accuracy The accuracy - number of blocks away the bullet will end up if fired at 0 degrees
     * @param volatility The volatility - number of blocks changed per shot
     * @param range The number of blocks the bullet will fly before dying
     * @param closeSound The sound to be played within 20 blocks
     * @param farSound The sound to be played 20-100 out
     * @param reloadStartSound The sound to be played when the gun starts to reload
     * @param reloadEndSound The sound to be played when the gun finishes reloading
     * @param bulletLoading Whether the bullets are loaded one at a time or the whole clip at a time
     * @param zoom Maximum zoom level (2,4,8)
     * @param particle What particle to play
     * @param particleQuant Low and high bounds for the particles
     * @param frequency How often to spawn a particle 
     * @param multishot Whether to simulate multiple shots
     * @param shot Runnable with what to do with the shot
     */
    public Gun(String name, Material material, short durability, int bulletsPerShot, int reloadTime,
               int clipSize, int ticksBetweenShots, float damage, float accuracy, float volatility,
               int range, String closeSound, String farSound, String reloadStartSound, String reloadEndSound,
               boolean bulletLoading, int zoom, Particle particle, Map.Entry<Integer, Integer> particleQuant,
               int frequency, boolean multishot, ShotRunnable shot) {
        //Create the ItemStack for the gun
        ItemStack stack = new ItemStack(material);
        stack.setDurability(durability);
        
        //Unbreakable and turn it green with the name
        ItemMeta meta = stack.getItemMeta();
        meta.setUnbreakable(true);
        meta.setDisplayName(ChatColor.GREEN + name);
        // This adds every flag, HIDE_ENCHANTS included, so the enchant added while reloading shows
        // only as a glint, not as tooltip text.
        meta.addItemFlags(ItemFlag.values());
        stack.setItemMeta(meta);
        
        //Prep the nms with the NBTTagCompound
        net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(stack);
        // Reusing the existing tag keeps the name, unbreakable state and flags just set through
        // the meta.
        NBTTagCompound compound = nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound();
        
        //Stored integer values and stuff
        compound.setInt("bulletCount", bulletsPerShot);
        compound.setInt("reloadTime", reloadTime);
        compound.setInt("clipSize", clipSize);
        compound.setInt("ticks", ticksBetweenShots);
        compound.setFloat("damage", damage);
        compound.setFloat("accuracy", accuracy);
        compound.setFloat("volatility", volatility);
        compound.setInt("range", range);
        
        //Sounds
        compound.setString("close", closeSound);
        compound.setString("far", farSound);
        compound.setString("reloadStart", reloadStartSound);
        compound.setString("reloadEnd", reloadEndSound);
        
        //Unsorted Things
        compound.setBoolean("bulletLoading", bulletLoading);
        compound.setInt("maximumZoom", zoom);
        // Each Gun gets its own id, written into the item so getGun can map the stack back to this
        // instance.
        uuid = UUID.randomUUID();
        compound.setString("UUID", uuid.toString());
        
        //Bullet Things
        compound.setString("particle", particle.name());
        compound.setInt("particleLow", particleQuant.getKey());
        compound.setInt("particleHigh", particleQuant.getValue());
        compound.setInt("frequency", frequency);
        compound.setBoolean("multishot", multishot);
        
        //Done Storing
        nmsItem.setTag(compound);
        // asBukkitCopy gives a new stack, so the amount is set only after the copy.
        stack = CraftItemStack.asBukkitCopy(nmsItem);
        // The stack amount is the ammo count, so a gun with clipSize 30 starts as a stack of 30.
        stack.setAmount(clipSize);
        
        //Shoot
        this.shoot = shot;
        
        // The fields mirror the NBT. toGun rebuilds a gun from NBT alone, so any new stat must be
        // written in both places.
        item = stack;
        this.bulletCount = bulletsPerShot;
        this.reloadTime = reloadTime;
        this.clipSize = clipSize;
        this.ticks = ticksBetweenShots;
        this.damage = damage;
        this.accuracy = accuracy;
        this.volatility = volatility;
        this.range = range;
        this.close = closeSound;
        this.far = farSound;
        this.reloadStart = reloadStartSound;
        this.reloadEnd = reloadEndSound;
        this.bulletLoading = bulletLoading; 
        this.maximumZoom = zoom;
        this.particle = particle;
        this.particleRange = particleQuant;
        this.frequency = frequency;
        this.multishot = multishot;
    }
    
    /**
     * Empty gun: NOT FOR USE BY THE PUBLIC
     */
    private Gun() {
        this.bulletCount = 1;
        this.reloadTime = 1;
        this.clipSize = 30;
        this.ticks = 1;
        this.damage = 1;
        this.accuracy = 1;
        this.volatility = 1;
        this.range = 100;
        this.close = "";
        this.far = "";
        this.reloadStart = "";
        this.reloadEnd = "";
        this.bulletLoading = false; 
        this.maximumZoom = 1;
        this.item = null;
        this.uuid = UUID.randomUUID();
        this.particle = Particle.SPELL_INSTANT;
        this.particleRange = new AbstractMap.SimpleEntry<>(1, 10);
        this.frequency = 8;
        this.multishot = false;
        
        this.shoot = null;
    }
    
    /**
     * Converts an ItemStack with NBT to a Gun.
     * @param itemStack ItemStack with NBTTagCompound with values for the gun
     * @return a Gun with those values
     */
    public static Gun toGun(ItemStack itemStack) {
        // This returns null only when the item has no tag. Absent keys read back as 0, false or an
        // empty string.
        net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(itemStack);
        if (nmsItem.hasTag()) {
            NBTTagCompound compound = nmsItem.getTag();
            //Create an empty gun
            Gun gun = new Gun();
            
            //Pull from NBT
            gun.item = itemStack;
            gun.bulletCount = compound.getInt("bulletCount");
            gun.reloadTime = compound.getInt("reloadTime");
            gun.clipSize = compound.getInt("clipSize");
            gun.ticks = compound.getInt("ticks");
            gun.damage = compound.getFloat("damage");
            gun.accuracy = compound.getFloat("accuracy");
            gun.volatility = compound.getFloat("volatility");
            gun.range = compound.getInt("range");
            
            gun.close = compound.getString("close");
            gun.far = compound.getString("far");
            gun.reloadStart = compound.getString("reloadStart");
            gun.reloadEnd = compound.getString("reloadEnd");
            
            gun.bulletLoading = compound.getBoolean("bulletLoading"); 
            gun.maximumZoom = compound.getInt("maximumZoom");
            // The stored UUID is replaced with this new Gun's random one, so the item now points
            // at the instance registered below.
            compound.setString("UUID", gun.uuid.toString());
            
            gun.particle = Particle.valueOf(compound.getString("particle"));
            gun.particleRange = new AbstractMap.SimpleEntry<>(compound.getInt("particleLow"), compound.getInt("particleHigh"));
            gun.frequency = compound.getInt("frequency");
            gun.multishot = compound.getBoolean("multishot");
            
            // This needs a template registered under the uncoloured display name.
            gun.shoot = types.get(ChatColor.stripColor(itemStack.getItemMeta().getDisplayName())).shoot;
            
            //Store the UUID
            nmsItem.setTag(compound);
            ItemStack newStack = CraftItemStack.asBukkitCopy(nmsItem);
            //Replace the Item (with the gun's UUID)
            itemStack.setItemMeta(newStack.getItemMeta());
            itemStack.setData(newStack.getData());
            
            //Add the gun to the HashMap
            guns.put(gun.uuid, gun);
            
            //Return the gun!
            return gun;
        }
        return null;
    }
    
    /**
     * Finds the gun associated with the ItemStack
     * @param item GunType Stack
     * @return The gun associated with it. Returns the same gun if already logged, null if the item is no gun.
     */
    public static Gun getGun(ItemStack item) {
        // Lookup order: the guns map by stored UUID, then any Gun in shooters or zooms carrying
        // that UUID, then a new Gun built from the NBT. Each found gun is re-pointed at the passed
        // stack so ammo reads follow that stack.
        net.minecraft.server.v1_12_R1.ItemStack nms = CraftItemStack.asNMSCopy(item);
        UUID uuid;
        if (nms.hasTag() && nms.getTag().hasKey("UUID")) {
            uuid = UUID.fromString(nms.getTag().getString("UUID"));
        } else
            uuid = UUID.randomUUID(); //Fake - no gun is registered under it
        
        if (!guns.containsKey(uuid)) {
            //If it is not a gun stop
            if (!isGun(item)) {
                return null;
            }
            //Check for a gun with the same UUID but different Gun*
            for (Map.Entry<Gun, Boolean> e : shooters.entrySet()) {
                if (e.getKey().getUUID().equals(uuid)) {
                    guns.put(uuid, e.getKey());
                    guns.get(uuid).setItemStack(item);
                    return e.getKey();
                }
            }
            for (Map.Entry<Gun, Integer> e : zooms.entrySet()) {
                if (e.getKey().getUUID().equals(uuid)) {
                    guns.put(uuid, e.getKey());
                    guns.get(uuid).setItemStack(item);
                    return e.getKey();
                }
            }
            
            //If it does not exist, enter it then
            if (nms.hasTag()) {
                //Check if the NBT is correct
                NBTTagCompound compound = nms.getTag();
                if (compound.hasKey("clipSize")) {
                    // toGun stamps a new UUID, so the returned gun is registered under that id,
                    // not under uuid.
                    Gun gun = toGun(item);
                    // Seeding both maps lets defaultShot, isShooting and the zoom methods unbox
                    // their lookups without a missing entry.
                    shooters.put(gun, false);
                    zooms.put(gun, 1);
                    return gun;
                }
            }
        }
        guns.get(uuid).setItemStack(item);
        return guns.get(uuid);
    }
    
    /**
     * Gives a gun to the player.
     * @param player Player to give the gun to.
     * @param type Gun type to give -- if it does not exist the player is told so and nothing is given.
     * @return Gun that is given to the player, or null if the type does not exist.
     */
    public static Gun giveGun(Player player, String type) {
        if (!types.containsKey(type)) {
            player.sendMessage("" + ChatColor.RED + type + " is not an available gun!");
            return null;
        }
        // The clone gets its own UUID and item, so the template in types is never handed out or
        // registered itself.
        Gun gun = types.get(type).clone();
        player.getInventory().addItem(gun.item);
        zooms.put(gun, 1);
        shooters.put(gun, false);
        guns.put(gun.uuid, gun);
        return gun;
    }
    
    @Override
    public Gun clone() {
        try {
            Gun gun = (Gun) super.clone();
            net.minecraft.server.v1_12_R1.ItemStack origin = CraftItemStack.asNMSCopy(item);
            NBTTagCompound compound = origin.getTag();
            gun.uuid = UUID.randomUUID();
            // The id is rewritten before copying back so a clone never shares an id with its
            // template. The template item must already carry a tag, which the constructor always
            // gives it.
            compound.setString("UUID", gun.uuid.toString());
            origin.setTag(compound);
            gun.item = CraftItemStack.asBukkitCopy(origin);
            gun.close = close;
            gun.far = far;
            gun.particle = particle;
            // A new pair, so clones do not share the particle range entry object.
            gun.particleRange = new AbstractMap.SimpleEntry<>(particleRange.getKey(), particleRange.getValue());
            gun.reloadStart = reloadStart;
            gun.reloadEnd = reloadEnd;
            gun.shoot = shoot;
            return gun;
        } catch (CloneNotSupportedException ex) {
            // Gun implements Cloneable, so super.clone never throws here.
            throw new Error(ex);
        }
    }
    
    /**
     * Fires only when the gun is neither cooling down nor reloading. It spawns bulletCount bullets
     * from the shooter's eyes, then after ticks clears the cooldown and fires again while the
     * player's "clicking" metadata is true.
     */
    public static ShotRunnable defaultShot() {
        return (gun, shooter) -> {
            // Both shooters.get and the metadata read below need existing entries; the first is
            // seeded by giveGun and getGun.
            if (!shooters.get(gun) && !gun.isReloading()) {
                if (gun.getAmmo() > 0) {
                    shooters.put(gun, true);
                    for (int i = 1; i <= gun.bulletCount; i++) Bullet.spawn(shooter.getEyeLocation(), shooter, gun.damage, gun.accuracy, gun.volatility, gun.range, gun.particle, gun.particleRange, gun.frequency, gun.multishot);
                    
                    gun.playSound(shooter);
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            shooters.put(gun, false);
                            if (shooter.getMetadata("clicking").get(0).asBoolean())
                                gun.shoot(shooter);
                        }
                    }.runTaskLater(ThaneGuns.getPlugin(), gun.ticks);
                    
                    // Ammo never goes below 1. The shot that would empty the clip starts a reload
                    // instead, so with clipSize 30 the 30th shot triggers it.
                    if (gun.getAmmo() > 1) gun.setAmmo(gun.getAmmo()-1);
                    else gun.setReloading(true, shooter);
                } else gun.setReloading(true, shooter);
            }
        };
    }
    
    //Getter and Setter
    
    public int getAmmo() {
        return item.getAmount();
    }
    
    public void setAmmo(int amount) {
        item.setAmount(amount);
    }
    
    public void refillAmmo() {
        item.setAmount(clipSize);
    }
    
    public boolean isReloading() {
        return reloading;
    }
    
    /**
     * Reloading is marked by a glint enchant. Turning it off removes the glint and refills the
     * stack to clipSize.
     */
    public void setReloading(boolean reloading, Player player) {
        this.reloading = reloading;
        ItemMeta meta = item.getItemMeta();
        Gun gun = this;
        if (reloading) {
            //Add Enchants
            meta.addEnchant(Enchantment.PROTECTION_FALL, 1, true);
            item.setItemMeta(meta);
            
            // Whole-clip guns play one start sound here; shell loaders play one per bullet below.
            if (!bulletLoading)
                player.playSound(player.getEyeLocation(), reloadStart, SoundCategory.RECORDS, 1f, 1f);
            
            //Action Bar
            for (int i = 0; i <= 10; i++) {
                int finalI = i;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The bar only shows while this same gun, compared by UUID, is held. The
                        // reload still finishes at step 10 either way.
                        if (isGun(player.getInventory().getItemInMainHand()) && getGun(player.getInventory().getItemInMainHand()).equals(gun)) {
                            ComponentBuilder builder = new ComponentBuilder("Reloading " + ChatColor.stripColor(gun.item.getItemMeta().getDisplayName()) + " ").color(net.md_5.bungee.api.ChatColor.YELLOW);
                            for (int i = 1; i <= 10; i++) {
                                builder.append("\u2588");
                                if (i <= finalI)
                                    builder.color(net.md_5.bungee.api.ChatColor.GREEN);
                                else
                                    builder.color(net.md_5.bungee.api.ChatColor.GRAY);
                            }

                            // The bar is cleared 8 ticks after the last step only when unzoomed,
                            // since zoomClock owns the bar while zoomed.
                            if (finalI == 10) {
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        if (gun.getZoom() == 1)
                                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(" "));
                                    }
                                }.runTaskLater(ThaneGuns.getPlugin(), 8);
                                cancel();
                            }
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, builder.create());
                        }
                        
                        if (finalI == 10)
                            setReloading(false, player);
                    }
                }.runTaskLater(ThaneGuns.getPlugin(), (reloadTime / 10) * i);
            }
            
            if (bulletLoading)
                for (int i = 1; i <= bulletCount; i++)
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.playSound(player.getEyeLocation(), reloadStart, 1f, 1f);
                        }
                    }.runTaskLater(ThaneGuns.getPlugin(), (reloadTime / bulletCount) * i);
        } else {
            meta.removeEnchant(Enchantment.PROTECTION_FALL);
            item.setItemMeta(meta);
            
            //Refill Ammo
            refillAmmo();
            
            if (!bulletLoading)
                player.playSound(player.getEyeLocation(), reloadEnd, SoundCategory.RECORDS, 1f, 1f);
        }
        item.setItemMeta(meta);
    }
    
    public void toggleReloading(Player player) {
        setReloading(!reloading, player);
    }
    
    public boolean isShooting() {
        // This throws on unboxing if the gun was never put in shooters.
        return shooters.get(this);
    }
    
    private void setShooting(boolean shooting) {
        shooters.put(this,shooting);
    }
    
    public void toggleShooting() {
        setShooting(!shooters.get(this));
    }
    
    public float getAccuracy() {
        return accuracy;
    }
    
    public float getDamage() {
        return damage;
    }
    
    public float getVolatility() {
        return volatility;
    }
    
    public int getBulletCount() {
        return bulletCount;
    }
    
    public int getClipSize() {
        return clipSize;
    }
    
    public int getRange() {
        return range;
    }
    
    public int getReloadTime() {
        return reloadTime;
    }
    
    public int getTicks() {
        return ticks;
    }
    
    public String getClose() {
        return close;
    }
    
    public String getFar() {
        return far;
    }
    
    public String getReloadStart() {
        return reloadStart;
    }
    
    public String getReloadEnd() {
        return reloadEnd;
    }
    
    public boolean isShellLoader() {
        return bulletLoading;
    }
    
    public int getMaximumZoom() {
        return maximumZoom;
    }
    
    public void shoot(Player shooter) {
        if (shoot != null)
            shoot.run(this, shooter);
        else {
            // A missing runnable is taken from the template by display name and cached, then the
            // shot is retried.
            shoot = types.get(ChatColor.stripColor(getItemStack().getItemMeta().getDisplayName())).shoot;
            shoot(shooter);
        }
    }
    
    public void increaseZoom(int increase, Player player) {
        // Zoom is capped at maximumZoom. It needs an entry in zooms.
        if (zooms.get(this) + increase <= maximumZoom) {
            player.playSound(player.getEyeLocation(), zoomSound, SoundCategory.VOICE, 1f, 0.7f);
            zooms.put(this, zooms.get(this) + increase);
            zoomPacket(player);
        }
    }
    
    public void decreaseZoom(int decrease, Player player) {
        // The floor is 2; level 1 means unzoomed and is reached only through cancelZoom or
        // setZoom's first call.
        if (zooms.get(this) - decrease >= 2) {
            player.playSound(player.getEyeLocation(), "sniper.zoom", SoundCategory.VOICE, 1f, 1.2f);
            zooms.put(this, zooms.get(this) - decrease);
            zoomPacket(player);
        }
    }
    
    public void increaseZoomSquared(Player player) {
        // Steps by squaring: 2 goes to 4, and 4 would be 16, refused when maximumZoom is 8. From 1
        // the level stays 1.
        if (zooms.get(this) * zooms.get(this) <= maximumZoom) {
            player.playSound(player.getEyeLocation(), "sniper.zoom", SoundCategory.VOICE, 1f, 0.7f);
            zooms.put(this, zooms.get(this) * zooms.get(this));
            zoomPacket(player);
        }
    }
    
    public void decreaseZoomSquared(Player player) {
        // The reverse of squaring: 4 goes to 2, and 2 is refused since the square root of 2 is
        // under 2.
        if (Math.sqrt(zooms.get(this)) >= 2) {
            player.playSound(player.getEyeLocation(), "sniper.zoom", SoundCategory.VOICE, 1f, 1.2f);
            zooms.put(this, (int) Math.sqrt(zooms.get(this)));
            zoomPacket(player);
        }
    }
    
    public boolean isBulletLoading() {
        return bulletLoading;
    }
    
    public void cancelZoom(Player player) {
        // The level is set to 1 before the packet so the normal speed is sent and the offhand
        // cleared. Removing the entry afterwards makes getZoom return 1 and stops zoomClock's bar.
        zooms.put(this, 1);
        player.playSound(player.getEyeLocation(), "sniper.zoom", SoundCategory.VOICE, 1f, 1.2f);
        zoomPacket(player);
            
        zooms.remove(this);
        
        // While reloading, the reload bar owns the action bar and is left alone.
        if (isReloading())
            return;
        
        new BukkitRunnable() {
            @Override
            public void run() {
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(" "));
            }
        }.runTaskLaterAsynchronously(ThaneGuns.getPlugin(), 4);
    }
    
    public void setZoom(int newZoom, Player player) {
        zooms.putIfAbsent(this, 1);
        
        //Create items
        if (zooms.get(this) == 1) {
            // The offhand item is placed only on the first step in from level 1; zoomPacket clears
            // it again at level 1.
            ItemStack scope = new ItemStack(Material.STONE_HOE, 1, (short) 1);
            ItemMeta meta = scope.getItemMeta();
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            meta.setDisplayName("");
            meta.setUnbreakable(true);
            scope.setItemMeta(meta);
            player.getInventory().setItemInOffHand(scope);
        }
        
        // The pitch is chosen from the requested level before clamping: 0.7 zooming in, 1.2
        // zooming out.
        if (newZoom > zooms.get(this)) {
            player.playSound(player.getEyeLocation(), "sniper.zoom", SoundCategory.VOICE, 1f, 0.7f);
        } else {
            player.playSound(player.getEyeLocation(), "sniper.zoom", SoundCategory.VOICE, 1f, 1.2f);
        }
        
        //Update level
        if (newZoom > maximumZoom)
            newZoom = maximumZoom;
        else if (newZoom < 2)
            newZoom = 2;
        if (zooms.get(this) != newZoom) {
            zooms.put(this, newZoom);
            zoomPacket(player);
        }
    }
    
    public int getZoom() {
        return zooms.getOrDefault(this, 1);
    }
    
    private void zoomPacket(Player player) {
        WrapperPlayServerAbilities packet = new WrapperPlayServerAbilities();
        // Each zoom level maps to a walking speed in the abilities packet. Level 1 and any level
        // outside 2 to 8 send 0 and clear the offhand.
        switch (zooms.get(this)) {
            case 1:
                packet.setWalkingSpeed(0f);
                player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                break;
            case 2:
                packet.setWalkingSpeed(-0.3f);
                break;
            case 3:
                packet.setWalkingSpeed(-0.2f);
                break;
            case 4:
                packet.setWalkingSpeed(-0.15f);
                break;
            case 5:
                packet.setWalkingSpeed(-0.1f);
                break;
            case 6:
                packet.setWalkingSpeed(-0.06f);
                break;
            case 7:
                packet.setWalkingSpeed(-0.03f);
                break;
            case 8:
                packet.setWalkingSpeed(-0.01f);
                break;
            default:
                packet.setWalkingSpeed(0f);
                player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                break;
        }
        
        // The packet replaces all client abilities, so creative and spectator flight and
        // invulnerability must be sent again. CREATIVE falls through to pick up the spectator
        // flags as well.
        switch (player.getGameMode()) {
            case CREATIVE: packet.setCanInstantlyBuild(true);
            case SPECTATOR: //Keep creative/spectator abilities in the packet
                packet.setInvulnerable(true);
                packet.setCanFly(true);
                packet.setFlyingSpeed(0.085f);
                break;
        }
        packet.sendPacket(player);
    }
    
    private void playSound(Player shooter) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            //Distances can only be measured within the same world
            if (!player.getWorld().equals(shooter.getWorld()))
                continue;
            // Listeners within 20 blocks hear close and those from 20 to 100 hear far; others hear
            // nothing.
            if (player.getLocation().distance(shooter.getLocation()) <= 20) {
                // The source sits three quarters of the way toward the listener, (3p + s) / 4. A
                // listener at x 0 and a shooter at x 40 give x 10.
                Location loc = new Location(shooter.getWorld(),
                        ((((player.getLocation().getX() + shooter.getLocation().getX()) / 2) + player.getLocation().getX()) / 2),
                        ((((player.getLocation().getY() + shooter.getLocation().getY()) / 2) + player.getLocation().getY()) / 2),
                        ((((player.getLocation().getZ() + shooter.getLocation().getZ()) / 2) + player.getLocation().getZ()) / 2));
                player.playSound(loc, close, SoundCategory.VOICE, 1f, 1f);
            } else if (player.getLocation().distance(shooter.getLocation()) <= 100) {
                Location loc = new Location(shooter.getWorld(),
                        ((((player.getLocation().getX() + shooter.getLocation().getX()) / 2) + player.getLocation().getX()) / 2),
                        ((((player.getLocation().getY() + shooter.getLocation().getY()) / 2) + player.getLocation().getY()) / 2),
                        ((((player.getLocation().getZ() + shooter.getLocation().getZ()) / 2) + player.getLocation().getZ()) / 2));
                player.playSound(loc, far, SoundCategory.VOICE, 1f, 1f);
            }
        }
    }
    
    /**
     * Finds if the given ItemStack is a gun
     * @param toCheck ItemStack to check - a gun carries a clipSize NBT value
     * @return If the ItemStack is a gun
     */
    public static boolean isGun(ItemStack toCheck) {
        net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(toCheck);
        if (nmsItem.hasTag()) {
            NBTTagCompound compound = nmsItem.getTag();
            // A clipSize key is the only marker that makes an item a gun.
            if (compound.hasKey("clipSize")) {
                return true;
            }
        }
        return false;
    }
    
    public ItemStack getItemStack() {
        return item;
    }
    
    public void setItemStack(ItemStack item) {
        this.item = item;
    }
    
    public UUID getUUID() {
        return uuid;
    }
    
    public static void zoomClock() {
        // Starts after 1 tick and repeats every 2, showing "8x < 4x < 2x" for a held zoomed gun
        // not reloading. Only levels up to maximumZoom appear, and the current one is green. It runs
        // on the main thread, since getGun changes the gun maps that shooting and reloading use.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers())
                    if (isGun(player.getInventory().getItemInMainHand())) {
                        Gun gun = getGun(player.getInventory().getItemInMainHand());
                        if (zooms.containsKey(gun) && gun.getZoom() > 1 && !gun.isReloading()) {
                            ComponentBuilder builder = new ComponentBuilder("Zoom Level: ").color(net.md_5.bungee.api.ChatColor.GRAY);
                            int zoom = zooms.get(gun);
                            if (gun.getMaximumZoom() >= 8) {
                                builder.append("8x ");
                                if (zoom == 8)
                                    builder.color(net.md_5.bungee.api.ChatColor.GREEN);
                                else
                                    builder.color(net.md_5.bungee.api.ChatColor.DARK_GRAY);
                                builder.append(" < ").color(net.md_5.bungee.api.ChatColor.GRAY);
                            }
                            if (gun.getMaximumZoom() >= 4) {
                                builder.append(" 4x ");
                                if (zoom == 4)
                                    builder.color(net.md_5.bungee.api.ChatColor.GREEN);
                                else
                                    builder.color(net.md_5.bungee.api.ChatColor.DARK_GRAY);
                                builder.append(" < ").color(net.md_5.bungee.api.ChatColor.GRAY);
                            }
                            builder.append(" 2x");
                            if (zoom == 2)
                                builder.color(net.md_5.bungee.api.ChatColor.GREEN);
                            else
                                builder.color(net.md_5.bungee.api.ChatColor.DARK_GRAY);
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, builder.create());
                        }
                    }
            }
        }.runTaskTimer(ThaneGuns.getPlugin(), 1, 2);
    }

    /**
     * Compares by UUID. As an overload it is used only by direct calls such as in setReloading;
     * the static maps still compare keys by identity.
     */
    public boolean equals(Gun gun) {
        return this.getUUID().equals(gun.getUUID());
    }
    
    public static void setGun(String name, Gun gun) {
        types.put(name, gun);
    }
}
