// Part of the stand-in for the MMOItems plug-in.
package net.Indyuce.mmoitems.stat.data;

public class GemstoneData {
    private final String id;

    public GemstoneData(String id) {
        this.id = id;
    }

    public String getMMOItemID() {
        return id;
    }
}
