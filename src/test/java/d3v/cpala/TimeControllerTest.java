/*
 * Checks the opening-hours control. openWindow enables a window set from the wall clock and
 * reloads the config, with Bea holding cpalad3v.bypass. Before opening, Alex is kicked while Bea
 * stays, and near closing a countdown appears in the boss bar.
 */
package d3v.cpala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/** The window is set from the wall clock; near midnight it would wrap, so those minutes are skipped. */
class TimeControllerTest extends ServerTest {
    /**
     * The same form as the default 10:00:00 and 22:00:00 that openWindow replaces.
     */
    private static final DateTimeFormatter HH_MM_SS = DateTimeFormatter.ofPattern("HH:mm:ss");

    private void openWindow(LocalTime open, LocalTime close) throws Exception {
        // String.replace changes every enable: false in config.yml, not only the window's flag.
        editConfig("enable: false", "enable: true", "10:00:00", open.format(HH_MM_SS), "22:00:00", close.format(HH_MM_SS));
        type("join Alex", "join Bea", "perm Bea cpalad3v.bypass", "cpalad3v reload");
        out();
    }

    @Test
    void beforeOpeningPlayersWithoutTheBypassNodeAreKicked() throws Exception {
        LocalTime now = LocalTime.now();
        // Before 21:00 the window from now+1h to now+2h stays within the day; later the test is
        // skipped.
        assumeTrue(now.isBefore(LocalTime.of(21, 0)));
        openWindow(now.plusHours(1), now.plusHours(2));
        server.tick(1);
        List<String> lines = out();
        assertTrue(lines.contains("[Alex] kick: " + ChatColor.RED + "El servidor está cerrado. Vuelve en el horario de apertura."));
        assertEquals(1, count(lines, "[Bea] chat: " + ChatColor.RED + "Alex ha salido"));
        assertEquals(0, count(lines, "[Bea] kick"));
    }

    @Test
    void inTheLastBossbarSecondsTheCountdownShows() throws Exception {
        LocalTime now = LocalTime.now();
        assumeTrue(now.isBefore(LocalTime.of(23, 0)));
        // Opening at midnight means the server is already open; closing 40 seconds on falls in the
        // countdown shown by the boss bar.
        openWindow(LocalTime.MIDNIGHT, now.plusSeconds(40));
        server.tick(2);
        List<String> lines = out();
        assertEquals(1, count(lines, "[Alex] bossbar: " + ChatColor.RED + "Cierre en: "));
        assertEquals(0, count(lines, "[Alex] kick"));
    }
}
