// Stand-in for the Spigot 1.21 event of a projectile landing.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class ProjectileHitEvent extends EntityEvent {
    public ProjectileHitEvent(Entity projectile) { super(projectile); }
}
