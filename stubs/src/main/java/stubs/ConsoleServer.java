// Stand-in for the Minecraft server: loads the plug-in, enables it and plays the lines typed on its console.
package stubs;

import cc.funkemunky.api.events.impl.PacketReceiveEvent;
import cc.funkemunky.api.tinyprotocol.api.TinyProtocolHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {

    private final Server server = new Server();
    private final JavaPlugin plugin;

    public ConsoleServer(File pluginFile, File pluginsFolder) throws Exception {
        Bukkit.setServer(server);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getString("name")));
        plugin.onEnable();
    }

    public void play(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 2) return;
        String[] rest = Arrays.copyOfRange(words, 2, words.length);
        if (words[0].equals("join")) {
            Player player = new Player(words[1], Set.copyOf(Arrays.asList(rest)));
            // The join event fires before the player is listed, so getPlayerExact and
            // getOnlinePlayers miss them inside it, unlike Bukkit, where the joining player is
            // already online.
            server.callEvent(new PlayerJoinEvent(player));
            server.players.put(player.getName(), player);
            return;
        }
        if (words[0].equals("quit")) {
            // The player is unlisted before the quit event fires, unlike Bukkit, where they are
            // still online during it.
            Player player = server.players.remove(words[1]);
            if (player != null) server.callEvent(new PlayerQuitEvent(player));
            return;
        }
        CommandSender sender = words[0].equals("console") ? new CommandSender() { } : Bukkit.getPlayerExact(words[0]);
        if (sender == null) return;
        if (words[1].startsWith("/")) {
            PluginCommand command = plugin.getCommand(words[1].substring(1));
            if (command != null) command.execute(sender, words[1].substring(1), rest);
        } else if (words[1].equals("in")) {
            server.callEvent(new PacketReceiveEvent((Player) sender, rest));
        } else if (words[1].equals("out")) {
            TinyProtocolHandler.sendPacket((Player) sender, rest);
        }
    }

    public void stop() {
        server.scheduler.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer console = new ConsoleServer(new File(args[0]), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                console.play(line);
            } catch (RuntimeException ex) {
                System.out.println(ex);
            }
        }
        console.stop();
    }
}
