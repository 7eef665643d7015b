/*
 * Plugin entry point. On enable it creates the data folder, loads effects, grenades, explosions
 * and guns from config in that order, registers itself and Mounted as listeners, and starts the
 * repeating clocks; on disable it cancels every task it scheduled. Commands list or hand out
 * grenades and guns, send the resource pack link, give the mount item, or reload parts of the
 * config. Listeners route held guns and grenades: clicks fire, reload, pull pins or throw, while
 * sneaking and scrolling drive zoom. The tasks map holds, per player name, the pending task that
 * clears the "clicking" flag.
 */
package org.elmelin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.elmelin.objects.Bullet;
import org.elmelin.objects.Grenade;
import org.elmelin.objects.GrenadeItem;
import org.elmelin.objects.Gun;
import org.elmelin.utils.Config;

public class ThaneGuns extends JavaPlugin implements Listener {

    public static List<String> addons = new ArrayList<>();

    @Override
    public void onEnable() {
        // Creates the data folder, if it is absent, before any config is created or loaded.
        if (!getDataFolder().exists()) getDataFolder().mkdirs();

        Config.createConfigs();
        Config.setEffects();
        Config.loadNades();
        Config.loadExplosions();
        Config.loadGuns();

        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new Mounted(), this);

        Bullet.speedClock();
        Gun.zoomClock();
        Grenade.bounceClock();
        Grenade.effects();
        Mounted.mountGunBar();
    }

    @Override
    public void onDisable() {

        // Cancels every task this plugin scheduled, including the clocks and any pending reload
        // steps.
        getServer().getScheduler().cancelTasks(this);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (command.getName().equalsIgnoreCase("grenade")) {
            // With no argument, the names are sent from an async task and false is returned, which
            // makes Bukkit show the command's usage.
            if (args.length < 1) {
                Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
                    sender.sendMessage(ChatColor.YELLOW + "Available grenades:");
                    for (Map.Entry<String, GrenadeItem> entry : GrenadeItem.types.entrySet()) {
                        sender.sendMessage(entry.getKey());
                    }
                });
                return false;
            }

            if (sender instanceof Player) {
                Player player = (Player) sender;
                // Joins all arguments with spaces so that multi-word names work; for example,
                // "/grenade frag nade" gives "frag nade". Non-player senders get nothing.
                StringBuilder value = new StringBuilder();
                for (String string : args) value.append(string).append(" ");
                GrenadeItem.giveGrenade(value.toString().trim(), player);
            }

            return true;
        }

        if (command.getName().equalsIgnoreCase("gun")) {
            if (args.length < 1) {
                Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
                    sender.sendMessage(ChatColor.YELLOW + "Available guns:");
                    for (Map.Entry<String, Gun> entry : Gun.types.entrySet()) {
                        sender.sendMessage(entry.getKey());
                    }
                });
                return false;
            }

            if (sender instanceof Player) {
                Player player = (Player) sender;
                StringBuilder value = new StringBuilder();
                for (String string : args) value.append(string).append(" ");
                Gun.giveGun(player, value.toString().trim());
            }

            return true;
        }

        if (command.getName().equalsIgnoreCase("pack")) {
            if (sender instanceof Player) ((Player) sender).spigot().sendMessage(ChatMessageType.CHAT, resourcePackLink());
            return true;
        }

        if (command.getName().equalsIgnoreCase("mount")) {
            if (!(sender instanceof Player)) return true;
            Player player = (Player) sender;

            // Builds exactly the item that Mounted.onEat checks for: a potato named "Machine Gun"
            // in dark red.
            ItemStack stack = new ItemStack(Material.POTATO_ITEM);
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(ChatColor.DARK_RED + "Machine Gun");
            stack.setItemMeta(meta);
            player.getInventory().addItem(stack);

            return true;
        }

        if (command.getName().equalsIgnoreCase("reffects") || command.getName().equalsIgnoreCase("reffect")) {

            Config.setEffects();

        } else if (command.getName().equalsIgnoreCase("rnade") || command.getName().equalsIgnoreCase("rgrenade") || command.getName().equalsIgnoreCase("rnades") || command.getName().equalsIgnoreCase("rgrenades")) {

            Config.loadNades();

        } else if (command.getName().equalsIgnoreCase("rgun") || command.getName().equalsIgnoreCase("rguns")) {

            // Guns reload on an async task, while the effects and grenade reloads above run on the
            // calling thread.
            Bukkit.getScheduler().runTaskAsynchronously(this, Config::loadGuns);

        }

        // Only the reload commands come this far; they have done their work.
        return true;
    }

    @EventHandler
    public void onOffhand(PlayerSwapHandItemsEvent event) {
        // Keeps a gun from being swapped into the off hand: the off-hand item is the one going there.
        if (Gun.isGun(event.getOffHandItem())) event.setCancelled(true);
    }

    @EventHandler
    public void onScroll(PlayerItemHeldEvent event) {
        // Acts only when the slot being left holds a gun.
        if (Gun.isGun(event.getPlayer().getInventory().getItem(event.getPreviousSlot()))) {
            Gun gun = Gun.getGun(event.getPlayer().getInventory().getItem(event.getPreviousSlot()));
            if (event.getPlayer().isSneaking()) {
                if (gun.getMaximumZoom() > 1) {
                    // get how many slots player rotated
                    event.getPlayer().getInventory().setHeldItemSlot(event.getPreviousSlot());
                    // Previous minus new slot: 1 to 4 means scrolling toward lower slots, and -8
                    // to -5 means wrapping from low slots to high ones; both zoom in. For example,
                    // 0 to 8 gives -8 and zooms in, 3 to 4 gives -1 and zooms out, and 8 to 0
                    // gives 8 and zooms out.
                    int slotChange = event.getPreviousSlot() - event.getNewSlot();
                    if ((slotChange >= 1 && slotChange <= 4) || (slotChange >= -8 && slotChange <= -5)) {
                        // zoom in
                        gun.setZoom(gun.getZoom() * 2, event.getPlayer());
                    } else {
                        // zoom out
                        gun.setZoom(gun.getZoom() / 2, event.getPlayer());
                    }
                }
            } else {
                // Without sneaking, leaving a zoomed gun cancels the zoom and stops there.
                if (gun.getMaximumZoom() > 1) {
                    if (gun.getZoom() > 1) {
                        gun.cancelZoom(event.getPlayer());
                        return;
                    }
                }
                // If the gun being left is reloading, the action bar is blanked four ticks later.
                if (gun.isReloading()) new BukkitRunnable() {
                    @Override
                    public void run() {
                        event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(" "));
                    }
                }.runTaskLaterAsynchronously(this, 4L);
            }
        }
    }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent event) {
        if (Gun.isGun(event.getPlayer().getInventory().getItemInMainHand())) {
            Gun gun = Gun.getGun(event.getPlayer().getInventory().getItemInMainHand());
            if (gun.getMaximumZoom() > 1) {
                // Starting to sneak sets zoom 2; standing up cancels the zoom.
                if (event.isSneaking()) {
                    gun.setZoom(2, event.getPlayer());
                } else {
                    gun.cancelZoom(event.getPlayer());
                }
            }
        }
    }

    /**
     * Player name mapped to the id of the task that will set "clicking" back to false.
     */
    private static HashMap<String, Integer> tasks = new HashMap<>();

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        if (Gun.isGun(event.getPlayer().getInventory().getItemInMainHand())) {
            Player player = event.getPlayer();
            Gun gun = Gun.getGun(player.getInventory().getItemInMainHand());
            // Cancelled so that the held item's normal use does not happen.
            event.setCancelled(true);

            if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {

                // A reload starts only when none is running and the clip is not full.
                if (gun.isReloading() || gun.getAmmo() == gun.getClipSize()) return;
                gun.setReloading(true, player);

            } else if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {

                // Each right click cancels the previous reset, so the flag stays true while clicks
                // come within 5 ticks. For example, clicks at ticks 0 and 3 leave the flag set
                // until tick 8.
                if (tasks.containsKey(player.getName())) Bukkit.getScheduler().cancelTask(tasks.get(player.getName()));
                // player is firing
                event.getPlayer().setMetadata("clicking", new FixedMetadataValue(this, true));
                // if there is no further click within 5 ticks, assume they've stopped firing
                BukkitTask task = new BukkitRunnable() {
                    @Override
                    public void run() {
                        player.setMetadata("clicking", new FixedMetadataValue(ThaneGuns.getProvidingPlugin(ThaneGuns.class), false));
                    }
                }.runTaskLater(this, 5L);
                tasks.put(player.getName(), task.getTaskId());

                gun.shoot(player);
            }
        }
        // Checked separately from the gun branch, not as an else.
        if (GrenadeItem.isGrenade(event.getPlayer().getInventory().getItemInMainHand())) {
            Player player = event.getPlayer();
            GrenadeItem grenade = GrenadeItem.getGrenade(player.getInventory().getItemInMainHand());
            event.setCancelled(true);
            // left click action
            if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) {
                grenade.pinpull(player);
            } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
                grenade.throwNade(player);
            }
        }
    }

    private static String url = "https://resources.example/GunPack.zip";

    private static void setResourcePack(CommandSender sender) {
        ((Player) sender).setResourcePack(url);
    }

    public static JavaPlugin getPlugin() {
        // Static access to the running instance for code that holds no reference to it.
        return getPlugin(ThaneGuns.class);
    }

    /**
     * Builds one chat line with two parts: [ LINK ], whose hover shows the URL and whose click
     * opens it, and [ INSTRUCTIONS ], whose hover explains the sound categories.
     */
    private static BaseComponent[] resourcePackLink() {

        HoverEvent linkHover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("This will open the following link: " + url).color(net.md_5.bungee.api.ChatColor.YELLOW).italic(true).underlined(true).create());
        ClickEvent clickEvent = new ClickEvent(ClickEvent.Action.OPEN_URL, url);

        HoverEvent instructionsHover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
                "Sound Details\n\n"
        ).color(net.md_5.bungee.api.ChatColor.YELLOW).underlined(true).bold(true)
                .append(
                        "\u26a0 WARNING \u26a0\n"
                ).color(net.md_5.bungee.api.ChatColor.RED).underlined(false).bold(false)
                .append(
                        "The sounds are generally quite loud\n (it's a gun...)"
                ).color(net.md_5.bungee.api.ChatColor.GRAY)
                .append("\n\n\u25a0 ").color(net.md_5.bungee.api.ChatColor.WHITE)
                .append(
                        "Sound effects for bullets are under the category of \"Voice / Speech\" in your options."
                ).color(net.md_5.bungee.api.ChatColor.GRAY)
                .append("\n\u25a0 ").color(net.md_5.bungee.api.ChatColor.WHITE)
                .append(
                        "Sound effects for gun reloads are under the category of \"Jukebox / Note Blocks\" in your options."
                ).color(net.md_5.bungee.api.ChatColor.GRAY)
                .create());

        ComponentBuilder link = new ComponentBuilder("[ LINK ] ").color(net.md_5.bungee.api.ChatColor.DARK_RED).bold(true).event(linkHover).event(clickEvent);
        // append keeps the previous part's formatting and events by default, so this part keeps
        // the click-to-open action while its hover is replaced.
        link.append(" [ INSTRUCTIONS ]").color(net.md_5.bungee.api.ChatColor.DARK_RED).bold(true).event(instructionsHover);

        return link.create();
    }
}
