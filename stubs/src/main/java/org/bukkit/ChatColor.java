// Stand-in for the Bukkit server API (org.bukkit), which no registry here serves: only what the
// plug-in calls, doing the work of a Minecraft server without the game itself.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), DARK_RED('4'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6'), WHITE('f'),
    BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns altColorChar followed by a colour or format code into the section sign and the code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
