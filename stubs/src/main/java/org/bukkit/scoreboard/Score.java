// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.scoreboard;

public class Score {
    private int score;

    public void setScore(int score) {
        this.score = score;
    }
}
