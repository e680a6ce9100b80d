// Stand-in for Atlas's PacketSendEvent.
package cc.funkemunky.api.events.impl;

import org.bukkit.entity.Player;

public class PacketSendEvent extends PacketEvent {

    public PacketSendEvent(Player player, String[] packet) {
        super(player, packet);
    }
}
