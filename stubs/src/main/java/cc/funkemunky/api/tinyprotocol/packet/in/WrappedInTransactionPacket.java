// Stand-in for Atlas's WrappedInTransactionPacket: fields window, action id, accepted.
package cc.funkemunky.api.tinyprotocol.packet.in;

import org.bukkit.entity.Player;

public class WrappedInTransactionPacket {

    private final short action;

    public WrappedInTransactionPacket(Object packet, Player player) {
        action = Short.parseShort(((String[]) packet)[2]);
    }

    public short getAction() {
        return action;
    }
}
