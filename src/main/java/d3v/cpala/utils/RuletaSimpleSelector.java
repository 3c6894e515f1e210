/*
 * Turns a selector into players: a matching name gives that player, * gives a copy of all online
 * players, anything else an empty list.
 */
package d3v.cpala.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RuletaSimpleSelector {

    public static List<Player> getPlayersFromSelector(String selector) {
        // The name lookup runs first and may match a partial name; the single-player list returned
        // here is fixed-size.
        if (Bukkit.getPlayer(selector) != null) {
            return Arrays.asList(Bukkit.getPlayer(selector));
        }

        switch (selector.toLowerCase()) {
            case "*": // Todos los jugadores
                return new ArrayList<>(Bukkit.getOnlinePlayers());

            default:
                return new ArrayList<>(); // Lista vacía para selector inválido
        }
    }
}
