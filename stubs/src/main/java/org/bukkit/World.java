// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
    private final String name;
    private final Map<String, String> gameRules = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        Bukkit.getServer().print("[server] gamerule " + rule + " " + value + " in " + name);
        return true;
    }
}
