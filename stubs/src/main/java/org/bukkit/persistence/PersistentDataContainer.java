// Stand-in for the Spigot 1.21 persistent data of an entity: values by key.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <C> void set(NamespacedKey key, PersistentDataType<C> type, C value) { values.put(key, value); }
    public boolean has(NamespacedKey key, PersistentDataType<?> type) { return values.containsKey(key); }
}
