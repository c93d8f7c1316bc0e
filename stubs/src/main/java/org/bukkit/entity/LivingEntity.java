// Stand-in for a Spigot 1.21 living entity: health, equipment, effects, and the events of its hits and death.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {

    public final List<PotionEffect> effects = new ArrayList<>();
    private final EntityEquipment equipment = new EntityEquipment();
    private double health = 20;
    private Player killer;

    public LivingEntity(Location location) { super(location); }

    public EntityEquipment getEquipment() { return equipment; }
    public void addPotionEffect(PotionEffect effect) { effects.add(effect); }
    public Player getKiller() { return killer; }

    public void setHealth(double health) {
        this.health = health;
        if (health <= 0 && !dead) {
            dead = true;
            Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
        }
    }

    // The host's part of a melee hit: the damage event first, then the damage unless it was cancelled.
    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        if (source instanceof Player player) killer = player;
        setHealth(health - amount);
    }
}
