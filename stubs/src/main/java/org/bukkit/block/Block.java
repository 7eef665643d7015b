/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);

    Block getRelative(BlockFace face);
}
