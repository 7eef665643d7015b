/* Stand-in of ProtocolLib 4.x (stubs/): only the members the packet wrapper calls. */
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public interface ProtocolManager {
    void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException;
}
