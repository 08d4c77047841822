// Stand-in for the maker's library class dev.lone.LoneLibs.data.WeakList (not available here): a set of objects
// that does not keep them alive (they drop out when nothing else holds them).
package dev.lone.LoneLibs.data;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakList<T> {
    private final Set<T> items = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static <T> WeakList<T> create(Class<T> type) {
        return new WeakList<>();
    }

    public void add(T item) {
        items.add(item);
    }

    public void remove(T item) {
        items.remove(item);
    }

    public boolean contains(T item) {
        return items.contains(item);
    }
}
