// Stand-in for the Bukkit API interface org.bukkit.block.data.BlockData (the host server is not available here).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
