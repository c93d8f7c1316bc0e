// Stand-in for the Spigot 1.21 scheduler: tasks are due by ticks and run on the thread that calls tick, async ones too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private int lastId;
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return schedule(task, delay, 0, true); }
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period, true); }
    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) { return schedule(task, 0, 0, false); }
    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period, false); }
    public void cancelTask(int taskId) { tasks.removeIf(task -> task.taskId == taskId); }
    public List<BukkitTask> getPendingTasks() { return List.copyOf(tasks); }

    // A delay of 0 means the next tick.
    private BukkitTask schedule(Runnable runnable, long delay, long period, boolean sync) {
        BukkitTask task = new BukkitTask(++lastId, runnable, currentTick + Math.max(1, delay), period, sync);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            // A task cancelled by one that ran before it in this tick is skipped.
            if (task.nextTick > currentTick || !tasks.contains(task)) continue;
            if (task.period > 0) task.nextTick += task.period;
            else tasks.remove(task);
            task.runnable.run();
        }
    }
}
