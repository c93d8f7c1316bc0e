/*
 * Shows a four-row chest menu for choosing a particle type and a trail style, and handles clicks
 * on it. Each button carries its choice in a first lore line. The click handler reads that line
 * back and stores the choice through the database manager, after a permission check for particle
 * types. The menu is recognised only by its window title, and the class registers itself as a
 * listener when created.
 */
package dev.gege.lancercore.managers;

import dev.gege.lancercore.LancerCore;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ParticleMenuManager implements Listener {

    private final LancerCore plugin;
    /**
     * Click handling matches this exact title, so any other inventory with the same title is
     * treated as this menu.
     */
    private final String MENU_TITLE = ChatColor.DARK_BLUE + "Particles & Styles";

    public ParticleMenuManager(LancerCore plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void openMenu(Player player) {
        // 36 slots make four rows of nine: slots 10–16 sit in the second row, and 29, 31 and 35 in
        // the last.
        Inventory inv = Bukkit.createInventory(null, 36, MENU_TITLE);

        // --- FILA 1: TIPOS ---
        addItem(inv, 10, Material.BLAZE_POWDER, "&6Flame", "TYPE:FLAME");
        addItem(inv, 11, Material.SOUL_TORCH, "&bSoul Fire", "TYPE:SOUL_FIRE_FLAME");
        addItem(inv, 12, Material.REDSTONE, "&cRedstone", "TYPE:DUST");
        addItem(inv, 13, Material.TOTEM_OF_UNDYING, "&aTotem", "TYPE:TOTEM_OF_UNDYING");
        addItem(inv, 14, Material.NETHER_STAR, "&fCrit Magic", "TYPE:CRIT_MAGIC");
        addItem(inv, 15, Material.FERMENTED_SPIDER_EYE, "&5Dark Magic", "TYPE:SPELL_WITCH");
        addItem(inv, 16, Material.ECHO_SHARD, "&3Sonic Boom", "TYPE:SONIC_BOOM");

        // --- FILA 3: ESTILOS ---
        addItem(inv, 29, Material.HOPPER, "&eStyle: &lHELIX (Espiral)", "STYLE:HELIX");
        addItem(inv, 31, Material.ENDER_EYE, "&eStyle: &lAURA (Círculo)", "STYLE:AURA");

        // Close
        addItem(inv, 35, Material.BARRIER, "&cClose", "CLOSE");

        player.openInventory(inv);
    }

    private void addItem(Inventory inv, int slot, Material mat, String name, String hiddenData) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

        // Guardamos el dato (TYPE:FLAME o STYLE:HELIX) en el Lore oculto
        meta.setLore(Arrays.asList(ChatColor.BLACK + "ID:" + hiddenData, ChatColor.GRAY + "Click to select"));

        item.setItemMeta(meta);
        inv.setItem(slot, item);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(MENU_TITLE)) return;
        // Every click while this menu is open is cancelled, so clicks can't take or move items.
        event.setCancelled(true);

        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;
        Player player = (Player) event.getWhoClicked();

        ItemStack clicked = event.getCurrentItem();
        if (clicked.hasItemMeta() && clicked.getItemMeta().hasLore()) {
            List<String> lore = clicked.getItemMeta().getLore();
            String idLine = lore.get(0);
            // Everything after the first colon is kept, so "ID:TYPE:FLAME" gives "TYPE:FLAME". The
            // color code before "ID" holds no colon, so the cut lands right after "ID".
            String rawData = idLine.substring(idLine.indexOf(":") + 1);

            if (rawData.equals("CLOSE")) {
                player.closeInventory();
                return;
            }

            // LOGICA DE SELECCION DE PARTICULA
            if (rawData.startsWith("TYPE:")) {
                // The second colon-separated part is the particle name, such as "FLAME".
                String particleId = rawData.split(":")[1];

                // Needs lancercore.particles plus the lower-cased name, such as
                // lancercore.particles.soul_fire_flame, or lancercore.particles.all. A refusal
                // returns before the menu is closed, so it stays open.
                if (!player.hasPermission("lancercore.particles." + particleId.toLowerCase()) && !player.hasPermission("lancercore.particles.all")) {
                    player.sendMessage(ChatColor.RED + "No permission!");
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    return;
                }

                plugin.getDatabaseManager().setSelectedParticle(player.getUniqueId(), particleId);
                player.sendMessage(ChatColor.GREEN + "Particle selected: " + particleId);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            }

            // --- LOGICA DE SELECCION DE ESTILO ---
            if (rawData.startsWith("STYLE:")) {
                // Styles need no permission.
                String styleId = rawData.split(":")[1];

                plugin.getDatabaseManager().setSelectedStyle(player.getUniqueId(), styleId);
                player.sendMessage(ChatColor.YELLOW + "Style changed to: " + styleId);
                player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 0.5f, 2f);
            }

            // Reached after any TYPE or STYLE choice.
            player.closeInventory();
        }
    }
}
