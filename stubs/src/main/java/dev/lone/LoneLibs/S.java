// Stand-in for the maker's library class dev.lone.LoneLibs.S (not available here): lists made only when first needed.
package dev.lone.LoneLibs;

import java.util.ArrayList;
import java.util.List;

public class S {
    /** Adds to the list, made first when null; returns the list. */
    public static <T> List<T> add(List<T> list, T value) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(value);
        return list;
    }

    /** False for a null list. */
    public static boolean has(List<?> list, Object value) {
        return list != null && list.contains(value);
    }
}
