// Stand-in for a Spigot 1.21 player: records the chat lines, action-bar texts and sounds that it receives.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {

    public record PlayedSound(Sound sound, float pitch) {}

    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openInventory;
    private Vector velocity = new Vector();
    private boolean gliding;
    private float fallDistance;

    public Player(String name, Location location) { super(location); this.name = name; }

    public String getName() { return name; }
    // The same name gives the same id on every start, as on an offline-mode server.
    @Override public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    @Override public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    @Override public void sendMessage(String message) { messages.add(message); }
    /**
     * Location and volume are ignored in this stub, which records only the sound and pitch, while
     * Spigot plays the sound at that place and volume.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(new PlayedSound(sound, pitch)); }
    public Spigot spigot() { return new Spigot(); }
    public PlayerInventory getInventory() { return inventory; }
    @Override public EntityEquipment getEquipment() { return inventory; }
    public InventoryView openInventory(Inventory inventory) { return openInventory = new InventoryView(this, inventory); }
    /**
     * This stub gives null before any openInventory and after closeInventory, unlike Spigot, which
     * then returns the player's own crafting view.
     */
    public InventoryView getOpenInventory() { return openInventory; }
    public void closeInventory() { openInventory = null; }
    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean isGliding() { return gliding; }
    public void setGliding(boolean gliding) { this.gliding = gliding; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float distance) { fallDistance = distance; }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            (position == ChatMessageType.ACTION_BAR ? actionBar : messages).add(BaseComponent.toLegacyText(components));
        }
    }
}
