/*
 * Version-bound recipe handling that works directly on the server's CraftingManager. It registers
 * packet listeners that strip fake-prefixed recipes from outgoing recipe packets and handle the
 * auto-recipe flag. It edits the manager's recipe multimap to move or remove entries, and reads or
 * clears furnace recipe state through reflection. It also matches crafting grids against recipes:
 * findMatchingRecipe checks every crafting-type recipe that is not fake, and matchesShaped uses
 * cached shaped patterns with an ingredient comparison that treats bridged items specially. The
 * pattern cache lives until unregister.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import net.minecraft.server.level.EntityPlayer;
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

@SuppressWarnings("unused")
@NmsImplementation(type = BaseRecipeModifier.class, version = Version.v1_21_1)
public class RecipeModifier extends BaseRecipeModifier implements ListenerLifecycle {

    /**
     * Resolved once when the class loads, by searching TileEntityFurnace for a field of type
     * CraftingManager.a.
     */
    static Field furnaceRecipeField = ReflectionUtil.findField(TileEntityFurnace.class, CraftingManager.a.class);
    /**
     * Found lazily, on the first updateFurnace call, from the runtime class of the furnace's
     * CraftingManager.a value, and then reused.
     */
    static       Field recipeKeyField;

    /**
     * Keyed by recipe key; a pattern stays cached until unregister clears the map, even if the
     * recipe registered under that key changes.
     */
    Map<NamespacedKey, ShapedRecipePattern> patternCache = new Object2ObjectOpenHashMap<>();

    @Override
    @SuppressWarnings({"FieldCanBeLocal"})
    public void register() {
        // The listeners must be created before registerListeners runs. The RECIPES listener runs
        // at LOWEST priority, and the other two at NORMAL.
        recipeUpdateListener = new RecipeUpdateListener(this, plugin, ListenerPriority.NORMAL, PacketType.Play.Server.RECIPE_UPDATE);
        recipesListener = new RecipesPacketListener(this, plugin, ListenerPriority.LOWEST, PacketType.Play.Server.RECIPES);
        autoRecipeListener = new AutoRecipeListener(this, new PacketAdapter.AdapterParameteters().plugin(plugin).listenerPriority(ListenerPriority.NORMAL).types(PacketType.Play.Server.AUTO_RECIPE));
        registerListeners();
    }

    @Override
    public void unregister() {
        // The interface's default unregister runs first, then the listeners are removed, and last
        // the pattern cache is emptied.
        ListenerLifecycle.super.unregister();
        unregisterListeners();
        patternCache.clear();
    }

    @Override
    public Object lookupRecipe(NamespacedKey key) {
        final MinecraftServer       server        = MinecraftServer.getServer();
        final CraftingManager       craftManager  = server.aJ();
        final Optional<RecipeHolder<?>> recipeHolder = craftManager.a(CraftNamespacedKey.toMinecraft(key));
        // Returns null, not an empty Optional, when no recipe holds the key.
        return recipeHolder.orElse(null);
    }

    @Override
    public Object toMinecraftKey(NamespacedKey key) {
        return MinecraftKey.a(key.toString());
    }

    @Override
    public void sendRecipeList(Player player, List recipes) {
        final CraftPlayer      craftPlayer = (CraftPlayer) player;
        final EntityPlayer serverPlayer = craftPlayer.getHandle();
        // The list is passed on with an unchecked cast, so every element must already be a
        // RecipeHolder.
        serverPlayer.a((List<RecipeHolder<?>>) recipes);
    }

    @Override
    public void promoteLastRecipe() {
        final CraftingManager manager = MinecraftServer.getServer().aJ();
        // Reducing to the last element picks the final crafting-type recipe in the multimap's
        // iteration order; if there are no such recipes, nothing changes.
        final Optional<RecipeHolder<?>> optional = manager.d.get(Recipes.a).stream().reduce((previous, next) -> next);
        if (optional.isPresent()) {
            final RecipeHolder<?> holder = optional.get();
            final Multimap<Recipes<?>, RecipeHolder<?>> recipes = LinkedHashMultimap.create(manager.d);
            recipes.put(Recipes.a, holder);
            // The promoted holder is added at the front, so the list holds it twice. A Guava
            // SetMultimap keeps only one copy of each value, and replaceValues adds in list order,
            // so the first copy keeps its place: for [A, B, C] the list [C, A, B, C] is stored as
            // [C, A, B].
            final LinkedList<RecipeHolder<?>> recipeHolders = new LinkedList<>(recipes.get(Recipes.a));
            recipeHolders.addFirst(holder);
            recipes.replaceValues(Recipes.a, recipeHolders);
            // The copy replaces the manager's map as a whole instead of being edited in place.
            manager.d = recipes;
        }
    }

    @Override
    public void removeFakeRecipes() {
        final List<MinecraftKey>  keys   = new ArrayList<>();
        final CraftingManager           manager = MinecraftServer.getServer().aJ();
        // Keys are collected in a first pass and removed in a second, so no removal happens while
        // manager.d is being iterated.
        for (RecipeHolder<?> recipeHolder : manager.d.values()) {
            if (recipeHolder.a().b().startsWith(fakeKeyPrefix)) {
                keys.add(recipeHolder.a());
            }
        }
        for (MinecraftKey key : keys) {
            manager.removeRecipe(key);
        }
    }

    @Override
    public void updateFurnace(final Furnace furnace) {
        final TileEntityFurnace   tileFurnace = (TileEntityFurnace) (Object) ((CraftFurnace) furnace).getTileEntity();
        // Reads the furnace's CraftingManager.a object by reflection, then sets that object's
        // MinecraftKey-typed field to null.
        final CraftingManager.a checkUseRecipe = (CraftingManager.a) ReflectionUtil.getFieldValue(furnaceRecipeField, tileFurnace);
        if (recipeKeyField == null) {
            recipeKeyField = ReflectionUtil.findField(checkUseRecipe.getClass(), MinecraftKey.class);
        }
        assert recipeKeyField != null;
        ReflectionUtil.setFieldValue(recipeKeyField, checkUseRecipe, null);
    }

    @Override
    public Set getRecipeKeys(final Set recipeKeys) {
        final CraftingManager manager = MinecraftServer.getServer().aJ();
        final Set<String>           filtered = new ObjectOpenHashSet<>();
        for (RecipeHolder<?> recipeHolder : manager.d.get(Recipes.a)) {
            if (!recipeKeys.contains(recipeHolder.a().b())) {
                continue;
            }
            filtered.add(recipeHolder.a().toString());
        }
        return filtered;
    }

    @Override
    public String findMatchingRecipe(CraftingInventory inventory, @NotNull World world) {
        final CraftInventoryCrafting crafting = (CraftInventoryCrafting) inventory;
        final CraftingManager        manager  = MinecraftServer.getServer().aJ();
        final CraftingInput          input    = crafting.getMatrixInventory().aE_();
        final WorldServer            level    = ((CraftWorld) world).getHandle();
        // Recipes are tried in multimap order and the first match wins; fake-prefixed keys are
        // skipped, and null is returned when nothing matches.
        for (RecipeHolder<?> recipeHolder : manager.d.get(Recipes.a)) {
            final IRecipe recipe = recipeHolder.b();
            if (recipeHolder.a().b().startsWith(fakeKeyPrefix)) {
                continue;
            }
            if (recipe.a(input, level)) {
                return recipeHolder.a().toString();
            }
        }
        return null;
    }

    @Override
    public void onRegistered() {
        PacketRegistry.register(new RecipeListener(), plugin);
    }

    @Override
    public boolean matchesShaped(ShapedRecipe recipe, CraftingInventory inventory) {
        final InventoryCrafting matrix = ((CraftInventoryCrafting) inventory).getMatrixInventory();

        // On a cache miss the recipe is fetched from Bukkit by its key and must be a
        // CraftShapedRecipe. Its shape is mapped through ShapedRecipeUtil, null choices are
        // dropped, and the result is turned into a native pattern.
        ShapedRecipePattern pattern = patternCache.computeIfAbsent(recipe.getKey(), key -> {
            CraftShapedRecipe craftRecipe = (CraftShapedRecipe) Bukkit.getRecipe(recipe.getKey());
            assert craftRecipe != null;
            Map<Character, RecipeChoice> choiceMap = craftRecipe.getChoiceMap();
            String[]                     shape     = ShapedRecipeUtil.mapShape(craftRecipe.getShape(), choiceMap);
            choiceMap.values().removeIf(Objects::isNull);
            return ShapedRecipePattern.a(Maps.transformValues(choiceMap, choice -> craftRecipe.toNMS(choice, false)), shape);
        });
        NonNullList<RecipeItemStack> items   = pattern.c();

        // The pattern's top-left corner is tried at every offset where it fits inside the grid,
        // first mirrored and then as is. For a 3×3 grid and a 2×2 pattern, x and y each run from 0
        // to 1, which gives 4 offsets and up to 8 checks.
        for (int x = 0; x <= matrix.f() - pattern.a(); ++x) {
            for (int y = 0; y <= matrix.g() - pattern.b(); ++y) {
                if (matchPatternAt(matrix, x, y, items, pattern.a(), pattern.b(), true)) return true;
                if (matchPatternAt(matrix, x, y, items, pattern.a(), pattern.b(), false)) return true;
            }
        }

        return false;
    }

    /**
     * Every cell of the grid is checked, not only the cells the pattern covers. Cells outside the
     * pattern's rectangle are compared against RecipeItemStack.a, so stray items outside the
     * pattern make the match fail.
     */
    private boolean matchPatternAt(InventoryCrafting inventory, int xOffset, int yOffset, NonNullList<RecipeItemStack> items, int recipeWidth, int recipeHeight, boolean flipX) {
        for (int x = 0; x < inventory.f(); ++x) {
            for (int y = 0; y < inventory.g(); ++y) {
                final int offset_x = x - xOffset;
                final int offset_y = y - yOffset;
                RecipeItemStack recipeItem = RecipeItemStack.a;
                // Pattern ingredients are stored row by row, so a row starts at offset_y times the
                // width. With width 3 and offset_y 1, column 0 is index 3 unmirrored and index 5
                // mirrored, because the mirrored column is 3 − 0 − 1 = 2.
                int index = offset_y * recipeWidth;
                if (offset_x >= 0 && offset_y >= 0 && offset_x < recipeWidth && offset_y < recipeHeight) {
                    if (flipX) {
                        recipeItem = items.get((recipeWidth - offset_x - 1) + index);
                    } else {
                        recipeItem = items.get(offset_x + index);
                    }
                }
                // Grid slots are also stored row by row, using inventory.f() as the row width.
                if (!matchesIngredient(recipeItem, inventory.a(x + y * inventory.f()))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean matchesIngredient(RecipeItemStack recipeItem, ItemStack stack) {
        // A null stack never matches, even against an empty ingredient.
        if (stack == null) return false;
        // When the ingredient's c() holds, only the stack's own e() result decides.
        if (recipeItem.c()) {
            return stack.e();
        } else {
            // Each choice of the ingredient is compared; the first that matches wins.
            for (ItemStack choice : recipeItem.a()) {
                // A choice is skipped unless it agrees with the stack on both g() and d().d().
                if (choice.g() != stack.g()) continue;
                if (choice.d().d() != stack.d().d()) continue;
                // When the item bridge accepts both stacks, only the bridge's same-item check
                // decides, and a mismatch moves on to the next choice without falling back to the
                // plain comparison below.
                if (ItemUtil.bridge().isItemsAdder(choice) && ItemUtil.bridge().isItemsAdder(stack)) {
                    if (ItemBridge121.isSameItemsAdderItem(choice, stack)) return true;
                    continue;
                }
                if (ItemStack.c(choice, stack)) return true;
            }
        }
        // Reached when no choice of a non-empty ingredient matches.
        return false;
    }
}
