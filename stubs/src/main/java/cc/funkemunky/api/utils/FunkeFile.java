// Stand-in for Atlas's FunkeFile: the lines of a file under the plug-in's data folder, created when missing.
package cc.funkemunky.api.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class FunkeFile {

    private final File file;
    private List<String> lines = new ArrayList<>();

    public FunkeFile(JavaPlugin plugin, String folder, String name) {
        file = new File(plugin.getDataFolder() + folder, name);
        file.getParentFile().mkdirs();
        if (!file.exists()) write();
        readFile();
    }

    public void readFile() {
        try {
            lines = new ArrayList<>(Files.readAllLines(file.toPath()));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void addLine(String line) {
        lines.add(line);
    }

    public void write() {
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public List<String> getLines() {
        return lines;
    }
}
