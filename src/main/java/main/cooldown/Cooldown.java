package main.cooldown;

/**
 * Holds no state or behaviour; nothing in these files refers to it.
 */
public class Cooldown {

}
