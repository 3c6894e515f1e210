// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/** Runs the tasks that are due on each tick; a task scheduled while a tick runs waits for a later one. */
public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        new BukkitRunnable() {
            @Override
            public void run() {
                task.run();
            }
        }.runTaskLater(plugin, delay);
    }

    void schedule(BukkitRunnable task, long delay, long period) {
        task.nextRun = currentTick + Math.max(0, delay);
        task.period = period;
        tasks.add(task);
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.isCancelled() && task.nextRun <= currentTick) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.getLogger("Server").log(Level.WARNING, "A task threw an exception", e);
                }
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    task.cancel();
                }
            }
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
    }
}
