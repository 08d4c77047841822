/*
 * Filters each outgoing recipe-update packet for VersionedRecipeHandler: holders whose key path
 * starts with the fake key prefix are removed, and with cleanRecipeNbt set every other shaped or
 * shapeless recipe is replaced by a copy whose ingredient stacks have been edited. Copies go into
 * the handler's recipeCache keyed by recipe key, so sanitizing happens once per key and is shared
 * by all players. The new list overwrites field 0 of the packet, and debug mode logs how many
 * recipes and stacks were handled and the elapsed time.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Iterator;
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

class RecipeUpdateSanitizerAlt extends PacketAdapter {
    final VersionedRecipeHandler handler;

    RecipeUpdateSanitizerAlt(VersionedRecipeHandler handler, Plugin plugin, ListenerPriority priority, PacketType... types) {
        super(plugin, priority, types);
        this.handler = handler;
    }

    public void onPacketSending(PacketEvent event) {
        PacketContainer packet = event.getPacket();
        long startTime = TimeUtil.nanoTime();
        PacketPlayOutRecipeUpdate recipeUpdate = (PacketPlayOutRecipeUpdate) packet.getHandle();
        // A new list is filled instead of removing from the packet's list during iteration.
        List recipes = new ArrayList();
        // Stack counter shared with sanitizeRecipe through its parameter; it only grows for
        // recipes that are not yet cached.
        AtomicInteger cleanedNbt = new AtomicInteger();
        Iterator iterator = recipeUpdate.b().iterator();

        while (iterator.hasNext()) {
            RecipeHolder holder = (RecipeHolder) iterator.next();
            if (!((holder.a().b()).startsWith(BaseRecipeModifier.fakeKeyPrefix))) {
                if (ConfigFlags.cleanRecipeNbt) {
                    // A cache hit skips sanitizing entirely and sends the stored holder.
                    if (this.handler.recipeCache.containsKey(holder.a())) {
                        recipes.add(this.handler.recipeCache.get(holder.a()));
                    } else {
                        RecipeHolder cleaned = this.sanitizeRecipe(holder, cleanedNbt);
                        recipes.add(cleaned);
                        // Stored under the same key that was looked up, since the returned holder
                        // keeps holder.a(); recipes of other types are stored unchanged.
                        this.handler.recipeCache.put(cleaned.a(), cleaned);
                    }
                } else {
                    recipes.add(holder);
                }
            }
        }

        packet.getModifier().write(0, recipes);
        if (ConfigFlags.debug) {
            // recipes.size() counts every holder sent, whether fresh, cached or unchanged.
            DebugLogger.log("Cleaned " + recipes.size() + " recipes.");
            DebugLogger.log("Cleaned " + cleanedNbt.get() + " NBT.");
            DebugLogger.log("Time " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + " ms.");
        }

    }

    private RecipeHolder sanitizeRecipe(RecipeHolder holder, AtomicInteger cleanedNbt) {
        // Recipes that are neither shapeless nor shaped are returned without a copy or any
        // editing.
        if (!(holder.b() instanceof ShapelessRecipes) && !(holder.b() instanceof ShapedRecipes)) {
            return holder;
        } else {
            // Round-trip through the network codec to get an independent copy of the recipe
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new PacketDataSerializer(Unpooled.buffer()), IRegistryCustom.b);
            holder.b().at_();

            IRecipe recipe;
            if (holder.b() instanceof ShapelessRecipes) {
                ShapelessRecipes.i.encode(buf, (ShapelessRecipes) holder.b());
                recipe = ShapelessRecipes.i.decode(buf);
            } else {
                if (!(holder.b() instanceof ShapedRecipes)) {
                    throw new RuntimeException("How the fuck?");
                }

                ShapedRecipes.i.encode(buf, (ShapedRecipes) holder.b());
                recipe = ShapedRecipes.i.decode(buf);
            }

            // Ingredients of the decoded copy are walked; for example three ingredients with one
            // stack each add 3 to cleanedNbt.
            Iterator ingredients = recipe.a().iterator();

            while (ingredients.hasNext()) {
                RecipeItemStack ingredient = (RecipeItemStack) ingredients.next();
                ItemStack[] stacks = ingredient.a();
                int length = stacks.length;

                for (int index = 0; index < length; ++index) {
                    ItemStack stack = stacks[index];
                    // Each stack in an ingredient has c applied for the same three DataComponents
                    // entries and is counted once.
                    stack.c(DataComponents.i);
                    stack.c(DataComponents.n);
                    stack.c(DataComponents.b);
                    cleanedNbt.incrementAndGet();
                }
            }

            // Wrapping the copy with the original key lets the packet and the cache treat it as
            // the same recipe.
            return new RecipeHolder(holder.a(), recipe);
        }
    }
}
