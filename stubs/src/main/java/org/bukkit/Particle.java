/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit;

public enum Particle {
    SMOKE_LARGE, SPELL_INSTANT, PORTAL
}
