/*
 * Handles the goodcps command for players only. After a permission check, the first argument picks
 * one action: view a player's click statistics, upload a stored .cps log to Pastebin, show tick
 * statistics, or reload the config. Message text is read from the plugin config, with & colour
 * codes translated and %placeholders% replaced.
 */
package it.evtalix.cps.commands;

import cc.funkemunky.api.utils.FunkeFile;
import cc.funkemunky.api.utils.MathUtils;
import cc.funkemunky.api.utils.RunUtils;

import it.evtalix.cps.GoodCPS;
import it.evtalix.cps.Utils.PasteBin;
import it.evtalix.cps.user.User;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GoodCPSCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders are turned away without any message.
        if (!(sender instanceof Player)) return false;
        Player player = (Player) sender;
        // The permission node is read from the config on each call, so after a reload a new node
        // applies at once.
        if (!player.hasPermission(GoodCPS.INSTANCE.getConfig().getString("settings.permission"))) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', GoodCPS.INSTANCE.getConfig().getString("messages.nopermission")));
            return false;
        }
        // With no arguments, the configured help lines are sent with %version% taken from the
        // plugin description.
        if (args.length < 1) {
            for (String line : GoodCPS.INSTANCE.getConfig().getStringList("messages.helpmessages")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', line.replace("%version%", GoodCPS.INSTANCE.getDescription().getVersion())));
            }
            return false;
        }
        if (args[0].equalsIgnoreCase("view")) {
            if (args.length < 2) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', GoodCPS.INSTANCE.getConfig().getString("messages.noargs")));
                return false;
            }
            // Only an exact name of an online player matches; anyone else gets the not-found
            // message.
            Player po = Bukkit.getPlayerExact(args[1]);
            if (po == null) {
                player.sendMessage("§cPlayer not found");
                return false;
            }
            User user = GoodCPS.INSTANCE.getUserManager().getUser(po);
            for (String line : GoodCPS.INSTANCE.getConfig().getStringList("messages.viewmessages")) {
                // %cps%, %last_cps%, %player% and %average% are replaced before colour codes are
                // translated, while %ping% and %std% are replaced after. The deviation is floored
                // to two decimals, so 1.239 shows as 1.23.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', line.replace("%cps%", user.getCps() + "").replace("%last_cps%", user.getLastcps() + "").replace("%player%", po.getName()).replace("%average%", user.getAverage() + "")).replace("%ping%", user.getTransping() + "").replace("%std%", MathUtils.round(user.getSTD(), 2, RoundingMode.FLOOR) + ""));
            }
            return false;
        }
        if (args[0].equalsIgnoreCase("paste")) {
            if (args.length < 2) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', GoodCPS.INSTANCE.getConfig().getString("messages.noargs")));
                return false;
            }
            // Pasting stays off unless settings.pastebin_func is true.
            if (!GoodCPS.INSTANCE.getConfig().getBoolean("settings.pastebin_func")) {
                player.sendMessage("§cFunction disabled,please set pastebin_func to true in the config");
                return false;
            }
            // Logs are looked up as datas/<name>.cps under the plugin data folder.
            File dataDir = new File(GoodCPS.INSTANCE.getDataFolder() + File.separator + "datas/");
            File file = new File(dataDir, args[1] + ".cps");
            // isWithin runs before the existence check, so a name such as ../other, which resolves
            // outside datas, gets the same not-found reply as a missing file.
            if (!isWithin(dataDir, file) || !file.exists()) {
                player.sendMessage("§cLog file not found");
                return false;
            }
            FunkeFile funkeFile = new FunkeFile(GoodCPS.INSTANCE, "/datas/", args[1] + ".cps");
            String msg = "Violations of: " + args[1] + "\n";
            for (String line : funkeFile.getLines()) {
                msg += line + "\n";
            }
            // msg is reassigned in the loop, so it is copied into the effectively final mex that
            // the lambda is allowed to capture.
            String mex = msg;
            // The upload runs on an async task, so the network wait does not hold up the server
            // thread; the replies to the player are also sent from that task.
            RunUtils.taskAsync(() -> {
                try {
                    String reply = PasteBin.makePaste(mex, "Violations of: " + args[1], PasteBin.Privacy.UNLISTED);
                    // A reply containing "invalid" adds the key warning, but the reply itself is
                    // still sent on the next line.
                    if (reply.contains("invalid")) {
                        player.sendMessage("§cInvalid Dev key");
                    }
                    player.sendMessage("§aPaste: "+reply);
                } catch (Exception ex) {
                    // Failures are only printed to the console; the player gets no message.
                    ex.printStackTrace();
                }
            });
            return false;
        }

        // Fills the tick statistics from TPSManager: the current and previous TPS, the last tick
        // length in milliseconds and the lagging flag.
        if (args[0].equalsIgnoreCase("srvstatus")) {
            for (String line : GoodCPS.INSTANCE.getConfig().getStringList("messages.srvstatusmessages")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', line.replace("%tps%", GoodCPS.INSTANCE.getTpsManager().getTps() + "")
                        .replace("%last_tps%", GoodCPS.INSTANCE.getTpsManager().getLasttps() + "").
                                replace("%tick%", GoodCPS.INSTANCE.getTpsManager().getLasttick() + "").replace("%lagging%", GoodCPS.INSTANCE.getTpsManager().isLagging() + "")));
            }
            return false;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            // Messages and the permission node are read from the config on each use, so the
            // reloaded values apply to the next command.
            GoodCPS.INSTANCE.reloadConfig();
            player.sendMessage("§aConfig Reloaded");
            return false;
        }
        // Unknown subcommands do nothing.
        return false;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first.
     * Path.startsWith matches whole name elements, so datas2 does not count as inside datas. An
     * IOException during resolution counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            return file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
        } catch (IOException ex) {
            return false;
        }
    }
}
