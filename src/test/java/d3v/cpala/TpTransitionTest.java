/*
 * Checks tp_transition. A title with a coloured private-use character and its times goes out as
 * console /title commands, the sound plays at once, and the teleport waits for the fade-in plus
 * half the stay. A bad sender, player, colour or location is refused, and nothing is sent or
 * teleported.
 */
package d3v.cpala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class TpTransitionTest extends ServerTest {

    @Test
    void aPlayerTeleportsTheTargetRelativeToItselfAfterFadeInAndHalfTheStay() {
        type("join Alex", "join Bea", "op Alex");
        out();
        // Be matches Bea by prefix; from 0.5,64,0.5 the offsets ~2,~-1,~ give 2.5,63,0.5, yaw 90
        // is absolute, pitch ~ stays 0, and red becomes #FF0000.
        type("as Alex cpalad3v tp_transition Be ~2,~-1,~,90,~ red 10 20 10 minecraft:ui.button.click");
        assertEquals(List.of("[server] CONSOLE runs /title Bea times 10 20 10",
                "[server] CONSOLE runs /title Bea title {\"text\":\"\\uEAA4\",\"color\":\"#FF0000\"}",
                "[Bea] sound: minecraft:ui.button.click volume 1.0 pitch 1.0"), out());
        // Fade-in 10 plus half of stay 20 is 20 ticks: nothing after 19, the teleport on the 20th.
        server.tick(19);
        assertEquals(List.of(), out());
        server.tick(1);
        assertEquals(List.of("[Bea] teleport: world 2.5,63.0,0.5 yaw 90.0 pitch 0.0"), out());
    }

    @Test
    void consoleUnknownPlayerBadColourAndBadLocationAreRefused() {
        // The console is refused with the relative-coordinates message; #00ff0 has five hex digits
        // and 0,64,0 lacks yaw and pitch.
        type("join Alex", "op Alex", "cpalad3v tp_transition Alex 0,64,0,0,0 #00ff00", "as Alex cpalad3v tp_transition Nadie 0,64,0,0,0 red",
                "as Alex cpalad3v tp_transition * 0,64,0,0,0 #00ff0", "as Alex cpalad3v tp_transition * 0,64,0 red");
        // 100 ticks leave time for any delayed teleport, so its absence is meaningful.
        server.tick(100);
        List<String> lines = out();
        assertTrue(lines.containsAll(List.of("[CONSOLE] chat: " + ChatColor.RED + "Solo los jugadores pueden usar coordenadas relativas.",
                "[Alex] chat: " + ChatColor.RED + "Jugador no encontrado.",
                "[Alex] chat: " + ChatColor.RED + "Color inválido. Usa un color válido o en formato hexadecimal (#AABBCC).",
                "[Alex] chat: " + ChatColor.RED + "Especifica las coordenadas en formato: x,y,z,yaw,pitch.")));
        assertTrue(lines.stream().noneMatch(line -> line.contains("teleport") || line.contains("/title")));
    }
}
