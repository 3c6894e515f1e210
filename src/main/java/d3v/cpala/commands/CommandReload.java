/*
 * Handles the reload subcommand. A sender with `cpala.recargar` has the config reloaded through
 * `ConfigManager` first and the time controller rebuilt after it. Only then does the new
 * controller read its settings. Without the permission it sends an error and returns false.
 * `MainCommand` has already required `cpalad3v.reload` before calling this.
 */
package d3v.cpala.commands;

import d3v.cpala.Dedsafio3VanillaClubPala;
import d3v.cpala.config.ConfigManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandReload {

    private final Dedsafio3VanillaClubPala plugin;

    public CommandReload(Dedsafio3VanillaClubPala plugin) {
        this.plugin = plugin;
    }

    public boolean execute(CommandSender sender) {
        if (sender.hasPermission("cpala.recargar")) {
            ConfigManager.loadConfig(plugin); // Recargar la configuración
            plugin.reloadTimeController(); // Reiniciar el TimeController
            sender.sendMessage(ChatColor.GREEN + "Configuración recargada con éxito.");
            plugin.getLogger().info("Configuración recargada por " + sender.getName() + ".");
            return true;
        } else {
            sender.sendMessage(ChatColor.RED + "No tienes permiso para usar este comando.");
            return false;
        }
    }
}
