// Stand-in for the Spigot 1.21 particle types that the plug-in names or stores.
package org.bukkit;

public enum Particle {
    CRIT, DUST, ENCHANTED_HIT, FLAME, SMOKE, SONIC_BOOM, SOUL_FIRE_FLAME, TOTEM_OF_UNDYING, WITCH;

    public record DustOptions(Color color, float size) {}
}
