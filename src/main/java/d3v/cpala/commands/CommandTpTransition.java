/*
 * Moves one or all online players to a location behind a full-screen title. After checking the
 * arguments it sends each target a coloured single-glyph title with the given fade timings. It may
 * also play a sound. It then schedules the teleport for the middle of the title, at `fadeIn + stay
 * / 2` ticks. Coordinates are resolved against the sender's own position and world, so only
 * players can run it.
 */
package d3v.cpala.commands;

import d3v.cpala.Dedsafio3VanillaClubPala;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandTpTransition {

    private final Dedsafio3VanillaClubPala plugin;
    /**
     * Colour names accepted besides hex; each maps to a fixed hex value in
     * `convertColorNameToHex`.
     */
    private final List<String> colors = List.of("white", "black", "red", "green", "blue", "yellow", "purple");
    /**
     * Only a `#` followed by exactly six hex digits, for example `#AABBCC`.
     */
    private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{6})$");

    public CommandTpTransition(Dedsafio3VanillaClubPala plugin) {
        this.plugin = plugin;
    }

    public boolean execute(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 4) {
            sender.sendMessage(ChatColor.RED + "Uso incorrecto. Usa: /cpalad3v tp_transition <*|player> <x,y,z,yaw,pitch> <color> [fadeIn] [stay] [fadeOut] [sound]");
            return false;
        }

        List<Player> targets = new ArrayList<>();
        // `*` takes the players online at the moment the command runs.
        if (args[1].equals("*")) {
            targets.addAll(Bukkit.getOnlinePlayers());
        } else {
            Player targetPlayer = Bukkit.getPlayer(args[1]);
            if (targetPlayer == null) {
                sender.sendMessage(ChatColor.RED + "Jugador no encontrado.");
                return false;
            }
            targets.add(targetPlayer);
        }

        String colorInput = args[3];
        if (!isColorValid(colorInput)) {
            sender.sendMessage(ChatColor.RED + "Color inválido. Usa un color válido o en formato hexadecimal (#AABBCC).");
            return false;
        }

        // Hex input is used as typed, while a name is converted, for example `red` becomes
        // `#FF0000`.
        String colorHex = colorInput.startsWith("#") ? colorInput : convertColorNameToHex(colorInput);
        // Parsed before anything is sent, so a bad location aborts without any title or teleport;
        // the error message was already sent inside.
        Location destination = parseLocation(args[2], sender);
        if (destination == null) {
            return false;  // If parsing fails, exit the command.
        }

        // Each timing defaults to 20 ticks when omitted.
        int fadeIn = args.length > 4 ? Integer.parseInt(args[4]) : 20;
        int stay = args.length > 5 ? Integer.parseInt(args[5]) : 20;
        int fadeOut = args.length > 6 ? Integer.parseInt(args[6]) : 20;
        String soundInput = args.length > 7 ? args[7] : null;

        for (Player target : targets) {
            sendTitleWithTimes(target, "\ueaa4", colorHex, fadeIn, stay, fadeOut);

            if (soundInput != null) {
                try {
                    // An unknown sound is reported to the sender once per target, and the teleport
                    // still goes ahead.
                    target.playSound(target.getLocation(), soundInput, 1.0f, 1.0f);
                } catch (IllegalArgumentException e) {
                    sender.sendMessage(ChatColor.RED + "Sonido inválido.");
                }
            }

            // Each target gets its own delayed teleport. For fadeIn 60 and stay 40 it fires after
            // 80 ticks; stay 41 also gives 80, since the division is integer.
            new BukkitRunnable() {
                @Override
                public void run() {
                    target.teleport(destination);
                }
            }.runTaskLater(plugin, fadeIn + stay / 2);
        }

        return true;
    }

    private Location parseLocation(String locationInput, CommandSender sender) {
        // Refused for console senders even with absolute coordinates, because every part and the
        // world come from the sender's location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Solo los jugadores pueden usar coordenadas relativas.");
            return null;
        }

        String[] parts = locationInput.split(",");
        // Five comma-separated parts are required, and any beyond the fifth are ignored.
        if (parts.length < 5) {
            sender.sendMessage(ChatColor.RED + "Especifica las coordenadas en formato: x,y,z,yaw,pitch.");
            return null;
        }

        Player player = (Player) sender;
        try {
            double x = parseCoordinate(parts[0], player.getLocation().getX());
            double y = parseCoordinate(parts[1], player.getLocation().getY());
            double z = parseCoordinate(parts[2], player.getLocation().getZ());
            float yaw = (float) parseCoordinate(parts[3], player.getLocation().getYaw());
            float pitch = (float) parseCoordinate(parts[4], player.getLocation().getPitch());

            return new Location(player.getWorld(), x, y, z, yaw, pitch);
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "Especifica las coordenadas en formato: x,y,z,yaw,pitch.");
            return null;
        }
    }

    /**
     * `~` means relative: with current 100, `~5` gives 105, `~` gives 100 and `7` gives 7; a
     * non-numeric part throws `NumberFormatException`, which `parseLocation` catches.
     */
    private double parseCoordinate(String input, double current) {
        return input.startsWith("~") ? current + (input.length() == 1 ? 0 : Double.parseDouble(input.substring(1))) : Double.parseDouble(input);
    }

    private boolean isColorValid(String color) {
        return colors.contains(color.toLowerCase()) || HEX_COLOR_PATTERN.matcher(color).matches();
    }

    private String convertColorNameToHex(String colorName) {
        switch (colorName.toLowerCase()) {
            case "white": return "#FFFFFF";
            case "black": return "#000000";
            case "red": return "#FF0000";
            case "green": return "#00FF00";
            case "blue": return "#0000FF";
            case "yellow": return "#FFFF00";
            case "purple": return "#800080";
            default: return "#FFFFFF";
        }
    }

    /**
     * The timings are set before the title is shown so it uses them; both commands run from the
     * console targeting the player by name.
     */
    private void sendTitleWithTimes(Player player, String symbol, String colorHex, int fadeIn, int stay, int fadeOut) {
        String jsonTitle = String.format("{\"text\":\"%s\",\"color\":\"%s\"}", symbol, colorHex);
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + player.getName() + " times " + fadeIn + " " + stay + " " + fadeOut);
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + player.getName() + " title " + jsonTitle);
    }
}
