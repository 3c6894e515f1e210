// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

/** An objective of the main scoreboard; in the sidebar its title is shown to every online player. */
public class Objective {
    private final Map<String, Score> scores = new HashMap<>();
    DisplaySlot displaySlot;

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public void setDisplayName(String displayName) {
        if (displaySlot == DisplaySlot.SIDEBAR) {
            Bukkit.getOnlinePlayers().forEach(player -> player.receive("sidebar", displayName));
        }
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, key -> new Score());
    }
}
