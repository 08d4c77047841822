/*
 * Drops every key whose path starts with BaseRecipeModifier.fakeKeyPrefix from the two key lists
 * of an outgoing recipes packet and writes the remaining keys back in their original order.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.network.protocol.game.PacketPlayOutRecipes;
import net.minecraft.resources.MinecraftKey;

import org.bukkit.plugin.Plugin;

class RecipesPacketFilterAlt extends PacketAdapter {
    RecipesPacketFilterAlt(VersionedRecipeHandler handler, Plugin plugin, ListenerPriority priority, PacketType... types) {
        super(plugin, priority, types);
    }

    public void onPacketSending(PacketEvent event) {
        PacketPlayOutRecipes recipesPacket = (PacketPlayOutRecipes) event.getPacket().getHandle();
        List recipes = new ArrayList();
        List highlighted = new ArrayList();

        for(Iterator iterator = recipesPacket.b().iterator(); iterator.hasNext(); ) {
            MinecraftKey key = (MinecraftKey)iterator.next();
            if (!key.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                recipes.add(key);
            }
        }

        // The list read through e() is filtered the same way into highlighted.
        for(Iterator iterator = recipesPacket.e().iterator(); iterator.hasNext(); ) {
            MinecraftKey key = (MinecraftKey)iterator.next();
            if (!key.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                highlighted.add(key);
            }
        }

        // Field 1 receives the list read from b() and field 2 the one from e(); both are replaced
        // even when nothing was removed.
        event.getPacket().getModifier().write(1, recipes);
        event.getPacket().getModifier().write(2, highlighted);
    }
}
