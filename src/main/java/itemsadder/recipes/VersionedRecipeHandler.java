/*
 * Implements the BaseRecipeModifier operations against the server's CraftingManager, reading its
 * recipe multimap d and replacing or editing it in promoteLastRecipe and removeFakeRecipes.
 * register builds the three packet listeners of this package and then calls registerListeners;
 * unregister removes them and empties patternCache. Recipes whose key path starts with
 * fakeKeyPrefix are skipped when matching and removed on request, and shaped matching is done here
 * on the crafting grid with an ItemsAdder-aware stack comparison. Reflection reaches the furnace's
 * CraftingManager.a value so its stored recipe key can be cleared.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter.AdapterParameteters;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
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
import net.minecraft.world.inventory.InventoryCrafting;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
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
import org.bukkit.craftbukkit.v1_21_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_21_R1.block.CraftFurnace;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftShapedRecipe;
import org.bukkit.craftbukkit.v1_21_R1.util.CraftNamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.jetbrains.annotations.NotNull;

@NmsImplementation(
        type = BaseRecipeModifier.class,
        version = Version.v1_21
)
public class VersionedRecipeHandler extends BaseRecipeModifier implements ListenerLifecycle {
    /**
     * Looked up once in the static block from TileEntityFurnace and CraftingManager.a and shared
     * by all instances.
     */
    static Field furnaceTileField;
    /**
     * Resolved by the first updateFurnace call from the runtime class of the furnace's
     * CraftingManager.a value, then reused for all furnaces.
     */
    static Field recipeKeyField;
    /**
     * Maps a Bukkit recipe key to the ShapedRecipePattern matchesShaped built for it; entries stay
     * until unregister clears them.
     */
    Map patternCache = new Object2ObjectOpenHashMap();

    static {
        furnaceTileField = ReflectionUtil.findField(TileEntityFurnace.class, CraftingManager.a.class);
    }

    @Override
    public void register() {
        // Under ProtocolLib ordering LOWEST runs before NORMAL, so the RECIPES filter sees its
        // packets ahead of other NORMAL listeners.
        this.recipeUpdateListener = new RecipeUpdateSanitizerAlt(this, plugin, ListenerPriority.NORMAL,
                new PacketType[]{PacketType.Play.Server.RECIPE_UPDATE});
        this.recipesListener = new RecipesPacketFilterAlt(this, plugin, ListenerPriority.LOWEST,
                new PacketType[]{PacketType.Play.Server.RECIPES});
        this.autoRecipeListener = new AutoRecipeCanceller(this,
                (new AdapterParameteters()).plugin(plugin).listenerPriority(ListenerPriority.NORMAL)
                .types(new PacketType[]{PacketType.Play.Server.AUTO_RECIPE}));
        this.registerListeners();
    }

    @Override
    public void unregister() {
        ListenerLifecycle.super.unregister();
        this.unregisterListeners();
        patternCache.clear();
    }

    @Override
    public Object lookupRecipe(NamespacedKey key) {
        CraftingManager manager = MinecraftServer.getServer().aJ();
        // Returns the holder for the converted key, or null when the lookup's Optional is empty.
        return manager.a(CraftNamespacedKey.toMinecraft(key)).orElse(null);
    }

    @Override
    public Object toMinecraftKey(NamespacedKey key) {
        return MinecraftKey.a(key.toString());
    }

    @Override
    public void sendRecipeList(Player player, List recipes) {
        ((CraftPlayer) player).getHandle().a(recipes);
    }

    // Moves the last registered crafting recipe to the front of the crafting recipes
    @Override
    public void promoteLastRecipe() {
        CraftingManager manager = MinecraftServer.getServer().aJ();
        // Reducing to the right-hand element yields the last entry; an empty list gives an empty
        // Optional and nothing changes.
        Optional last = manager.d.get(Recipes.a).stream()
            .reduce((previous, next) -> next);
        if (last.isPresent()) {
            RecipeHolder holder = (RecipeHolder)last.get();
            // The copy keeps insertion order and treats each key's values as a set, so putting the
            // holder again adds nothing.
            LinkedHashMultimap recipes = LinkedHashMultimap.create(manager.d);
            recipes.put(Recipes.a, holder);
            LinkedList crafting = new LinkedList(recipes.get(Recipes.a));
            // Example: values A, B, C become the list C, A, B, C; replaceValues keeps the first C
            // and ignores the duplicate, leaving C, A, B.
            crafting.addFirst(holder);
            recipes.replaceValues(Recipes.a, crafting);
            // The field is replaced by the new multimap rather than edited in place.
            manager.d = recipes;
        }

    }

    @Override
    public void removeFakeRecipes() {
        List keys = new ArrayList();
        CraftingManager manager = MinecraftServer.getServer().aJ();
        // Keys are gathered across every recipe type in d and removed only after the loop, because
        // removing while iterating would change the collection being walked.
        Iterator iterator = (manager.d.values()).iterator();

        while (iterator.hasNext()) {
            RecipeHolder holder = (RecipeHolder) iterator.next();
            if ((holder.a().b()).startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                keys.add(holder.a());
            }
        }

        iterator = keys.iterator();

        while (iterator.hasNext()) {
            MinecraftKey key = (MinecraftKey) iterator.next();
            manager.removeRecipe(key);
        }

    }

    @Override
    public void updateFurnace(Furnace furnace) {
        TileEntityFurnace tileEntity = (TileEntityFurnace) ((CraftFurnace) furnace).getTileEntity();
        CraftingManager.a quickCheck = (CraftingManager.a) ReflectionUtil.getFieldValue(furnaceTileField, tileEntity);
        if (recipeKeyField == null) {
            // Kept statically, so it relies on every furnace's CraftingManager.a value having the
            // class of the first one seen.
            recipeKeyField = ReflectionUtil.findField(quickCheck.getClass(), MinecraftKey.class);
        }

        // Checked only when assertions are enabled; otherwise a null field reaches setFieldValue.
        assert recipeKeyField != null;

        // Clears the cached last recipe key
        ReflectionUtil.setFieldValue(recipeKeyField, quickCheck, null);
    }

    @Override
    public Set getRecipeKeys(Set paths) {
        CraftingManager manager = MinecraftServer.getServer().aJ();
        Set keys = new HashSet();
        // Only the Recipes.a entries are searched.
        Iterator iterator = manager.d.get(Recipes.a).iterator();

        while (iterator.hasNext()) {
            RecipeHolder holder = (RecipeHolder) iterator.next();
            // Matching uses the path alone but returns the full key, so paths {sword} returns both
            // ns1:sword and ns2:sword.
            if (paths.contains(holder.a().b())) {
                keys.add(holder.a().toString());
            }
        }

        return keys;
    }

    @Override
    public String findMatchingRecipe(CraftingInventory inventory, @NotNull World world) {
        CraftInventoryCrafting crafting = (CraftInventoryCrafting) inventory;
        CraftingManager manager = MinecraftServer.getServer().aJ();
        CraftingInput input = crafting.getMatrixInventory().aE_();
        WorldServer worldHandle = ((CraftWorld) world).getHandle();
        // Entries are tried in multimap order and the first match wins, so promoteLastRecipe
        // changes which key comes back when several recipes accept the grid.
        Iterator iterator = manager.d.get(Recipes.a).iterator();

        while (iterator.hasNext()) {
            RecipeHolder holder = (RecipeHolder) iterator.next();
            IRecipe recipe = holder.b();
            // Fake recipes are skipped before the recipe's own a(input, world) test runs.
            if (!(holder.a().b()).startsWith(BaseRecipeModifier.fakeKeyPrefix) && recipe.a(input, worldHandle)) {
                return holder.a().toString();
            }
        }

        // null means no non-fake Recipes.a entry accepted the grid.
        return null;
    }

    @Override
    public void onRegistered() {
        PacketRegistry.register(new RecipeListener(), plugin);
    }

    @Override
    public boolean matchesShaped(ShapedRecipe recipe, CraftingInventory inventory) {
        InventoryCrafting matrix = ((CraftInventoryCrafting) inventory).getMatrixInventory();
        // Built once per recipe key; Bukkit.getRecipe must return a CraftShapedRecipe for that key
        // or the cast fails.
        ShapedRecipePattern pattern = (ShapedRecipePattern) this.patternCache.computeIfAbsent(
                recipe.getKey(), (key) -> {
                    CraftShapedRecipe craftRecipe = (CraftShapedRecipe) Bukkit.getRecipe(recipe.getKey());
                    Map choiceMap = craftRecipe.getChoiceMap();
                    // The shape is mapped while null choices are still in the map; they are
                    // removed only afterwards, before conversion to NMS ingredients.
                    String[] shape = ShapedRecipeUtil.mapShape(craftRecipe.getShape(), choiceMap);
                    choiceMap.values().removeIf(Objects::isNull);
                    return ShapedRecipePattern.a(Maps.transformValues(choiceMap, (choice) -> {
                        return craftRecipe.toNMS((RecipeChoice) choice, false);
                    }), shape);
                }
        );

        // Every offset where the pattern fits is tried, mirrored first; a 2x2 pattern on a 3x3
        // grid gives offsets 0 to 1 on each axis, four placements, and a pattern larger than the
        // grid gives none and false.
        for (int x = 0; x <= matrix.f() - pattern.a(); ++x) {
            for (int y = 0; y <= matrix.g() - pattern.b(); ++y) {
                if (this.matchShapedAt(matrix, x, y, pattern.c(), pattern.a(), pattern.b(), true)) {
                    return true;
                }

                if (this.matchShapedAt(matrix, x, y, pattern.c(), pattern.a(), pattern.b(), false)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean matchShapedAt(InventoryCrafting matrix, int offsetX, int offsetY, NonNullList ingredients, int width, int height, boolean mirrored) {
        // Every grid cell is checked, not just the placed area; cells outside it are compared
        // against RecipeItemStack.a.
        for (int column = 0; column < matrix.f(); ++column) {
            for (int row = 0; row < matrix.g(); ++row) {
                int relativeX = column - offsetX;
                int relativeY = row - offsetY;
                RecipeItemStack ingredient = RecipeItemStack.a;
                if (relativeX >= 0 && relativeY >= 0 && relativeX < width && relativeY < height) {
                    if (mirrored) {
                        // Mirroring reads each pattern row right to left: with width 3 and
                        // relative position (0, 1) the mirrored index is 5 and the plain index 3.
                        ingredient = (RecipeItemStack) ingredients.get(width - relativeX - 1 + relativeY * width);
                    } else {
                        ingredient = (RecipeItemStack) ingredients.get(relativeX + relativeY * width);
                    }
                }

                // Grid slots are read row by row with f() as the row length.
                if (!matchIngredient(ingredient, matrix.a(column + row * matrix.f()))) {
                    return false;
                }
            }
        }

        return true;
    }

    // Each choice of the ingredient is compared; the first that matches wins
    private static boolean matchIngredient(RecipeItemStack ingredient, ItemStack stack) {
        // A null slot never matches, whatever the ingredient.
        if (stack == null) {
            return false;
        } else if (ingredient.c()) {
            return stack.e();
        } else {
            ItemStack[] choices = ingredient.a();
            int length = choices.length;
            int index = 0;

            // Every choice is tried in turn, so an ingredient with no choices never matches.
            for (; index < length; index++) {
                ItemStack choice = choices[index];
                // A choice must agree with the stack on g() and on d().d() before any item
                // comparison.
                if (choice.g() != stack.g()) {
                    continue;
                }

                if (choice.d().d() != stack.d().d()) {
                    continue;
                }

                // When both are ItemsAdder items only isSameItemsAdderItem decides, and a mismatch
                // moves on to the next choice instead of falling back to ItemStack.c.
                if (ItemUtil.bridge().isItemsAdder(choice) && ItemUtil.bridge().isItemsAdder(stack)) {
                    if (ItemBridge121.isSameItemsAdderItem(choice, stack)) {
                        return true;
                    }
                    continue;
                }

                if (ItemStack.c(choice, stack)) {
                    return true;
                }
            }

            return false;
        }
    }
}
