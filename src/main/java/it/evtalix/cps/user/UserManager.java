package it.evtalix.cps.user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class UserManager {

    // Read by the users' timer threads while players join and quit.
    private final Map<Player, User> users = new ConcurrentHashMap<>();

    public void addUser(Player player) {
        users.put(player, new User(player));
    }

    public void removeUser(Player player) {
        users.remove(player).getTask().cancel();
    }

    public User getUser(Player player) {
        return users.get(player);
    }
}
