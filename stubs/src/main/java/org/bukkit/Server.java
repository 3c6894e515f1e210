// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The stand-in server: it loads the plug-in jars in plugins/, runs 20 ticks a second, and reads
 * console lines between ticks. Every line it prints is also kept, so that a test can read it.
 */
public class Server {
    private final File folder;
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<String> output = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final BanList banList = new BanList();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { print("[CONSOLE] chat: " + message); }

        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public String getName() { return "CONSOLE"; }
    };
    private boolean running = true;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Starts the server in the folder given (the current one by default) and reads the console. */
    public static void main(String[] args) throws InterruptedException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.stream(jars == null ? new File[0] : jars).forEach(server::load);
        server.print("[server] Ready. Lines: join NAME, quit NAME, op NAME, perm NAME NODE, as NAME <command>, "
                + "tab NAME <command>, die NAME <message>, totem NAME, stop, or a console command.");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                Logger.getLogger("Server").warning("Console closed: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (server.running) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                server.handle(line);
            } else {
                server.tick(1);
                nextTick += 50_000_000L;
            }
        }
    }

    /** Loads a plug-in jar (or class folder) with its plugin.yml and enables it. */
    public JavaPlugin load(File file) {
        try {
            JavaPlugin plugin = JavaPlugin.load(file, new File(folder, "plugins"));
            plugins.add(plugin);
            plugin.getLogger().info("Enabling " + plugin.getName());
            plugin.onEnable();
            return plugin;
        } catch (Exception | LinkageError e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Could not load or enable " + file, e);
            return null;
        }
    }

    /** Runs one console line: what players do, or else a console command. */
    public void handle(String line) {
        String[] words = line.stripLeading().split(" ", 3);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1]);
                case "quit" -> quit(online(words[1]));
                case "op" -> known(words[1]).setOp(true);
                case "perm" -> known(words[1]).addPermission(words[2]);
                case "as" -> dispatchCommand(online(words[1]), words[2]);
                case "tab" -> {
                    Player player = online(words[1]);
                    player.receive("tab", tabComplete(player, words[2]).toString());
                }
                case "die" -> announce(new PlayerDeathEvent(online(words[1]), words.length > 2 ? words[2] : null), PlayerDeathEvent::getDeathMessage);
                case "totem" -> pluginManager.callEvent(new EntityResurrectEvent(online(words[1])));
                case "stop" -> stop();
                default -> dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            print("[server] cannot run '" + line + "': " + e);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public void stop() {
        plugins.forEach(plugin -> {
            plugin.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
        });
        running = false;
    }

    /** Prints a line, with characters of the private use area as \\uXXXX, and keeps it. */
    public void print(String line) {
        StringBuilder text = new StringBuilder();
        line.chars().forEach(c -> text.append(c >= 0xE000 && c <= 0xF8FF ? String.format("\\u%04X", c) : String.valueOf((char) c)));
        output.add(text.toString());
        System.out.println(text);
    }

    public List<String> getOutput() {
        return output;
    }

    private Player known(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name, new Location(world, 0.5, 64, 0.5, 0, 0)));
    }

    private Player online(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** A player on the name ban list cannot join. */
    private void join(String name) {
        Player player = known(name);
        String banReason = banList.getReason(name);
        if (banReason != null) {
            player.receive("cannot join", banReason);
        } else if (!online.contains(player)) {
            online.add(player);
            announce(new PlayerJoinEvent(player, ChatColor.YELLOW + player.getName() + " joined the game"), PlayerJoinEvent::getJoinMessage);
        }
    }

    public void quit(Player player) {
        online.remove(player);
        announce(new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game"), PlayerQuitEvent::getQuitMessage);
    }

    /** Calls the event, then broadcasts the message that the listeners left in it, if any. */
    private <E> void announce(E event, Function<E, String> message) {
        pluginManager.callEvent(event);
        String text = message.apply(event);
        if (text != null) {
            broadcastMessage(text);
        }
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    /** A command that no plug-in declares is printed as run by the server: the game is not rebuilt. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = command(words[0]);
        if (command == null) {
            print("[server] " + sender.getName() + " runs /" + commandLine);
            return true;
        }
        // Bukkit.dispatchCommand throws CommandException when an executor fails; here the failure
        // is logged, the sender told, and false returned.
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** Completes the last, partly typed word of a command line; the words before it are whole. */
    private List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return words.length < 2 || command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public String getVersion() { return "stand-in (MC: " + getBukkitVersion().split("-")[0] + ")"; }

    /** 1.21.1 unless -Dbukkit.version names another, such as 1.19.4-R0.1-SNAPSHOT. */
    public String getBukkitVersion() { return System.getProperty("bukkit.version", "1.21.1-R0.1-SNAPSHOT"); }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    /**
     * The type is ignored and the single name list is returned.
     */
    public BanList getBanList(BanList.Type type) { return banList; }

    public CommandSender getConsoleSender() { return console; }

    /**
     * A new copy on each call, where Bukkit gives a view of the online players.
     */
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(online); }

    public Player getPlayerExact(String name) {
        return online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A whole name first, else the shortest name that begins with it, case-insensitive. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        return exact != null ? exact : online.stream().filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    /** Sends the message to every online player and to the console. */
    public void broadcastMessage(String message) {
        // Goes to every online player with no bukkit.broadcast.user check, and returns nothing
        // where Bukkit returns the number of recipients.
        online.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    /**
     * Colour, style and flags are ignored and the bar keeps only its title, whereas Bukkit applies
     * them.
     */
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new BossBar(title);
    }
}
