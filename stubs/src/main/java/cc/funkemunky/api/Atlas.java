// Stand-in for Atlas: the @Init scanner that creates the plug-in's listeners and registers them.
package cc.funkemunky.api;

import cc.funkemunky.api.events.AtlasListener;
import cc.funkemunky.api.events.Listen;
import cc.funkemunky.api.utils.Init;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Atlas {

    private static final Atlas INSTANCE = new Atlas();

    public static Atlas getInstance() {
        return INSTANCE;
    }

    public void initializeScanner(Class<?> mainClass, JavaPlugin plugin, boolean loadListeners, boolean loadCommands, ClassLoader loader) {
        ClassLoader classLoader = loader == null ? mainClass.getClassLoader() : loader;
        try {
            Path location = Path.of(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path root = Files.isDirectory(location) ? location : FileSystems.newFileSystem(location).getPath("/");
            try (Stream<Path> files = Files.walk(root.resolve(mainClass.getPackageName().replace('.', '/')))) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), true, classLoader);
                    if (!type.isAnnotationPresent(Init.class)) continue;
                    Object instance = type.getConstructor().newInstance();
                    if (instance instanceof Listener) Bukkit.getServer().registerEvents(instance, EventHandler.class);
                    if (instance instanceof AtlasListener) Bukkit.getServer().registerEvents(instance, Listen.class);
                }
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
