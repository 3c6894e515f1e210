// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
    public enum Type { NAME }

    private final Map<String, String> reasons = new HashMap<>();

    /** Adds a ban by name; an expiry and source are taken but, as for a permanent ban, not kept. */
    public void addBan(String target, String reason, Date expires, String source) {
        reasons.put(target.toLowerCase(), reason == null ? "Banned" : reason);
    }

    /** The reason of the ban on this name, or null when the name is not banned. */
    public String getReason(String target) {
        return reasons.get(target.toLowerCase());
    }
}
