// Stand-in for a Spigot 1.21 namespaced key: the plug-in's name and a key.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) { this(plugin.getName().toLowerCase(), key); }
}
