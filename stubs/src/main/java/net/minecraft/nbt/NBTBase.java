// Part of the stand-in for the Minecraft server: one tag value read back as text.
package net.minecraft.nbt;

public class NBTBase implements java.io.Serializable {
    final Object value;

    NBTBase(Object value) {
        this.value = value;
    }

    /** The tag as text, e.g. "6.0" for a double or "STEEL" for a string. */
    public String e_() {
        return String.valueOf(value);
    }
}
