// Stand-in for the Spigot 1.21 event of one entity hitting another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee) { super(damagee, DamageCause.ENTITY_ATTACK); this.damager = damager; }

    public Entity getDamager() { return damager; }
}
