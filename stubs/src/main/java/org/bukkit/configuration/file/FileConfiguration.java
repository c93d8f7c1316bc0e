// Stand-in for the Spigot 1.21 YAML configuration: values by dotted path, the plug-in's own config.yml as defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();

    public FileConfiguration(File file, URL defaultsUrl) {
        try {
            if (file.exists()) try (InputStream in = Files.newInputStream(file.toPath())) { flatten("", new Yaml().load(in), values); }
            if (defaultsUrl != null) try (InputStream in = defaultsUrl.openStream()) { flatten("", new Yaml().load(in), defaults); }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Nested sections become dotted paths: combo: {messages: {10: x}} gives combo.messages.10.
    private static void flatten(String prefix, Map<?, ?> section, Map<String, Object> into) {
        if (section == null) return;
        section.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) flatten(prefix + key + ".", child, into);
            else into.put(prefix + key, value);
        });
    }

    // A path missing from the file gives the default passed in; the calls without one take config.yml's.
    private Object get(String path, Object def) { return values.getOrDefault(path, def); }

    public String getString(String path) { return getString(path, Objects.toString(defaults.get(path), null)); }
    public String getString(String path, String def) { return Objects.toString(get(path, def), null); }
    public boolean getBoolean(String path) { return getBoolean(path, Boolean.TRUE.equals(defaults.get(path))); }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean value ? value : def; }
    public int getInt(String path, int def) { return get(path, def) instanceof Number value ? value.intValue() : def; }
    public double getDouble(String path, double def) { return get(path, def) instanceof Number value ? value.doubleValue() : def; }
}
