package main.cooldown;

/**
 * Holds no state or behaviour; nothing refers to it.
 */
public class Cooldown {

}
