/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL") {
    };

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
