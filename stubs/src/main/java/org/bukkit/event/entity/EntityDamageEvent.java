// Stand-in for the Spigot 1.21 damage event, with its cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {

    public enum DamageCause { ENTITY_ATTACK, FALL }

    private final DamageCause cause;

    public EntityDamageEvent(Entity damagee, DamageCause cause) { super(damagee); this.cause = cause; }

    public DamageCause getCause() { return cause; }
}
