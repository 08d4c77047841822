// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.CraftingManager (RecipeManager): the
// server's recipes by type (d), the lookup by key (a), and removeRecipe, addRecipe and getRecipeFor as CraftBukkit
// has them; a (CachedCheck) remembers the last recipe a furnace used.
package net.minecraft.world.item.crafting;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.Optional;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.WorldServer;

public class CraftingManager {
    public Multimap<Recipes<?>, RecipeHolder<?>> d = LinkedHashMultimap.create();

    public Optional<RecipeHolder<?>> a(MinecraftKey key) {
        return d.values().stream().filter(h -> h.a().equals(key)).findFirst();
    }

    public void addRecipe(RecipeHolder<?> holder) {
        if (a(holder.a()).isPresent()) {
            throw new IllegalStateException("Duplicate recipe ignored with ID " + holder.a());
        }
        d.put(holder.b().at_(), holder);
    }

    public boolean removeRecipe(MinecraftKey key) {
        return d.values().removeIf(h -> h.a().equals(key));
    }

    /** The first recipe of the type that matches the input, in the map's order. */
    public Optional<RecipeHolder<?>> getRecipeFor(Recipes<?> type, CraftingInput input, WorldServer world) {
        return d.get(type).stream().filter(h -> h.b().a(input, world)).findFirst();
    }

    public interface a {
        Optional<RecipeHolder<?>> a(CraftingInput input, WorldServer world);
    }

    /** createCheck: tries the last recipe found first. */
    public static a b(Recipes<?> type) {
        return new a() {
            private MinecraftKey lastRecipe;

            @Override
            public Optional<RecipeHolder<?>> a(CraftingInput input, WorldServer world) {
                CraftingManager manager = net.minecraft.server.MinecraftServer.getServer().aJ();
                Optional<RecipeHolder<?>> last = lastRecipe == null ? Optional.empty() : manager.a(lastRecipe);
                Optional<RecipeHolder<?>> found = last.filter(h -> h.b().a(input, world)).or(() -> manager.getRecipeFor(type, input, world));
                found.ifPresent(h -> lastRecipe = h.a());
                return found;
            }
        };
    }
}
