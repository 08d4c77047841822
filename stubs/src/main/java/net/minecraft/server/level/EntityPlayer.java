// Stand-in for the Minecraft server class net.minecraft.server.level.EntityPlayer (ServerPlayer): the recipe book, the
// open menu (cb in 1.20.6, cd in 1.21) and the connection (c).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.protocol.game.PacketPlayOutRecipes;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.inventory.Container;
import org.bukkit.entity.Player;

public class EntityPlayer extends EntityHuman {
    public Container cb = new Container(0, null);
    public Container cd = cb;
    public final PlayerConnection c;

    /** The recipes of the player's recipe book. */
    public final Set<MinecraftKey> knownRecipes = new LinkedHashSet<>();

    public EntityPlayer(Player player) {
        this.c = new PlayerConnection(player);
    }

    /** awardRecipes: the ones not known yet are added to the book and sent to the player. */
    public int a(Collection<RecipeHolder<?>> recipes) {
        List<MinecraftKey> added = recipes.stream().map(RecipeHolder::a).filter(knownRecipes::add).toList();
        if (!added.isEmpty()) {
            c.b(new PacketPlayOutRecipes(PacketPlayOutRecipes.Action.ADD, new ArrayList<>(added), new ArrayList<>(added)));
        }
        return added.size();
    }
}
