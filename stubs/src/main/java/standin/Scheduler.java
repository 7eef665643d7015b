/* Stand-in server (stubs/): the scheduler. Sync and async tasks both run on the tick thread at their tick, in the order they were scheduled. */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private final StandinServer server;
    private final List<Task> tasks = new ArrayList<>();
    /** Ids go on across servers in one JVM, so an id a plugin kept from an earlier server never names a new task. */
    private static int nextId = 1;
    private long currentTick;

    Scheduler(StandinServer server) {
        this.server = server;
    }

    private class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;
        boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            next = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** A period below 1 runs once. */
    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        // Nothing checks that the plugin is enabled, while the server's scheduler throws for a
        // disabled plugin.
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.next > currentTick) continue;
            try {
                task.runnable.run();
            } catch (Throwable e) {
                server.print("[WARNING] Task #" + task.id + " for " + task.plugin.getName() + " generated an exception: " + e);
            }
            if (task.period > 0) task.next += task.period;
            else task.cancelled = true;
        }
        tasks.removeIf(task -> task.cancelled);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick here; the server's scheduler turns only 0 into 1
        // and runs a negative period once.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        for (Task task : tasks) if (task.id == taskId) task.cancel();
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks) if (task.plugin == plugin) task.cancel();
    }

    /** The tasks not yet run or cancelled. */
    public int pending() {
        return (int) tasks.stream().filter(task -> !task.cancelled).count();
    }
}
