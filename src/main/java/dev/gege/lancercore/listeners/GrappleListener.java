/*
 * Turns a thrown trident into a grappling hook. A throw by a player who passes the enabled,
 * offhand-lead and cooldown checks gets tagged. When a tagged trident lands within the range set
 * by its Unbreaking level, it becomes the player's anchor and a particle beam is drawn to it, and
 * the next right-click pulls the player toward it. Three maps keyed by player UUID carry state
 * between these events: the current anchor with its beam task, the time the next throw is allowed,
 * and the time until which a fall is forgiven; a pull sets the last two when it ends.
 */
package dev.gege.lancercore.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GrappleListener implements Listener {

    private final JavaPlugin plugin;
    /**
     * Persistent-data key that marks a trident thrown as a grapple; only tridents carrying it are
     * handled on impact.
     */
    private final NamespacedKey grappleKey;

    /**
     * Expiry times in epoch milliseconds for the next allowed throw; an entry is written when a
     * pull finishes and is only ever overwritten, never removed.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    /**
     * At most one anchor per player, holding the trident to pull toward and the id of the task
     * drawing its beam.
     */
    private final Map<UUID, AnchorData> activeAnchors = new HashMap<>();
    /**
     * Epoch-millisecond deadline for cancelling one fall, set when a pull ends.
     */
    private final Map<UUID, Long> fallImmunity = new HashMap<>();

    public GrappleListener(JavaPlugin plugin) {
        this.plugin = plugin;
        this.grappleKey = new NamespacedKey(plugin, "is_grapple");
    }

    // --- THROWING LOGIC ---
    @EventHandler
    public void onTridentThrow(ProjectileLaunchEvent event) {
        if (!plugin.getConfig().getBoolean("grappling-trident.enabled", true)) return;
        if (!(event.getEntity() instanceof Trident)) return;

        Trident trident = (Trident) event.getEntity();
        if (!(trident.getShooter() instanceof Player)) return;
        Player player = (Player) trident.getShooter();

        // Check Lead in Offhand
        if (plugin.getConfig().getBoolean("grappling-trident.require-lead-in-offhand", true)) {
            ItemStack offHand = player.getInventory().getItemInOffHand();
            // With the requirement on, a throw without a lead in the offhand stays an ordinary
            // trident: it is neither tagged nor cancelled.
            if (offHand.getType() != Material.LEAD) return;
        }

        // Check Cooldown
        long now = System.currentTimeMillis();
        if (cooldowns.containsKey(player.getUniqueId())) {
            // Rounded up, so 4900 ms left shows 5s and any time left blocks the throw.
            long timeLeft = (long) Math.ceil((cooldowns.get(player.getUniqueId()) - now) / 1000.0);
            if (timeLeft > 0) {
                String msg = plugin.getConfig().getString("grappling-trident.messages.on-cooldown", "&e&lGrapple on cooldown! &8({time}s)");
                msg = msg.replace("{time}", String.valueOf(timeLeft));

                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', msg)));
                // Cancelling the launch keeps the trident from being thrown at all while on
                // cooldown.
                event.setCancelled(true);
                return;
            }
        }

        // Tag the projectile so the hit handler can identify it as a grapple
        trident.getPersistentDataContainer().set(grappleKey, PersistentDataType.BYTE, (byte) 1);
    }

    // --- HIT LOGIC ---
    @EventHandler
    public void onTridentHit(ProjectileHitEvent event) {
        if (!plugin.getConfig().getBoolean("grappling-trident.enabled", true)) return;

        if (!(event.getEntity() instanceof Trident)) return;
        Trident trident = (Trident) event.getEntity();

        if (!trident.getPersistentDataContainer().has(grappleKey, PersistentDataType.BYTE)) return;
        if (!(trident.getShooter() instanceof Player)) return;
        Player player = (Player) trident.getShooter();

        // Distance Logic
        ItemStack tridentItem = trident.getItem();
        int unbreakingLevel = tridentItem.getEnchantmentLevel(Enchantment.UNBREAKING);
        // Range depends on the Unbreaking level, with these defaults: none 15, I 25, II 35, III or
        // above 50 blocks. So an Unbreaking II trident landing 40 blocks away is out of range.
        int maxDist = plugin.getConfig().getInt("grappling-trident.ranges.base", 15);

        if (unbreakingLevel == 1) maxDist = plugin.getConfig().getInt("grappling-trident.ranges.unbreaking-1", 25);
        else if (unbreakingLevel == 2) maxDist = plugin.getConfig().getInt("grappling-trident.ranges.unbreaking-2", 35);
        else if (unbreakingLevel >= 3) maxDist = plugin.getConfig().getInt("grappling-trident.ranges.unbreaking-3", 50);

        // Measured from the player's feet to where the trident stopped, at impact time.
        double distance = player.getLocation().distance(trident.getLocation());

        if (distance > maxDist) {
            String msg = plugin.getConfig().getString("grappling-trident.messages.out-of-range", "&c&lTarget too far! &8(Max: {max}m)");
            msg = msg.replace("{max}", String.valueOf(maxDist));

            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', msg)));
            // Out of range, no lead is taken and no anchor is made.
            return;
        }

        // Success
        if (plugin.getConfig().getBoolean("grappling-trident.require-lead-in-offhand", true)) {
            // The lead is spent only on a successful anchor, not on the throw.
            consumeLead(player);
        }

        // Particle Beam
        BukkitRunnable particleTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops the beam and drops the anchor once the player leaves or the trident is
                // gone, for example picked up or despawned.
                if (!player.isOnline() || trident.isDead() || !trident.isValid()) {
                    this.cancel();
                    activeAnchors.remove(player.getUniqueId());
                    return;
                }
                Location start = player.getLocation().add(0, 1, 0);
                Location end = trident.getLocation();
                Vector dir = end.toVector().subtract(start.toVector());
                double distLine = dir.length();
                dir.normalize();
                // Places a point every half block along the line from one block above the player's
                // feet to the trident; a 10-block line gives 20 crit particles per run.
                for (double i = 0; i < distLine; i += 0.5) {
                    Location point = start.clone().add(dir.clone().multiply(i));
                    player.getWorld().spawnParticle(Particle.CRIT, point, 1, 0, 0, 0, 0);
                }
            }
        };
        // Runs at once, then every 2 ticks. The task id is kept so the pull can stop the beam. A new
        // anchor replaces an older one and stops its beam.
        particleTask.runTaskTimer(plugin, 0L, 2L);
        AnchorData previous = activeAnchors.put(player.getUniqueId(), new AnchorData(trident, particleTask.getTaskId()));
        if (previous != null) plugin.getServer().getScheduler().cancelTask(previous.particleTaskId);

        String anchoredMsg = plugin.getConfig().getString("grappling-trident.messages.anchored", "&a&lAnchored! &7Right-click to pull.");
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', anchoredMsg)));
        player.playSound(player.getLocation(), Sound.ENTITY_LEASH_KNOT_PLACE, 1f, 1.5f);
    }

    // --- PLAYER PULL LOGIC ---
    @EventHandler
    public void onPlayerPull(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Any right-click, in air or on a block and with any item, starts a pull while an anchor
        // is held.
        if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)
                && activeAnchors.containsKey(player.getUniqueId())) {

            // Removing the anchor first means further right-clicks during the pull don't start
            // another one.
            AnchorData data = activeAnchors.remove(player.getUniqueId());
            plugin.getServer().getScheduler().cancelTask(data.particleTaskId);

            // The target is fixed here, so later movement of the trident doesn't steer the pull.
            Location targetLoc = data.trident.getLocation();
            double pullSpeed = plugin.getConfig().getDouble("grappling-trident.pull-speed-multiplier", 1.8);
            int immunitySeconds = plugin.getConfig().getInt("grappling-trident.fall-immunity-seconds", 8);
            int cooldownSeconds = plugin.getConfig().getInt("grappling-trident.cooldown-seconds", 5);

            player.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_2, 1f, 1f);

            new BukkitRunnable() {
                int ticks = 0;
                @Override
                public void run() {
                    ticks++;
                    // The pull ends after 80 ticks, once the player is within 2 blocks of the
                    // target, or when they leave or die. Every way out grants fall immunity and
                    // starts the cooldown, both counted from that moment.
                    if (!player.isOnline() || player.isDead() || ticks > 80 || player.getLocation().distance(targetLoc) <= 2.0) {
                        player.setGliding(false);
                        fallImmunity.put(player.getUniqueId(), System.currentTimeMillis() + (immunitySeconds * 1000L));
                        cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (cooldownSeconds * 1000L));
                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1f, 0.5f);
                        this.cancel();
                        return;
                    }
                    Vector direction = targetLoc.toVector().subtract(player.getLocation().toVector()).normalize();
                    // Each tick the velocity is reset to a unit vector toward the target times the
                    // multiplier, so the default 1.8 moves about 1.8 blocks per tick whatever the
                    // distance.
                    player.setVelocity(direction.multiply(pullSpeed));
                    player.setGliding(true);
                    // Clearing fall distance every tick keeps fall damage from building up during
                    // the flight.
                    player.setFallDistance(0);
                }
            }.runTaskTimer(plugin, 0L, 1L);
        }
    }

    @EventHandler
    public void onPlayerFallDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;
        Player player = (Player) event.getEntity();

        // Immunity covers a single fall: the first fall damage inside the window is cancelled and
        // the entry dropped, while a fall after the window just drops the stale entry.
        if (fallImmunity.containsKey(player.getUniqueId())) {
            if (System.currentTimeMillis() < fallImmunity.get(player.getUniqueId())) {
                event.setCancelled(true);
                fallImmunity.remove(player.getUniqueId());
            } else {
                fallImmunity.remove(player.getUniqueId());
            }
        }
    }

    /**
     * Takes one lead from the offhand stack, checking the type again since the offhand may have
     * changed since the throw.
     */
    private void consumeLead(Player player) {
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (offHand.getType() == Material.LEAD) {
            offHand.setAmount(offHand.getAmount() - 1);
        }
    }

    /**
     * Pairs an anchored trident with the scheduler id of its beam task, so the pull or a newer
     * anchor can cancel the beam.
     */
    private static class AnchorData {
        public final Trident trident;
        public final int particleTaskId;
        public AnchorData(Trident trident, int particleTaskId) {
            this.trident = trident;
            this.particleTaskId = particleTaskId;
        }
    }
}
