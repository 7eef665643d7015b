/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerArmorStandManipulateEvent extends PlayerEvent implements Cancellable {
    private final ArmorStand clicked;

    public PlayerArmorStandManipulateEvent(Player who, ArmorStand clicked) {
        super(who);
        this.clicked = clicked;
    }

    public ArmorStand getRightClicked() {
        return clicked;
    }
}
