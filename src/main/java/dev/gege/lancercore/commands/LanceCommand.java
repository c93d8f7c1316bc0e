package dev.gege.lancercore.commands;

import dev.gege.lancercore.LancerCore;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /lancercore particles opens the particle menu, /lancercore reload reloads config.yml.
 */
public class LanceCommand implements CommandExecutor {

    private final LancerCore plugin;

    public LanceCommand(LancerCore plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // --- PARTICLE MENU ---
        if (args.length > 0 && args[0].equalsIgnoreCase("particles")) {
            // The menu is an inventory, so the console cannot open it.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Only players can open the particle menu.");
                return true;
            }
            plugin.getParticleMenuManager().openMenu((Player) sender);
            return true;
        }

        // --- RELOAD ---
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("lancercore.admin")) {
                sender.sendMessage(ChatColor.RED + "No permission!");
                return true;
            }
            // Settings are read where used, so the next hit, tick or throw takes the new values.
            plugin.reloadConfig();
            sender.sendMessage(ChatColor.GREEN + "LancerCore config reloaded.");
            return true;
        }

        sender.sendMessage(ChatColor.YELLOW + "Usage: /" + label + " <particles|reload>");
        return true;
    }
}
