/*
 * Rewrites each outgoing recipe-update packet: recipes whose key path starts with the fake key
 * prefix are dropped, and when cleanRecipeNbt is set each remaining shaped or shapeless recipe is
 * swapped for a codec-made copy whose ingredient stacks are edited. Copies are kept in the
 * module's recipeCache by key, so later packets for any player reuse them. The filtered list
 * replaces field 0 of the packet, and counts and timing are logged only in debug mode.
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

class RecipeUpdateSanitizer extends PacketAdapter {
    final RecipeModule module;

    RecipeUpdateSanitizer(RecipeModule module, Plugin plugin, ListenerPriority priority, PacketType... types) {
        super(plugin, priority, types);
        this.module = module;
    }

    public void onPacketSending(PacketEvent event) {
        PacketContainer packet = event.getPacket();
        long startTime = TimeUtil.nanoTime();
        PacketPlayOutRecipeUpdate recipeUpdate = (PacketPlayOutRecipeUpdate) packet.getHandle();
        // Built fresh for each packet, so the packet's own list is left alone while it is
        // iterated.
        List recipes = new ArrayList();
        // Counts the ingredient stacks edited for this packet; an AtomicInteger lets
        // sanitizeRecipe add to it through a parameter.
        AtomicInteger cleanedNbt = new AtomicInteger();
        Iterator iterator = recipeUpdate.b().iterator();

        while (iterator.hasNext()) {
            RecipeHolder holder = (RecipeHolder) iterator.next();
            if (!(holder.a().b()).startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                if (ConfigFlags.cleanRecipeNbt) {
                    // Cached holders are reused as they are, so a key is sanitized only on the
                    // first packet that carries it.
                    if (this.module.recipeCache.containsKey(holder.a())) {
                        recipes.add(this.module.recipeCache.get(holder.a()));
                    } else {
                        RecipeHolder cleaned = this.sanitizeRecipe(holder, cleanedNbt);
                        recipes.add(cleaned);
                        // cleaned.a() equals holder.a() because sanitizeRecipe keeps the key;
                        // recipes it returns unchanged are cached as well.
                        this.module.recipeCache.put(cleaned.a(), cleaned);
                    }
                } else {
                    recipes.add(holder);
                }
            }
        }

        packet.getModifier().write(0, recipes);

        if (ConfigFlags.debug) {
            // This is every recipe kept in the packet, cached and unchanged ones included, not
            // only newly cleaned ones.
            DebugLogger.log("Cleaned " + recipes.size() + " recipes.");
            DebugLogger.log("Cleaned " + cleanedNbt.get() + " NBT.");
            DebugLogger.log("Time " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + " ms.");
        }
    }

    private RecipeHolder sanitizeRecipe(RecipeHolder holder, AtomicInteger cleanedNbt) {
        if ( !(holder.b() instanceof ShapelessRecipes) && !(holder.b() instanceof ShapedRecipes)) {
            return holder;
        }

        // Round-trip through the network codec to get an independent copy of the recipe
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new PacketDataSerializer(Unpooled.buffer()), IRegistryCustom.b);
        holder.b().ao_();

        IRecipe recipe = null;
        if ((holder.b()) instanceof ShapelessRecipes) {
            ShapelessRecipes.i.encode(buf, (ShapelessRecipes) holder.b());
            recipe = ShapelessRecipes.i.decode(buf);
        } else if (holder.b() instanceof ShapedRecipes) {
            ShapedRecipes.i.encode(buf, (ShapedRecipes) holder.b());
            recipe = ShapedRecipes.i.decode(buf);
        } else {
            throw new RuntimeException("How the fuck?");
        }

        // Only the decoded copy is edited; a recipe with two ingredients offering three stacks
        // each adds 6 to cleanedNbt.
        Iterator ingredients = recipe.a().iterator();

        while (ingredients.hasNext()) {
            RecipeItemStack recipeItemStack = (RecipeItemStack) ingredients.next();
            ItemStack[] stacks = recipeItemStack.a();
            int length = stacks.length;

            for (int index = 0; index < length; ++index) {
                ItemStack stack = stacks[index];
                // Each stack gets c called with three DataComponents entries and counts once,
                // whatever those calls change.
                stack.c(DataComponents.i);
                stack.c(DataComponents.n);
                stack.c(DataComponents.b);
                cleanedNbt.incrementAndGet();
            }
        }

        // The original key is kept so the copy is cached and sent under the same key as the
        // server's recipe.
        return new RecipeHolder(holder.a(), recipe);
    }
}
