/*
 * An empty interface with no members; neither BlockerCmd nor BlockerUse implements it.
 */
package main.blocker;

public interface BlockerInterface {

}
