// Stand-in for a Spigot 1.21 inventory: numbered slots under the title that its view shows.
package org.bukkit.inventory;

public class Inventory {

    final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) { this.items = new ItemStack[size]; this.title = title; }

    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
}
