/* Stand-in of ProtocolLib 4.x (stubs/): only the members the packet wrapper calls. */
package com.comphenix.protocol;

public class ProtocolLibrary {
    private static ProtocolManager manager;

    public static ProtocolManager getProtocolManager() {
        return manager;
    }

    /** Set by the stand-in server, which delivers the packets to its players. */
    public static void setProtocolManager(ProtocolManager manager) {
        ProtocolLibrary.manager = manager;
    }
}
