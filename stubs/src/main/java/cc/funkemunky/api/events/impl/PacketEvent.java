// Stand-in for Atlas's packet events: a player and a packet, its type name followed by its fields.
package cc.funkemunky.api.events.impl;

import org.bukkit.entity.Player;

public abstract class PacketEvent {

    private final Player player;
    private final String[] packet;

    protected PacketEvent(Player player, String[] packet) {
        this.player = player;
        this.packet = packet;
    }

    public Player getPlayer() {
        return player;
    }

    public String getType() {
        return packet[0];
    }

    public Object getPacket() {
        return packet;
    }
}
