/*
 * Removes fake-prefixed keys from both key lists of an outgoing recipes packet, so keys whose path
 * starts with BaseRecipeModifier.fakeKeyPrefix are not sent while every other key keeps its order.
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

class RecipesPacketFilter extends PacketAdapter {
    RecipesPacketFilter(RecipeModule module, Plugin plugin, ListenerPriority priority, PacketType... types) {
        super(plugin, priority, types);
    }

    public void onPacketSending(PacketEvent event) {
        PacketPlayOutRecipes recipesPacket = (PacketPlayOutRecipes) event.getPacket().getHandle();
        List recipes = new ArrayList();
        List highlighted = new ArrayList();
        Iterator iterator = recipesPacket.b().iterator();

        while (iterator.hasNext()) {
            MinecraftKey key = (MinecraftKey) iterator.next();
            if (!key.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                recipes.add(key);
            }
        }

        // The second list, read through e(), goes through the same prefix test into highlighted.
        iterator = recipesPacket.e().iterator();

        while (iterator.hasNext()) {
            MinecraftKey key = (MinecraftKey) iterator.next();
            if (!key.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                highlighted.add(key);
            }
        }

        // Lists are written back by position, the one read from b() into modifier field 1 and the
        // one from e() into field 2; a list left empty when every key was fake is still written.
        event.getPacket().getModifier().write(1, recipes);
        event.getPacket().getModifier().write(2, highlighted);
    }
}
