// Stand-in for a Spigot 1.21 wither skeleton: a living entity with a target.
package org.bukkit.entity;

import org.bukkit.Location;

public class WitherSkeleton extends LivingEntity {

    private LivingEntity target;

    public WitherSkeleton(Location location) { super(location); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
}
