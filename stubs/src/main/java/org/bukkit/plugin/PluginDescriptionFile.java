// Stand-in for the Spigot 1.21 plugin.yml: name, main class, version and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> values;

    /**
     * No field is checked here; Spigot rejects a plugin.yml lacking name, main or version.
     */
    public PluginDescriptionFile(InputStream in) { values = new Yaml().load(in); }

    public String getName() { return (String) values.get("name"); }
    public String getMain() { return (String) values.get("main"); }
    public String getVersion() { return String.valueOf(values.get("version")); }
    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() { return (Map<String, Object>) values.getOrDefault("commands", Map.of()); }
}
