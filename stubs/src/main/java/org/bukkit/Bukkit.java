// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** Static access to the running server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Each call replaces the server, so every test's new Server takes over; Bukkit throws once a
     * server is already set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Server getServer() { return server; }

    public static String getBukkitVersion() { return server.getBukkitVersion(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

    public static BanList getBanList(BanList.Type type) { return server.getBanList(type); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static void broadcastMessage(String message) { server.broadcastMessage(message); }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return server.createBossBar(title, color, style, flags);
    }
}
