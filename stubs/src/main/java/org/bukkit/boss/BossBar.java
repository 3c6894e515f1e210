// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A boss bar shown to the players added to it while it is visible; each change is printed to them. */
public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;
    private boolean visible = true;

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Progress comes last in an update, so the players are shown the bar as it now stands. */
    public void setProgress(double progress) {
        this.progress = progress;
        players.forEach(this::show);
    }

    public void setVisible(boolean visible) {
        if (this.visible && !visible) {
            hide();
        }
        this.visible = visible;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
            show(player);
        }
    }

    public void removeAll() {
        hide();
        players.clear();
    }

    private void show(Player player) {
        if (visible && player.isOnline()) {
            player.receive("bossbar", title + " (" + progress + ")");
        }
    }

    private void hide() {
        if (visible) {
            players.stream().filter(Player::isOnline).forEach(player -> player.receive("bossbar hidden", title));
        }
    }
}
