// Stand-in for the Spigot 1.21 entity types that the plug-in spawns.
package org.bukkit.entity;

public enum EntityType { WITHER_SKELETON }
