// Part of the stand-in for the Minecraft server: runs tasks on their ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /** A delay of 0 runs on the next tick; a period of 0 or less runs once. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Unlike here, the real server repeats a period of 0 every tick.
        BukkitTask t = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    /** Advances the server by one tick. */
    public void tick() {
        currentTick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.nextRun > currentTick) continue;
            try {
                t.task.run();
            } catch (Throwable e) {
                Bukkit.getServer().error("Task threw an exception", e);
            }
            if (t.period > 0) t.nextRun = currentTick + t.period;
            else t.cancelled = true;
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
