package it.evtalix.cps.tps;

import cc.funkemunky.api.utils.MathUtils;
import cc.funkemunky.api.utils.ReflectionsUtil;

import java.math.RoundingMode;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TPSManager {

    private volatile double lasttps;
    //Previous tps value

    private volatile double tps;
    //Tps server

    private volatile long lasttick;
    //Last tick

    private volatile long lastlag;
    //last time when tps fell lower than 18.9

    private volatile boolean lagging;


    public TPSManager(JavaPlugin plugin) {
        init(plugin);
    }

    /**
     * Runs every tick off the main thread. TPS is 1000 over the ms between runs: 50 ms gives 20.0,
     * and 55 ms gives 18.18 and marks lagging.
     */
    public void init(JavaPlugin plugin) {
        //Storing last call of task(also if it was async)
        final long[] lastcall = {0};
        // The first run measures from lastcall 0, so it always reports lagging. A 0 ms interval
        // gives infinity, which is stored as 19.
        new BukkitRunnable() {
            public void run() {
                //Setting lasttick
                long tick = System.currentTimeMillis() - lastcall[0];
                //Tps system
                double tpse = 1000.0 / tick;
                if (tpse < 18.9) {
                    lagging = true;
                    lastlag = System.currentTimeMillis();
                } else {
                    lagging = false;
                }
                //Checking if it's paper,because if it is i can use the built in tps
                if (Bukkit.getVersion().toLowerCase().contains("paper")) {
                    // Lagging was already decided from the measured interval, before the Paper
                    // value replaces it.
                    tpse = ReflectionsUtil.getTPS(Bukkit.getServer());
                }
                //Setting previous tps
                lasttps = tps;
                //Setting tps with double round
                tps = tpse == Double.POSITIVE_INFINITY || Double.isNaN(tpse) ? 19 : MathUtils.round(tpse,2, RoundingMode.FLOOR);
                //Setting last tick
                lasttick = tick;
                //New last call
                lastcall[0] = System.currentTimeMillis();
            }
        }.runTaskTimerAsynchronously(plugin,0L,1L);
    }

    public double getLasttps() {
        return lasttps;
    }

    public double getTps() {
        return tps;
    }

    public long getLasttick() {
        return lasttick;
    }

    public long getLastlag() {
        return lastlag;
    }

    public boolean isLagging() {
        return lagging;
    }
}
