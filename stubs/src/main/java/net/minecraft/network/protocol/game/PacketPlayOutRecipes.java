// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutRecipes
// (ClientboundRecipePacket): the recipe book's state change, its recipes (b) and those to highlight (e).
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.MinecraftKey;

public class PacketPlayOutRecipes implements Packet<Object> {
    public enum Action { INIT, ADD, REMOVE }

    private final Action a;
    private List<MinecraftKey> b;
    private List<MinecraftKey> c;

    /**
     * No book settings, which the server packet also carries.
     */
    public PacketPlayOutRecipes(Action state, List<MinecraftKey> recipes, List<MinecraftKey> toHighlight) {
        this.a = state;
        this.b = recipes;
        this.c = toHighlight;
    }

    public List<MinecraftKey> b() {
        return b;
    }

    public List<MinecraftKey> e() {
        return c;
    }
}
