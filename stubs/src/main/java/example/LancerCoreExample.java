// The start: does the host's part of a Spigot server for LancerCore and prints what each job shows.
package example;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LancerCoreExample {

    static Server server;
    static Player steve;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        server = new Server();
        PluginManager plugins = server.getPluginManager();
        plugins.enablePlugin(plugins.loadPlugin(new File("stubs/placeholderapi")));
        JavaPlugin lancerCore = plugins.loadPlugin(new File("target/LancerCore.jar"));
        plugins.enablePlugin(lancerCore);
        steve = server.join("Steve");
        steve.op = true;
        Player alex = server.join("Alex");
        ticks(1);

        step("/lancercore particles, then a click on Crit Magic and on AURA");
        Bukkit.dispatchCommand(steve, "lancercore particles");
        System.out.println("  open view: " + ChatColor.stripColor(steve.getOpenInventory().getTitle()));
        // Spigot's InventoryView has no click method; here it fires an InventoryClickEvent for the
        // given slot, which on a server follows a player's own click.
        steve.getOpenInventory().click(14);
        Bukkit.dispatchCommand(steve, "lancercore particles");
        steve.getOpenInventory().click(31);
        ticks(1);
        show();

        step("three trident hits on Alex, then one tick of particles");
        steve.getInventory().setItemInMainHand(new ItemStack(Material.TRIDENT));
        for (int i = 0; i < 3; i++) alex.damage(1, steve);
        ticks(2);
        show();

        step("a hit with a wither skeleton skull in the off hand, then the minion's life");
        steve.getInventory().setItemInOffHand(new ItemStack(Material.WITHER_SKELETON_SKULL));
        alex.damage(1, steve);
        WitherSkeleton minion = (WitherSkeleton) steve.getWorld().entities.get(0);
        ticks(1);
        System.out.println("  " + ChatColor.stripColor(minion.getCustomName()) + " holds " + minion.getEquipment().getItemInMainHand().getType()
                + ", " + minion.effects + ", targets " + ((Player) minion.getTarget()).getName() + "; skulls left: " + steve.getInventory().getItemInOffHand().getAmount());
        ticks(120);
        System.out.println("  minion dead after the lifespan: " + minion.isDead());
        show();

        step("a trident kill, then the placeholders");
        alex.damage(100, steve);
        ticks(1);
        System.out.println("  " + PlaceholderAPI.setPlaceholders(steve, "combo %lancercore_combo%, kills %lancercore_kills%, best %lancercore_max_combo%, %lancercore_other%"));
        show();

        step("a grapple: throw with a lead in the off hand, hit 10 blocks away, right-click, fall, throw again");
        steve.getInventory().setItemInOffHand(new ItemStack(Material.LEAD, 2));
        // Spigot's Trident is an interface that the server creates when a player throws one; here
        // it is built directly from its shooter and item, and the launch, hit and interact events
        // below are fired by hand.
        Trident trident = new Trident(steve, steve.getInventory().getItemInMainHand());
        plugins.callEvent(new ProjectileLaunchEvent(trident));
        trident.teleport(steve.getLocation().add(10, 0, 0));
        plugins.callEvent(new ProjectileHitEvent(trident));
        ticks(1);
        System.out.println("  leads left: " + steve.getInventory().getItemInOffHand().getAmount());
        plugins.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR));
        ticks(10);
        System.out.println("  Steve pulled from (0.0, 64.0, 0.0) to " + steve.getLocation() + ", trident at " + trident.getLocation()
                + "; gliding " + steve.isGliding() + ", fall distance " + steve.getFallDistance());
        for (int i = 0; i < 2; i++) {
            EntityDamageEvent fall = new EntityDamageEvent(steve, EntityDamageEvent.DamageCause.FALL);
            plugins.callEvent(fall);
            System.out.println("  fall damage cancelled: " + fall.isCancelled());
        }
        ProjectileLaunchEvent again = new ProjectileLaunchEvent(new Trident(steve, steve.getInventory().getItemInMainHand()));
        plugins.callEvent(again);
        System.out.println("  second throw cancelled: " + again.isCancelled());
        show();

        step("/lancercore reload");
        Bukkit.dispatchCommand(steve, "lancercore reload");
        show();

        plugins.disablePlugin(lancerCore);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    static void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    // Prints, then forgets, what Steve received and what the world showed since the last call.
    static void show() {
        // Spigot's Player keeps no record of the chat lines, action bar lines and sounds it is
        // sent; here they are plain lists, so this method can print them and then clear them.
        steve.messages.forEach(line -> System.out.println("  chat: " + ChatColor.stripColor(line)));
        steve.actionBar.forEach(line -> System.out.println("  action bar: " + ChatColor.stripColor(line)));
        steve.sounds.forEach(sound -> System.out.println("  sound: " + sound.sound() + " pitch " + sound.pitch()));
        World world = steve.getWorld();
        Map<String, Integer> particles = new TreeMap<>();
        world.particles.forEach(p -> particles.merge(p.particle() + (p.data() == null ? "" : " " + p.data()), 1, Integer::sum));
        particles.forEach((particle, count) -> System.out.println("  particles: " + count + " x " + particle));
        for (List<?> list : List.of(steve.messages, steve.actionBar, steve.sounds, world.particles)) list.clear();
    }
}
