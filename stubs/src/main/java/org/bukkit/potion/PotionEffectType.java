// Stand-in for the Spigot 1.21 potion effect types that the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType { SPEED }
