// Stand-in for Atlas's WrappedOutTransaction: builds a PacketPlayOutTransaction.
package cc.funkemunky.api.tinyprotocol.packet.out;

public class WrappedOutTransaction {

    private final String[] packet;

    public WrappedOutTransaction(int window, short action, boolean accepted) {
        packet = new String[] {"PacketPlayOutTransaction", String.valueOf(window), String.valueOf(action), String.valueOf(accepted)};
    }

    /**
     * Gives a string array, where Atlas gives a server packet object.
     */
    public Object getObject() {
        return packet;
    }
}
