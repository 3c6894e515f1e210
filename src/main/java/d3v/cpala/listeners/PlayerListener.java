/*
 * Reacts to four player events using settings read from the plugin config on every call. On death
 * it shows the death message in action bars, then schedules spectator mode, a title animation and
 * a delayed ban, and sets the respawn gamerule. It also broadcasts totem use and replaces the join
 * and quit messages. Each handler runs at HIGHEST priority, so it sees what lower-priority
 * listeners have already set. Because values are read on each event, changes to the loaded config
 * apply at the next event.
 */
package d3v.cpala.listeners;

import d3v.cpala.Dedsafio3VanillaClubPala;
import d3v.cpala.utils.AnimationManager;
import d3v.cpala.utils.MuerteActionBar;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {

    private final Dedsafio3VanillaClubPala plugin;

    public PlayerListener(Dedsafio3VanillaClubPala plugin) {
        this.plugin = plugin;
    }

    /**
     * All settings are read up front, and each default applies when its key is missing. With an
     * empty on-death section, everyone sees the action bar and title, the player becomes a
     * spectator, is banned after 30 seconds, and respawn is immediate.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        String deathMessage = event.getDeathMessage();

        Location deathLocation = player.getLocation();
        World deathWorld = player.getWorld();

        boolean actionBarEnabled = plugin.getConfig().getBoolean("on-death.actionbar.enable", true);
        String actionBarColor = plugin.getConfig().getString("on-death.actionbar.color", ChatColor.DARK_RED.toString());
        String actionBarShowTo = plugin.getConfig().getString("on-death.actionbar.show-to", "all");
        boolean animationEnabled = plugin.getConfig().getBoolean("on-death.animation.enable", true);
        String animationShowTo = plugin.getConfig().getString("on-death.animation.show-to", "all");
        boolean spectatorModeEnabled = plugin.getConfig().getBoolean("on-death.spectator-mode", true);
        boolean banEnabled = plugin.getConfig().getBoolean("on-death.ban.enable", true);
        int banAfterSeconds = plugin.getConfig().getInt("on-death.ban.after-seconds", 30);
        String banMessage = plugin.getConfig().getString("on-death.ban.message", "Has sido baneado tras tu muerte.");
        boolean immediateRespawn = plugin.getConfig().getBoolean("on-death.immediate-respawn", true);

        // Every effect below needs a non-null death message. A lower-priority listener that clears
        // the message therefore turns off the action bar, spectator mode, animation, ban and
        // gamerule change for that death.
        if (deathMessage != null) {
            if (actionBarEnabled) {
                // The configured color goes through & translation and is put before the message. A
                // show-to value other than all or victim sends nothing.
                String actionBarMessage = ChatColor.translateAlternateColorCodes('&', actionBarColor) + deathMessage;
                if (actionBarShowTo.equalsIgnoreCase("all")) {
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        MuerteActionBar.sendActionBar(onlinePlayer, actionBarMessage);
                    }
                } else if (actionBarShowTo.equalsIgnoreCase("victim")) {
                    MuerteActionBar.sendActionBar(player, actionBarMessage);
                }
            }

            if (spectatorModeEnabled) {
                // Turning keep-inventory and keep-level off makes items and levels drop at the
                // death spot, even if the world or an earlier listener kept them.
                event.setKeepInventory(false);
                event.setKeepLevel(false);

                // The 5-tick delay lets the death and any immediate respawn finish first. Both
                // branches then return the player to the death coordinates, yaw and pitch in the
                // death world before switching to spectator.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!player.getWorld().equals(deathWorld)) {
                            player.teleport(new Location(deathWorld, deathLocation.getX(), deathLocation.getY(), deathLocation.getZ(),
                                    deathLocation.getYaw(), deathLocation.getPitch()));
                        } else {
                            player.teleport(deathLocation);
                        }
                        player.setGameMode(GameMode.SPECTATOR);
                    }
                }.runTaskLater(plugin, 5L);
            }

            // Five ticks later a new AnimationManager rereads animations.yml and plays death as a
            // title. The value * plays it for every online player, victim plays it only for the
            // dead player, and any other value plays nothing.
            if (animationEnabled) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        AnimationManager animationManager = new AnimationManager(plugin);
                        if (animationShowTo.equalsIgnoreCase("all")) {
                            animationManager.playAnimation("*", "death", "title");
                        } else if (animationShowTo.equalsIgnoreCase("victim")) {
                            animationManager.playAnimation(player.getName(), "death", "title");
                        }
                    }
                }.runTaskLater(plugin, 5L);
            }

            // The delay is in ticks at 20 per second, so the default 30 seconds becomes 600 ticks.
            // If the player left before then, no ban is added. The null expiry makes the name ban
            // permanent.
            if (banEnabled) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (player.isOnline()) {
                            String formattedBanMessage = ChatColor.translateAlternateColorCodes('&', banMessage);
                            Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), formattedBanMessage, null, null);
                            player.kickPlayer(formattedBanMessage);
                        }
                    }
                }.runTaskLater(plugin, banAfterSeconds * 20L);
            }

            // The gamerule is written to the death world itself, so it applies to everyone in that
            // world. It is rewritten on each death that has a message.
            deathWorld.setGameRuleValue("doImmediateRespawn", immediateRespawn ? "true" : "false");
        }
    }

    /**
     * Wraps the text in one component and sends it to the action bar; the death handler instead
     * sends through MuerteActionBar, which does the same.
     */
    private void sendActionBar(Player player, String message) {
        TextComponent actionBarMessage = new TextComponent(message);
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, actionBarMessage);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTotemUse(EntityResurrectEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();

            // The resurrection event can arrive here already cancelled, and then nothing is
            // broadcast, so only resurrections that go ahead are announced.
            if (!event.isCancelled() && plugin.getConfig().getBoolean("use-totem-message.enable", true)) {
                String message = plugin.getConfig().getString("use-totem-message.message", "%player% ha usado un tótem de inmortalidad!");
                // %player% is filled in before & codes are translated, so color codes in the
                // template still apply around the name.
                message = message.replace("%player%", player.getName());
                message = ChatColor.translateAlternateColorCodes('&', message);

                Bukkit.broadcastMessage(message);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent event) {
        if (plugin.getConfig().getBoolean("on-join.enable", true)) {
            // Clearing the server's join message and broadcasting the configured one means only
            // the custom text appears. When disabled, the server's message is left untouched.
            event.setJoinMessage(null);

            String joinMessage = plugin.getConfig().getString("on-join.message", "&a%player% ha entrado al servidor.");
            joinMessage = joinMessage.replace("%player%", event.getPlayer().getName());
            joinMessage = ChatColor.translateAlternateColorCodes('&', joinMessage);

            event.getPlayer().getServer().broadcastMessage(joinMessage);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onLeave(PlayerQuitEvent event) {
        if (plugin.getConfig().getBoolean("on-leave.enable", true)) {
            // Uses the same pattern as joining: the server's quit text is suppressed, and the
            // configured text is broadcast with %player% and & codes replaced.
            event.setQuitMessage(null);

            String leaveMessage = plugin.getConfig().getString("on-leave.message", "&c%player% ha salido del servidor.");
            leaveMessage = leaveMessage.replace("%player%", event.getPlayer().getName());
            leaveMessage = ChatColor.translateAlternateColorCodes('&', leaveMessage);

            event.getPlayer().getServer().broadcastMessage(leaveMessage);
        }
    }
}
