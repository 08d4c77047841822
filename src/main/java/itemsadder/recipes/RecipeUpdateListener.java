/*
 * Rewrites outgoing recipe-update packets. Fake-prefixed recipes are dropped. When cleanRecipeNbt
 * is on, each shaped or shapeless recipe is replaced by a copy whose ingredient stacks have three
 * data components removed, and the copy is cached by key in the owner's recipeCache. Later packets
 * reuse the cached copy instead of rebuilding it. The filtered list is written back into the
 * packet before it is sent.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.PacketPlayOutRecipeUpdate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.IRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeItemStack;
import net.minecraft.world.item.crafting.ShapedRecipes;
import net.minecraft.world.item.crafting.ShapelessRecipes;

import org.bukkit.plugin.Plugin;

class RecipeUpdateListener extends PacketAdapter {
    final RecipeModifier owner;

    RecipeUpdateListener(final RecipeModifier owner, final Plugin plugin, final ListenerPriority priority, final PacketType... types) {
        super(plugin, priority, types);
        this.owner = owner;
    }

    @Override
    public void onPacketSending(final PacketEvent event) {
        final long start = TimeUtil.nanoTime();
        final PacketContainer packetContainer = event.getPacket();
        final PacketPlayOutRecipeUpdate packet = (PacketPlayOutRecipeUpdate) packetContainer.getHandle();
        final List<RecipeHolder<?>> filtered = new ArrayList<>();
        // Counts ingredient stacks that were cleaned; it is passed into cleanRecipe so each call
        // adds to one running total.
        final AtomicInteger removed = new AtomicInteger();
        for (final RecipeHolder<?> holder : packet.b()) {
            if (holder.a().b().startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                continue;
            }
            if (ConfigFlags.cleanRecipeNbt) {
                // A cached copy is reused for any later packet carrying the same key, so a recipe
                // is cleaned only the first time it is seen.
                if (owner.recipeCache.containsKey(holder.a())) {
                    filtered.add((RecipeHolder<?>) owner.recipeCache.get(holder.a()));
                    continue;
                }
                final RecipeHolder<?> cleaned = cleanRecipe(holder, removed);
                filtered.add(cleaned);
                owner.recipeCache.put(cleaned.a(), cleaned);
            } else {
                filtered.add(holder);
            }
        }
        // The rebuilt list replaces the packet's first field, so skipped recipes never reach the
        // client.
        packetContainer.getModifier().write(0, filtered);
        if (ConfigFlags.debug) {
            // The first count is every recipe kept, cleaned or not, and the second is the number
            // of ingredient stacks processed, not the number of components removed.
            DebugLogger.log("Cleaned " + filtered.size() + " recipes.");
            DebugLogger.log("Cleaned " + removed.get() + " NBT.");
            DebugLogger.log("Time " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " ms.");
        }
    }

    private RecipeHolder<?> cleanRecipe(final RecipeHolder<?> holder, final AtomicInteger removed) {
        // Other recipe types are returned as they are and cached unchanged.
        if (!(holder.b() instanceof ShapelessRecipes) && !(holder.b() instanceof ShapedRecipes)) {
            return holder;
        }
        final ByteBuf buffer = Unpooled.buffer();
        // The recipe is encoded and then decoded through a fresh buffer, so the edits below act on
        // a new recipe object built from the bytes and leave the server's own recipe untouched.
        final RegistryFriendlyByteBuf stream = new RegistryFriendlyByteBuf(new PacketDataSerializer(buffer), IRegistryCustom.b);
        final IRecipe<?> recipe;
        if (holder.b() instanceof ShapelessRecipes) {
            ShapelessRecipes.i.encode(stream, (ShapelessRecipes) holder.b());
            recipe = ShapelessRecipes.i.decode(stream);
        } else if (holder.b() instanceof ShapedRecipes) {
            ShapedRecipes.i.encode(stream, (ShapedRecipes) holder.b());
            recipe = ShapedRecipes.i.decode(stream);
        } else {
            throw new RuntimeException("How the fuck?");
        }
        for (final RecipeItemStack recipeItem : recipe.a()) {
            for (final ItemStack item : recipeItem.a()) {
                // The same three components are removed from every stack of every ingredient, and
                // the counter goes up once per stack.
                item.c(DataComponents.i);
                item.c(DataComponents.n);
                item.c(DataComponents.b);
                removed.incrementAndGet();
            }
        }
        // The original key is kept, so the cache and the client see the copy under the same id.
        return new RecipeHolder<>(holder.a(), recipe);
    }
}
