package dev.gege.lancercore.listeners;

import dev.gege.lancercore.LancerCore;
import dev.gege.lancercore.managers.MinionManager;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Melee hits with a trident build the combo and the best combo; a wither skeleton skull in the off
 * hand turns a hit into a minion. Trident kills are counted.
 */
public class SpearCombatListener implements Listener {

    private final LancerCore plugin;
    private final MinionManager minionManager;

    public SpearCombatListener(LancerCore plugin) {
        this.plugin = plugin;
        this.minionManager = new MinionManager(plugin);
    }

    // --- HIT LOGIC ---
    @EventHandler
    public void onSpearHit(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        Player player = (Player) event.getDamager();
        if (player.getInventory().getItemInMainHand().getType() != Material.TRIDENT) return;
        LivingEntity victim = (LivingEntity) event.getEntity();

        plugin.getComboManager().addHit(player);
        plugin.getDatabaseManager().updateMaxCombo(player.getUniqueId(), plugin.getComboManager().getCombo(player));

        // --- CATALYST LOGIC ---
        // One skull is used per minion, as consumeLead uses one lead per anchor.
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (offHand.getType() == Material.WITHER_SKELETON_SKULL) {
            offHand.setAmount(offHand.getAmount() - 1);
            minionManager.spawnWitherMinion(player, victim);
        }
    }

    // --- DEATH LOGIC ---
    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        if (event.getEntity() instanceof Player) {
            plugin.getComboManager().resetCombo((Player) event.getEntity());
        }

        Player killer = event.getEntity().getKiller();
        if (killer != null && killer.getInventory().getItemInMainHand().getType() == Material.TRIDENT) {
            plugin.getDatabaseManager().addKill(killer.getUniqueId());
        }
    }
}
