// Stand-in for Atlas's WrappedInBlockDigPacket: the dig action, the packet's first field.
package cc.funkemunky.api.tinyprotocol.packet.in;

import org.bukkit.entity.Player;

public class WrappedInBlockDigPacket {

    private final EnumPlayerDigType action;

    /**
     * Reads a string array where Atlas reads a server packet object, and the player goes unused.
     */
    public WrappedInBlockDigPacket(Object packet, Player player) {
        action = EnumPlayerDigType.valueOf(((String[]) packet)[1]);
    }

    public EnumPlayerDigType getAction() {
        return action;
    }

    public enum EnumPlayerDigType {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_HELD_ITEMS
    }
}
