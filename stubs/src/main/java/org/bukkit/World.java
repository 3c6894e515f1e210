// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean setGameRuleValue(String rule, String value) {
        Bukkit.getServer().print("[server] gamerule " + rule + " " + value + " in " + name);
        return true;
    }
}
