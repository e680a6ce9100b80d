// Stand-in for Bukkit's BukkitRunnable: repeats run() on the server's async scheduler, 50 ms a tick.
package org.bukkit.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private Future<?> task;

    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getServer().scheduler.scheduleAtFixedRate(() -> {
            try {
                run();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Cancelling a runnable that was never scheduled throws NullPointerException here, where
     * Bukkit throws IllegalStateException.
     */
    public void cancel() {
        task.cancel(false);
    }
}
