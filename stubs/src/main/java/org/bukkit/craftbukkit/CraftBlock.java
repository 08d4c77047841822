// Stand-in for CraftBukkit's org.bukkit.craftbukkit.block.CraftBlock: a position whose type the world keeps.
package org.bukkit.craftbukkit;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/**
 * A block is a view on its world's block map by position: a missing entry reads as air, and
 * setting air removes the entry.
 */
public class CraftBlock implements Block {
    private final BaseWorld world;
    private final List<Integer> pos;

    CraftBlock(BaseWorld world, int x, int y, int z) {
        this.world = world;
        this.pos = List.of(x, y, z);
    }

    /** A furnace block's furnace (kept by the world), else the block's plain state. */
    @Override
    public BlockState getState() {
        return switch (getType()) {
            case FURNACE, BLAST_FURNACE, SMOKER -> world.furnaces.computeIfAbsent(pos, p -> world.server.newFurnace(this));
            default -> new BlockState() {
                @Override
                public Block getBlock() {
                    return CraftBlock.this;
                }
            };
        };
    }

    @Override
    public BlockData getBlockData() {
        Material type = getType();
        return () -> type;
    }

    @Override
    public Material getType() {
        return world.blocks.getOrDefault(pos, Material.AIR);
    }

    @Override
    public void setType(Material type) {
        setType(type, true);
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored in this stub, unlike CraftBukkit, which updates neighbouring
        // blocks when it is true.
        if (type.isAir()) {
            world.blocks.remove(pos);
        } else {
            world.blocks.put(pos, type);
        }
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, pos.get(0), pos.get(1), pos.get(2));
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return new CraftBlock(world, pos.get(0) + modX, pos.get(1) + modY, pos.get(2) + modZ);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public boolean isEmpty() {
        return getType().isAir();
    }

    /** Drops the block itself as an item (the stand-in has no loot tables). */
    @Override
    public boolean breakNaturally(ItemStack tool) {
        Material type = getType();
        if (type.isAir()) {
            return false;
        }
        setType(Material.AIR);
        world.dropItem(getLocation().add(0.5, 0.5, 0.5), new ItemStack(type));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlock b && b.world == world && b.pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return pos.hashCode();
    }
}
