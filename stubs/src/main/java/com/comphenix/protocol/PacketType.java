/* Stand-in of ProtocolLib 4.x (stubs/): only the members the packet wrapper calls. */
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public static class Play {
        public static class Server {
            public static final PacketType ABILITIES = new PacketType("ABILITIES");
        }
    }
}
