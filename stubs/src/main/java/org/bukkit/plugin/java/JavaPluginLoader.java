/* Stand-in of the Spigot 1.12.2 plugin loader (stubs/): creates a plugin's main class and gives it its name and data folder. */
package org.bukkit.plugin.java;

import java.io.File;

public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    public static JavaPlugin create(String main, ClassLoader loader, String name, File dataFolder) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
        plugin.name = name;
        plugin.dataFolder = dataFolder;
        JavaPlugin.plugins.put(plugin.getClass(), plugin);
        return plugin;
    }
}
