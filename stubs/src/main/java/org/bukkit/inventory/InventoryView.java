// Stand-in for a Spigot 1.21 inventory view: what a player has open, and where it clicks.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryView {

    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) { this.player = player; this.top = top; }

    public Player getPlayer() { return player; }
    public Inventory getTopInventory() { return top; }
    public String getTitle() { return top.title; }

    // The host's part: the player clicks a slot of the open inventory.
    public InventoryClickEvent click(int slot) {
        InventoryClickEvent event = new InventoryClickEvent(this, slot);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
