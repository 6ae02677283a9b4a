// Part of the stand-in for the Minecraft server.
package org.bukkit.persistence;

/**
 * A final class here, while Bukkit's is an interface that plug-ins can implement.
 */
public final class PersistentDataType<T, Z> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>(Double.class);
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<byte[], byte[]> BYTE_ARRAY = new PersistentDataType<>(byte[].class);

    private final Class<Z> type;

    private PersistentDataType(Class<Z> type) {
        this.type = type;
    }

    public Class<Z> getComplexType() {
        return type;
    }
}
