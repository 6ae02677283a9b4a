// Part of the stand-in for the Minecraft server: a task that runs on server ticks.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    long nextRun;
    final long period;
    boolean cancelled;

    BukkitTask(Runnable task, long nextRun, long period) {
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
