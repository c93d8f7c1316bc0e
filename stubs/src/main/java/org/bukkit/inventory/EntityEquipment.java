// Stand-in for the Spigot 1.21 equipment of a living entity: its main and off hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {

    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() { return mainHand; }
    public void setItemInMainHand(ItemStack item) { mainHand = item; }
    public ItemStack getItemInOffHand() { return offHand; }
    public void setItemInOffHand(ItemStack item) { offHand = item; }
}
