/*
 * Plays frame animations defined in animations.yml. Each animation steps one code point per tick
 * from a start character to an end character, shown as a title, subtitle, action bar or sidebar
 * name. A named target gets one run. * starts one run per online player, and only the first run
 * chains a follow-up animation and dispatches the configured console commands when it ends. An
 * optional sound and colored particle fire for each player as the run is set up, and the sidebar
 * objective lives on the main scoreboard, shared by every run.
 */
package d3v.cpala.utils;

import d3v.cpala.Dedsafio3VanillaClubPala;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class AnimationManager {

    private final Dedsafio3VanillaClubPala plugin;
    private FileConfiguration animationsConfig;
    private File animationsFile;
    String version = Bukkit.getServer().getVersion();

    /**
     * If the file is absent, the bundled copy is written without overwriting anything. The file is
     * then parsed once, so a new instance is needed to see later edits.
     */
    public AnimationManager(Dedsafio3VanillaClubPala plugin) {
        this.plugin = plugin;
        this.animationsFile = new File(plugin.getDataFolder(), "animations.yml");

        if (!animationsFile.exists()) {
            plugin.saveResource("animations.yml", false);
        }

        animationsConfig = YamlConfiguration.loadConfiguration(animationsFile);
    }

    public void playAnimation(String target, String animationName) {
        playAnimation(target, animationName, "title");
    }

    public void playAnimation(String target, String animationName, String displayType) {
        // An unknown animation name logs a warning and plays nothing. The start and end keys are
        // required, and only the first code point of each is used, so start A and end C show A, B
        // and C on three consecutive ticks.
        ConfigurationSection animSection = animationsConfig.getConfigurationSection("animations." + animationName);
        if (animSection == null) {
            plugin.getLogger().warning("La animación '" + animationName + "' no existe en animations.yml.");
            return;
        }

        String startChar = animSection.getString("start");
        String endChar = animSection.getString("end");
        String sound = animSection.getString("sound");
        float volume = (float) animSection.getDouble("sound_volume", 1.0);
        float pitch = (float) animSection.getDouble("sound_pitch", 1.0);

        int startCode = startChar.codePointAt(0);
        int endCode = endChar.codePointAt(0);
        // With * and no players online, nothing runs, including the follow-up animation and the
        // actions.
        if (target.equalsIgnoreCase("*")) {
            boolean lead = true;
            for (Player player : Bukkit.getOnlinePlayers()) {
                playAnimationForPlayer(player, displayType, startCode, endCode, sound, volume, pitch, target, animationName, lead);
                lead = false;
            }
        } else {
            // Any other target must be an exact player name; an unknown or offline name plays
            // nothing.
            Player player = Bukkit.getPlayerExact(target);
            if (player != null && player.isOnline()) {
                playAnimationForPlayer(player, displayType, startCode, endCode, sound, volume, pitch, target, animationName, true);
            }
        }
    }

    private void playAnimationForPlayer(Player player, String displayType, int startCode, int endCode, String sound, float volume, float pitch, String target, String animationName, boolean lead) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        Scoreboard scoreboard = manager.getMainScoreboard();
        // The objective is looked up by name and registered only once on the main scoreboard, so
        // every player and animation shares it.
        Objective objective = scoreboard.getObjective("cpala.ani");

        if (objective == null) {
            objective = scoreboard.registerNewObjective("cpala.ani", "dummy", ChatColor.GOLD + "Animation");
        }
        Objective finalObjective = objective;

        
        // The shader key adds one colored particle at the player before the frames start. Colors
        // are channel values divided by 255, so 254/255 is about 0.996 and 2/255 about 0.0078.
        // Unknown shader names only log a warning.
        String shader = animationsConfig.getString("animations." + animationName + ".shader");
        if (shader != null) {
        
            switch (shader.toLowerCase()) {
                case "reviil":
                    double r = 254.0 / 255.0;
                    double g = 253.0 / 255.0;
                    double b = 2.0 / 255.0;
                    spawnColoredParticle(player, r, g, b); 
                    break;
                case "nutria":
                    r = 254.0 / 255.0;
                    g = 253.0 / 255.0;
                    b = 1.0 / 255.0;
                    spawnColoredParticle(player, r, g, b); 
                    break;
                default:
                    plugin.getLogger().warning("Shader desconocido: " + shader);
                    break;
            }
        }

        // Runs every tick starting immediately and shows one frame per tick. Titles have no fade
        // and 3 ticks of stay, so the next frame replaces them. A range of n characters takes n
        // ticks plus one for cleanup, and if end is below start, cleanup happens on the first
        // tick.
        new BukkitRunnable() {
            int currentChar = startCode;

            @Override
            public void run() {
                if (currentChar <= endCode) {
                    String charToDisplay = new String(Character.toChars(currentChar));

                    switch (displayType.toLowerCase()) {
                    case "title":
                        player.sendTitle(charToDisplay, "", 0, 3, 0);
                        break;
                    case "subtitle":
                        player.sendTitle("", charToDisplay, 0, 3, 0);
                        break;
                    case "actionbar":
                        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(charToDisplay));
                        break;
                    case "scoreboard":
                        finalObjective.setDisplaySlot(DisplaySlot.SIDEBAR);
                        if (finalObjective != null) {
                            finalObjective.setDisplayName(charToDisplay);
                        }
                        // The Bukkit version is cut at the first hyphen and split on dots, so
                        // 1.20.4-suffix gives majorVersion 20 and minorVersion 4, which sets the
                        // score of the . entry to 0. A version with only two parts gets minor 0.
                        // This is reparsed on every frame.
                        String serverVersion = Bukkit.getBukkitVersion().split("-")[0];
                        String[] versionParts = serverVersion.split("\\.");
                        int majorVersion = Integer.parseInt(versionParts[1]);
                        int minorVersion = (versionParts.length > 2) ? Integer.parseInt(versionParts[2]) : 0;


                        if (majorVersion == 19 || majorVersion == 18 || (majorVersion == 20 && minorVersion <= 4)) {
                        scoreboard.getObjective("cpala.ani").getScore(".").setScore(0);
                        }
                        break;
                    }
                    
                    currentChar++;
                } else {
                    // The sidebar is cleared only for scoreboard runs, but the action bar is
                    // blanked for every display type.
                    if(finalObjective != null && displayType.equalsIgnoreCase("scoreboard")) {
                        scoreboard.clearSlot(DisplaySlot.SIDEBAR);
                    }
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(""));
                    // With "*" only the first player's timer goes on, so the follow-up animation and
                    // the actions run once for everyone.
                    if (!lead) {
                        cancel();
                        return;
                    }
                    // The follow-up plays with the same target and display type, so an animation
                    // that names itself as its follow-up restarts every time it ends.
                    String finalAnimation = animationsConfig.getString("animations." + animationName + ".final_animation");
                    if (finalAnimation != null) {
                        playAnimation(target, finalAnimation, displayType);                    
                    }
                    // Actions run as console commands in list order once the frames end.
                    List<String> actions = animationsConfig.getStringList("animations." + animationName + ".actions");
                    for (String action : actions) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action);
                    }
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // The sound starts right after the timer is scheduled, so it plays with the first frame at
        // the player's position. Volume and pitch default to 1.0.
        if (sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    /**
     * Builds a console particle command at the player, choosing the syntax with the same version
     * test as the scoreboard case. On 18, 19 and up to 20.4 the color goes in the three offset
     * arguments, and newer servers take it inside the particle's color component. Doubles are
     * concatenated at full precision.
     */
    private void spawnColoredParticle(Player player, double r, double g, double b) {
        String target = player.getName();

        String serverVersion = Bukkit.getBukkitVersion().split("-")[0];
        String[] versionParts = serverVersion.split("\\.");
        int majorVersion = Integer.parseInt(versionParts[1]);
        int minorVersion = (versionParts.length > 2) ? Integer.parseInt(versionParts[2]) : 0;

        String command;

        if (majorVersion == 19 || majorVersion == 18 || (majorVersion == 20 && minorVersion <= 4)) {
            command = "execute as " + target + " at @s run particle minecraft:entity_effect ~ ~ ~ " + r + " " + g + " " + b + " 1 0 force @s";
        } else {
            command = "execute as " + target + " at @s run particle entity_effect{color:[" + r + "," + g + "," + b + ",1.00]} ~ ~ ~ 0 0 0 1 0 force @s";
        }

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }

}
