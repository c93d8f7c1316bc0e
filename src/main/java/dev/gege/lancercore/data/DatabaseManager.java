/*
 * Keeps each player's kill count, best combo and chosen particle and style in a SQLite file in the
 * plugin's data folder, with a UUID-keyed in-memory cache in front of it. The cache is filled by
 * an async query when a player joins and emptied when they quit, and every getter reads only the
 * cache, returning defaults for players not in it. Setters and counters change the cached entry at
 * once, then write to the database on an async task using an upsert, so a missing row is created.
 * The constructor opens the connection, then creates the table, then registers itself for join and
 * quit events.
 */
package dev.gege.lancercore.data;

import dev.gege.lancercore.LancerCore;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class DatabaseManager implements Listener {

    private final LancerCore plugin;
    private Connection connection;

    private final Map<UUID, PlayerStats> statsCache = new ConcurrentHashMap<>();

    /**
     * Mutable cached record for one player. Its defaults match the column defaults of the table.
     */
    public static class PlayerStats {
        public int kills = 0;
        public int maxCombo = 0;
        public String selectedParticle = "SOUL_FIRE_FLAME";
        public String selectedStyle = "HELIX";
    }

    public DatabaseManager(LancerCore plugin) {
        this.plugin = plugin;
        // The connection must exist before initTable, which builds its statement from it.
        initConnection();
        initTable();
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    private void initConnection() {
        try {
            File databaseFile = new File(plugin.getDataFolder(), "database.db");
            // SQLite does not create missing parent directories, so the data folder is made first.
            if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + databaseFile.getAbsolutePath());
        } catch (Exception e) {
            // On failure the error is only logged and connection stays null.
            plugin.getLogger().severe("SQL Error: " + e.getMessage());
        }
    }

    private void initTable() {
        String sql = "CREATE TABLE IF NOT EXISTS lancer_stats (" +
                "uuid VARCHAR(36) PRIMARY KEY, " +
                "kills INTEGER DEFAULT 0, " +
                "max_combo INTEGER DEFAULT 0, " +
                "selected_particle VARCHAR(32) DEFAULT 'SOUL_FIRE_FLAME', " +
                "selected_style VARCHAR(32) DEFAULT 'HELIX')";
        try (Statement stmt = connection.createStatement()) {
            stmt.execute(sql);
            // These add the selection columns to a table that lacks them. Where a column already
            // exists, SQLite rejects the ALTER and the exception is swallowed, so both statements
            // run on every start.
            try { stmt.execute("ALTER TABLE lancer_stats ADD COLUMN selected_particle VARCHAR(32) DEFAULT 'SOUL_FIRE_FLAME'"); } catch (SQLException ignored) {}
            try { stmt.execute("ALTER TABLE lancer_stats ADD COLUMN selected_style VARCHAR(32) DEFAULT 'HELIX'"); } catch (SQLException ignored) {}
        } catch (SQLException e) { e.printStackTrace(); }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            PlayerStats stats = new PlayerStats();
            // The configured default particle replaces the class default, and a non-null stored
            // value then overrides it. The style keeps HELIX unless the row has one.
            stats.selectedParticle = plugin.getConfig().getString("visuals.particles.default-type", "SOUL_FIRE_FLAME");
            try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM lancer_stats WHERE uuid = ?")) {
                ps.setString(1, uuid.toString());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    stats.kills = rs.getInt("kills");
                    stats.maxCombo = rs.getInt("max_combo");
                    if(rs.getString("selected_particle") != null) stats.selectedParticle = rs.getString("selected_particle");
                    if(rs.getString("selected_style") != null) stats.selectedStyle = rs.getString("selected_style");
                }
            } catch (SQLException e) { e.printStackTrace(); }
            // The entry is cached even when no row exists or the query throws, so a joined player
            // gets defaults rather than no entry.
            statsCache.put(uuid, stats);
        });
    }

    @EventHandler public void onQuit(PlayerQuitEvent event) { statsCache.remove(event.getPlayer().getUniqueId()); }

    public void setSelectedParticle(UUID uuid, String particle) {
        PlayerStats stats = statsCache.computeIfAbsent(uuid, k -> new PlayerStats());
        stats.selectedParticle = particle;
        // Both selections are passed because the upsert writes both columns. The one not being
        // changed comes from the cache.
        saveDataAsync(uuid, particle, stats.selectedStyle);
    }
    public void setSelectedStyle(UUID uuid, String style) {
        PlayerStats stats = statsCache.computeIfAbsent(uuid, k -> new PlayerStats());
        stats.selectedStyle = style;
        saveDataAsync(uuid, stats.selectedParticle, style);
    }

    private void saveDataAsync(UUID uuid, String particle, String style) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // A new row starts with zero kills and combo. On conflict only the two selection
            // columns change, so the counters are kept. Parameters 4 and 5 repeat 2 and 3 for the
            // update clause.
            String sql = "INSERT INTO lancer_stats (uuid, kills, max_combo, selected_particle, selected_style) VALUES (?, 0, 0, ?, ?) " +
                    "ON CONFLICT(uuid) DO UPDATE SET selected_particle = ?, selected_style = ?";
            try (PreparedStatement ps = connection.prepareStatement(sql)) {
                ps.setString(1, uuid.toString());
                ps.setString(2, particle);
                ps.setString(3, style);
                ps.setString(4, particle);
                ps.setString(5, style);
                ps.executeUpdate();
            } catch (SQLException e) { e.printStackTrace(); }
        });
    }

    /**
     * Players absent from the cache get the fixed class defaults here, not the configured default
     * particle.
     */
    public String getSelectedParticle(UUID uuid) { return statsCache.containsKey(uuid) ? statsCache.get(uuid).selectedParticle : "SOUL_FIRE_FLAME"; }
    public String getSelectedStyle(UUID uuid) { return statsCache.containsKey(uuid) ? statsCache.get(uuid).selectedStyle : "HELIX"; }
    public void addKill(UUID uuid) {
        PlayerStats stats = statsCache.computeIfAbsent(uuid, k -> new PlayerStats());
        stats.kills++;
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The increment is done in SQL rather than by writing the cached value, so a stored
            // count of 7 becomes 8 even if the cache had just started from 0 and now holds 1.
            String sql = "INSERT INTO lancer_stats (uuid, kills, max_combo) VALUES (?, 1, 0) ON CONFLICT(uuid) DO UPDATE SET kills = kills + 1";
            try (PreparedStatement ps = connection.prepareStatement(sql)) { ps.setString(1, uuid.toString()); ps.executeUpdate(); } catch (SQLException e) { e.printStackTrace(); }
        });
    }
    /**
     * This writes only when the combo beats the cached maximum. With no cached entry the comparison
     * starts from 0, and the row keeps the larger of its stored value and this one.
     */
    public void updateMaxCombo(UUID uuid, int newCombo) {
        PlayerStats stats = statsCache.computeIfAbsent(uuid, k -> new PlayerStats());
        // For example, with 5 cached, a combo of 4 or 5 changes nothing, while 6 updates the cache
        // and schedules a write.
        if (newCombo > stats.maxCombo) {
            stats.maxCombo = newCombo;
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                String sql = "INSERT INTO lancer_stats (uuid, kills, max_combo) VALUES (?, 0, ?) ON CONFLICT(uuid) DO UPDATE SET max_combo = MAX(max_combo, ?)";
                try (PreparedStatement ps = connection.prepareStatement(sql)) { ps.setString(1, uuid.toString()); ps.setInt(2, newCombo); ps.setInt(3, newCombo); ps.executeUpdate(); } catch (SQLException e) { e.printStackTrace(); }
            });
        }
    }
    public int getKills(UUID uuid) { return statsCache.containsKey(uuid) ? statsCache.get(uuid).kills : 0; }
    public int getMaxCombo(UUID uuid) { return statsCache.containsKey(uuid) ? statsCache.get(uuid).maxCombo : 0; }
    /**
     * Errors raised while closing are ignored.
     */
    public void close() { try { if (connection != null) connection.close(); } catch (SQLException ignored) { } }
}
