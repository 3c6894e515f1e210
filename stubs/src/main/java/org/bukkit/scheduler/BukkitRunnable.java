// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** A task counted in server ticks: a delay of 0 runs on the next tick. */
public abstract class BukkitRunnable implements Runnable {
    long nextRun;
    long period;
    private boolean cancelled;

    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getScheduler().schedule(this, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
