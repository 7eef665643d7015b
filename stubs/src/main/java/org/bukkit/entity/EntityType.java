/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(false), ARMOR_STAND(true), ZOMBIE(true), SKELETON(true), PLAYER(true);

    private final boolean alive;

    EntityType(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() {
        return alive;
    }
}
