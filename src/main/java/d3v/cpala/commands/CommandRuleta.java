/*
 * Runs a roulette reveal for a colour. It checks the colour against `MainCommand.colores` and the
 * selector against `*` or an online player name. It starts an animation through `AnimationManager`
 * at once, then waits a colour-dependent number of ticks. After the wait it sends a title and
 * message to the targeted players and runs console actions. Title and message come either from
 * quoted text in the arguments or from a `messages.<key>` section. That section is read from its
 * own copy of `config.yml` loaded from disk when the handler is constructed.
 */
package d3v.cpala.commands;

import d3v.cpala.Dedsafio3VanillaClubPala;
import d3v.cpala.utils.AnimationManager;
import d3v.cpala.utils.RuletaColorMensaje;
import d3v.cpala.utils.RuletaSimpleSelector;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandRuleta {

    private final Dedsafio3VanillaClubPala plugin;
    /**
     * Same lists `MainCommand` offers in tab completion, so what is suggested and what is accepted
     * stay in step.
     */
    private final List<String> colores = MainCommand.colores;
    private final List<String> selectores = MainCommand.selectores; 
    String version = Bukkit.getServer().getVersion();
    private FileConfiguration config;
    private File configFile;

    public CommandRuleta(Dedsafio3VanillaClubPala plugin) {
        this.plugin = plugin;
        // `MainCommand` builds a new handler per command, so the file is re-read on every use and
        // edits on disk apply without a reload.
        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public boolean execute(CommandSender sender, String[] args) {
        // `args[0]` is the subcommand itself, so four arguments are needed for display, colour and
        // selector.
        if (args.length < 4) {
            sender.sendMessage(ChatColor.YELLOW + "/cpalad3v ruleta <display> <color> <selector> \"<titulo>\" \"<mensaje>\"");
            return true;
        }

        String displayType = args[1];
        String color = args[2];
        String selector = args[3];

        // Lowercased only for the check, so `ROJA` passes; the typed value is lowercased again
        // later for the animation key and the delay.
        if (!colores.contains(color.toLowerCase())) {
            sender.sendMessage(ChatColor.RED + "Color inválido. Usa uno de estos: " + String.join(", ", colores));
            return true;
        }

        if (!selectores.contains(selector.toLowerCase()) && Bukkit.getPlayer(selector) == null) {
            sender.sendMessage(ChatColor.RED + "Selector inválido. Usa uno de estos o un jugador en línea: " + String.join(", ", selectores));
            return true;
        }

        String titulo = null;
        String mensaje = null;
        // Bukkit splits on spaces, so a quoted title such as `"Hola mundo"` arrives as several
        // arguments and is joined back before quotes are extracted.
        if (args.length > 4 && !args[4].isEmpty()) {
            String fullCommand = String.join(" ", Arrays.copyOfRange(args, 4, args.length));
            String[] quotes = extractQuotedStrings(fullCommand);
            titulo = quotes != null ? quotes[0] : null;
            mensaje = quotes != null ? quotes[1] : null;
        }

        ConfigurationSection messagesSection = config.getConfigurationSection("messages");
        ConfigurationSection messageConfig;

        // The first extra argument is also tried as a key under `messages`; config values take
        // priority and fall back to the quoted text when the key lacks `title` or `message`.
        if (messagesSection != null && args.length > 4 && !args[4].isEmpty()) {
            messageConfig = messagesSection.getConfigurationSection(args[4]);
            if (messageConfig != null) {
                titulo = messageConfig.getString("title", titulo);
                mensaje = messageConfig.getString("message", mensaje);
            }
        } else {
            messageConfig = null;
        }

        AnimationManager animationManager = new AnimationManager(plugin);
        animationManager.playAnimation(selector, "ruleta-" + color.toLowerCase(), displayType);

        // Delay in ticks: 500 for `roja`, 640 for `rosada` and 280 otherwise, which is 25, 32 or
        // 14 seconds at 20 ticks per second.
        long tiempoEspera = calcularTiempoEspera(color);

        String finalTitulo = titulo;
        String finalMensaje = mensaje;
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Targets are resolved when the delay ends, not when the command is typed, so players
            // who leave during the animation are not included.
            List<Player> jugadores = RuletaSimpleSelector.getPlayersFromSelector(selector);

            if (jugadores.isEmpty()) {
                sender.sendMessage(ChatColor.RED + "No se encontraron jugadores para el selector: " + selector);
                return;
            }

            // With neither a title nor a message, no player gets text and the configured actions
            // do not run.
            if (finalTitulo != null || finalMensaje != null) {
                String unicode = RuletaColorMensaje.getUnicodePorColor(color);
                String tituloFormato = finalTitulo != null ? RuletaColorMensaje.getTituloPorColor(color, finalTitulo) : "";
                String colorHex = RuletaColorMensaje.getColorHex(color);

                for (Player jugador : jugadores) {
                    if (color.equalsIgnoreCase("roja") || color.equalsIgnoreCase("rosada")) {
                        jugador.playSound(jugador.getLocation(), "minecraft:block.note_block.bit", 1.0f, 1.0f);
                    }

                    jugador.sendMessage("");
                    // The colour's glyph is placed before the formatted title, and `&` codes in
                    // the result are translated.
                    jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', unicode + tituloFormato));
                    jugador.sendMessage("");
                    // The message is coloured from a hex string through the BungeeCord
                    // `ChatColor.of`.
                    if (finalMensaje != null) jugador.sendMessage(net.md_5.bungee.api.ChatColor.of(colorHex) + finalMensaje);

                    clearShaderEffect(jugador);
                }

                if (messageConfig != null) {
                    List<String> actions = messageConfig.getStringList("actions");
                    // Actions run once per command, from the console, after every player has been
                    // messaged.
                    for (String action : actions) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action);
                    }
                }
            }
        }, tiempoEspera);

        return true;
    }

    private long calcularTiempoEspera(String color) {
        switch (color.toLowerCase()) {
            case "roja": return 500L;
            case "rosada": return 640L;
            default: return 280L;
        }
    }

    /**
     * Takes the first quoted pair as the title and the second as the message, for example `"A"
     * "B"` gives {A, B}. With `"A"` alone the result is {A, null}, and with fewer than two quotes
     * it is null.
     */
    private String[] extractQuotedStrings(String input) {
        int firstQuoteIndex = input.indexOf("\"");
        int secondQuoteIndex = input.indexOf("\"", firstQuoteIndex + 1);
        int thirdQuoteIndex = input.indexOf("\"", secondQuoteIndex + 1);
        int fourthQuoteIndex = input.indexOf("\"", thirdQuoteIndex + 1);

        if (firstQuoteIndex == -1 || secondQuoteIndex == -1) {
            return null;
        }

        String titulo = input.substring(firstQuoteIndex + 1, secondQuoteIndex);
        String mensaje = (thirdQuoteIndex != -1 && fourthQuoteIndex != -1) ? input.substring(thirdQuoteIndex + 1, fourthQuoteIndex) : null;

        return new String[]{titulo, mensaje};
    }

    /**
     * Chooses the particle command syntax by server version and dispatches it from the console at
     * the player.
     */
    private void clearShaderEffect(Player player) {
        String target = player.getName();
        String command;

        // For a version string like `1.20.4-R0.1-SNAPSHOT` this yields parts 1, 20, 4. So
        // `majorVersion` is 20 and `minorVersion` is 4, which picks the first form; 1.21 picks the
        // second.
        String serverVersion = Bukkit.getBukkitVersion().split("-")[0];
        String[] versionParts = serverVersion.split("\\.");
        int majorVersion = Integer.parseInt(versionParts[1]);
        int minorVersion = versionParts.length > 2 ? Integer.parseInt(versionParts[2]) : 0;

        if (majorVersion == 19 || majorVersion == 18 || majorVersion == 17 || (majorVersion <= 16 && majorVersion >= 8) || (majorVersion == 20 && minorVersion <= 4)) {
            command = "execute as " + target + " at @s run particle minecraft:entity_effect ~ ~ ~ 0.9960784313725490196078431372549 0.9921568627450980392156862745098 2 1 0 force @s";
        } else {
            command = "execute as " + target + " at @s run particle entity_effect{color:[0.9960784313725490196078431372549,0.98823529411764705882352941176471,2.00,1.00]} ~ ~ ~ 0 0 0 1 0 force @s";
        }

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }
}
