// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The root section of a configuration file
 */
public abstract class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    public Options options() {
        return options;
    }

    public abstract void save(File file) throws IOException;

    /**
     * How the file is handled; the stand-in keeps no default values, so there are none to copy
     */
    public static class Options {
        public Options copyDefaults(boolean value) {
            return this;
        }
    }
}
