// Stand-in for a Spigot 1.21 location: a point in a world, changed in place by add and subtract.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {

    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }
    public Location add(Vector vector) { return add(vector.getX(), vector.getY(), vector.getZ()); }
    public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }
    /**
     * Worlds are not compared here, whereas Bukkit throws when they differ.
     */
    public double distance(Location other) { return toVector().subtract(other.toVector()).length(); }
    public Vector toVector() { return new Vector(x, y, z); }
    @Override public Location clone() { return new Location(world, x, y, z); }
    @Override public String toString() { return String.format("(%.1f, %.1f, %.1f)", x, y, z); }
}
