/*
 * Checks the player listeners by driving joins, quits, deaths and totem uses on the test server
 * and comparing the printed lines. A death gives an action bar and the respawn game rule, then a
 * spectator phase with thunder, title frames and finally a ban. The second test edits config.yml
 * and reloads it, to check a death shown only to the victim, with the ban off and no immediate
 * respawn. The totem broadcast and the replaced join and quit messages are also checked.
 */
package d3v.cpala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class PlayerListenerTest extends ServerTest {
    private static final String DEATH = "Alex fell from a high place";
    private static final String BANNED = "Has sido baneado tras tu muerte.";

    @Test
    void deathShowsTheActionBarThenSpectatorAnimationBanAndRespawnRule() {
        type("join Alex", "join Bea");
        out();
        // The server broadcasts whatever death message the listeners leave in the event, so the
        // three chat lines show the text was kept.
        type("die Alex " + DEATH);
        assertEquals(List.of("[Alex] actionbar: " + ChatColor.DARK_RED + DEATH, "[Bea] actionbar: " + ChatColor.DARK_RED + DEATH,
                "[server] gamerule doImmediateRespawn true in world", "[Alex] chat: " + DEATH, "[Bea] chat: " + DEATH, "[CONSOLE] chat: " + DEATH), out());
        // Five ticks after the death Alex is moved to 0.5,64,0.5, where every player starts, set
        // to spectator, and both players hear thunder.
        server.tick(5);
        assertEquals(List.of("[Alex] teleport: world 0.5,64.0,0.5 yaw 0.0 pitch 0.0", "[Alex] gamemode: SPECTATOR",
                "[Alex] sound: minecraft:entity.lightning_bolt.thunder volume 1.0 pitch 1.0",
                "[Bea] sound: minecraft:entity.lightning_bolt.thunder volume 1.0 pitch 1.0"), out());
        // Up to tick 599 Bea sees 40 title frames, matched by their escaped private-use prefix,
        // and no kick has happened yet.
        server.tick(594);
        List<String> lines = out();
        assertEquals(40, count(lines, "[Bea] title: \"\\uEC"));
        assertEquals(0, count(lines, "[Alex] kick"));
        // Tick 600 brings the kick; the ban list then keeps its reason, so rejoining is refused.
        server.tick(1);
        type("join Alex");
        assertTrue(out().containsAll(List.of("[Alex] kick: " + BANNED, "[Alex] cannot join: " + BANNED)));
    }

    @Test
    void deathShownToTheVictimOnlyAndWithoutBanOrMessageChangesNothingElse() throws Exception {
        // String.replace changes every match, so the enable pair includes the start of the next
        // line to hit only an enable key followed by an after key.
        editConfig("show-to: all", "show-to: victim", "enable: true\n    after", "enable: false\n    after", "immediate-respawn: true", "immediate-respawn: false");
        // Bea dies before the read point, yet her 800 ticks still fall inside the lines read
        // below, so the kick check covers her death too.
        type("cpalad3v reload", "join Alex", "join Bea", "die Bea");
        server.tick(100);
        out();
        type("die Alex " + DEATH);
        server.tick(700);
        List<String> lines = out();
        assertTrue(lines.containsAll(List.of("[Alex] actionbar: " + ChatColor.DARK_RED + DEATH, "[server] gamerule doImmediateRespawn false in world")));
        // Only the victim gets the 40 frames when show-to is victim.
        assertEquals(40, count(lines, "[Alex] title: "));
        assertTrue(lines.stream().noneMatch(line -> line.startsWith("[Bea] actionbar: " + ChatColor.DARK_RED) || line.startsWith("[Bea] title")
                || line.contains("kick")));
    }

    @Test
    void totemBroadcastsTheConfiguredMessage() {
        type("join Alex", "join Bea");
        out();
        type("totem Alex");
        assertEquals(List.of("[Alex] chat: Alex ha usado un tótem de inmortalidad!", "[Bea] chat: Alex ha usado un tótem de inmortalidad!",
                "[CONSOLE] chat: Alex ha usado un tótem de inmortalidad!"), out());
    }

    @Test
    void joinAndLeaveMessagesReplaceTheDefaultOnes() {
        type("join Alex", "join Bea", "quit Alex");
        // subList(3, 10) skips the lines printed before Alex's join; Alex is removed from the
        // online list before his quit is announced, so only Bea and the console see it.
        assertEquals(List.of("[Alex] chat: " + ChatColor.GREEN + "Alex ha entrado al servidor.", "[CONSOLE] chat: " + ChatColor.GREEN + "Alex ha entrado al servidor.",
                "[Alex] chat: " + ChatColor.GREEN + "Bea ha entrado al servidor.", "[Bea] chat: " + ChatColor.GREEN + "Bea ha entrado al servidor.",
                "[CONSOLE] chat: " + ChatColor.GREEN + "Bea ha entrado al servidor.", "[Bea] chat: " + ChatColor.RED + "Alex ha salido del servidor.",
                "[CONSOLE] chat: " + ChatColor.RED + "Alex ha salido del servidor."), out().subList(3, 10));
    }
}
