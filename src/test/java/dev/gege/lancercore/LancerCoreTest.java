package dev.gege.lancercore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gege.lancercore.data.DatabaseManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World.SpawnedParticle;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs a fresh stand-in server in its own folder, with LancerCore enabled from its classes
 * as the server loads a jar, and Steve, holding a trident, beside Alex.
 */
class LancerCoreTest {

    /**
     * JUnit makes a new empty folder for each test, and the jar link and the LancerCore data
     * folder both live in it, so config and database.db never carry over between tests.
     */
    @TempDir
    Path dir;
    /**
     * All four are replaced by restart, so a test must read them again after restarting rather
     * than keep old references.
     */
    Server server;
    LancerCore plugin;
    Player steve;
    Player alex;

    // A config given here is written as the data folder's config.yml; config.yml in the jar fills the rest.
    void start(String config) throws Exception {
        // The Server constructor makes itself the one that Bukkit's static calls reach, so
        // Bukkit.dispatchCommand below goes to this server.
        server = new Server();
        // PlaceholderAPI is enabled before LancerCore so it is present when LancerCore's
        // placeholders are hooked, which j1 checks straight after start.
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("stubs/placeholderapi")));
        // The file is written before the plug-in loads, so its first config read already sees it;
        // with null the plug-in saves its own config.yml, as j1 checks.
        if (config != null) {
            Files.createDirectories(dir.resolve("LancerCore"));
            Files.writeString(dir.resolve("LancerCore/config.yml"), config);
        }
        Path jar = dir.resolve("LancerCore.jar");
        // restart calls start again in the same folder, and creating the link a second time would
        // throw, so it is made only once; the class folder then loads as if it were a jar.
        if (!Files.exists(jar)) Files.createSymbolicLink(jar, Path.of("target/classes").toAbsolutePath());
        plugin = (LancerCore) server.getPluginManager().loadPlugin(jar.toFile());
        server.getPluginManager().enablePlugin(plugin);
        // The players join after enable, so the plug-in's join handling runs for both of them.
        steve = server.join("Steve");
        alex = server.join("Alex");
        // Only hits made with a trident in the main hand count toward the combo, as
        // comboResetsOnDeathAndCountsOnlyTridentHits shows.
        steve.getInventory().setItemInMainHand(new ItemStack(Material.TRIDENT));
        // One tick runs whatever work the enable and the joins scheduled before the test begins.
        ticks(1);
    }

    /**
     * The new server reuses the same folder, so only what the plug-in wrote to its data folder
     * survives, which is what j4 and j6 rely on.
     */
    void restart() throws Exception {
        server.getPluginManager().disablePlugin(plugin);
        start(null);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    void hits(int count) {
        // Each call is one hit by Steve on Alex, so hits(3) brings the combo to 3.
        for (int i = 0; i < count; i++) alex.damage(1, steve);
    }

    <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    static String last(List<String> lines) {
        // Takes the newest line with colour codes removed; an empty list throws here.
        return ChatColor.stripColor(lines.get(lines.size() - 1));
    }

    int combo() {
        return plugin.getComboManager().getCombo(steve);
    }

    // What one run of the particle engine, every 2 ticks, shows.
    List<SpawnedParticle> particleRun() {
        // The list is cleared first so only this run's particles are counted.
        steve.getWorld().particles.clear();
        ticks(2);
        // The copy is a snapshot, so later clears of the world's list do not change it.
        return List.copyOf(steve.getWorld().particles);
    }

    void openMenuAndClick(int slot) {
        // The menu is opened afresh before each click, so the click works whatever the previous
        // one did to the view.
        Bukkit.dispatchCommand(steve, "lancercore particles");
        steve.getOpenInventory().click(slot);
    }

    Trident throwTrident(int unbreaking, double distance) {
        ItemStack item = new ItemStack(Material.TRIDENT);
        // Level 0 stands for no Unbreaking; the grapple range grows with this level.
        item.addUnsafeEnchantment(Enchantment.UNBREAKING, unbreaking);
        Trident trident = new Trident(steve, item);
        // The launch is sent before the hit so the plug-in sees the throw first, and the trident
        // is moved in between because the hit is judged from where the trident lands, distance
        // blocks along x from Steve.
        call(new ProjectileLaunchEvent(trident));
        trident.teleport(steve.getLocation().add(distance, 0, 0));
        call(new ProjectileHitEvent(trident));
        return trident;
    }

    // --- JOBS ---

    @Test
    void j1StartSavesConfigCreatesTableAndHooksPlaceholdersStopStopsComboTask() throws Exception {
        start(null);
        assertTrue(Files.exists(dir.resolve("LancerCore/config.yml")));
        // The database file is opened directly, apart from the plug-in, to prove the lancer_stats
        // table really exists on disk.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("LancerCore/database.db"));
             ResultSet tables = connection.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE name = 'lancer_stats'")) {
            assertTrue(tables.next());
        }
        assertEquals("0", PlaceholderAPI.setPlaceholders(steve, "%lancercore_combo%"));
        // While the plug-in is enabled at least one pending task is async; after disable only sync
        // ones remain, so the async task has been stopped.
        assertFalse(server.getScheduler().getPendingTasks().stream().allMatch(BukkitTask::isSync));
        server.getPluginManager().disablePlugin(plugin);
        assertTrue(server.getScheduler().getPendingTasks().stream().allMatch(BukkitTask::isSync));
    }

    @Test
    void j2StatsLoadOnJoinWithConfiguredDefaultAndDropOnQuit() throws Exception {
        start("visuals:\n  particles:\n    default-type: FLAME\n");
        DatabaseManager stats = plugin.getDatabaseManager();
        UUID id = steve.getUniqueId();
        // A player with no stored choice gets the default-type set in the config above.
        assertEquals("FLAME", stats.getSelectedParticle(id));
        stats.addKill(id);
        ticks(1);
        server.quit(steve);
        // After quit the stats are no longer held for Steve, so the stored kill reads back as 0.
        assertEquals(0, stats.getKills(id));
        server.join("Steve");
        ticks(1);
        // Joining again loads the kill stored before the quit.
        assertEquals(1, stats.getKills(id));
    }

    @Test
    void j3TridentHitsBuildTheComboWithRisingPitch() throws Exception {
        start(null);
        hits(3);
        assertEquals(List.of("Combo: 1", "Combo: 2", "Combo: 3"), steve.actionBar.stream().map(ChatColor::stripColor).toList());
        // Pitch is 1.0 plus 0.1 per combo step: combo 1 gives 1.1 and combo 3 gives 1.3.
        assertEquals(1.1f, steve.sounds.get(0).pitch(), 1e-6);
        assertEquals(1.3f, steve.sounds.get(2).pitch(), 1e-6);
    }

    @Test
    void j4TridentKillAndBestComboAreStoredAndSurviveRestart() throws Exception {
        start(null);
        hits(2);
        // The 100 damage kills Alex on the third trident hit, so kills becomes 1 and the best
        // combo 3, because the combo is stored before the kill is counted.
        alex.damage(100, steve);
        ticks(1);
        assertEquals("1 3", PlaceholderAPI.setPlaceholders(steve, "%lancercore_kills% %lancercore_max_combo%"));
        restart();
        assertEquals("1 3", PlaceholderAPI.setPlaceholders(steve, "%lancercore_kills% %lancercore_max_combo%"));
    }

    @Test
    void j5ParticlesStartAtMinComboAsOneHelixPoint() throws Exception {
        start(null);
        hits(2);
        // Two hits fall below the minimum combo, so nothing is drawn; the third hit reaches it,
        // and with the default particle and style one run draws a single SOUL_FIRE_FLAME.
        assertTrue(particleRun().isEmpty());
        hits(1);
        assertEquals(List.of(Particle.SOUL_FIRE_FLAME), particleRun().stream().map(SpawnedParticle::particle).toList());
    }

    @Test
    void j6MenuSavesTypeAndStyleAndCloses() throws Exception {
        start(null);
        steve.permissions.add("lancercore.particles.flame");
        Bukkit.dispatchCommand(steve, "lancercore particles");
        assertEquals(ChatColor.DARK_BLUE + "Particles & Styles", steve.getOpenInventory().getTitle());
        // The menu cancels clicks inside it, so its icons cannot be taken out.
        assertTrue(steve.getOpenInventory().click(10).isCancelled());
        // By the example run, slot 31 is the AURA style; together these clicks save FLAME, which
        // the permission above allows, and AURA.
        openMenuAndClick(31);
        openMenuAndClick(35);
        assertNull(steve.getOpenInventory());
        // A tick runs any scheduled work before the plug-in is disabled and the saved choices are
        // read back.
        ticks(1);
        restart();
        assertEquals("FLAME", plugin.getDatabaseManager().getSelectedParticle(steve.getUniqueId()));
        assertEquals("AURA", plugin.getDatabaseManager().getSelectedStyle(steve.getUniqueId()));
    }

    @Test
    void j7GrappleAnchorsPullsSavesOneFallAndCoolsDown() throws Exception {
        start(null);
        // Two leads are given because anchoring uses one, leaving one to check.
        steve.getInventory().setItemInOffHand(new ItemStack(Material.LEAD, 2));
        // 10 blocks is within the 15-block reach of a trident without Unbreaking.
        Trident trident = throwTrident(0, 10);
        assertEquals("Anchored! Right-click to pull.", last(steve.actionBar));
        assertEquals(1, steve.getInventory().getItemInOffHand().getAmount());
        assertTrue(particleRun().stream().anyMatch(particle -> particle.particle() == Particle.CRIT));
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR));
        // Ten ticks of pull bring Steve within 2 blocks of the anchored trident.
        ticks(10);
        assertTrue(steve.getLocation().distance(trident.getLocation()) <= 2);
        // Only the first fall after a pull is cancelled; the second goes through.
        assertTrue(call(new EntityDamageEvent(steve, EntityDamageEvent.DamageCause.FALL)).isCancelled());
        assertFalse(call(new EntityDamageEvent(steve, EntityDamageEvent.DamageCause.FALL)).isCancelled());
        // Just under 5 s are left, shown rounded up.
        assertTrue(call(new ProjectileLaunchEvent(new Trident(steve, new ItemStack(Material.TRIDENT)))).isCancelled());
        assertEquals("Grapple on cooldown! (5s)", last(steve.actionBar));
    }

    @Test
    void j8SkullHitSpawnsOneMinionThatTargetsTheVictimAndDies() throws Exception {
        start(null);
        // Two skulls, so one is left after the single minion is made.
        steve.getInventory().setItemInOffHand(new ItemStack(Material.WITHER_SKELETON_SKULL, 2));
        hits(1);
        assertEquals(1, steve.getInventory().getItemInOffHand().getAmount());
        // Players are not in the world's entity list, so the minion is its only entity.
        assertEquals(1, steve.getWorld().entities.size());
        WitherSkeleton minion = (WitherSkeleton) steve.getWorld().entities.get(0);
        assertEquals(ChatColor.DARK_RED + "Minion of Steve", minion.getCustomName());
        assertEquals(Material.STONE_SWORD, minion.getEquipment().getItemInMainHand().getType());
        assertEquals(PotionEffectType.SPEED, minion.effects.get(0).type());
        ticks(1);
        // The target is set a tick after the spawn, not at once.
        assertSame(alex, minion.getTarget());
        assertFalse(minion.isDead());
        ticks(119);
        // The minion is alive after 1 tick and dead after 120 ticks in total, so its lifespan lies
        // between the two.
        assertTrue(minion.isDead());
    }

    @Test
    void j9PlaceholdersAnswerLeaveUnknownAsWrittenAndNeedAPlayer() throws Exception {
        start(null);
        hits(2);
        // After two hits the best combo equals the current 2, no kill is stored, and an unknown
        // parameter stays as written.
        assertEquals("2 0 2 %lancercore_other%", PlaceholderAPI.setPlaceholders(steve, "%lancercore_combo% %lancercore_kills% %lancercore_max_combo% %lancercore_other%"));
        // Without a player the combo placeholder gives an empty string.
        assertEquals("", PlaceholderAPI.setPlaceholders(null, "%lancercore_combo%"));
    }

    @Test
    void j10ReloadNeedsAdminAndAppliesTheChangedConfig() throws Exception {
        start(null);
        // Alex lacks lancercore.admin, so the reload is refused.
        Bukkit.dispatchCommand(alex, "lancercore reload");
        assertEquals("No permission!", last(alex.messages));
        Path config = dir.resolve("LancerCore/config.yml");
        // The combo line in the saved config is rewritten on disk; only the reload below makes the
        // next hit use it.
        Files.writeString(config, Files.readString(config).replace("&6Combo: &e{combo}", "Hits: {combo}"));
        Bukkit.dispatchCommand(server.getConsoleSender(), "lancercore reload");
        hits(1);
        assertEquals("Hits: 1", last(steve.actionBar));
        Bukkit.dispatchCommand(steve, "lancercore");
        // The usage line shows the label that was typed.
        assertEquals("Usage: /lancercore <particles|reload>", last(steve.messages));
        Bukkit.dispatchCommand(server.getConsoleSender(), "lancercore particles");
        assertEquals("Only players can open the particle menu.", last(server.getConsoleSender().messages));
    }

    // --- COMBO RULES ---

    @Test
    void comboCountMessageWinsAndPitchStopsAtTwo() throws Exception {
        start(null);
        hits(11);
        // Index 9 is the tenth hit, where the count message replaces the usual line; index 10 is
        // the eleventh, where 1.0 plus 11 times 0.1 would be 2.1 but the pitch stops at 2.0.
        assertEquals("UNSTOPPABLE! 10 hits", ChatColor.stripColor(steve.actionBar.get(9)));
        assertEquals(2.0f, steve.sounds.get(10).pitch());
    }

    @Test
    void comboIsClearedAfterTheResetTime() throws Exception {
        start("combo:\n  reset-time-seconds: 1\n");
        hits(1);
        // Twenty ticks alone do not clear the combo, because the reset time is measured in real
        // time and only checked on ticks.
        ticks(20);
        assertEquals(1, combo());
        // The sleep lets the 1-second reset time really pass, and the ticks after it let the check
        // run and clear the combo.
        Thread.sleep(1100);
        ticks(20);
        assertEquals(0, combo());
    }

    @Test
    void comboResetsOnDeathAndCountsOnlyTridentHits() throws Exception {
        start(null);
        hits(2);
        // Steve's death resets his combo.
        steve.setHealth(0);
        assertEquals(0, combo());
        // Without a trident the hit neither counts nor writes to the action bar.
        steve.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        steve.actionBar.clear();
        hits(1);
        assertEquals(0, combo());
        assertTrue(steve.actionBar.isEmpty());
    }

    // --- PARTICLE RULES ---

    @Test
    void particlesAuraDrawsTwelveRedDustPoints() throws Exception {
        start(null);
        // Writing the choices straight to the database manager skips the menu and its permission
        // checks.
        plugin.getDatabaseManager().setSelectedStyle(steve.getUniqueId(), "AURA");
        plugin.getDatabaseManager().setSelectedParticle(steve.getUniqueId(), "DUST");
        hits(3);
        List<SpawnedParticle> run = particleRun();
        assertEquals(12, run.size());
        // AURA draws 12 points per run, each red dust of size 1.
        assertEquals(new Particle.DustOptions(Color.RED, 1), run.get(0).data());
    }

    @Test
    void particlesMenuIdsReachTheirNamesAndUnknownFallsBack() throws Exception {
        start(null);
        hits(3);
        // Each pass stores an id and checks the next run, so the map's order does not matter; an
        // id with no match falls back to SOUL_FIRE_FLAME.
        Map.of("CRIT_MAGIC", Particle.ENCHANTED_HIT, "SPELL_WITCH", Particle.WITCH, "NOPE", Particle.SOUL_FIRE_FLAME).forEach((id, particle) -> {
            plugin.getDatabaseManager().setSelectedParticle(steve.getUniqueId(), id);
            assertEquals(particle, particleRun().get(0).particle());
        });
    }

    // --- MENU RULES ---

    @Test
    void menuTypeNeedsItsPermissionOrAll() throws Exception {
        start(null);
        // Slot 12 is DUST; without its permission the click is refused and the default stays.
        openMenuAndClick(12);
        assertEquals("No permission!", last(steve.messages));
        assertEquals("SOUL_FIRE_FLAME", plugin.getDatabaseManager().getSelectedParticle(steve.getUniqueId()));
        steve.permissions.add("lancercore.particles.all");
        openMenuAndClick(12);
        assertEquals("DUST", plugin.getDatabaseManager().getSelectedParticle(steve.getUniqueId()));
    }

    @Test
    void menuLeavesClicksInOtherViewsAlone() throws Exception {
        start(null);
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.LEAD));
        // The menu listener cancels clicks only in its own view, so a click in a plain chest goes
        // through.
        assertFalse(steve.openInventory(chest).click(0).isCancelled());
    }

    // --- GRAPPLE RULES ---

    @Test
    void grappleNeedsALeadAndReachesByUnbreakingLevel() throws Exception {
        start(null);
        throwTrident(0, 5);
        // Without a lead in the off hand the throw does nothing and shows nothing.
        assertTrue(steve.actionBar.isEmpty());
        steve.getInventory().setItemInOffHand(new ItemStack(Material.LEAD, 64));
        // Reach by Unbreaking level 0 to 3; each throw lands 1 block past it, so each is refused
        // with that level's limit.
        int[] ranges = {15, 25, 35, 50};
        for (int level = 0; level < ranges.length; level++) {
            throwTrident(level, ranges[level] + 1);
            assertEquals("Target too far! (Max: " + ranges[level] + "m)", last(steve.actionBar));
        }
        // Exactly 50 blocks at level 3 anchors, so the limit itself is within reach.
        throwTrident(3, 50);
        assertEquals("Anchored! Right-click to pull.", last(steve.actionBar));
    }
}
