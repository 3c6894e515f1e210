package d3v.cpala.config;

import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    /**
     * Writes the bundled config.yml into the data folder only when it is not there yet, so an
     * edited file stays as it is.
     */
    public static void createConfig(JavaPlugin plugin) {
        plugin.saveDefaultConfig();
    }

    /**
     * Reads config.yml afresh, so that getConfig() returns what the file now says.
     */
    public static void loadConfig(JavaPlugin plugin) {
        plugin.reloadConfig();
    }
}
