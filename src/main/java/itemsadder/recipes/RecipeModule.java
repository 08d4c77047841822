/*
 * Handler for the server version named in the NmsImplementation annotation, working directly on
 * the server's CraftingManager. register creates the three packet adapters and passes them to
 * registerListeners in the base class; unregister tears them down and drops the cached shaped
 * patterns. Lookups walk the recipe multimap d under Recipes.a, so their results follow its
 * iteration order. promoteLastRecipe changes that order by moving the last entry to the front, and
 * findMatchingRecipe returns the first match in that order. Shaped matching builds a
 * ShapedRecipePattern once per recipe key, caches it, and tests it against the grid at every
 * offset, mirrored and plain.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.IInventory;
import net.minecraft.world.inventory.InventoryCrafting;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingManager;
import net.minecraft.world.item.crafting.IRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeItemStack;
import net.minecraft.world.item.crafting.Recipes;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.block.entity.TileEntityFurnace;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Furnace;
import org.bukkit.craftbukkit.v1_20_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R4.block.CraftFurnace;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftShapedRecipe;
import org.bukkit.craftbukkit.v1_20_R4.util.CraftNamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.jetbrains.annotations.NotNull;

@NmsImplementation(type=BaseRecipeModifier.class, version=Version.v1_20_6)
public class RecipeModule extends BaseRecipeModifier implements ListenerLifecycle
{
    /**
     * Found once, by type: the TileEntityFurnace field whose type is CraftingManager.a.
     */
    static Field furnaceRecipesField = ReflectionUtil.findField(TileEntityFurnace.class, CraftingManager.a.class);
    /**
     * Found lazily in updateFurnace from the runtime class of that field's value, then reused for
     * every furnace.
     */
    static Field recipeKeyField;

    /**
     * Filled by matchesShaped and emptied only in unregister, so a recipe changed under the same
     * key keeps its old pattern until then.
     */
    Map<NamespacedKey, ShapedRecipePattern> patternCache = new Object2ObjectOpenHashMap<>();

    @Override
    public void register()
    {
        recipeUpdateListener = new RecipeUpdateSanitizer(this, plugin, ListenerPriority.NORMAL, PacketType.Play.Server.RECIPE_UPDATE);
        recipesListener = new RecipesPacketFilter(this, plugin, ListenerPriority.LOWEST, PacketType.Play.Server.RECIPES);
        autoRecipeListener = new BookCancelListener( this, new PacketAdapter.AdapterParameteters().plugin(plugin).listenerPriority(ListenerPriority.NORMAL).types(PacketType.Play.Server.AUTO_RECIPE));

        registerListeners();
    }

    @Override
    public void unregister()
    {
        // The interface's default unregister runs before the base-class teardown.
        ListenerLifecycle.super.unregister();
        unregisterListeners();
        patternCache.clear();
    }

    @Override
    public Object lookupRecipe(NamespacedKey key) {
        // Gives null when no recipe exists under the key; ShapedRecipeUtil.sendRecipeList filters
        // those out.
        return MinecraftServer.getServer().aJ().a(CraftNamespacedKey.toMinecraft(key)).orElse(null); // v1_20_R4
    }

    @Override
    public Object toMinecraftKey(NamespacedKey namespacedKey) {
        // Built from the key's string form, namespace and key joined by a colon.
        return new MinecraftKey(namespacedKey.toString());
    }

    @Override
    public void sendRecipeList(Player player, List recipeList) {
        ((CraftPlayer)player).getHandle().a(recipeList);
    }

    @Override
    public void promoteLastRecipe() {
        CraftingManager recipeManager = MinecraftServer.getServer().aJ();
        // Reducing to the second argument yields the last entry in iteration order; an empty group
        // leaves the manager unchanged.
        Optional<RecipeHolder<?>> last = recipeManager.d.get(Recipes.a).stream().reduce((r1, r2) -> r2);
        if (last.isPresent()) {
            RecipeHolder<?> lastRecipe = last.get();
            LinkedHashMultimap<Recipes<?>, RecipeHolder<?>> multimap = LinkedHashMultimap.create(recipeManager.d);
            multimap.put(Recipes.a, lastRecipe);
            LinkedList<RecipeHolder<?>> recipes = new LinkedList<>(multimap.get(Recipes.a));
            // LinkedHashMultimap keeps one copy of each value per key, so storing this list moves
            // the entry: values [A, B, C] become the list [C, A, B, C] and are stored as [C, A,
            // B].
            recipes.addFirst(lastRecipe);
            multimap.replaceValues(Recipes.a, recipes);
            recipeManager.d = multimap;
        }
    }

    @Override
    public void removeFakeRecipes()
    {
        // Keys are gathered first and removed in a second loop, so the multimap is not altered
        // while its values are being iterated.
        List<MinecraftKey> fakeKeys = new ArrayList<>();
        CraftingManager recipeManager = MinecraftServer.getServer().aJ();
        for (RecipeHolder<?> recipe : recipeManager.d.values())
        {
            // Checks recipes in every group of d, not only those under Recipes.a.
            if (recipe.a().b().startsWith(fakeKeyPrefix))
                fakeKeys.add(recipe.a());
        }
        for (MinecraftKey key : fakeKeys)
            recipeManager.removeRecipe(key);
    }

    @Override
    public void updateFurnace( Furnace furnace )
    {
        TileEntityFurnace nmsTile = (TileEntityFurnace) ((CraftFurnace) furnace).getTileEntity();
        CraftingManager.a usedRecipeTracker = (CraftingManager.a) ReflectionUtil.getFieldValue(furnaceRecipesField, nmsTile);

        // Found from the first tracker seen, because the field is located by type on that object's
        // runtime class.
        if (recipeKeyField == null)
        {
            recipeKeyField = ReflectionUtil.findField(usedRecipeTracker.getClass(), MinecraftKey.class);
        }

        assert recipeKeyField != null;
        ReflectionUtil.setFieldValue(recipeKeyField, usedRecipeTracker, null);
    }

    @Override
    public Set getRecipeKeys(Set keys)
    {
        // Keeps recipes under Recipes.a whose recipe.a().b() is in keys and returns each full key
        // as a string; with no matches the set is empty.
        final Set ret = new HashSet();
        CraftingManager recipeManager = MinecraftServer.getServer().aJ();
        for (RecipeHolder<?> recipe : recipeManager.d.get(Recipes.a))
        {
            if (!keys.contains(recipe.a().b()))
                continue;
            ret.add(recipe.a().toString());
        }
        return ret;
    }

    @Override
    public String findMatchingRecipe(CraftingInventory craftingInventory, @NotNull World world)
    {
        CraftInventoryCrafting craftInventory = (CraftInventoryCrafting) craftingInventory;
        CraftingManager recipeManager = MinecraftServer.getServer().aJ();
        IInventory matrixInventory = craftInventory.getMatrixInventory();
        WorldServer nmsWorld = ((CraftWorld)world).getHandle();

        for (RecipeHolder<?> recipe : recipeManager.d.get(Recipes.a))
        {
            IRecipe nmsRecipe = recipe.b();
            // Fake-prefixed recipes are skipped even when they match, so only a non-fake key can
            // be returned.
            if ( recipe.a().b().startsWith(fakeKeyPrefix) || !nmsRecipe.a(matrixInventory, nmsWorld) )
                continue;
            return recipe.a().toString();
        }
        return null;
    }

    @Override
    public boolean matchesShaped( ShapedRecipe recipe, CraftingInventory inventory)
    {
        // Caches the NMS pattern of the recipe and tries it at every offset, mirrored and not.

        InventoryCrafting matrixInventory = (InventoryCrafting) ((CraftInventoryCrafting)inventory).getMatrixInventory();

        ShapedRecipePattern pattern = this.patternCache.computeIfAbsent(recipe.getKey(), key -> {
            CraftShapedRecipe craftRecipe = (CraftShapedRecipe) Bukkit.getRecipe(recipe.getKey());
            Map<Character, RecipeChoice> choiceMap = craftRecipe.getChoiceMap();
            // mapShape runs before the null choices are removed, turning symbols without a choice
            // into spaces so that the shape and the transformed map agree.
            String[] shape = ShapedRecipeUtil.mapShape(craftRecipe.getShape(), choiceMap);
            choiceMap.values().removeIf(Objects::isNull);

            return ShapedRecipePattern.a(
                    Maps.transformValues(choiceMap, c -> craftRecipe.toNMS(c, false)),
                    shape
            );
        });
    
        // Trace: when matrixInventory.f() and g() are 3 and pattern a() and b() are 2, i and j
        // each run from 0 to 1, giving four offsets, each tried mirrored and then plain.
        for (int i = 0; i <= matrixInventory.f() - pattern.a(); ++i) {
            for (int j = 0; j <= matrixInventory.g() - pattern.b(); ++j) {

                if ( this.matchesAt(matrixInventory, i, j, pattern.c(), pattern.a(), pattern.b(), true))
                    return true;

                if (this.matchesAt(matrixInventory, i, j, pattern.c(), pattern.a(), pattern.b(), false))
                    return true;
            }
        }

        return false;
    }

    private boolean matchesAt(InventoryCrafting matrix, int offsetX, int offsetY, NonNullList<RecipeItemStack> ingredientList, int width, int height, boolean mirrored) {
        for(int i = 0; i < matrix.f(); ++i) {
            for(int j = 0; j < matrix.g(); ++j) {
                int k = i - offsetX;
                int l = j - offsetY;
                RecipeItemStack ingredient = RecipeItemStack.a;
                // Cells outside the pattern at this offset are checked against RecipeItemStack.a.
                if (k >= 0 && l >= 0 && k < width && l < height) {
                    if (mirrored) {
                        // Mirroring reads a pattern row from right to left: with width 3, k 0 and
                        // l 1 read index 5 instead of 3.
                        ingredient = ingredientList.get(width - k - 1 + l * width);
                    } else {
                        ingredient = ingredientList.get(k + l * width);
                    }
                }

                // Every grid cell is checked, including those outside the pattern, and the first
                // mismatch ends the test.
                if (!itemMatches(ingredient, matrix.a(i + j * matrix.f()))) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean itemMatches(final RecipeItemStack ingredient, final ItemStack stack) {
        if (stack == null) {
            return false;
        } else if (ingredient.c()) {
            return stack.e();
        } else {
            // A candidate is skipped when its g() or d().d() differs from the stack's.
            for (final ItemStack item : ingredient.a()) {
                if (item.g() != stack.g()) {
                    continue;
                }
                if (item.d().d() != stack.d().d()) {
                    continue;
                }

                // When both are ItemsAdder items, only isSameItemsAdderItem decides; a failed
                // comparison moves to the next candidate without trying ItemStack.c.
                if (ItemUtil.bridge().isItemsAdder(item) && ItemUtil.bridge().isItemsAdder(stack))
                {
                    if (ItemBridge1206.isSameItemsAdderItem(item, stack))
                        return true;
                    continue;
                }
                if (ItemStack.c(item, stack))
                    return true;
            }
            return false;
        }
    }
}
