/*
 * Bukkit plugin entry point that, on enable, writes the default config, publishes itself through
 * the static INSTANCE, builds the user and TPS managers, runs the Atlas scanner and binds the
 * goodcps command.
 */
package it.evtalix.cps;

import cc.funkemunky.api.Atlas;

import it.evtalix.cps.commands.GoodCPSCommand;
import it.evtalix.cps.tps.TPSManager;
import it.evtalix.cps.user.UserManager;

import org.bukkit.plugin.java.JavaPlugin;

public class GoodCPS extends JavaPlugin {

    public static GoodCPS INSTANCE;

    public TPSManager tpsManager;

    public UserManager userManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // INSTANCE is set before the managers are built, so any code run from this point on can
        // already reach the plugin through it.
        INSTANCE = this;
        userManager = new UserManager();
        tpsManager = new TPSManager(this);
        Atlas.getInstance().initializeScanner(getClass(), this, true, true, null);
        getCommand("goodcps").setExecutor(new GoodCPSCommand());
    }

    public TPSManager getTpsManager() {
        return tpsManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }
}
