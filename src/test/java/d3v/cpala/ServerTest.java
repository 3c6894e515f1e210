package d3v.cpala;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the built plug-in (target/classes: its classes, plugin.yml, config.yml and animations.yml)
 * on the stand-in server, as the server loads a jar from plugins/, and drives it by console lines
 * and ticks.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    JavaPlugin plugin;
    private int read;

    @BeforeEach
    void startServer() {
        server = new Server(folder);
        plugin = server.load(new File("target/classes"));
    }

    void type(String... lines) {
        Arrays.stream(lines).forEach(server::handle);
    }

    /** The lines printed since the last call. */
    List<String> out() {
        List<String> output = server.getOutput();
        List<String> lines = new ArrayList<>(output.subList(read, output.size()));
        read = output.size();
        return lines;
    }

    static long count(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).count();
    }

    /** Replaces text in the data folder's config.yml, as a server admin edits it. */
    void editConfig(String... replacements) throws IOException {
        Path config = new File(plugin.getDataFolder(), "config.yml").toPath();
        String text = Files.readString(config);
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(config, text);
    }
}
