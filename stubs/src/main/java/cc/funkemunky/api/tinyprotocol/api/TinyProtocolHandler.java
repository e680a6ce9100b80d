// Stand-in for Atlas's TinyProtocolHandler: a packet sent to a player passes the send listeners, then prints.
package cc.funkemunky.api.tinyprotocol.api;

import cc.funkemunky.api.events.impl.PacketSendEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TinyProtocolHandler {

    public static void sendPacket(Player player, Object packet) {
        Bukkit.getServer().callEvent(new PacketSendEvent(player, (String[]) packet));
        player.sendMessage("<- " + String.join(" ", (String[]) packet));
    }
}
