/*
 * Keeps the UserManager in step with online players: a User is added on join and removed on quit,
 * so the packet listener and the view command find a User for each player while they are online.
 */
package it.evtalix.cps.listener;

import cc.funkemunky.api.utils.Init;

import it.evtalix.cps.GoodCPS;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

@Init
public class PlayerConnection implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        GoodCPS.INSTANCE.userManager.addUser(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        GoodCPS.INSTANCE.userManager.removeUser(event.getPlayer());
    }
}
