// Stand-in for the Spigot 1.21 server: one world, its players, plug-ins, scheduler and commands, advanced tick by tick.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final World world = new World();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server() { Bukkit.setServer(this); }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public ConsoleCommandSender getConsoleSender() { return console; }

    // The host's part: a player logs in at the spawn point, or leaves.
    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        players.remove(player.getName());
        pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    // One tick: each player moves by its velocity, which then wears off, and due tasks run.
    public void tick() {
        for (Player player : players.values()) {
            // The whole velocity is applied and cleared each tick, with no gravity or drag as in
            // Minecraft.
            player.teleport(player.getLocation().add(player.getVelocity()));
            player.setVelocity(new Vector());
        }
        scheduler.tick();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            // A disabled plug-in's command is skipped and the search goes on, whereas Spigot's
            // PluginCommand throws.
            if (command != null && plugin.isEnabled()) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return false;
    }
}
