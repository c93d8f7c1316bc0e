// Stand-in for the Spigot 1.21 console: it holds every permission and records the lines it receives.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();

    @Override public void sendMessage(String message) { messages.add(message); }
    @Override public boolean hasPermission(String name) { return true; }
}
