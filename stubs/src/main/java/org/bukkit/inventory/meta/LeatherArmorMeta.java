// Stand-in for the Bukkit API interface org.bukkit.inventory.meta.LeatherArmorMeta (the host server is not available
// here).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    Color getColor();

    void setColor(Color color);
}
