// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/** A totem of undying saves the entity; only players use one on the stand-in server. */
public class EntityResurrectEvent {
    private final Player entity;

    public EntityResurrectEvent(Player entity) {
        this.entity = entity;
    }

    public Player getEntity() { return entity; }

    public boolean isCancelled() { return false; }
}
