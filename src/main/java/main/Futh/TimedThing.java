/*
 * A Runnable contract that also requires an End method with no arguments.
 */
package main.Futh;

public interface TimedThing extends Runnable {
    public void End();
}
