/* Stand-in server (stubs/): loads plugins, runs ticks, passes events and commands, and prints what players would see or hear. It is no Minecraft server: no network, no client, no rendering. */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager {
    /** Ticks the server runs while starting, before anyone can join. */
    static final int START_TICKS = 20;

    /** Every line printed, in order. */
    public final List<String> lines = new ArrayList<>();
    public final StandinWorld world = new StandinWorld(this);
    public final Scheduler scheduler = new Scheduler(this);
    final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final Console console = new Console(this);
    private final File folder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Map.Entry<Command, JavaPlugin>> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public StandinServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        ProtocolLibrary.setProtocolManager((receiver, packet) -> ((StandinPlayer) receiver).receive(packet));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** A server in folder with every plugin that the loader finds a plugin.yml for, loaded after those it depends on, enabled and run for its first ticks. */
    public static StandinServer start(File folder, ClassLoader loader, PrintStream out) throws IOException {
        StandinServer server = new StandinServer(folder, out);
        List<Map<String, Object>> waiting = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                waiting.add(new Yaml().load(in));
            }
        }
        while (waiting.removeIf(description -> server.load(description, loader, false))) {
        }
        for (Map<String, Object> description : waiting) server.load(description, loader, true);
        for (JavaPlugin plugin : server.plugins) {
            server.print("Enabling " + plugin.getName());
            plugin.onEnable();
        }
        server.tick(START_TICKS);
        return server;
    }

    /** Reads name, main, depend and commands (a usage defaults to /name); ProtocolLib is built into the stand-in. False while a dependency is not loaded. */
    @SuppressWarnings("unchecked")
    private boolean load(Map<String, Object> description, ClassLoader loader, boolean last) {
        String name = String.valueOf(description.get("name"));
        // Only depend is read, unlike Bukkit, which also orders loading by softdepend and
        // loadbefore and reads other plugin.yml keys such as permissions.
        for (Object dependency : (List<Object>) description.getOrDefault("depend", Collections.emptyList())) {
            if (!"ProtocolLib".equals(dependency) && plugins.stream().noneMatch(plugin -> plugin.getName().equals(dependency))) {
                if (last) print("Could not load " + name + ": unknown dependency " + dependency);
                return false;
            }
        }
        JavaPlugin plugin;
        try {
            plugin = JavaPluginLoader.create(String.valueOf(description.get("main")), loader, name, new File(folder, "plugins/" + name));
        } catch (ReflectiveOperationException e) {
            print("Could not load " + name + ": " + e);
            return true;
        }
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Collections.emptyMap());
        for (Map.Entry<String, Object> entry : declared.entrySet()) {
            Map<String, Object> values = entry.getValue() instanceof Map ? (Map<String, Object>) entry.getValue() : Collections.emptyMap();
            List<String> aliases = (List<String>) values.getOrDefault("aliases", Collections.emptyList());
            // The permission key is ignored, so no permission check comes before onCommand, unlike
            // Bukkit.
            Command command = new Command(entry.getKey(), String.valueOf(values.getOrDefault("usage", "/" + entry.getKey())), aliases) {
            };
            commands.put(entry.getKey(), new AbstractMap.SimpleEntry<>(command, plugin));
            for (String alias : aliases) commands.put(alias, new AbstractMap.SimpleEntry<>(command, plugin));
        }
        plugins.add(plugin);
        return true;
    }

    public void print(String line) {
        lines.add(line);
        out.println(line);
    }

    static String format(Location location) {
        return round(location.getX()) + " " + round(location.getY()) + " " + round(location.getZ());
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Runs one console line; false for stop. */
    public boolean run(String line) {
        return console.run(line);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            world.tick();
        }
    }

    public StandinPlayer player(String name) {
        return players.get(name);
    }

    StandinPlayer join(String name) {
        StandinPlayer player = world.add(new StandinPlayer(world, name));
        players.put(name, player);
        return player;
    }

    void quit(StandinPlayer player) {
        players.remove(player.getName());
        player.remove();
    }

    /** Finds the command by name or alias; when onCommand returns false the usage is sent. */
    void dispatch(StandinPlayer sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Map.Entry<Command, JavaPlugin> entry = commands.get(words[0].toLowerCase());
        if (entry == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        boolean handled;
        try {
            handled = entry.getValue().onCommand(sender, entry.getKey(), words[0], args);
        } catch (RuntimeException e) {
            print("[SEVERE] Unhandled exception executing command '" + words[0] + "' in plugin " + entry.getValue().getName() + ": " + e);
            return;
        }
        if (!handled && !entry.getKey().getUsage().isEmpty())
            for (String usage : entry.getKey().getUsage().replace("<command>", words[0]).split("\n")) sender.sendMessage(usage);
    }

    public void stop() {
        // Plugins are disabled in load order and their listeners and tasks stay registered, unlike
        // Bukkit, which disables in reverse order, cancels each plugin's tasks and unregisters its
        // listeners.
        for (JavaPlugin plugin : plugins) {
            print("Disabling " + plugin.getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, the plugin is not recorded, and priority and
        // ignoreCancelled are ignored, unlike Bukkit, which also registers non-public handlers of
        // the listener's own class and orders calls by priority.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
    }

    /** Calls every handler whose parameter type takes the event. */
    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (InvocationTargetException e) {
                print("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getSimpleName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<StandinPlayer> getOnlinePlayers() {
        // Removing from this collection drops the player from the map, unlike Bukkit, whose
        // collection is unmodifiable.
        return players.values();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
