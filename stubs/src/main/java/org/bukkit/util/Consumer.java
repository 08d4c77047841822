// Stand-in for the Bukkit API interface org.bukkit.util.Consumer (the host server is not available here).
package org.bukkit.util;

public interface Consumer<T> {
    void accept(T t);
}
