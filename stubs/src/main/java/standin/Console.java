/* Stand-in server (stubs/): the console. One line a step; each player action fires the event the real server fires and does the game's own follow-up unless it is cancelled. */
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;

class Console {
    private final StandinServer server;

    Console(StandinServer server) {
        this.server = server;
    }

    boolean run(String line) {
        String text = line.replaceAll("#.*", "").trim();
        if (text.isEmpty()) return true;
        String[] words = text.split("\\s+");
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "join":
                    server.join(words[1]);
                    break;
                case "spawn":
                    server.world.spawnEntity(location(words, 2), EntityType.valueOf(words[1].toUpperCase()));
                    break;
                case "block":
                    location(words, 1).getBlock().setType(Material.valueOf(words[4].toUpperCase()));
                    break;
                case "wait":
                    server.tick(Integer.parseInt(words[1]));
                    break;
                case "inv":
                    inventory(player(words[1]));
                    break;
                default:
                    act(player(words[0]), words, text);
            }
        } catch (RuntimeException e) {
            server.print("cannot run '" + text + "': " + e);
        }
        return true;
    }

    private StandinPlayer player(String name) {
        StandinPlayer player = server.player(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private Location location(String[] words, int first) {
        return new Location(server.world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }

    private void act(StandinPlayer player, String[] words, String text) {
        if (words[1].startsWith("/")) {
            server.dispatch(player, text.substring(text.indexOf('/') + 1));
            return;
        }
        switch (words[1]) {
            case "right":
            case "left":
                // Only one event is fired, with no hand, while the game can fire one for each hand
                // on a right click.
                Block block = words.length > 4 ? location(words, 2).getBlock() : null;
                boolean right = words[1].equals("right");
                Action action = block == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR) : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
                server.callEvent(new PlayerInteractEvent(player, action, block));
                break;
            case "sneak":
            case "unsneak":
                boolean sneaking = words[1].equals("sneak");
                PlayerToggleSneakEvent sneak = new PlayerToggleSneakEvent(player, sneaking);
                server.callEvent(sneak);
                if (!sneak.isCancelled()) player.sneaking = sneaking;
                if (sneaking) player.leaveVehicle();
                break;
            case "slot":
                scroll(player, Integer.parseInt(words[2]));
                break;
            case "swap":
                PlayerSwapHandItemsEvent swap = new PlayerSwapHandItemsEvent(player, player.inventory.getItemInOffHand(), player.inventory.getItemInMainHand());
                server.callEvent(swap);
                if (swap.isCancelled()) break;
                player.inventory.setItemInMainHand(swap.getMainHandItem());
                player.inventory.setItemInOffHand(swap.getOffHandItem());
                break;
            case "eat":
                eat(player);
                break;
            case "look":
                player.location.setYaw(Float.parseFloat(words[2]));
                player.location.setPitch(Float.parseFloat(words[3]));
                break;
            case "tp":
                Location to = location(words, 2);
                to.setYaw(player.location.getYaw());
                to.setPitch(player.location.getPitch());
                player.teleport(to);
                break;
            case "hit":
                ((StandinLiving) server.world.entity(Integer.parseInt(words[2]))).damage(1, player);
                break;
            case "use":
                manipulate(player, (StandinArmorStand) server.world.entity(Integer.parseInt(words[2])));
                break;
            case "quit":
                server.callEvent(new PlayerQuitEvent(player));
                server.quit(player);
                break;
            case "die":
                player.die();
                break;
            default:
                throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    /**
     * A slot the server sends during the event (setHeldItemSlot) moves the client back there once
     * the change is made, and the client reports that as another change.
     */
    private void scroll(StandinPlayer player, int slot) {
        player.inventory.told = -1;
        PlayerItemHeldEvent event = new PlayerItemHeldEvent(player, player.inventory.held, slot);
        server.callEvent(event);
        if (event.isCancelled()) return;
        int told = player.inventory.told;
        player.inventory.held = slot;
        if (told >= 0 && told != slot) scroll(player, told);
    }

    private void eat(StandinPlayer player) {
        ItemStack food = player.inventory.getItemInMainHand();
        // As in the game, the off hand eats when the main hand holds no food.
        if (food.getType() != Material.POTATO_ITEM) food = player.inventory.getItemInOffHand();
        // Only POTATO_ITEM counts as food here, while the game accepts every edible item and
        // potions.
        if (food.getType() != Material.POTATO_ITEM) throw new IllegalArgumentException(food.getType() + " is not food");
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, food);
        server.callEvent(event);
        if (event.isCancelled()) return;
        // The amount drops as soon as the command runs, while in the game eating takes time before
        // the consume event fires.
        food.setAmount(food.getAmount() - 1);
        server.print(player + " ate " + food.getType());
    }

    /** Swaps the held item with the stand's helmet. */
    private void manipulate(StandinPlayer player, StandinArmorStand stand) {
        PlayerArmorStandManipulateEvent event = new PlayerArmorStandManipulateEvent(player, stand);
        server.callEvent(event);
        if (event.isCancelled()) return;
        // The helmet is always the slot swapped, while in the game the slot depends on where the
        // stand is clicked and on the held item.
        ItemStack helmet = stand.getHelmet();
        ItemStack held = player.inventory.getItemInMainHand();
        stand.setHelmet(held.getType() == Material.AIR ? null : held);
        player.inventory.setItemInMainHand(helmet);
        server.print(player + " swapped " + held.getType() + " for the helmet of " + stand);
    }

    /** The hotbar, the off hand and the other filled slots: type, amount, name. */
    private void inventory(StandinPlayer player) {
        server.print(player + " holds slot " + player.inventory.held);
        for (int slot = 0; slot <= StandinInventory.OFF_HAND; slot++) {
            ItemStack stack = player.inventory.getItem(slot);
            if (stack == null && slot > 8 && slot != StandinInventory.OFF_HAND) continue;
            String name = slot == StandinInventory.OFF_HAND ? "off hand" : "slot " + slot;
            server.print(player + " " + name + ": " + (stack == null ? "empty" : describe(stack)));
        }
    }

    private static String describe(ItemStack stack) {
        String text = stack.getType() + (stack.getDurability() != 0 ? ":" + stack.getDurability() : "") + " x" + stack.getAmount();
        if (stack.getItemMeta().hasDisplayName()) text += " \"" + stack.getItemMeta().getDisplayName() + "\"";
        return stack.getItemMeta().hasEnchants() ? text + " (glint)" : text;
    }
}
