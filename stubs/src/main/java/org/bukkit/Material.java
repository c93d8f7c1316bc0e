// Stand-in for the Spigot 1.21 materials that the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, BARRIER, BLAZE_POWDER, ECHO_SHARD, ENDER_EYE, FERMENTED_SPIDER_EYE, HOPPER, LEAD, NETHER_STAR, REDSTONE,
    SOUL_TORCH, STONE_SWORD, TOTEM_OF_UNDYING, TRIDENT, WITHER_SKELETON_SKULL
}
