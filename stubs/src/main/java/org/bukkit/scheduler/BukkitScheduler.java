// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler: tasks run on the server's main thread,
// counted in ticks (20 a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static final class Task {
        JavaPlugin plugin;
        Runnable task;
        long next;
        long period;
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick = 0;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        Task t = new Task();
        t.plugin = plugin;
        t.task = task;
        t.next = currentTick + Math.max(1, delay);
        t.period = period;
        tasks.add(t);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, -1);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    // one tick of the main thread: every task that is due runs
    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.next > currentTick || !tasks.contains(t)) {
                continue;
            }
            try {
                t.task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (t.period > 0) {
                t.next = currentTick + t.period;
            } else {
                tasks.remove(t);
            }
        }
    }
}
