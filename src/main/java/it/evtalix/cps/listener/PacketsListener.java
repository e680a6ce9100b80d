/*
 * Counts clicks and measures a transaction round trip for each player from Atlas packet events.
 * Incoming swing and dig packets raise the User's click counter, except during a recent block dig.
 * Each outgoing keep-alive is followed by a transaction packet carrying a random id, and the
 * matching incoming transaction sets the user's ping.
 */
package it.evtalix.cps.listener;

import cc.funkemunky.api.events.AtlasListener;
import cc.funkemunky.api.events.Listen;
import cc.funkemunky.api.events.impl.PacketReceiveEvent;
import cc.funkemunky.api.events.impl.PacketSendEvent;
import cc.funkemunky.api.tinyprotocol.api.TinyProtocolHandler;
import cc.funkemunky.api.tinyprotocol.packet.in.WrappedInBlockDigPacket;
import cc.funkemunky.api.tinyprotocol.packet.in.WrappedInTransactionPacket;
import cc.funkemunky.api.tinyprotocol.packet.out.WrappedOutTransaction;
import cc.funkemunky.api.utils.Init;

import it.evtalix.cps.GoodCPS;
import it.evtalix.cps.user.User;

import java.util.Random;

@Init
public class PacketsListener implements AtlasListener {

    @Listen
    public void received(PacketReceiveEvent event) {
        User user = GoodCPS.INSTANCE.getUserManager().getUser(event.getPlayer());
        switch (event.getType()) {
            case "PacketPlayInBlockDig":
                WrappedInBlockDigPacket digPacket = new WrappedInBlockDigPacket(event.getPacket(), event.getPlayer());
                // Starting to dig only sets the flag and breaks here, so the swings that come with
                // mining are not counted.
                if (digPacket.getAction() == WrappedInBlockDigPacket.EnumPlayerDigType.START_DESTROY_BLOCK) {
                    user.setDigging(true);
                    break;
                } else if (digPacket.getAction() == WrappedInBlockDigPacket.EnumPlayerDigType.STOP_DESTROY_BLOCK || digPacket.getAction() == WrappedInBlockDigPacket.EnumPlayerDigType.ABORT_DESTROY_BLOCK) {
                    user.setDigging(false);
                    user.setLastdig(System.currentTimeMillis());
                    break;
                }
                // Other dig actions are counted as clicks
            case "PacketPlayInArmAnimation":
                //Calculating cps
                if (!user.isDigging() || (System.currentTimeMillis() - user.getLastdig() > 1000)) {
                    // A swing counts if no dig is in progress, or if the last stop or abort was
                    // over 1000 ms ago. For example, stop at 0, start again at 500 and swing at
                    // 1600: 1600 > 1000, so the swing counts even while digging.
                    user.setClicks(user.getClicks() + 1);
                }
                break;
            case "PacketPlayInTransaction":
                WrappedInTransactionPacket transactionPacket = new WrappedInTransactionPacket(event.getPacket(), event.getPlayer());
                // The id is overwritten on each keep-alive, so only a reply to the latest id sets
                // the ping; replies to earlier ids are ignored.
                if (transactionPacket.getAction() == user.getTransid()) {
                    // Ping in milliseconds is the reply time minus the send time stored in onSend.
                    user.setTransping(System.currentTimeMillis() - user.getTransstart());
                }
                break;
            default:
                break;
        }
    }

    @Listen
    public void onSend(PacketSendEvent event) {
        User user = GoodCPS.INSTANCE.getUserManager().getUser(event.getPlayer());
        switch (event.getType()) {
            case "PacketPlayOutKeepAlive":
                //Setting transaction start and getting the random id
                Random random = new Random();
                // The start time is recorded before the transaction is sent, and nextInt(1000)
                // gives an id from 0 to 999, which fits in the short the packet carries.
                user.setTransstart(System.currentTimeMillis());
                int id = random.nextInt(1000);
                user.setTransid(id);
                // Sent with window 0 and accepted false.
                TinyProtocolHandler.sendPacket(event.getPlayer(), new WrappedOutTransaction(0, (short) id, false).getObject());
        }
    }
}
