// Stand-in for Bukkit's CommandSender: whoever types a command, the console or a player.
package org.bukkit.command;

public interface CommandSender {
}
