/*
 * Filters outgoing recipes packets so the client never receives fake-prefixed keys. It rebuilds
 * the packet's two key lists, b() and e(), keeping every key whose b() string does not start with
 * the fake prefix, in the original order. It then writes the new lists back into the packet.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.PacketPlayOutRecipes;
import net.minecraft.resources.MinecraftKey;

import org.bukkit.plugin.Plugin;

@SuppressWarnings("unchecked")
class RecipesPacketListener extends PacketAdapter {
    RecipesPacketListener(final RecipeModifier owner, final Plugin plugin, final ListenerPriority priority, final PacketType... types) {
        super(plugin, priority, types);
    }

    @Override
    public void onPacketSending(final PacketEvent event) {
        final PacketPlayOutRecipes packet = (PacketPlayOutRecipes) event.getPacket().getHandle();
        final List<MinecraftKey> keysToAdd = new ArrayList<>();
        final List<MinecraftKey> keysToHighlight = new ArrayList<>();
        for (final MinecraftKey key : packet.b()) {
            if (key.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) continue;
            keysToAdd.add(key);
        }
        for (final MinecraftKey key : packet.e()) {
            if (key.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) continue;
            keysToHighlight.add(key);
        }
        // The lists are written to fields 1 and 2 of the packet. For example, keys [x, fake-y, z]
        // become [x, z].
        event.getPacket().getModifier().write(1, keysToAdd);
        event.getPacket().getModifier().write(2, keysToHighlight);
    }
}
