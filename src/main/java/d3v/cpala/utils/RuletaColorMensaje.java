/*
 * Maps color names to message display data: a hex code, a colored bold title line, and a single
 * character. Each lookup lower-cases the name first, so matching ignores case, and each has a
 * fallback for unknown names.
 */
package d3v.cpala.utils;

import org.bukkit.ChatColor;

public class RuletaColorMensaje {

    /**
     * An unknown name gets the white code, so callers always receive a usable hex string.
     */
    public static String getColorHex(String color) {
        switch (color.toLowerCase()) {
            case "amarilla":
                return "#fbffc5";
            case "azul": 
                return "#c8ddff";
            case "morada":
                return "#edc3ff";
            case "naranja": 
                return "#ffdcc4";
            case "roja":
                return "#ffc3c3";
            case "rosada":
                return "#ffc0ee";
            case "turqueza":
                return "#bffff5";
            case "verde":
                return "#c7ffc7";
            default:
                return "#ffffff"; // Blanco por defecto
        }
    }

    /**
     * Builds the color, a separator, the bold title and a colon, so verde with Meta gives green,
     * the separator, bold Meta, then a colon. Bold is added after the color code because a color
     * code resets earlier formatting.
     */
    public static String getTituloPorColor(String color, String titulo) {
        String tituloBold = ChatColor.BOLD + titulo;
        switch (color.toLowerCase()) {
            case "amarilla":
                return ChatColor.YELLOW + " \u2023 " + tituloBold + ":";
            case "azul":
                return ChatColor.BLUE + " \u2023 " + tituloBold + ":";
            case "morada":
                return ChatColor.LIGHT_PURPLE + " \u2023 " + tituloBold + ":";
            case "naranja":
                return ChatColor.GOLD + " \u2023 " + tituloBold + ":";
            case "roja":
                return ChatColor.RED + " \u2023 " + tituloBold + ":";
            case "rosada":
                return ChatColor.LIGHT_PURPLE + " \u2023 " + tituloBold + ":";
            case "turqueza":
                return ChatColor.AQUA + " \u2023 " + tituloBold + ":";
            case "verde":
                return ChatColor.GREEN + " \u2023 " + tituloBold + ":";
            default:
                return ChatColor.WHITE + " \u2023 " + tituloBold + ":"; // Blanco por defecto
        }
    }

    /**
     * Unknown names return an empty string, so appending the result adds nothing.
     */
    public static String getUnicodePorColor(String color) {
        switch (color.toLowerCase()) {
            case "amarilla":
                return "\uEA9C";
            case "azul": 
                return "\uEA9D";
            case "morada":
                return "\uEA9E";
            case "naranja": 
                return "\uEA9F";
            case "roja":
                return "\uEAA0";
            case "rosada":
                return "\uEAA1";
            case "turqueza":
                return "\uEAA2";
            case "verde":
                return "\uEAA3";
            default:
                return ""; // Sin carácter por defecto
        }
    }
}
