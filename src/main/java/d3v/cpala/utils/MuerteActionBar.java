/*
 * Sends a message to one player's action bar as a single plain text component.
 */
package d3v.cpala.utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class MuerteActionBar {
    public static void sendActionBar(Player player, String message) {
        TextComponent actionBarMessage = new TextComponent(message);
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, actionBarMessage);
    }   
}
