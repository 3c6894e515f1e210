/*
 * Enforces a daily open/close schedule read from the `time_controller` section of the plugin
 * config. A repeating task runs about once a second and compares the current time of day with the
 * open and close times. Before the open time, or at or after the close time, it kicks every online
 * player who lacks the configured permission. Inside the warning window before closing it starts a
 * second per-second task that shows a boss bar counting down. The `closing` flag is shared by both
 * tasks so the countdown starts only once per window. The constructor schedules at once, so a new
 * instance is how changed settings take effect, and `stop()` must be called on the old one first.
 */
package d3v.cpala;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeController {

    private final JavaPlugin plugin;
    private final FileConfiguration config;
    /**
     * Each instance creates its own bar, which starts with no viewers; players are added in
     * `updateBossBar` and removed on kick, reopen or stop.
     */
    private final BossBar bossBar;
    /**
     * Set when the countdown task is created and cleared by `reopenServer` or `stop`, so the main
     * task can tell a countdown is already running.
     */
    private boolean closing = false;
    /**
     * Stays null until the warning window is first reached; `stop` relies on that null check.
     */
    private BukkitRunnable countdownTask;
    private BukkitRunnable mainTask;

    public TimeController(JavaPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        this.bossBar = Bukkit.createBossBar("Tiempo restante: ", BarColor.RED, BarStyle.SOLID);
        scheduleTasks();
    }

    private void scheduleTasks() {
        // When disabled, no task is scheduled, both task fields stay null and the bar is never
        // shown.
        boolean enable = config.getBoolean("time_controller.enable");
        if (!enable) {
            plugin.getLogger().info("TimeController está deshabilitado en la configuración.");
            return;
        }

        // Cancelar el task principal si ya existe uno
        if (mainTask != null && !mainTask.isCancelled()) {
            // On a freshly constructed instance `mainTask` is still null, so this only matters if
            // scheduling runs again on the same object.
            mainTask.cancel();
        }

        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        // Both times must be in `HH:mm:ss` form, for example `22:00:00`; a missing or malformed
        // value makes parsing throw, so the constructor fails.
        LocalTime closeServerTime = LocalTime.parse(config.getString("time_controller.close_server"), timeFormatter);
        LocalTime openServerTime = LocalTime.parse(config.getString("time_controller.open_server"), timeFormatter);
        // Length of the warning window in seconds before the close time.
        int bossBarTime = config.getInt("time_controller.bossbar_in");

        plugin.getLogger().info("Horario de cierre del servidor: " + closeServerTime);
        plugin.getLogger().info("Horario de apertura del servidor: " + openServerTime);
        plugin.getLogger().info("Tiempo de aparición de BossBar antes de cerrar: " + bossBarTime);

        mainTask = new BukkitRunnable() {
            @Override
            public void run() {
                LocalTime now = LocalTime.now();
                // Negative once the close time has passed today, for example now 22:00:10 with
                // close 22:00:00 gives -10; now 21:59:30 gives 30.
                long secondsUntilClose = Duration.between(now, closeServerTime).getSeconds();
                long secondsUntilOpen = Duration.between(now, openServerTime).getSeconds();

                // Checked first, so in the early hours before opening, players are kicked no
                // matter where the close time falls.
                if (now.isBefore(openServerTime)) {
                    kickPlayers();
                } else if (secondsUntilClose <= bossBarTime && secondsUntilClose > 0) {
                    // Without this check a new countdown task would be added every second while
                    // inside the window.
                    if (!closing) {
                        startClosingCountdown(bossBarTime, closeServerTime);
                    }
                } else if (secondsUntilClose <= 0) {
                    // Runs every second after closing, so anyone still online without the
                    // permission is kicked on the next pass.
                    kickPlayers();
                } else if (closing) {
                    // Reached once the time is after opening and outside the warning window while
                    // a countdown had been started, for example the next day; resetting the flag
                    // lets the next evening's countdown start.
                    reopenServer();
                }
            }
        };

        // No initial delay and a 20-tick period, which is one second at the normal tick rate.
        mainTask.runTaskTimer(plugin, 0L, 20L);
    }

    private void startClosingCountdown(int bossBarTime, LocalTime closeServerTime) {
        closing = true;
        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                LocalTime now = LocalTime.now();
                // Truncated to whole seconds, for example 29.8 seconds left gives 29.
                int remainingSeconds = (int) Duration.between(now, closeServerTime).getSeconds();

                if (remainingSeconds <= 0) {
                    // Kicks once at the close time and stops itself; from then on the main task
                    // handles kicking.
                    kickPlayers();
                    cancel();
                } else if (remainingSeconds <= bossBarTime) {
                    bossBar.setVisible(true);
                    updateBossBar(remainingSeconds, bossBarTime);
                } else {
                    bossBar.setVisible(false);
                }
            }
        };
        countdownTask.runTaskTimer(plugin, 0L, 20L);
    }

    // Método para detener el TimeController
    public void stop() {
        // Cancels whichever tasks exist; both may be null when the controller was disabled in the
        // config.
        if (mainTask != null && !mainTask.isCancelled()) {
            mainTask.cancel();
        }
        if (countdownTask != null && !countdownTask.isCancelled()) {
            countdownTask.cancel();
        }
        bossBar.setVisible(false); // Ocultar el BossBar si está visible
        bossBar.removeAll(); // Eliminar todos los jugadores de la BossBar
        closing = false; // Reiniciar el estado de cierre
    }

    private void updateBossBar(int secondsLeft, int bossBarTime) {
        bossBar.setTitle(ChatColor.RED + "Cierre en: " + secondsLeft + " segundos");
        // Fraction of the warning time left, for example 30 of 60 gives 0.5. Math.max keeps it
        // from dropping below 0, and secondsLeft never exceeds bossBarTime here, so it stays
        // at or below 1.
        bossBar.setProgress(Math.max(0.0, (double) secondsLeft / bossBarTime));
        // Players are re-added every second, so anyone who joins during the countdown also sees
        // the bar.
        for (Player player : Bukkit.getOnlinePlayers()) {
            bossBar.addPlayer(player);
        }
    }

    private void kickPlayers() {
        // `&` colour codes in the configured message are turned into chat colours.
        String kickMessage = ChatColor.translateAlternateColorCodes('&', config.getString("time_controller.kick.message"));

        for (Player player : Bukkit.getOnlinePlayers()) {
            // The config value names a permission; players who hold it are never kicked.
            if (!player.hasPermission(config.getString("time_controller.kick.without_permission"))) {
                player.kickPlayer(kickMessage);
            }
        }
        bossBar.removeAll();
    }

    private void reopenServer() {
        // Hides the bar and clears the flag so a later warning window can start a fresh countdown.
        closing = false;
        bossBar.setVisible(false);
        bossBar.removeAll();
    }
}
