// Stand-in for a Spigot 1.21 world: records the particles it shows and the entities it spawns.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.WitherSkeleton;

public class World {

    public record SpawnedParticle(Particle particle, Location location, Object data) {}

    public final List<SpawnedParticle> particles = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        particles.add(new SpawnedParticle(particle, location.clone(), data));
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Any type but WITHER_SKELETON gives null in this stub, and the null is still recorded,
        // unlike Spigot, which spawns that entity.
        Entity entity = type == EntityType.WITHER_SKELETON ? new WitherSkeleton(location) : null;
        entities.add(entity);
        return entity;
    }
}
