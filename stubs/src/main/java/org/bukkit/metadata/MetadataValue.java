/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();

    boolean asBoolean();
}
