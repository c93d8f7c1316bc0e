// Stand-in for the Spigot 1.21 enchantments that the plug-in reads.
package org.bukkit.enchantments;

public enum Enchantment { UNBREAKING }
