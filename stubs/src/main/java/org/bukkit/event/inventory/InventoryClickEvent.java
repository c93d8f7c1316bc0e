// Stand-in for the Spigot 1.21 click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot) { this.view = view; this.slot = slot; }

    public InventoryView getView() { return view; }
    /**
     * This stub reads only the top inventory, while Spigot resolves the slot across the whole
     * view.
     */
    public ItemStack getCurrentItem() { return view.getTopInventory().getItem(slot); }
    public Player getWhoClicked() { return view.getPlayer(); }
}
