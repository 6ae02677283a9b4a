/*
 * Keeps static lists of registered miner timers and of scheduled tasks. activate runs a timer once
 * on the server's next tick and records its task handle.
 */
package main.Futh;

import java.util.ArrayList;
import java.util.List;

import main.hezar;
import main.minigames.miner.TimedMinerPapa;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class TimeManager {
    static List<TimedMinerPapa> actives = new ArrayList<>();
    static List<BukkitTask> tasks = new ArrayList<>();
    static public void addActive(TimedMinerPapa tmp){
        actives.add(tmp);
    }

    static public void activate(TimedMinerPapa tmp){
        tasks.add(Bukkit.getScheduler().runTask(hezar.inst,tmp));
    }
}
