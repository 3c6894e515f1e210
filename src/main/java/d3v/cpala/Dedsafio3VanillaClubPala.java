package d3v.cpala;

import d3v.cpala.commands.MainCommand;
import d3v.cpala.config.ConfigManager;
import d3v.cpala.listeners.PlayerListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Dedsafio3VanillaClubPala extends JavaPlugin {
    private TimeController timeController;

    @Override
    public void onEnable() {
        // The file has to exist before it is loaded, so createConfig must stay ahead of
        // loadConfig.
        ConfigManager.createConfig(this); // Crea la configuración si no existe
        ConfigManager.loadConfig(this); // Carga la configuración
        // Inicializar el PlayerListener
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        // Registrar los comandos
        MainCommand mainCommand = new MainCommand(this);
        // Both "cpalad3v" and "r" must be declared as commands in plugin.yml; getCommand returns
        // null for an undeclared name and enabling fails.
        this.getCommand("cpalad3v").setExecutor(mainCommand);
        this.getCommand("cpalad3v").setTabCompleter(mainCommand);
        this.getCommand("r").setExecutor(mainCommand); // Registrar alias "r"
        this.getCommand("r").setTabCompleter(mainCommand); // Registrar alias "r"
        // Inicializar el controlador de tiempo
        timeController = new TimeController(this);
        // Mensaje en la consola cuando se carga el plugin
        getLogger().info("Dedsafio3VanillaClubPala ha sido habilitado - Club Pala");
    }

    @Override
    public void onDisable() {
        // Oculta la BossBar y detiene sus tareas; es null si onEnable falló antes de crearlo
        if (timeController != null) timeController.stop();
        // Mensaje en la consola cuando se deshabilita el plugin
        getLogger().info("Dedsafio3VanillaClubPala ha sido deshabilitado - Club Pala");
    }

    /**
     * The old instance is stopped first so only one set of timers and boss bar stays live. Callers
     * reload the configuration beforehand, since the new instance reads it when built.
     */
    public void reloadTimeController() {
        // Detener el TimeController y reactivar según la nueva configuración
        timeController.stop();  // Método para detener el TimeController actual
        timeController = new TimeController(this);  // Crear una nueva instancia con la nueva configuración
    }
}
