// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective();
        objectives.put(name, objective);
        return objective;
    }

    public void clearSlot(DisplaySlot slot) {
        objectives.values().stream().filter(objective -> objective.displaySlot == slot).forEach(objective -> objective.displaySlot = null);
        Bukkit.getOnlinePlayers().forEach(player -> player.receive("sidebar cleared", slot.name()));
    }
}
