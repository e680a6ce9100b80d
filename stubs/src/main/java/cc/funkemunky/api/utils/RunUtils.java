// Stand-in for Atlas's RunUtils.
package cc.funkemunky.api.utils;

import java.util.concurrent.CompletableFuture;

public class RunUtils {

    /**
     * Runs on the common ForkJoinPool, not on the Bukkit scheduler that Atlas uses.
     */
    public static void taskAsync(Runnable runnable) {
        CompletableFuture.runAsync(runnable);
    }
}
