/*
 * Supplies PlaceholderAPI values under the identifier "lancercore", so %lancercore_combo%,
 * %lancercore_kills% and %lancercore_max_combo% resolve per player. The live combo comes from the
 * plugin's combo manager, while kills and best combo come from its database manager.
 */
package dev.gege.lancercore.hooks;

import dev.gege.lancercore.LancerCore;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PAPIExpansion extends PlaceholderExpansion {

    private final LancerCore plugin;

    public PAPIExpansion(LancerCore plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "lancercore";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public @NotNull String getVersion() {
        // Reports the version declared in the plugin's own description, so it follows the plugin's
        // releases.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true; // Keep the expansion registered across PAPI reloads
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Without a player there is nothing to look up, so the placeholder renders as empty text.
        if (player == null) return "";

        // %lancercore_combo%
        if (params.equalsIgnoreCase("combo")) {
            return String.valueOf(plugin.getComboManager().getCombo(player));
        }

        // %lancercore_kills%
        if (params.equalsIgnoreCase("kills")) {
            return String.valueOf(plugin.getDatabaseManager().getKills(player.getUniqueId()));
        }

        // %lancercore_max_combo%
        if (params.equalsIgnoreCase("max_combo")) {
            return String.valueOf(plugin.getDatabaseManager().getMaxCombo(player.getUniqueId()));
        }

        // Any other suffix yields null, which PlaceholderAPI takes as an unknown placeholder.
        return null;
    }
}
