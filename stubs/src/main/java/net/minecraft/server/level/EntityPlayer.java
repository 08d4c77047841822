// Stand-in for the Minecraft server class net.minecraft.server.level.EntityPlayer (ServerPlayer): the recipe book, the
// open menu (cb in 1.20.6, cd in 1.21), each opened menu with the next container id, and the connection (c).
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
import net.minecraft.world.inventory.Containers;
import org.bukkit.entity.Player;

public class EntityPlayer extends EntityHuman {
    /** The player's own inventory, the menu while nothing else is open. */
    public final Container inventoryMenu = new Container(0, null);
    public Container cb = inventoryMenu;
    public Container cd = cb;
    private int containerCounter;
    public final PlayerConnection c;

    /** The recipes of the player's recipe book. */
    public final Set<MinecraftKey> knownRecipes = new LinkedHashSet<>();

    public EntityPlayer(Player player) {
        this.c = new PlayerConnection(player);
    }

    /** openMenu: the opened menu gets the next container id (1 to 100, as the server counts) and its type. */
    public void openMenu(Containers<?> type) {
        containerCounter = containerCounter % 100 + 1;
        // Only the menu changes; the server's openMenu also sends the open-screen packet.
        cb = cd = new Container(containerCounter, type);
    }

    /** awardRecipes: the ones not known yet are added to the book and sent to the player. */
    public int a(Collection<RecipeHolder<?>> recipes) {
        // Every holder not yet known is added; the server also skips special recipes.
        List<MinecraftKey> added = recipes.stream().map(RecipeHolder::a).filter(knownRecipes::add).toList();
        if (!added.isEmpty()) {
            c.b(new PacketPlayOutRecipes(PacketPlayOutRecipes.Action.ADD, new ArrayList<>(added), new ArrayList<>(added)));
        }
        return added.size();
    }
}
