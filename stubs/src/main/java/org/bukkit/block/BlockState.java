// Stand-in for the Bukkit API interface org.bukkit.block.BlockState.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Block getBlock();

    Material getType();
}
