/*
 * Implements TimedThing with an empty run and End, plus a doSomething hook that subclasses
 * override.
 */
package main.minigames.miner;

import main.Futh.TimedThing;

public class TimedMinerPapa implements TimedThing {
    int time =30*60;
    boolean need_do = false;
    int do_evry = 10*60;
    
    public void doSomething(){
        
        
    }
    @Override
    public void run(){

    }

    @Override
    public void End() {
        
        
    }
    
}
