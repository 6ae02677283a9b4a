// Part of the stand-in for the MMOCore plug-in.
package net.Indyuce.mmocore.experience;

public class Profession {
    private final String id;

    public Profession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
