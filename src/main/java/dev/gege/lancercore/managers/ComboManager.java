/*
 * Counts consecutive hits per player and shows each new count on the action bar and with a
 * rising-pitch sound. addHit raises the count and stamps the hit time. An asynchronous task drops,
 * every second, any player whose last hit is older than the reset time, and resetCombo or shutdown
 * clear entries directly. Both maps are concurrent, and paired updates lock on the manager so the
 * async task sees them together.
 */
package dev.gege.lancercore.managers;

import dev.gege.lancercore.LancerCore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class ComboManager {

    private final LancerCore plugin;
    private final Map<UUID, Integer> comboMap = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastHitMap = new ConcurrentHashMap<>();
    /**
     * Held so shutdown can cancel the repeating cleanup.
     */
    private BukkitTask cleanupTask;

    public ComboManager(LancerCore plugin) {
        this.plugin = plugin;
        // Starting the cleanup here reads the reset time once, so a later config change needs a
        // new manager to take effect.
        startCleanupTask();
    }

    public void addHit(Player player) {
        UUID uuid = player.getUniqueId();
        // A player's first hit gives a combo of 1. The lock keeps the cleanup from expiring the
        // entry between the read and the puts.
        int currentCombo;
        synchronized (this) {
            currentCombo = comboMap.getOrDefault(uuid, 0) + 1;

            comboMap.put(uuid, currentCombo);
            lastHitMap.put(uuid, System.currentTimeMillis());
        }

        // Handle Visuals
        handleVisuals(player, currentCombo);
    }

    public int getCombo(Player player) {
        // Zero for a player with no running combo, including after it expired.
        return comboMap.getOrDefault(player.getUniqueId(), 0);
    }

    public void resetCombo(Player player) {
        comboMap.remove(player.getUniqueId());
        lastHitMap.remove(player.getUniqueId());
    }

    private void handleVisuals(Player player, int combo) {
        // 1. ACTION BAR
        if (plugin.getConfig().getBoolean("visuals.action-bar")) {
            // A message set for this exact count, such as combo.messages.5 for a fifth hit,
            // replaces the generic one and gets no {combo} substitution.
            String msg = plugin.getConfig().getString("combo.messages." + combo);
            if (msg == null) {
                msg = plugin.getConfig().getString("visuals.combo-message", "&6Combo: &e{combo}")
                        .replace("{combo}", String.valueOf(combo));
            }
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.translateAlternateColorCodes('&', msg)));
        }

        // 2. SOUNDS WITH DYNAMIC PITCH
        if (plugin.getConfig().getBoolean("combo.sounds.enabled")) {
            String soundName = plugin.getConfig().getString("combo.sounds.hit-sound", "BLOCK_NOTE_BLOCK_PLING");
            double basePitch = plugin.getConfig().getDouble("combo.sounds.base-pitch", 1.0);
            double increase = plugin.getConfig().getDouble("combo.sounds.pitch-increase", 0.1);

            // Calculate Pitch (Cap at 2.0)
            float finalPitch = (float) (basePitch + (combo * increase));
            if (finalPitch > 2.0f) finalPitch = 2.0f;

            try {
                Sound sound = Sound.valueOf(soundName);
                player.playSound(player.getLocation(), sound, 1.0f, finalPitch);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid sound in config: " + soundName);
            }
        }
    }

    private void startCleanupTask() {
        // Task to clean expired combos every second
        int resetTimeSeconds = plugin.getConfig().getInt("combo.reset-time-seconds", 5);
        long timeoutMillis = resetTimeSeconds * 1000L;

        // The first run comes after 20 ticks, then one every 20.
        cleanupTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            long now = System.currentTimeMillis();
            // ConcurrentHashMap allows removing entries while iterating
            for (UUID uuid : lastHitMap.keySet()) {
                synchronized (this) {
                    // An entry expires once more than the reset time has passed since its last
                    // hit. With the default 5 seconds and one-second checks, a combo lasts from 5
                    // to about 6 seconds after the last hit.
                    if (now - lastHitMap.get(uuid) > timeoutMillis) {
                        comboMap.remove(uuid);
                        lastHitMap.remove(uuid);
                    }
                }
            }
        }, 20L, 20L);
    }

    public void shutdown() {
        if (cleanupTask != null) cleanupTask.cancel();
        comboMap.clear();
        lastHitMap.clear();
    }
}
