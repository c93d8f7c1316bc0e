// Stand-in for the Spigot 1.21 sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE, BLOCK_NOTE_BLOCK_PLING, ENTITY_ITEM_BREAK, ENTITY_LEASH_KNOT_PLACE, ENTITY_PLAYER_ATTACK_CRIT,
    ENTITY_VILLAGER_NO, ITEM_TRIDENT_RIPTIDE_2, UI_BUTTON_CLICK
}
