/*
 * Checks the ruleta subcommand, run from the console and shown as titles, sidebar or action bar,
 * one frame per tick. It covers the sound and the result sent to each player when the wheel stops,
 * and a messages key that replaces the quoted text and adds actions. It also covers refusal of a
 * bad colour or selector, animations read from animations.yml, and the particle command that
 * carries the shader colour on the default version and on 1.19. Ticks are advanced to just before
 * and just after each end, so the last frame and the result can be told apart.
 */
package d3v.cpala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class RuletaTest extends ServerTest {
    /**
     * Only the start of the particle command is compared, since the colour part differs per test.
     */
    private static final String PARTICLE = "[server] CONSOLE runs /execute as Alex at @s run particle entity_effect{color:[";

    @Test
    void framesPlayThenTheResultReachesEveryPlayerAsTheWheelStops() {
        type("join Alex", "join Bea", "cpalad3v ruleta title azul * \"Gran premio\" \"Has ganado\"");
        // With azul the wheel runs 280 ticks; after 279 Bea has one title frame per tick and no
        // result yet.
        server.tick(279);
        List<String> lines = out();
        assertEquals(279, count(lines, "[Bea] title: \"\\uE"));
        assertTrue(lines.containsAll(List.of("[Alex] sound: minecraft:block.note_block.hat volume 1.0 pitch 1.0",
                "[Alex] title: \"\\uE118\" subtitle \"\" times 0 3 0")));
        // The 280th tick shows the last frame and sends the result: the bold title after a
        // colour-coded line, the message in a hex colour, and one particle command.
        server.tick(1);
        lines = out();
        assertTrue(lines.containsAll(List.of("[Alex] title: \"\\uE22F\" subtitle \"\" times 0 3 0",
                "[Bea] chat: \\uEA9D" + ChatColor.BLUE + " \u2023 " + ChatColor.BOLD + "Gran premio:",
                "[Bea] chat: " + net.md_5.bungee.api.ChatColor.of("#c8ddff") + "Has ganado")));
        assertEquals(1, count(lines, PARTICLE));
    }

    @Test
    void aMessagesKeyWinsOverQuotesAndItsActionsRunAfterRojasWait() {
        // premio names a messages key, so its text replaces the quoted title and message; roja
        // runs 500 ticks, and the first 499 give sidebar frames only.
        type("join Alex", "cpalad3v ruleta scoreboard roja Alex premio \"Otro\" \"Otro mensaje\"");
        server.tick(499);
        List<String> lines = out();
        assertEquals(499, count(lines, "[Alex] sidebar: \\uE"));
        assertTrue(lines.stream().noneMatch(line -> line.contains("Otro") || line.contains("Premio")));
        // Two more ticks cover the last frame and the result: empty lines around the title, the
        // key's message, then after one line the key's /say action, the cleared sidebar and an
        // emptied action bar.
        server.tick(2);
        lines = out();
        assertEquals(List.of("[Alex] sidebar: \\uE653", "[Alex] sound: minecraft:block.note_block.bit volume 1.0 pitch 1.0", "[Alex] chat: ",
                "[Alex] chat: \\uEAA0" + ChatColor.RED + " \u2023 " + ChatColor.BOLD + "Premio:", "[Alex] chat: ",
                "[Alex] chat: " + net.md_5.bungee.api.ChatColor.of("#ffc3c3") + "La ruleta te ha dado un premio."), lines.subList(0, 6));
        assertEquals(List.of("[server] CONSOLE runs /say La ruleta ha terminado.", "[Alex] sidebar cleared: SIDEBAR", "[Alex] actionbar: "),
                lines.subList(7, lines.size()));
    }

    @Test
    void wrongColourOrSelectorIsRefusedAndNothingPlays() {
        type("join Alex");
        out();
        // gris is not a colour and Nadie is not online; each is refused with the accepted values,
        // and 300 ticks later nothing has played.
        type("cpalad3v ruleta title gris *", "cpalad3v ruleta title azul Nadie");
        assertEquals(List.of("[CONSOLE] chat: " + ChatColor.RED + "Color inválido. Usa uno de estos: amarilla, azul, morada, naranja, roja, rosada, turqueza, verde",
                "[CONSOLE] chat: " + ChatColor.RED + "Selector inválido. Usa uno de estos o un jugador en línea: *"), out());
        server.tick(300);
        assertEquals(List.of(), out());
    }

    @Test
    void animationsPlayOneFrameATickWithSoundShaderFinalAnimationAndActions() throws Exception {
        // Written before the command runs: ruleta-verde runs its frames from start to end
        // inclusive, three here, with its own sound pitch and shader, then hands over to cierre,
        // whose one frame is followed by its action.
        Files.writeString(new File(plugin.getDataFolder(), "animations.yml").toPath(), String.join("\n", "animations:",
                "  ruleta-verde: {start: \"\\uE001\", end: \"\\uE003\", sound: s.x, sound_pitch: 2, shader: reviil, final_animation: cierre}",
                "  cierre: {start: \"\\uE010\", end: \"\\uE010\", actions: [say fin]}"));
        type("join Alex");
        out();
        type("cpalad3v ruleta actionbar verde Alex");
        // The order shows the particle and sound before any frame, an empty action bar after each
        // animation, and the action last.
        server.tick(6);
        // Each shader colour channel appears divided by 255, with alpha 1.00.
        assertEquals(List.of(PARTICLE + 254.0 / 255.0 + "," + 253.0 / 255.0 + "," + 2.0 / 255.0 + ",1.00]} ~ ~ ~ 0 0 0 1 0 force @s",
                "[Alex] sound: s.x volume 1.0 pitch 2.0", "[Alex] actionbar: \\uE001", "[Alex] actionbar: \\uE002", "[Alex] actionbar: \\uE003",
                "[Alex] actionbar: ", "[Alex] actionbar: \\uE010", "[Alex] actionbar: ", "[server] CONSOLE runs /say fin"), out());
        // With two players the final frame shows once for each of them, but its action runs only
        // once.
        type("join Bea", "cpalad3v ruleta actionbar verde *");
        server.tick(6);
        List<String> lines = out();
        assertEquals(List.of(1L, 1L, 1L), List.of(count(lines, "[Alex] actionbar: \\uE010"), count(lines, "[Bea] actionbar: \\uE010"),
                count(lines, "[server] CONSOLE runs /say fin")));
    }

    @Test
    void aServerOn119ClearsTheShaderWithThePositionalParticle() {
        // getBukkitVersion reads this property, so the plug-in sees 1.19.4; finally clears it so
        // that later tests get the default.
        System.setProperty("bukkit.version", "1.19.4-R0.1-SNAPSHOT");
        try {
            type("join Alex", "cpalad3v ruleta title amarilla Alex \"Premio\"");
            server.tick(280);
            // On this version the colour is sent as positional numbers after ~ ~ ~ rather than as
            // an entity_effect colour tag.
            assertTrue(out().contains("[server] CONSOLE runs /execute as Alex at @s run particle minecraft:entity_effect ~ ~ ~ "
                    + "0.9960784313725490196078431372549 0.9921568627450980392156862745098 2 1 0 force @s"));
        } finally {
            System.clearProperty("bukkit.version");
        }
    }
}
