// Stand-in for a Spigot 1.21 command.
package org.bukkit.command;

public abstract class Command {}
