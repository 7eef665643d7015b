/*
 * Turns a potato named "Machine Gun" in dark red into a mountable machine gun. Eating it builds a
 * MachineGun at the player, seats them and records it in two static maps, one keyed by the base
 * block and one by the gun entity. A click on a barrier base either packs the gun back into the
 * item or seats the clicker, and a click from a seated rider fires or reloads. Quitting or dying
 * frees the seat. A per-tick task shows ammo on the action bar, and reload runs an eleven-step
 * progress bar that ends at 300 rounds.
 */
package org.elmelin;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.elmelin.objects.Bullet;
import org.elmelin.objects.MachineGun;

public class Mounted implements Listener {
	/**
	 * Keyed by the gun's living entity. onClick scans it to tell whether a player sits on any
	 * base, onDelete uses it to reload a struck stand, and the quit, death and ammo-bar loops walk
	 * its values.
	 */
	private static HashMap<LivingEntity, MachineGun> guns = new HashMap<>();
	/**
	 * Keyed by base block. onClick looks it up both from a clicked barrier and from the block just
	 * above a seated rider's feet.
	 */
	private static HashMap<Block, MachineGun> mounts = new HashMap<>();
	private static Location point;

	@EventHandler
	public void onEat(PlayerItemConsumeEvent event){

		if(event.getItem().getType()==Material.POTATO_ITEM){
			if(event.getItem().hasItemMeta()){
				if(event.getItem().getItemMeta().hasDisplayName()){
					if(event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_RED+"Machine Gun")){
						// Cancelling keeps the potato from being eaten, so the stack is reduced by
						// hand below. The main hand eats first; the off hand eats when the main hand
						// holds something else.
						event.setCancelled(true);

						// isSimilar ignores amount, so when both hands hold matching stacks the
						// main hand is the one reduced.
						boolean mainHand = event.getItem().isSimilar(event.getPlayer().getInventory().getItemInMainHand());
						// For example, a stack of 3 is left at 2 in the eating hand, while a stack
						// of 1 is replaced with air in that hand.
						if(event.getItem().getAmount()>1){
							(mainHand ? event.getPlayer().getInventory().getItemInMainHand() : event.getPlayer().getInventory().getItemInOffHand()).setAmount(event.getItem().getAmount()-1);
						}else if(mainHand){
							event.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
						}else {
							event.getPlayer().getInventory().setItemInOffHand(new ItemStack(Material.AIR));
						}


						MachineGun gun = new MachineGun(event.getPlayer().getLocation(), ThaneGuns.getProvidingPlugin(ThaneGuns.class));
						gun.setRider(event.getPlayer());

						// Both maps take the gun so that later handlers can reach it either from
						// the block or from the entity.
						mounts.put(gun.getBaseBlock(), gun);
						guns.put(gun.getGun(), gun);
					}
				}
			}

		}

	}

	@EventHandler
	public void onArmorStand(PlayerArmorStandManipulateEvent event){
		// The constant is the receiver, so a stand with no custom name simply fails the match.
		// Cancelling keeps players from swapping items on the gun's stand.
		if((ChatColor.DARK_RED+"Machine Gun").equalsIgnoreCase(event.getRightClicked().getCustomName())){
			event.setCancelled(true);
			if(guns.containsKey(event.getRightClicked())){

			}
		}
	}

	@EventHandler
	public void onClick(PlayerInteractEvent event){

		boolean onGun = false;

		// A player counts as seated only if they are a passenger of some gun's base. Seated
		// players skip the pick-up and mount branch.
		for(Map.Entry<LivingEntity, MachineGun> entry : guns.entrySet()){
			if(entry.getValue().getBase().getPassengers().contains(event.getPlayer())){
				onGun = true;
				break;
			}
		}

		if(!onGun) {


			// A left click on an unridden barrier base dismantles the gun.
			if (event.getAction() == Action.LEFT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.BARRIER) {
				if (mounts.containsKey(event.getClickedBlock()) && !mounts.get(event.getClickedBlock()).hasRider()) {
					// The mounts entry is removed last, because the two lines before it still look
					// the gun up through it.
					event.getClickedBlock().setType(Material.AIR);
					mounts.get(event.getClickedBlock()).remove();
					guns.remove(mounts.get(event.getClickedBlock()).getGun());
					mounts.remove(event.getClickedBlock());

					// Returns an item built like the /mount item, so eating it again rebuilds a
					// gun.
					ItemStack itemStack = new ItemStack(Material.POTATO_ITEM);
					ItemMeta itemMeta = itemStack.getItemMeta();
					itemMeta.setDisplayName(ChatColor.DARK_RED + "Machine Gun");
					itemStack.setItemMeta(itemMeta);

					event.getPlayer().getInventory().addItem(itemStack);

				}
			} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.BARRIER) {
				if (mounts.containsKey(event.getClickedBlock()) && !mounts.get(event.getClickedBlock()).hasRider()) {

					// A right click seats the clicker only while the seat is empty.
					mounts.get(event.getClickedBlock()).setRider(event.getPlayer());

				}
			}
		}else{
			if(event.getPlayer().isInsideVehicle() && event.getPlayer().getVehicle() instanceof LivingEntity) {
				// The gun is found from the player's position raised half a block. For example,
				// feet at y 64.2 give y 64.7, which is inside block 64.
				if (mounts.containsKey(event.getPlayer().getLocation().clone().add(0, 0.5, 0).getBlock())) {

					MachineGun gun = mounts.get(event.getPlayer().getLocation().clone().add(0, 0.5, 0).getBlock());
					// Only the registered rider can fire or reload from this seat.
					if(gun.getRider().getName().equals(event.getPlayer().getName())) {
						// Left clicks reload and right clicks fire, whether they are aimed at air
						// or at a block.
						if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) {
							// RELOAD
							reload(gun);
						} else if (event.getAction() == Action.RIGHT_CLICK_AIR) {
							fire(gun);
						} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
							fire(gun);
						}
					}

				}
			}
		}

	}

	@EventHandler
	public void onDelete(EntityDamageByEntityEvent event){
		// A player hitting a named stand never damages it. If the stand is a registered gun, the
		// hit starts a reload instead.
		if(event.getDamager().getType()== EntityType.PLAYER){
			if(event.getEntity() instanceof  ArmorStand){
				if((ChatColor.DARK_RED+"Machine Gun").equalsIgnoreCase(event.getEntity().getCustomName())) {
					event.setCancelled(true);
					if(guns.containsKey(event.getEntity())) reload(guns.get(event.getEntity()));
				}
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		for(Map.Entry<LivingEntity, MachineGun> gun : guns.entrySet()){

			// The rider is matched by UUID, and the loop stops at the first gun it frees.
			if(gun.getValue().hasRider() && gun.getValue().getRider().getUniqueId().equals(event.getPlayer().getUniqueId())){
				gun.getValue().setRider(null);
				break;
			}

		}
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent event){
		for(Map.Entry<LivingEntity, MachineGun> gun : guns.entrySet()){

			if(gun.getValue().hasRider() && gun.getValue().getRider().getUniqueId().equals(event.getEntity().getUniqueId())){
				gun.getValue().setRider(null);
				break;
			}

		}
	}

	/**
	 * Starts a task every tick from tick 1. It skips reloading guns so that reload's progress bar
	 * is not overwritten.
	 */
	public static void mountGunBar(){
		new BukkitRunnable(){
			@Override
			public void run() {
				for(Map.Entry<LivingEntity, MachineGun> entry : guns.entrySet()){
					if(!entry.getValue().isReloading() && entry.getValue().hasRider()) {
						MachineGun gun = entry.getValue();

						ComponentBuilder builder = new ComponentBuilder("Ammunition: ").color(
								net.md_5.bungee.api.ChatColor.GRAY
						);


						builder.append(String.valueOf(gun.getAmmo()));
						// Colours are based on a 300-round capacity: 90 rounds gives 0.3 (red),
						// 150 gives 0.5 (yellow) and 250 gives about 0.83 (green).
						if (gun.getAmmo() / 300.0 <= 0.33) {
							builder.color(net.md_5.bungee.api.ChatColor.RED);
						} else if (gun.getAmmo() / 300.0 <= 0.66) {
							builder.color(net.md_5.bungee.api.ChatColor.YELLOW);
						} else {
							builder.color(net.md_5.bungee.api.ChatColor.GREEN);
						}

						builder.append(" / ").color(net.md_5.bungee.api.ChatColor.DARK_GRAY);
						builder.append("300").color(net.md_5.bungee.api.ChatColor.GRAY);

						gun.getRider().spigot().sendMessage(ChatMessageType.ACTION_BAR, builder.create());
					}
				}
			}
		}.runTaskTimer(ThaneGuns.getProvidingPlugin(ThaneGuns.class), 1, 1);
	}

	/**
	 * Fires one bullet along the gun's aim and spends a round, unless reloading or empty. The
	 * stats are the AK47's damage and accuracy with the defaults Config.loadGuns gives a gun
	 * without them.
	 */
	private static void fire(MachineGun gun){
		if(gun.isReloading() || gun.getAmmo() <= 0) return;
		Location aim = gun.getGun().getEyeLocation();
		// The aim uses the gun's stored yaw and pitch, not the facing of the entity's eye
		// location.
		aim.setYaw(gun.getYaw());
		aim.setPitch(gun.getPitch());
		Bullet.spawn(aim, gun.getRider(), 3, 0.04f, 1, 100, Particle.SPELL_INSTANT, new AbstractMap.SimpleEntry<>(2, 100), 8, false);
		gun.subtractAmmo(1);
	}

	/**
	 * Schedules eleven steps, i from 0 to 10, at i*10+1 ticks, which is ticks 1, 11, up to 101.
	 * The reloading flag set first blocks fire and hides the ammo bar until the last step clears
	 * it.
	 */
	private static void reload(MachineGun gun){
		int reloadTime = 100;
		gun.setReloading(true);
		// A custom sound in the RECORDS category, which the /pack instructions call "Jukebox /
		// Note Blocks". A gun hit while nobody rides it reloads silently.
		if(gun.getRider()!=null) gun.getRider().playSound(gun.getGun().getLocation(), "mounts.m.reloadstart", SoundCategory.RECORDS, 1, 1);
		for(int i = 0; i<=10; i++){
			final int finalI = i;
			int interval = reloadTime/10;
			new BukkitRunnable(){
				@Override
				public void run() {

					if(gun.getRider()!=null){
						if(gun.isReloading()) {
							ComponentBuilder builder = new ComponentBuilder("Reloading M249 ").color(net.md_5.bungee.api.ChatColor.YELLOW);
							// Shows finalI green blocks out of ten; step 4, for example, shows 4
							// green blocks and 6 gray ones.
							for (int val = 1; val <= 10; val++) {
								if (val <= finalI) {
									builder.append("\u2588").color(net.md_5.bungee.api.ChatColor.GREEN);
								} else {
									builder.append("\u2588").color(net.md_5.bungee.api.ChatColor.GRAY);
								}
							}
							gun.getRider().spigot().sendMessage(ChatMessageType.ACTION_BAR, builder.create());
						}
					}

					// Only the final step refills to 300, clears the flag and blanks the bar ten
					// ticks later.
					if(finalI==10){
						gun.setAmmo(300);
						gun.setReloading(false);
						if(gun.getRider()!=null) gun.getRider().playSound(gun.getGun().getLocation(), "mounts.m.reloadend", SoundCategory.RECORDS, 1, 1);

							new BukkitRunnable(){
								@Override
								public void run() {
									if (gun.getRider() != null) {
										gun.getRider().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(""));
									}
								}
							}.runTaskLater(ThaneGuns.getProvidingPlugin(ThaneGuns.class), 10);
					}
				}
			}.runTaskLater(ThaneGuns.getProvidingPlugin(ThaneGuns.class), (interval*i)+1);
		}
	}
}
