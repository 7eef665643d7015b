/* Stand-in server (stubs/): a typed player. What the game would show or play to the player is printed, led by the name. */
package standin;

import com.comphenix.protocol.events.PacketContainer;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public class StandinPlayer extends StandinLiving implements Player {
    private final String name;
    final StandinInventory inventory = new StandinInventory();
    boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private String actionBar = "";

    StandinPlayer(StandinWorld world, String name) {
        super(world, EntityType.PLAYER, spawn(world));
        this.name = name;
    }

    private static Location spawn(StandinWorld world) {
        return new Location(world, 0.5, 64, 0.5);
    }

    /**
     * Fixed at standing height even while sneaking, unlike the game, where sneaking lowers the
     * eyes.
     */
    @Override
    double eyeHeight() {
        return 1.62;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        world.server.print(name + " chat: " + message);
    }

    @Override
    public StandinInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Only the field changes; no PlayerGameModeChangeEvent is fired, unlike Bukkit.
     */
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        playSound(location, sound, SoundCategory.MASTER, volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        world.server.print(name + " hears " + sound + " " + category + " at " + StandinServer.format(location));
    }

    @Override
    public void setResourcePack(String url) {
        world.server.print(name + " is offered the resource pack " + url);
    }

    /** Chat shows each part with its click and hover events; the action bar is printed only when it changes. */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                if (position == ChatMessageType.ACTION_BAR) {
                    String text = TextComponent.toLegacyText(components);
                    if (!text.equals(actionBar)) world.server.print(name + " action bar: " + text);
                    actionBar = text;
                    return;
                }
                StringBuilder line = new StringBuilder(name + " chat: ");
                for (BaseComponent component : components) {
                    line.append(component.toLegacyText());
                    if (component.getClickEvent() != null)
                        line.append(" {click ").append(component.getClickEvent().getAction()).append(' ').append(component.getClickEvent().getValue()).append('}');
                    if (component.getHoverEvent() != null)
                        line.append(" {hover ").append(TextComponent.toPlainText(component.getHoverEvent().getValue()).replace("\n", "\\n")).append('}');
                }
                world.server.print(line.toString());
            }
        };
    }

    /** The abilities packet, as the client would take it. */
    void receive(PacketContainer packet) {
        world.server.print(name + " abilities: walking speed " + packet.getFloat().read(1) + ", flying speed " + packet.getFloat().read(0)
                + ", invulnerable " + packet.getBooleans().read(0) + ", flying " + packet.getBooleans().read(1)
                + ", can fly " + packet.getBooleans().read(2) + ", instant build " + packet.getBooleans().read(3));
    }

    /** A player fires PlayerDeathEvent, is dismounted and respawns with full health. */
    @Override
    void die() {
        // The player respawns at once, keeping the inventory and with no PlayerRespawnEvent,
        // unlike Bukkit, where items drop unless a game rule keeps them and respawn waits for the
        // client.
        world.server.callEvent(new PlayerDeathEvent(this));
        leaveVehicle();
        world.server.print(name + " died");
        health = 20;
        location = spawn(world);
        world.server.print(name + " respawned at " + StandinServer.format(location));
    }
}
