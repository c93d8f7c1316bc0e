/*
 * Repeating task that draws particles around every online player whose current combo reaches a
 * configured threshold. Each run reads the settings, takes the combo from the combo manager and
 * the chosen particle and style from the database cache, and turns the particle name into a
 * Particle. It then draws either one helix point or a ring of twelve points. The shared time field
 * moves on after each run and drives the rotation of every player's effect.
 */
package dev.gege.lancercore.effects;

import dev.gege.lancercore.LancerCore;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleEngine extends BukkitRunnable {

    private final LancerCore plugin;
    private double time = 0; // Animacja obrotu

    public ParticleEngine(LancerCore plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // When disabled, the run returns before time advances, so the animation pauses where it
        // was.
        if (!plugin.getConfig().getBoolean("visuals.particles.enabled")) return;

        int minCombo = plugin.getConfig().getInt("visuals.particles.min-combo-trigger", 3);
        double radius = plugin.getConfig().getDouble("visuals.particles.radius", 1.2);

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.isValid()) continue;

            int combo = plugin.getComboManager().getCombo(player);
            if (combo >= minCombo) {
                String particleName = plugin.getDatabaseManager().getSelectedParticle(player.getUniqueId());
                String styleName = plugin.getDatabaseManager().getSelectedStyle(player.getUniqueId());


                Particle particle;
                try {

                    // Shorthand and pre-1.21 names, such as the menu's CRIT_MAGIC and SPELL_WITCH,
                    // are mapped to Particle enum names. valueOf is case-sensitive, and any unknown
                    // name falls back to SOUL_FIRE_FLAME.
                    if (particleName.equals("TOTEM")) particleName = "TOTEM_OF_UNDYING";
                    if (particleName.equals("REDSTONE")) particleName = "DUST";
                    if (particleName.equals("CRIT_MAGIC")) particleName = "ENCHANTED_HIT";
                    if (particleName.equals("SPELL_WITCH")) particleName = "WITCH";

                    particle = Particle.valueOf(particleName);
                } catch (IllegalArgumentException e) {
                    particle = Particle.SOUL_FIRE_FLAME;
                }


                // Only HELIX, in any letter case, picks the helix. Every other style name draws
                // the aura.
                if (styleName.equalsIgnoreCase("HELIX")) {
                    spawnHelix(player, particle, radius);
                } else {

                    spawnAura(player, particle, radius);
                }
            }
        }
        // Advances once per run, not once per player, so all effects stay in step.
        time += 0.2;
    }


    private void spawnHelix(Player player, Particle particle, double radius) {
        Location loc = player.getLocation();
        double x = radius * Math.cos(time);
        double z = radius * Math.sin(time);
        // One point per run. The angle turns 0.2 radians per run, about 31 runs per circle, and
        // the height rises from 0 to just under 2 blocks over 50 runs before dropping back to 0;
        // for example, time 5.0 gives y 1.0.
        double y = (time % 10) / 5.0;

        loc.add(x, y, z);
        spawnSmartParticle(loc, particle);
    }

    private void spawnAura(Player player, Particle particle, double radius) {
        Location loc = player.getLocation();

        // Twelve points 30 degrees apart, 0.1 above the feet. The time * 20 term turns the ring by
        // 4 degrees each run.
        for (int i = 0; i < 360; i += 30) {
            double angle = Math.toRadians(i + time * 20);
            double x = radius * Math.cos(angle);
            double z = radius * Math.sin(angle);
            loc.add(x, 0.1, z);
            spawnSmartParticle(loc, particle);
            // loc is reused for every point, so each offset is undone before the next one is
            // applied.
            loc.subtract(x, 0.1, z);
        }
    }


    private void spawnSmartParticle(Location loc, Particle particle) {
        // DUST needs DustOptions data to spawn, while other particles are sent without data. A
        // failure while spawning dust is dropped.
        if (particle == Particle.DUST) {
            try {
                // Standardowy czerwony pył.
                Particle.DustOptions dustOptions = new Particle.DustOptions(Color.RED, 1);
                loc.getWorld().spawnParticle(Particle.DUST, loc, 1, 0, 0, 0, 0, dustOptions);
            } catch (Exception ignored) {
            }
        } else {
            loc.getWorld().spawnParticle(particle, loc, 1, 0, 0, 0, 0);
        }
    }
}
