// Stand-in for a Spigot 1.21 entity: its place, identity, name and life.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private static int lastId;

    private final int entityId = ++lastId;
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;
    private String customName;
    protected boolean dead;

    public Entity(Location location) { this.location = location.clone(); }

    public int getEntityId() { return entityId; }
    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location location) { this.location = location.clone(); }
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    /**
     * The flag is ignored in this stub, while Spigot sets whether the custom name is shown.
     */
    public void setCustomNameVisible(boolean flag) {}
}
