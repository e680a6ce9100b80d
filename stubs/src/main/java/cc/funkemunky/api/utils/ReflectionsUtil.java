// Stand-in for Atlas's ReflectionsUtil: the newest of the recent TPS values of a Paper server.
package cc.funkemunky.api.utils;

import org.bukkit.Server;

public class ReflectionsUtil {

    public static double getTPS(Server server) {
        try {
            return ((double[]) server.getClass().getMethod("getTPS").invoke(server))[0];
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
