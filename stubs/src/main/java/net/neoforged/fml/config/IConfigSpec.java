// Stand-in for FML's IConfigSpec: a config the loader fills from a file.
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
    /** Takes the values read from the config file (missing or invalid ones keep their defaults). */
    void load(Map<String, Object> values);

    boolean isLoaded();
}
