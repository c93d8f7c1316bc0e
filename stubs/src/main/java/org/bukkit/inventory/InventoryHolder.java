// Stand-in for the Spigot 1.21 owner of an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {}
