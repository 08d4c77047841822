// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R4.block.CraftFurnace; the shared logic is in BaseFurnace.
package org.bukkit.craftbukkit.v1_20_R4.block;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.BaseFurnace;

public class CraftFurnace extends BaseFurnace {
    public CraftFurnace(Block block) {
        super(block);
    }
}
