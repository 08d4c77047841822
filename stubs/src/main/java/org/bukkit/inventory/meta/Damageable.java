// Stand-in for the Bukkit API interface org.bukkit.inventory.meta.Damageable (the host server is not available here).
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);
}
