// Stand-in for a Spigot 1.21 thrown trident: its shooter, its item and its persistent data.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;

public class Trident extends Entity {

    private final Player shooter;
    private final ItemStack item;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public Trident(Player shooter, ItemStack item) { super(shooter.getLocation()); this.shooter = shooter; this.item = item; }

    public Player getShooter() { return shooter; }
    public ItemStack getItem() { return item; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
