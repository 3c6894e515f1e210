// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/** A plug-in loaded from its jar (or class folder) as its plugin.yml describes it. */
public class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private File dataFolder;
    private URLClassLoader classLoader;
    private FileConfiguration config;

    /** Reads plugin.yml (name, main, commands), creates plugins/<name>/ and builds the main class. */
    public static JavaPlugin load(File file, File pluginsFolder) throws IOException, ReflectiveOperationException {
        URLClassLoader classLoader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        URL description = classLoader.findResource("plugin.yml");
        if (description == null) {
            throw new IOException(file + " has no plugin.yml");
        }
        Map<?, ?> yaml;
        try (InputStream in = description.openStream()) {
            yaml = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yaml.get("main"), true, classLoader).getDeclaredConstructor().newInstance();
        plugin.name = (String) yaml.get("name");
        plugin.classLoader = classLoader;
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.dataFolder.mkdirs();
        if (yaml.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, properties) -> plugin.commands.put(String.valueOf(command),
                    new PluginCommand(String.valueOf(command), properties instanceof Map<?, ?> map ? (String) map.get("usage") : null)));
        }
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Bukkit hands out a PluginLogger that puts the plug-in's name before each message; this stub
     * returns the plain java.util.logging logger named after the plug-in.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Unlike Bukkit, which also sets the config.yml bundled in the jar as defaults, this stub
     * reads only the data folder's file, so a key missing there falls back to the getter's default
     * argument alone.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a file bundled in the plug-in's jar into its data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        URL resource = classLoader.findResource(resourcePath);
        if (resource == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + name);
        }
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) {
            getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
            return;
        }
        out.getParentFile().mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
