// Part of the stand-in for the Citizens plug-in.
package net.citizensnpcs.api.npc;

public class NPC {
    private final int id;

    public NPC(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
