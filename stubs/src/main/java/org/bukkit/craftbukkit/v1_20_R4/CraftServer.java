// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R4.CraftServer (the host server is not available here); the
// shared logic is in BaseServer. Its package is the CraftBukkit package ProtocolLib sees.
package org.bukkit.craftbukkit.v1_20_R4;

import java.io.File;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R4.block.CraftFurnace;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftShapedRecipe;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.craftbukkit.BaseServer;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;

public class CraftServer extends BaseServer {
    /**
     * CraftBukkit's CraftServer is built around the running game server and its player list; this
     * one takes only a version string and a work folder.
     */
    public CraftServer(String minecraftVersion, File workDir) {
        super(minecraftVersion, workDir);
    }

    @Override
    protected CraftWorld newWorld(String name) {
        return new CraftWorld(this, name);
    }

    @Override
    protected CraftPlayer newPlayer(String name, Location location) {
        return new CraftPlayer(this, name, location);
    }

    @Override
    public CraftInventoryCrafting newCrafting(InventoryHolder holder, InventoryType type) {
        return new CraftInventoryCrafting(holder, type);
    }

    @Override
    protected CraftFurnace newFurnace(Block block) {
        return new CraftFurnace(block);
    }

    @Override
    protected CraftShapedRecipe newShapedRecipe(NamespacedKey key, ItemStack result) {
        return new CraftShapedRecipe(key, result);
    }
}
