// Stand-in for the Bukkit API interface org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();

    BlockState getState();

    BlockData getBlockData();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    World getWorld();

    Location getLocation();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    boolean isEmpty();

    boolean breakNaturally(ItemStack tool);
}
