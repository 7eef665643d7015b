/* Stand-in of ProtocolLib 4.x (stubs/): a packet with the fields of the 1.12 abilities packet (4 booleans, 2 floats). */
package com.comphenix.protocol.events;

import java.util.Arrays;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<Boolean> booleans = new StructureModifier<>(Arrays.asList(false, false, false, false));
    private final StructureModifier<Float> floats = new StructureModifier<>(Arrays.asList(0f, 0f));

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Boolean> getBooleans() {
        return booleans;
    }

    public StructureModifier<Float> getFloat() {
        return floats;
    }
}
