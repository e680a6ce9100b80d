// Stand-in for Bukkit's static entry point: hands on to the console server's Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static String getVersion() {
        return "Console stand-in";
    }
}
