// Stand-in for the Spigot 1.21 persistent data types that the plug-in stores.
package org.bukkit.persistence;

public final class PersistentDataType<C> {
    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>();
}
