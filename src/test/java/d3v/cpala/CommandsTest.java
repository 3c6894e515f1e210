/*
 * Drives the /cpalad3v command through console lines on the test server and checks the chat, log
 * and tab lines it prints. The tests cover enabling and disabling, the usage text, the permission
 * node each subcommand needs, reloading an edited config and completion of each argument. Before
 * typing the lines under test, each test calls out() to drop earlier output, so only the output of
 * those lines is compared.
 */
package d3v.cpala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
    /**
     * Expected for an empty or unknown subcommand, with the section-sign colour prefix that
     * ChatColor.toString gives.
     */
    private static final String USAGE = ChatColor.YELLOW + "Uso: /cpalad3v <reload|ruleta|tp_transition>";
    private static final String REFUSED = ChatColor.RED + "No tienes permiso para usar este comando.";

    @Test
    void enableWritesConfigAndRegistersBothCommandsAndDisableLogs() {
        // The data folder sits under the temporary folder's plugins directory, so enabling must
        // have written config.yml there.
        assertTrue(new File(folder, "plugins/Dedsafio3VanillaClubPala/config.yml").isFile());
        assertTrue(out().contains("[INFO] [Dedsafio3VanillaClubPala] Dedsafio3VanillaClubPala ha sido habilitado - Club Pala"));
        // Alex is op, so the bare command and the alias r both reach the usage line, which is why
        // it is counted twice; stop then disables the plug-in so its disable line is logged.
        type("join Alex", "op Alex", "as Alex cpalad3v", "as Alex r", "stop");
        List<String> lines = out();
        assertEquals(2, count(lines, "[Alex] chat: " + USAGE));
        assertTrue(lines.contains("[INFO] [Dedsafio3VanillaClubPala] Dedsafio3VanillaClubPala ha sido deshabilitado - Club Pala"));
    }

    @Test
    void unknownSubcommandShowsUsageAndEachSubcommandNeedsItsNode() {
        // Bea holds the foo and ruleta nodes but not the tp_transition one: foo still gets the
        // usage line, tp_transition is refused and a bare ruleta answers with its syntax.
        type("join Bea", "perm Bea cpalad3v.foo", "perm Bea cpalad3v.ruleta");
        out();
        type("as Bea cpalad3v foo", "as Bea cpalad3v tp_transition * 0,64,0,0,0 red", "as Bea cpalad3v ruleta");
        assertEquals(List.of("[Bea] chat: " + USAGE, "[Bea] chat: " + REFUSED,
                "[Bea] chat: " + ChatColor.YELLOW + "/cpalad3v ruleta <display> <color> <selector> \"<titulo>\" \"<mensaje>\""), out());
    }

    @Test
    void reloadNeedsBothNodesAndAppliesTheEditedConfig() throws Exception {
        type("join Bea", "perm Bea cpalad3v.reload");
        // The edit reaches only the file; the running plug-in keeps the old join text until a
        // reload succeeds.
        editConfig("&a%player% ha entrado al servidor.", "&b%player% llega.");
        out();
        type("as Bea cpalad3v reload", "join Cris");
        // Holding cpalad3v.reload alone is not enough, so Cris still joins with the old green
        // text.
        assertTrue(out().containsAll(List.of("[Bea] chat: " + REFUSED, "[Bea] chat: " + ChatColor.GREEN + "Cris ha entrado al servidor.")));
        // With cpala.recargar added the reload succeeds, and Dani's join shows the edited &b text
        // as AQUA.
        type("perm Bea cpala.recargar", "as Bea cpalad3v reload", "join Dani");
        assertTrue(out().containsAll(List.of("[Bea] chat: " + ChatColor.GREEN + "Configuración recargada con éxito.",
                "[Bea] chat: " + ChatColor.AQUA + "Dani llega.")));
    }

    @Test
    void tabCompletesEveryArgumentOfBothSubcommands() {
        type("join Alex", "join Bea");
        out();
        // A trailing space asks for the next, empty argument; the server passes only the words
        // after the label, so the alias r completes the same way as cpalad3v.
        type("tab Alex cpalad3v r", "tab Alex r ruleta s", "tab Alex cpalad3v ruleta title ro", "tab Alex cpalad3v ruleta title roja b",
                "tab Alex cpalad3v ruleta title roja * ", "tab Alex cpalad3v ruleta title roja * \"x\" ",
                "tab Alex cpalad3v tp_transition ", "tab Alex cpalad3v tp_transition * ", "tab Alex cpalad3v tp_transition * 0,64,0,0,0 ",
                "tab Alex cpalad3v tp_transition * 0,64,0,0,0 red 60 40 60 ");
        // One result per tab line in order: subcommands starting with r, display types with s,
        // colours with ro, online names with b, title or key, message, selector, location, colour,
        // sound.
        assertEquals(List.of("[Alex] tab: [reload, ruleta]", "[Alex] tab: [subtitle, scoreboard]", "[Alex] tab: [roja, rosada]",
                "[Alex] tab: [Bea]", "[Alex] tab: [\"Titulo\", premio]", "[Alex] tab: [\"Mensaje\"]", "[Alex] tab: [Alex, Bea, *]",
                "[Alex] tab: [0,64,0,0,0]", "[Alex] tab: [#FFFFFF]", "[Alex] tab: [sound]"), out());
    }
}
