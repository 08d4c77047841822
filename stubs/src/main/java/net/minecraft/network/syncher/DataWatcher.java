// Stand-in for the Minecraft server class net.minecraft.network.syncher.DataWatcher (the host server is not
// available here): the data values of an entity, by index.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {
    /** One value as sent to clients: its index, serializer and value. */
    public record c<T>(int a, DataWatcherSerializer<T> b, T c) {
        public static <T> c<T> a(DataWatcherObject<T> key, T value) {
            return new c<>(key.a(), key.b(), value);
        }
    }

    private final Map<Integer, c<?>> values = new TreeMap<>();

    public <T> void a(DataWatcherObject<T> key, T value) {
        values.put(key.a(), c.a(key, value));
    }

    /** The values set, to send to clients. */
    public List<c<?>> c() {
        return new ArrayList<>(values.values());
    }
}
