// Stand-in for Atlas's PacketReceiveEvent.
package cc.funkemunky.api.events.impl;

import org.bukkit.entity.Player;

public class PacketReceiveEvent extends PacketEvent {

    public PacketReceiveEvent(Player player, String[] packet) {
        super(player, packet);
    }
}
