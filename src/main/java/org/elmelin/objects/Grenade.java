/*
 * Turns a held grenade stack into a thrown item entity that flies, bounces and explodes. The
 * constructor drops a single copy of the stack and reads its bounce flag and sound names from the
 * item's NBT tags. It then registers the grenade under a fresh id in a static map and schedules
 * the explosion after the fuse. bounceClock runs two repeating tasks over that map: one reflects
 * and damps the velocity when the entity hits something, the other keeps the stored velocity in
 * step with the entity's. Explosion behaviour comes from a GrenadeRunnable registered per type
 * name, and effects loads the shared sound names from Config.
 */
package org.elmelin.objects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.elmelin.ThaneGuns;
import org.elmelin.utils.Config;

public class Grenade {
	/**
	 * Explosion behaviour keyed by grenade name; GrenadeItem.throwNade looks it up by the stack's
	 * display name with colour codes stripped.
	 */
	public static HashMap<String, GrenadeRunnable> types = new HashMap<String, GrenadeRunnable>();
	/**
	 * Grenades in flight or on a fuse, keyed by the id written on the thrown item; entries leave
	 * on explosion or once a grenade has slowed below the bounce thresholds.
	 */
	private static HashMap<UUID, Grenade> grenades = new HashMap<UUID, Grenade>();
	
	/**
	 * Sound played on each bounce, loaded by effects.
	 */
	private static String bounce;
	
	private Item item;
	private boolean bounces;
	/**
	 * Last known moving velocity; bounce reflection is computed from this rather than from the
	 * entity, whose velocity the collision has already changed.
	 */
	private Vector velocity;
	private UUID uuid;
	private Player thrower;
	/**
	 * Fuse task; cancelled when a non-bouncing grenade explodes on contact.
	 */
	private BukkitTask throwTask;
	private String close;
	private String far;
	
	private GrenadeRunnable explosion;
	
	/**
	 * Loads the pin-pull, throw and bounce sound names two ticks later, off the main thread; until
	 * then these static fields keep their earlier values.
	 */
	public static void effects() {
		new BukkitRunnable() {
			public void run() {
				GrenadeItem.pinpull = Config.getPinpull();
				GrenadeItem.grenadeThrow = Config.getGrenadeThrow();
				bounce = Config.getGrenadeBounce();
			}
		}.runTaskLaterAsynchronously(ThaneGuns.getPlugin(), 2);
	}
	
	public Grenade(Player player, int fuseLength, ItemStack original, GrenadeRunnable explosion) {
		// Only one item leaves the hand; GrenadeItem.throwNade lowers the held stack's amount
		// afterwards.
		ItemStack stack = original.clone();
		stack.setAmount(1);
		item = player.getLocation().getWorld().dropItem(player.getEyeLocation(), stack);
		// Look direction as a unit vector, lifted by 0.3 and scaled by 1.2: looking level along +X
		// turns (1, 0, 0) into (1, 0.3, 0) and then (1.2, 0.36, 0).
		velocity = player.getEyeLocation().getDirection().clone().normalize().add(new Vector(0, 0.3, 0)).multiply(1.2);
		item.setVelocity(velocity);
		// The very long delays and invulnerability keep the flying item from being picked up,
		// destroyed or sent through a portal before it explodes.
		item.setPickupDelay(1000000);
		item.setInvulnerable(true);
		item.setPickupDelay(1000000);
		item.setPortalCooldown(1000000);
		item.setFallDistance(0.0F);
		item.setFireTicks(0);
		
		// Tags are read from the caller's stack; the bounces, close and far keys are the ones
		// GrenadeItem writes.
		net.minecraft.server.v1_12_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(original);
		NBTTagCompound tag = nmsStack.hasTag() ? nmsStack.getTag() : null;
		if (tag == null)
			return;
		
		thrower = player;
		
		bounces = tag.getBoolean("bounces");
		uuid = UUID.randomUUID();
		// The id is written on the thrown item too, so getGrenade can find this grenade from it.
		net.minecraft.server.v1_12_R1.ItemStack thrown = CraftItemStack.asNMSCopy(item.getItemStack());
		NBTTagCompound thrownTag = thrown.getTag();
		thrownTag.setString("uuid", uuid.toString());
		thrown.setTag(thrownTag);
		item.setItemStack(CraftItemStack.asBukkitCopy(thrown));
		close = tag.getString("close");
		far = tag.getString("far");
		
		// Registering makes the grenade visible to bounceClock and getGrenade; the fuse length is
		// in server ticks.
		grenades.put(uuid, this);
		final Grenade nade = this;
		this.explosion = explosion;
		
		throwTask = new BukkitRunnable() {
			public void run() {
				nade.explode();
				grenades.remove(uuid);
			}
		}.runTaskLater(ThaneGuns.getPlugin(), fuseLength);
	}
	
	public boolean bounces() {
		return bounces;
	}
	
	public static void setExplosion(String type, GrenadeRunnable nade) {
		types.put(type, nade);
	}
	
	/**
	 * Runs the type's explosion first, while the item entity still exists, so the behaviour can
	 * read its location. It then plays the close sound to players within 20 blocks, the far sound
	 * to those within 100, and nothing to anyone farther away.
	 */
	public void explode() {
		explosion.run(this);
		for (Player play : Bukkit.getOnlinePlayers()) {
			// Distances can only be measured within the same world.
			if (!play.getWorld().equals(item.getWorld()))
				continue;
			if (play.getLocation().distance(item.getLocation()) <= 20) {
				// Each coordinate is ((p + g) / 2 + p) / 2, a point a quarter of the way from the
				// player toward the grenade: player x 0 and grenade x 8 give (4 + 0) / 2 = 2.
				Location loc = new Location(item.getWorld(), (((play.getLocation().getX() + item.getLocation().getX()) / 2) + play.getLocation().getX()) / 2, 
						(((play.getLocation().getY() + item.getLocation().getY()) / 2) + play.getLocation().getY()) / 2, 
						(((play.getLocation().getZ() + item.getLocation().getZ()) / 2) + play.getLocation().getZ()) / 2);
				
				play.playSound(loc, close, SoundCategory.VOICE, 1.0F, 1.0F);
				continue;
			}
			if (play.getLocation().distance(item.getLocation()) <= 100) {
				Location loc = new Location(item.getWorld(), (((play.getLocation().getX() + item.getLocation().getX()) / 2) + play.getLocation().getX()) / 2, 
						(((play.getLocation().getY() + item.getLocation().getY()) / 2) + play.getLocation().getY()) / 2, 
						(((play.getLocation().getZ() + item.getLocation().getZ()) / 2) + play.getLocation().getZ()) / 2);
				
				play.playSound(loc, far, SoundCategory.VOICE, 1.0F, 1.0F);
			}
		}
		item.remove();
		if (grenades.containsKey(uuid))
			grenades.remove(uuid);
	}
	
	public Player getThrower() {
		return thrower;
	}
	
	public Item getItem() {
		return item;
	}
	
	public Vector getVelocity() {
		return velocity;
	}
	
	/**
	 * Keeps the stored velocity and the entity's in step.
	 */
	public void setVelocity(Vector vec) {
		velocity = vec;
		item.setVelocity(velocity);
	}
	
	/**
	 * Any item whose tag has the bounces key counts, and GrenadeItem sets that key on every stack
	 * it builds.
	 */
	public static boolean isGrenade(Item item) {
		net.minecraft.server.v1_12_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(item.getItemStack());
		NBTTagCompound tag = nmsStack.hasTag() ? nmsStack.getTag() : null;
		if (tag == null)
			return false;
		return tag.hasKey("bounces");
	}
	
	/**
	 * Returns null once the grenade has left the map.
	 */
	public static Grenade getGrenade(Item item) {
		NBTTagCompound tag = CraftItemStack.asNMSCopy(item.getItemStack()).getTag();
		UUID uuid = UUID.fromString(tag.getString("uuid"));
		return grenades.get(uuid);
	}
	
	public static void bounceClock() {
		new BukkitRunnable() {
			public void run() {
				// iterate over a copy, grenades are removed from the map inside the loop
				for (Map.Entry<UUID, Grenade> entry : new HashMap<UUID, Grenade>(grenades).entrySet()) {
					
					Vector toSet = entry.getValue().velocity;
					double sideDecrease = 1.2, mainDecrease = 2;
					Vector newVector = null;
					Item item = entry.getValue().item;
					
					// A component the entity reports as exactly 0 is taken as a hit on that axis:
					// the stored component is reversed and halved, and the other two are divided
					// by 1.2. Only one axis is handled per tick, checked X, then Y, then Z. A
					// floor hit with stored (0.6, -0.9, 0.3) gives (0.5, 0.45, 0.25).
					if (item.getVelocity().getX() == 0.0)
						newVector = new Vector(-toSet.getX() / mainDecrease, toSet.getY() / sideDecrease, toSet.getZ() / sideDecrease);
					else if (item.getVelocity().getY() == 0.0) {
						newVector = new Vector(toSet.getX() / sideDecrease, -toSet.getY() / mainDecrease, toSet.getZ() / sideDecrease);
					} else if (item.getVelocity().getZ() == 0.0) {
						newVector = new Vector(toSet.getX() / sideDecrease, toSet.getY() / sideDecrease, -toSet.getZ() / mainDecrease);
					}
					if (newVector == null)
						continue;
					else {
						if (entry.getValue().bounces) {
							for (Player play : Bukkit.getOnlinePlayers())
								play.playSound(item.getLocation(), bounce, SoundCategory.RECORDS, 1, (float) ThreadLocalRandom.current().nextDouble(0.9, 1.1));
							entry.getValue().setVelocity(newVector);
						} else {
							// A non-bouncing grenade goes off on its first contact, so its pending
							// fuse is cancelled first.
							entry.getValue().throwTask.cancel();
							entry.getValue().explode();
						}
					}
					// Once slow enough it leaves the map, so no more bounces are handled and it
					// waits on its fuse.
					if (Math.abs(newVector.getX()) < 0.3 && Math.abs(newVector.getY()) < 0.2 && Math.abs(newVector.getZ()) < 0.3)
						grenades.remove(entry.getKey());
					entry.getValue().setVelocity(newVector);
					
				}
			}
		}.runTaskTimer(ThaneGuns.getPlugin(), 1, 1);
		new BukkitRunnable() {
			public void run() {
				// Samples the entity every 4 ticks; a fully zero velocity is not stored, so the
				// last moving velocity survives for the reflection above.
				for (Map.Entry<UUID, Grenade> entry : grenades.entrySet()) {
					Vector vec = entry.getValue().getItem().getVelocity();
					if (vec.getX() != 0.0 || vec.getY() != 0.0 || vec.getZ() != 0.0)
						entry.getValue().velocity = entry.getValue().getItem().getVelocity();
				}
			}
		}.runTaskTimer(ThaneGuns.getPlugin(), 2, 4);
	}
	
	/**
	 * Registers a grenade item template under a type name for GrenadeItem.giveGrenade.
	 */
	public static void setGrenade(String key, GrenadeItem item) {
		GrenadeItem.types.put(key, item);
	}
}
