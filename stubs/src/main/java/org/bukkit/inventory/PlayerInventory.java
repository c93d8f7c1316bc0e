// Stand-in for the Spigot 1.21 player inventory: only its hands are used.
package org.bukkit.inventory;

public class PlayerInventory extends EntityEquipment {}
