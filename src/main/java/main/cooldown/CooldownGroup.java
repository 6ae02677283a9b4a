/*
 * Pairs a string id with an integer cooldown, both set only by the constructor.
 */
package main.cooldown;

public class CooldownGroup {
    String id;
    int cooldown;
    public CooldownGroup(String i, int cd){
        this.id = i;
        this.cooldown = cd;
    }
    

}
