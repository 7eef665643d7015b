/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit;

public enum Material {
    AIR, STONE(true), BARRIER(true), IRON_BLOCK(true), FIRE, POTATO_ITEM, WOOD_HOE, STONE_HOE, DIAMOND_HOE,
    RECORD_3, RECORD_4, RECORD_5, RECORD_6, RECORD_7;

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
