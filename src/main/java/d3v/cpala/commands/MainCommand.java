/*
 * Entry point for `/cpalad3v` and `/r`. It requires the permission `cpalad3v.<subcommand>`, then
 * builds a fresh handler for the subcommand and returns its result. The static lists are shared
 * with `CommandRuleta` for validation and used here for completion. Tab completion picks
 * suggestions by argument position and subcommand, and reads message keys from the config when
 * suggesting the fifth `ruleta` argument.
 */
package d3v.cpala.commands;

import d3v.cpala.Dedsafio3VanillaClubPala;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor, TabCompleter {

    private final Dedsafio3VanillaClubPala plugin;

    // Listas para autocompletado
    public static final List<String> colores = Arrays.asList(
        "amarilla", "azul", "morada", "naranja", "roja", "rosada", "turqueza", "verde"
    );

    /**
     * Only `*` is listed; `CommandRuleta` also accepts any online player name.
     */
    public static final List<String> selectores = Arrays.asList(
        "*"
    );

    /**
     * Offered only as completions; `CommandRuleta` passes the typed display type to
     * `AnimationManager` as is.
     */
    public static final List<String> display_type = Arrays.asList(
        "title", "subtitle", "actionbar", "scoreboard"
    );

    public MainCommand(Dedsafio3VanillaClubPala plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // `&&` binds tighter than `||`, so this reads as "neither command name, or no arguments";
        // for example a bare `/r` shows the usage.
        if (!cmd.getName().equalsIgnoreCase("cpalad3v") && !cmd.getName().equalsIgnoreCase("r") || args.length <= 0) {
            sender.sendMessage(ChatColor.YELLOW + "Uso: /cpalad3v <reload|ruleta|tp_transition>");
            return true;
        }

        // Checked before the subcommand is recognised, so an unknown subcommand without its
        // permission gets the permission error rather than the usage text.
        if (!sender.hasPermission("cpalad3v." + args[0].toLowerCase())) {
            sender.sendMessage(ChatColor.RED + "No tienes permiso para usar este comando.");
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "reload":
                // A new handler per call; handlers keep no state between commands.
                CommandReload reloadCommand = new CommandReload(plugin);
                return reloadCommand.execute(sender);
            case "ruleta":
                CommandRuleta ruletaCommand = new CommandRuleta(plugin);
                return ruletaCommand.execute(sender, args);
            case "tp_transition":
                CommandTpTransition tpTransitionCommand = new CommandTpTransition(plugin);
                // A false result makes Bukkit show the command's usage text from the plugin
                // description.
                return tpTransitionCommand.execute(sender, cmd, label, args);
            default:
                sender.sendMessage(ChatColor.YELLOW + "Uso: /cpalad3v <reload|ruleta|tp_transition>");
                return true;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!command.getName().equalsIgnoreCase("cpalad3v") && !command.getName().equalsIgnoreCase("r")) {
            // Returning null lets Bukkit fall back to its default completion of online player
            // names.
            return null;
        }

        List<String> completions = new ArrayList<>();
        // The argument being typed, lowercased, is used as a prefix filter.
        String input = args[args.length - 1].toLowerCase();

        // The count includes the subcommand, so case 2 is the first argument after it.
        switch (args.length) {
            case 1:
                List<String> subcommands = Arrays.asList("reload", "ruleta", "tp_transition");
                subcommands.stream()
                    .filter(subcommand -> subcommand.startsWith(input))
                    .forEach(completions::add);
                break;

            case 2:
                if (args[0].equalsIgnoreCase("ruleta")) {
                    display_type.stream()
                        .filter(type -> type.startsWith(input))
                        .forEach(completions::add);
                }
                if (args[0].equalsIgnoreCase("tp_transition")) {
                    // Autocompletado para jugadores
                    Bukkit.getOnlinePlayers().forEach(player -> completions.add(player.getName()));
                    completions.add("*");
                }
                break;

            case 3:
                if (args[0].equalsIgnoreCase("ruleta")) {
                    colores.stream()
                        .filter(color -> color.startsWith(input))
                        .forEach(completions::add);
                }
                // Coordinates are cut toward zero by the cast, for example x 10.7 becomes 10 and
                // -3.6 becomes -3.
                if (args[0].equalsIgnoreCase("tp_transition") && sender instanceof Player player) {
                    completions.add((int) player.getLocation().getX() + "," +
                                    (int) player.getLocation().getY() + "," +
                                    (int) player.getLocation().getZ() + "," +
                                    (int) player.getLocation().getYaw() + "," +
                                    (int) player.getLocation().getPitch());
                }
                break;

            case 4:
                if (args[0].equalsIgnoreCase("ruleta")) {
                    // Autocompletado para selectores y jugadores específicos
                    selectores.stream()
                        .filter(selector -> selector.startsWith(input))
                        .forEach(completions::add);

                    // Player names match the prefix without regard to case.
                    Bukkit.getOnlinePlayers().stream()
                        .map(OfflinePlayer::getName)
                        .filter(name -> name.toLowerCase().startsWith(input))
                        .forEach(completions::add);
                }
                if (args[0].equalsIgnoreCase("tp_transition")) {
                    // Para color
                    completions.add("#FFFFFF");  // Ejemplo para color
                }
                break;

            case 5:
                if (args[0].equalsIgnoreCase("ruleta")) {
                    // Sugerencia para el título y las keys del archivo de configuración
                    plugin.reloadConfig();
                    completions.add("\"Titulo\"");
                    ConfigurationSection messagesSection = plugin.getConfig().getConfigurationSection("messages");
                    if (messagesSection != null) {
                        Set<String> keys = messagesSection.getKeys(false);
                        for (String key : keys) {
                            completions.add(key);
                        }
                    }
                }
                if (args[0].equalsIgnoreCase("tp_transition")) {
                    // These numbers are suggested tick values for fadeIn, stay and fadeOut.
                    completions.add("60");  // Tiempo de fadeIn (puede modificarse)
                }
                break;

            case 6:
                if (args[0].equalsIgnoreCase("ruleta")) {
                    // Sugerencia para el mensaje
                    completions.add("\"Mensaje\"");
                }
                if (args[0].equalsIgnoreCase("tp_transition")) {
                    completions.add("40");  // Tiempo de stay (puede modificarse)
                }
                break;

            case 7:
                if (args[0].equalsIgnoreCase("tp_transition")) {
                    completions.add("60");  // Tiempo de fadeOut (puede modificarse)
                }
                break;

            case 8:
                if (args[0].equalsIgnoreCase("tp_transition")) {
                    completions.add("sound");  // Sonido del efecto
                }
                break;
        }

        return completions;
    }
}
