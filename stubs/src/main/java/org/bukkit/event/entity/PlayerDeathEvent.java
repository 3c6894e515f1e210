// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
    private final Player entity;
    private String deathMessage;
    private boolean keepInventory;
    private boolean keepLevel;

    public PlayerDeathEvent(Player entity, String deathMessage) {
        this.entity = entity;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() { return entity; }

    public String getDeathMessage() { return deathMessage; }

    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }

    public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }
}
