// Stand-in for the Bukkit API interface org.bukkit.persistence.PersistentDataHolder (the host server is not
// available here).
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
