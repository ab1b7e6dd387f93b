// Stand-in for the Bukkit API (no Minecraft server can be had here): type of a persistent data value.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new Simple<>(String.class);
    PersistentDataType<Integer, Integer> INTEGER = new Simple<>(Integer.class);

    Class<T> getPrimitiveType();
    Class<Z> getComplexType();

    final class Simple<T> implements PersistentDataType<T, T> {
        private final Class<T> type;
        public Simple(Class<T> type) { this.type = type; }
        @Override public Class<T> getPrimitiveType() { return type; }
        @Override public Class<T> getComplexType() { return type; }
    }
}
