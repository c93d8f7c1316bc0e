// Stand-in for the Spigot 1.21 event of a projectile being thrown; cancelling it keeps the item in hand.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class ProjectileLaunchEvent extends EntityEvent {
    public ProjectileLaunchEvent(Entity projectile) { super(projectile); }
}
