// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutRecipeUpdate
// (ClientboundUpdateRecipesPacket): all the server's recipes (b).
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.RecipeHolder;

public class PacketPlayOutRecipeUpdate implements Packet<Object> {
    private List<RecipeHolder<?>> a;

    public PacketPlayOutRecipeUpdate(List<RecipeHolder<?>> recipes) {
        // Keeps the given list; the server copies it.
        this.a = recipes;
    }

    public List<RecipeHolder<?>> b() {
        return a;
    }
}
