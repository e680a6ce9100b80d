/*
 * Tracks one player's clicking: fields here are set from outside through Lombok accessors, while
 * the constructor starts an asynchronous timer that turns each period's click count into CPS.
 * Every ten readings it computes their mean and standard deviation and clears the samples. When
 * CPS exceeds the configured maximum while ping is under its limit and the server is not lagging,
 * it alerts every online user who has alerts on, and it can log the event to a per-player file.
 */
package it.evtalix.cps.user;

import cc.funkemunky.api.utils.FunkeFile;

import it.evtalix.cps.GoodCPS;
import it.evtalix.cps.Utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

@Getter @Setter
public class User {

    private Player player;
    private int cps;
    private int clicks;
    private int lastcps;
    private double average;
    private int transid;
    private double STD;
    private long lastdig;
    private boolean digging;
    private long transping;
    private long lastswing;
    private long transstart;
    private boolean alerts;
    /**
     * One CPS value per period that reached the two-click threshold; it is emptied after every ten
     * values.
     */
    private List<Integer> clicklist;
    private BukkitRunnable task;

    public User(Player player) {
        this.player = player;
        this.clicklist = new ArrayList<>();

        this.clicks = 0;
        this.lastswing = System.currentTimeMillis();
        // Alert delivery depends on the permission named at settings.permission, checked once when
        // the user is created.
        this.alerts = player.hasPermission(GoodCPS.INSTANCE.getConfig().getString("settings.permission"));

        // Every second: turn the counted clicks into CPS, update stats and alert on high CPS
        (task = new BukkitRunnable() {
            @Override
            public void run() {

                // Returning here skips the reset at the end, so one click carries into the next
                // period; one click then three clicks gives a CPS of 4.
                if (clicks < 2) return;

                lastcps = cps;
                cps = clicks;
                clicklist.add(cps);

                if (clicklist.size() >= 10) {

                    // The list holds at least ten values here, so the average is always present.
                    average = clicklist.stream().mapToDouble(Integer::doubleValue).average().getAsDouble();
                    List<Double> doubles = new ArrayList<>();
                    clicklist.forEach(i -> doubles.add((double) i));

                    STD = MathUtil.getStandardDeviation(doubles, average);
                    clicklist.clear();

                }

                // Besides the ping and CPS limits, the last lag must be more than 600 ms ago, to
                // avoid alerts from tick catch-up.
                if (transping < GoodCPS.INSTANCE.getConfig().getInt("settings.maxping") && cps > GoodCPS.INSTANCE.getConfig().getInt("settings.maxcps") && !GoodCPS.INSTANCE.getTpsManager().isLagging() && System.currentTimeMillis() - GoodCPS.INSTANCE.getTpsManager().getLastlag() > 600) {

                    for (Player po : Bukkit.getOnlinePlayers()) {

                        User user = GoodCPS.INSTANCE.getUserManager().getUser(po);

                        if (user.isAlerts()) {
                            String prefix = GoodCPS.INSTANCE.getConfig()
                                    .getString("messages.prefix");
                            String mex = GoodCPS.INSTANCE.getConfig()
                                    .getString("messages.highcps")
                                    .replace("%player%", player.getName())
                                    .replace("%cps%", cps + "")
                                    .replace("%prefix%", prefix);

                            po.sendMessage(ChatColor.translateAlternateColorCodes('&', mex));
                        }
                    }

                    if (GoodCPS.INSTANCE.getConfig().getBoolean("settings.violations_in_log_file")) {
                        FunkeFile file = new FunkeFile(GoodCPS.INSTANCE,
                                "/datas/",
                                player.getName() + ".cps");

                        file.readFile();
                        // Each entry is "highcps;" followed by the current TPS and the CPS,
                        // separated by semicolons.
                        file.addLine("highcps;" + GoodCPS.INSTANCE.getTpsManager().getTps() + ";" + cps + ";");
                        file.write();
                    }

                }

                // Resetting makes each run count only the clicks since the previous qualifying
                // run.
                clicks = 0;

            }
        }).runTaskTimerAsynchronously(GoodCPS.INSTANCE, 0, 20 * 1);
    }
}
