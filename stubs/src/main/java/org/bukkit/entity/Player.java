// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** A player of the stand-in server: everything the player receives is printed as one line naming them. */
public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    /** Prints what this player receives, such as "[Alex] title: ...", and keeps it for tests. */
    public void receive(String kind, String text) {
        Bukkit.getServer().print("[" + name + "] " + kind + ": " + text);
    }

    @Override
    public String getName() { return name; }

    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    public Server getServer() { return Bukkit.getServer(); }

    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }

    public void setOp(boolean op) { this.op = op; }

    /** Gives this player a permission node; an op has every node. */
    public void addPermission(String node) { permissions.add(node); }

    @Override
    public boolean hasPermission(String node) { return op || permissions.contains(node); }

    @Override
    public void sendMessage(String message) { receive("chat", message); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title", "\"" + title + "\" subtitle \"" + subtitle + "\" times " + fadeIn + " " + stay + " " + fadeOut);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        receive("sound", sound + " volume " + volume + " pitch " + pitch);
    }

    public boolean teleport(Location location) {
        this.location = location;
        receive("teleport", location.toString());
        return true;
    }

    public void setGameMode(GameMode gameMode) {
        receive("gamemode", gameMode.name());
    }

    /** Shows the message and takes the player offline, with the quit event. */
    public void kickPlayer(String message) {
        receive("kick", message);
        getServer().quit(this);
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            receive(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", BaseComponent.toPlainText(components));
        }
    }
}
