// Part of the stand-in for the Minecraft server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
        return task;
    }

    public void cancel() {
        // Calling this before runTaskTimer fails with a NullPointerException, whereas Bukkit
        // throws an IllegalStateException because the task is not scheduled yet.
        task.cancel();
    }
}
