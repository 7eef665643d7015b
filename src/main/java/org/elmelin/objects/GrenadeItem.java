/*
 * Models the grenade items players hold, from building a type template to pulling the pin and
 * throwing. A template stack carries NBT tags for its id, bounce flag and sound names. giveGrenade
 * clones it with a new id and registers the copy, and getGrenade finds or creates the registered
 * instance from a stack's id. pinpull starts a fuse countdown shown on the action bar. throwNade,
 * called by the player or when the countdown ends, creates a Grenade with the remaining fuse and
 * uses up one item.
 */
package org.elmelin.objects;

import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SoundCategory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.elmelin.ThaneGuns;

public class GrenadeItem implements Cloneable {
	
	/**
	 * Live grenade items keyed by the id in their stack's UUID tag; items of one stack share an id
	 * and so share one entry.
	 */
	private static HashMap<UUID, GrenadeItem> grenadeItems = new HashMap<UUID, GrenadeItem>();
	
	public static HashMap<String, GrenadeItem> types = new HashMap<String, GrenadeItem>();
	
	static String pinpull = null, grenadeThrow = null;
	
	private ItemStack stack;
	private BukkitTask pullTask = null;
	/**
	 * Ticks left; counts down while the pin is pulled and is reset from fullFuse after each throw.
	 */
	private int fuseLength;
	private int fullFuse;
	private UUID uuid;
	
	public GrenadeItem(String name, Material type, int amount, short damage, boolean bounces, int fuse, String close, String far) {
		ItemStack item = new ItemStack(type, 1, damage);
		item.setAmount(amount);
		ItemMeta meta = item.getItemMeta();
		meta.setUnbreakable(true);
		meta.setDisplayName((ChatColor.RED + name));
		meta.addItemFlags(ItemFlag.values());
		item.setItemMeta(meta);
		
		UUID uuid = UUID.randomUUID();
		
		net.minecraft.server.v1_12_R1.ItemStack stack = CraftItemStack.asNMSCopy(item);
		NBTTagCompound tag = stack.getTag();
		this.uuid = uuid;
		tag.setString("UUID", uuid.toString());
		tag.setBoolean("bounces", bounces);
		tag.setString("close", close);
		tag.setString("far", far);
		fuseLength = fuse;
		fullFuse = fuse;
		
		stack.setTag(tag);
		this.stack = CraftItemStack.asBukkitCopy(stack);
	}
	
	/**
	 * Default used for stacks without a registered entry: 100 ticks, five seconds at 20 ticks per
	 * second.
	 */
	public GrenadeItem() {
		stack = null;
		fuseLength = 100;
		fullFuse = 100;
		uuid = UUID.randomUUID();
	}
	
	@Override
	public GrenadeItem clone() {
		try {
			// Fields are copied, then the stack is copied with a fresh UUID tag, so each
			// handed-out grenade has its own registry key and its own stack.
			GrenadeItem clone = (GrenadeItem) super.clone();
			net.minecraft.server.v1_12_R1.ItemStack stack = CraftItemStack.asNMSCopy(this.stack);
			NBTTagCompound tag = stack.getTag();
			UUID uuid = UUID.randomUUID();
			clone.uuid = uuid;
			tag.setString("UUID", uuid.toString());
			clone.stack = CraftItemStack.asBukkitCopy(stack);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}
	
	public BukkitTask getPullTask() {
		return pullTask;
	}
	
	public int getFullFuse() {
		return fullFuse;
	}
	
	public int getFuseLength() {
		return fuseLength;
	}
	
	public static String getPinpull() {
		return pinpull;
	}
	
	public static String getGrenadeThrow() {
		return grenadeThrow;
	}
	
	public UUID getUUID() {
		return uuid;
	}
	
	public static GrenadeItem giveGrenade(String type, Player play) {
		// An unknown type only messages the player and returns null.
		if (!types.containsKey(type)) {
			play.sendMessage(ChatColor.RED + type + " is not an available type!");
			return null;
		}
		
		GrenadeItem item = types.get(type).clone();
		
		play.getInventory().addItem(item.stack);
		grenadeItems.put(item.uuid, item);
		return item;
	}
	
	public ItemStack getStack() {
		return stack;
	}
	
	public Grenade throwNade(Player player) {
		// A pulled pin keeps the stack it was pulled on, though the player holds another item by
		// now; otherwise the stack in hand is thrown.
		if (pullTask != null) {
			pullTask.cancel();
			pullTask = null;
		} else
			stack = player.getInventory().getItemInMainHand();
		
		// The remaining fuse goes to the thrown grenade: a 100-tick fuse pulled for 40 ticks
		// explodes 60 ticks after the throw.
		Grenade grenade = new Grenade(player, fuseLength, stack, Grenade.types.get(ChatColor.stripColor(stack.getItemMeta().getDisplayName())));
		// With items left, the next one starts on a full fuse; the last one empties the stack and
		// leaves the registry.
		if (stack.getAmount() > 1) {
			stack.setAmount(stack.getAmount() - 1);
			fuseLength = fullFuse;
		} else {
			stack.setAmount(0);
			grenadeItems.remove(uuid);
		}
		
		// Only the thrower hears this sound.
		player.playSound(player.getLocation(), grenadeThrow, SoundCategory.RECORDS, 1, 1);
		return grenade;
	}
	
	public static boolean isGrenade(ItemStack item) {
		net.minecraft.server.v1_12_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
		return nmsStack.hasTag() && nmsStack.getTag().hasKey("bounces");
	}
	
	public static GrenadeItem getGrenade(ItemStack stack) {
		// An unregistered id gets a default entry holding this stack, and the recursive call then
		// returns it.
		UUID uuid = UUID.fromString(CraftItemStack.asNMSCopy(stack).getTag().getString("UUID"));
		if (grenadeItems.containsKey(uuid))
			return grenadeItems.get(uuid);
		else {
			GrenadeItem item = new GrenadeItem();
			item.stack = stack;
			item.uuid = uuid;
			grenadeItems.put(uuid, item);
			return getGrenade(stack);
		}
	}
	
	public void pinpull(Player player) {
		// A second pull while the fuse is running does nothing.
		if (pullTask == null) {
			final GrenadeItem nade = this;
			stack = player.getInventory().getItemInMainHand();
			player.playSound(player.getLocation(), pinpull, SoundCategory.RECORDS, 1, 1);
			// Runs every 2 ticks from the first tick, off the main thread.
			pullTask = new BukkitRunnable() {
				public void run() {
					if (nade.fuseLength > 1) {
						// The timer runs every 2 ticks, so 2 ticks of fuse burn each time.
						nade.fuseLength = nade.fuseLength - 2;
						// Seconds are cut after one decimal: 58 ticks gives 2.9.
						ComponentBuilder comp = new ComponentBuilder("Fuse: ").color(ChatColor.GRAY).append(String.valueOf(fuseLength/20.0).substring(0, 
								String.valueOf(fuseLength/20.0).indexOf(".") + 2));
						// Colour steps by the share of fuse left, in fifths: 30 of 100 ticks gives
						// 0.3, which shows red.
						double fraction = (double) fuseLength / fullFuse;
						if (fraction < 0.2) {
							comp.color(ChatColor.DARK_RED);
						} else if (fraction < 0.4) {
							comp.color(ChatColor.RED);
						} else if (fraction < 0.6) {
							comp.color(ChatColor.YELLOW);
						} else if (fraction < 0.8) {
							comp.color(ChatColor.GREEN);
						} else {
							comp.color(ChatColor.DARK_GREEN);
						}
						player.spigot().sendMessage(ChatMessageType.ACTION_BAR, comp.create());
					} else {
						// The throw is passed to the main server thread, where Bukkit expects
						// entity and inventory changes.
						Bukkit.getScheduler().runTask(ThaneGuns.getPlugin(), () -> nade.throwNade(player));
					}
				}
			}.runTaskTimerAsynchronously(ThaneGuns.getPlugin(), 0, 2);
		}
	}
}
