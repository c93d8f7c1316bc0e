// Stand-in for a Spigot 1.21 command sender.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
}
