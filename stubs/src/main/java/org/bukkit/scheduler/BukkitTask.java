// Stand-in for a Spigot 1.21 scheduled task.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;

/**
 * A concrete class here, unlike Spigot, where BukkitTask is an interface.
 */
public class BukkitTask {

    final int taskId;
    final Runnable runnable;
    final long period;
    final boolean sync;
    long nextTick;

    BukkitTask(int taskId, Runnable runnable, long nextTick, long period, boolean sync) {
        this.taskId = taskId; this.runnable = runnable; this.nextTick = nextTick; this.period = period; this.sync = sync;
    }

    public int getTaskId() { return taskId; }
    public boolean isSync() { return sync; }
    public void cancel() { Bukkit.getScheduler().cancelTask(taskId); }
}
