// Stand-in for the Spigot 1.21 listener mark.
package org.bukkit.event;

public interface Listener {}
