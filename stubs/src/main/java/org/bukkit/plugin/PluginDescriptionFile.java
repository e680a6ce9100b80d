// Stand-in for Bukkit's PluginDescriptionFile: the plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {

    public PluginDescriptionFile(InputStream in) {
        super(in);
    }

    /**
     * A missing version gives null here, while Bukkit rejects such a plugin.yml.
     */
    public String getVersion() {
        return getString("version");
    }
}
