/*
 * Summons a short-lived wither skeleton at a target's position to attack that target. The mob is
 * named after the owner, armed with a stone sword and given Speed. One tick later it is set on the
 * target, and after a configured lifespan it is killed with a puff of smoke if still alive.
 */
package dev.gege.lancercore.managers;

import dev.gege.lancercore.LancerCore;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class MinionManager {

    private final LancerCore plugin;

    public MinionManager(LancerCore plugin) {
        this.plugin = plugin;
    }

    /**
     * Spawns a temporary Wither Skeleton minion that attacks the target for the owner.
     */
    public void spawnWitherMinion(Player owner, LivingEntity target) {
        // Logs progress at info level on every summon.
        plugin.getLogger().info("[DEBUG] Intentando spawnear Minion para " + owner.getName());

        // 1. Spawn Entity
        Location spawnLoc = target.getLocation();
        WitherSkeleton minion = (WitherSkeleton) target.getWorld().spawnEntity(spawnLoc, EntityType.WITHER_SKELETON);

        if (minion == null) {
            plugin.getLogger().warning("[DEBUG] ERROR: El mundo bloqueó el spawn (¿Dificultad Peaceful? ¿WorldGuard?)");
            return;
        }

        // 2. Stats & Name
        minion.setCustomName(ChatColor.DARK_RED + "Minion of " + owner.getName());
        minion.setCustomNameVisible(true);

        // 3. Equipment
        minion.getEquipment().setItemInMainHand(new ItemStack(Material.STONE_SWORD));

        // 4. Buff
        minion.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 2));

        // 5. AI Logic
        // Set the target one tick after spawning.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Si el minion murió o el target murió, no hacemos nada
                if (!minion.isValid() || !target.isValid()) return;

                // Forzamos el ataque
                minion.setTarget(target);
            }
        }.runTaskLater(plugin, 1L); // 1 tick de delay

        // 6. Despawn Timer
        int lifeSeconds = plugin.getConfig().getInt("catalysts.wither-skeleton-skull.lifespan-seconds", 6);

        new BukkitRunnable() {
            @Override
            public void run() {
                // A minion already killed is left alone; setting health to 0 kills a living one.
                if (!minion.isDead()) {
                    minion.setHealth(0);
                    minion.getWorld().spawnParticle(Particle.SMOKE, minion.getLocation(), 10, 0.5, 1, 0.5, 0);
                }
            }
        }.runTaskLater(plugin, lifeSeconds * 20L);

        plugin.getLogger().info("[DEBUG] Minion spawneado correctamente con ID: " + minion.getEntityId());
    }

}
