/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    /** The enabled plugins by main class, filled by JavaPluginLoader. */
    static final Map<Class<?>, JavaPlugin> plugins = new LinkedHashMap<>();

    String name;
    File dataFolder;

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public final String getName() {
        return name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        JavaPlugin plugin = plugins.get(clazz);
        if (plugin == null) throw new IllegalStateException(clazz + " is not a loaded plugin");
        return clazz.cast(plugin);
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // Every plugin whose class shares a class loader with clazz matches, so with one loader
        // for all jars this gives the first plugin created; the server gives each plugin its own
        // loader.
        for (JavaPlugin plugin : plugins.values())
            if (plugin.getClass().getClassLoader() == clazz.getClassLoader()) return plugin;
        throw new IllegalArgumentException(clazz + " is not provided by a plugin");
    }
}
