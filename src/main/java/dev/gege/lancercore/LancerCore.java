/*
 * Starts and stops the plugin. On enable it writes the default config if none exists, builds the
 * database, combo and particle-menu managers, starts the particle task, wires the command and the
 * two listeners, and registers a PlaceholderAPI expansion only when that plugin is loaded. The
 * static instance and the getters hand the shared managers to other classes.
 */
package dev.gege.lancercore;

import dev.gege.lancercore.commands.LanceCommand;
import dev.gege.lancercore.data.DatabaseManager;
import dev.gege.lancercore.effects.ParticleEngine;
import dev.gege.lancercore.hooks.PAPIExpansion;
import dev.gege.lancercore.listeners.GrappleListener;
import dev.gege.lancercore.listeners.SpearCombatListener;
import dev.gege.lancercore.managers.ComboManager;
import dev.gege.lancercore.managers.ParticleMenuManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class LancerCore extends JavaPlugin {

    private static LancerCore instance;

    private ComboManager comboManager;
    private DatabaseManager databaseManager;
    private ParticleMenuManager particleMenuManager;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        getLogger().info("Configuration loaded.");

        this.databaseManager = new DatabaseManager(this);
        this.comboManager = new ComboManager(this);
        this.particleMenuManager = new ParticleMenuManager(this);

        // Runs every second server tick. The managers are built first because each run reads them
        // through getComboManager and getDatabaseManager.
        new ParticleEngine(this).runTaskTimer(this, 0L, 2L);

        // getCommand returns null when the command is not declared in plugin.yml, so the executor
        // is set only if it is declared.
        if (getCommand("lancercore") != null) {
            getCommand("lancercore").setExecutor(new LanceCommand(this));
        }

        getServer().getPluginManager().registerEvents(new SpearCombatListener(this), this);
        getServer().getPluginManager().registerEvents(new GrappleListener(this), this);

        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            getLogger().info("PlaceholderAPI found! Hooking into it...");
            new PAPIExpansion(this).register();
        }

        getLogger().info("LancerCore ENABLED!");
    }

    @Override
    public void onDisable() {
        // The null checks cover a disable that follows an enable which stopped before the managers
        // were built.
        if (comboManager != null) comboManager.shutdown();
        if (databaseManager != null) databaseManager.close();
        getLogger().info("LancerCore DISABLED.");
        instance = null;
    }

    public static LancerCore getInstance() { return instance; }
    public ComboManager getComboManager() { return comboManager; }
    public DatabaseManager getDatabaseManager() { return databaseManager; }
    public ParticleMenuManager getParticleMenuManager() { return particleMenuManager; }
}
