/*
 * Subclass of TimedMinerPapa holding a miner, its template, a position and a time. Its three
 * overrides have empty bodies.
 */
package main.minigames.miner;

public class ActiveMiner extends TimedMinerPapa {
    Miner miner;
    MinerTemplate miner_template;
    int pos = 1;
    int time = 30*60;

    @Override
    public void doSomething() {
        
    }

    @Override
    public void run() {
        
        
    }

    @Override
    public void End() {
        
    }

}
