// Stand-in for the Bukkit API interface org.bukkit.block.BlockState.
package org.bukkit.block;

public interface BlockState {
    Block getBlock();
}
