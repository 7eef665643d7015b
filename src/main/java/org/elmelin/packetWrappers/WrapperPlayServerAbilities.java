package org.elmelin.packetWrappers;

import java.lang.reflect.InvocationTargetException;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

/**
 * The player abilities packet. It replaces all of the client's abilities, so every field not set
 * is sent as false or 0.
 */
public class WrapperPlayServerAbilities {
    public static final PacketType TYPE = PacketType.Play.Server.ABILITIES;

    private final PacketContainer handle = new PacketContainer(TYPE);

    public void setInvulnerable(boolean value) {
        handle.getBooleans().write(0, value);
    }

    public void setCanFly(boolean value) {
        handle.getBooleans().write(2, value);
    }

    public void setCanInstantlyBuild(boolean value) {
        handle.getBooleans().write(3, value);
    }

    public void setFlyingSpeed(float value) {
        handle.getFloat().write(0, value);
    }

    /**
     * A negative walking speed narrows the client's field of view, which is how the scope zooms.
     */
    public void setWalkingSpeed(float value) {
        handle.getFloat().write(1, value);
    }

    public void sendPacket(Player receiver) {
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, handle);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot send packet.", e);
        }
    }
}
