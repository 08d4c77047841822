/*
 * Registers custom crafting recipes with the server and steers vanilla crafting so that grids
 * holding custom items yield the right result. register builds a real shaped or shapeless recipe
 * plus a material-only copy under a prefixed key, then indexes the recipe in the three public
 * collections and the manager's recipe registry. onPrepareItemCraft uses those indexes through
 * findRecipe to replace, keep or blank the previewed result. onInventoryClick handles clicks on
 * the result slot of a matched custom recipe: it charges ingredient costs by hand, hands out the
 * result and resends the grid slots. Each such click also starts a CraftTracker, which
 * onInventoryClose checks to wipe a grid closed within 50 ms.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting.CustomCraftingAPIWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.mmoitems.MmoItemsHook;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.WGUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecipeManager implements ListenerLifecycle, RecipeLookup<CustomCraftingRecipe> {
    /**
     * Every recipe that got through register, in registration order; unregister empties it.
     */
    public final List<CustomCraftingRecipe> recipes = new ArrayList<>();
    /**
     * Maps the lowercased key path alone to its recipe, so two namespaces using the same name keep
     * only the later one. findRecipe's last-resort scan starts from this key set.
     */
    public final Map<String, CustomCraftingRecipe> recipesByName = new HashMap<>();
    /**
     * Maps the full "namespace:path" string to its recipe; getRecipe, isRegistered and findRecipe
     * all look up here. Fake prefixed keys are never stored, so they never resolve through this
     * map.
     */
    public final Map<String, CustomCraftingRecipe> recipesByKey = new HashMap<>();
    private final ItemsManager manager;

    /**
     * Holds at most one tracker per player, replaced on every tracked result click. Because the
     * keys are weak, a Player object that is no longer referenced elsewhere does not keep its
     * entry alive.
     */
    private final WeakHashMap<Player, CraftTracker> craftTrackers = new WeakHashMap<>();

    /**
     * PacketRegistry.register and ShapedRecipeUtil.reload both run here, so they have happened
     * before register is first called on this manager.
     */
    public RecipeManager(Plugin plugin, ItemsManager manager) {
        this.manager = manager;
        PacketRegistry.register(this, plugin);
        ShapedRecipeUtil.reload();
    }

    @Override
    public String getTypeName() {
        return "Crafting";
    }

    @Override
    public void register(CustomCraftingRecipe recipe, String namespace, String name) {
        try {
            // Both parts are lowercased, so "Pack:Sword" and "pack:sword" give the same key.
            // Characters that NamespacedKey rejects throw, and the outer catch logs the error and
            // skips the recipe.
            NamespacedKey namespacedKey = new NamespacedKey(namespace.toLowerCase(), name.toLowerCase());
            try {
                // resolveKey may replace the key when it collides with one already in
                // recipesByKey; a RecipeRegistrationException skips this recipe.
                namespacedKey = resolveKey(recipesByKey, recipe, namespacedKey, namespace, name);
            } catch (RecipeRegistrationException ex) {
                return;
            }
            // The recipe keeps the resolved key; recipesByKey is filled further down from
            // recipe.getKey(), not from the local variable.
            recipe.setKey(namespacedKey);

            if (!recipe.shapeless) {
                ShapedRecipe shapedRecipe = new ShapedRecipe(namespacedKey, recipe.getResult());

                // Each ingredient symbol must appear in the pattern, otherwise setIngredient
                // throws and the outer catch logs and skips the recipe.
                shapedRecipe.shape(recipe.getPattern());
                for (ShapedIngredient stackIngredient : (List<ShapedIngredient>) recipe.ingredients) {
                    shapedRecipe.setIngredient(stackIngredient.getSymbol(), stackIngredient.choice);
                    // Indexing each ingredient in the manager's registry is what lets
                    // getRecipesFor find this recipe from one of its ingredient items.
                    manager.recipeRegistry.addIngredient(recipe, stackIngredient);
                }
                recipe.applyGroup(shapedRecipe);
                recipe.setRecipe(shapedRecipe);
                ShapedRecipeUtil.handler().promoteLastRecipe();

                // Material-only copy registered under the prefixed key
                NamespacedKey fakeKey = new NamespacedKey(namespacedKey.getNamespace(), BaseRecipeModifier.fakeKeyPrefix + namespacedKey.getKey());
                ShapedRecipe fakeRecipe = new ShapedRecipe(fakeKey, recipe.getResult());
                fakeRecipe.shape(recipe.getPattern());
                for (ShapedIngredient stackIngredient : (List<ShapedIngredient>) recipe.ingredients) {
                    // Each ingredient is reduced to the material of its stack, so the copy accepts
                    // any stack of that material. When the grid holds plain materials, the server
                    // reports the prefixed key, and onPrepareItemCraft then resolves it or blanks
                    // the result.
                    fakeRecipe.setIngredient(stackIngredient.getSymbol(), stackIngredient.choice.getItemStack().getType());
                }
                // The prefixed key is not put into recipesByKey; onPrepareItemCraft recognizes it
                // only by the prefix.
                ShapedRecipeUtil.addRecipeSafely(fakeRecipe, fakeKey);
                ShapedRecipeUtil.handler().promoteLastRecipe();

                recipes.add(recipe);
            } else {
                ShapelessRecipe shapelessRecipe = new ShapelessRecipe(namespacedKey, recipe.getResult());
                for (ShapedIngredient stackIngredient : (List<ShapedIngredient>) recipe.ingredients) {
                    shapelessRecipe.addIngredient(stackIngredient.choice);
                    manager.recipeRegistry.addIngredient(recipe, stackIngredient);
                }
                recipe.applyGroup(shapelessRecipe);
                recipe.setRecipe(shapelessRecipe);
                ShapedRecipeUtil.handler().promoteLastRecipe();

                // Material-only copy registered under the prefixed key
                NamespacedKey fakeKey = new NamespacedKey(namespacedKey.getNamespace(), BaseRecipeModifier.fakeKeyPrefix + namespacedKey.getKey());
                ShapelessRecipe fakeRecipe = new ShapelessRecipe(fakeKey, recipe.getResult());
                for (ShapedIngredient stackIngredient : (List<ShapedIngredient>) recipe.ingredients) {
                    // Same reduction as in the shaped branch: the copy lists only the materials,
                    // with no order.
                    fakeRecipe.addIngredient(stackIngredient.choice.getItemStack().getType());
                }
                ShapedRecipeUtil.addRecipeSafely(fakeRecipe, fakeKey);
                ShapedRecipeUtil.handler().promoteLastRecipe();

                recipes.add(recipe);
            }
            // recipe.getKey().toString() gives "namespace:path", the same form that getRecipe,
            // isRegistered and findRecipe look up.
            recipesByKey.put(recipe.getKey().toString(), recipe);
            // Keyed by the key's path, which the last resort of findRecipe looks up.
            recipesByName.put(namespacedKey.getKey(), recipe);
            manager.recipeRegistry.addRecipe(recipe);
            manager.recipeRegistry.addCraftingRecipe(recipe);
            if (Main.config.getBoolean("debug.recipes.log-recipes-loading")) {
                // Reads the result's display name; only runs when the debug option is true.
                DebugLogger.log("Registered crafting recipe for: " + recipe.getResult().getItemMeta().getDisplayName());
            }
        } catch (Throwable ex) {
            // Catches any Throwable, including the unchecked list casts, and names the recipe as
            // it was given. Steps that completed before the failure are not undone.
            DebugLogger.error("Error loading recipe '" + namespace + ":" + name + "'. Please check shape characters and materials. You may have missed one or used a wrong character", ex);
        }
    }

    @Override
    public void unregister() {
        // The interface's own unregister runs first, then only the three local indexes are
        // cleared; the manager's recipeRegistry is not touched here.
        ListenerLifecycle.super.unregister();
        recipes.clear();
        recipesByKey.clear();
        recipesByName.clear();
    }

    @Override
    public List<CustomRecipeBase> getRecipesFor(CustomStack stack) {
        // Delegates to the registry, filtered to CustomCraftingRecipe entries that use the given
        // item.
        return manager.recipeRegistry.findRecipes(CustomCraftingRecipe.class, stack);
    }

    @Override
    public List<CustomRecipeBase> getFallbackRecipesFor(CustomStack stack) {
        return manager.recipeRegistry.findFallbackRecipes(CustomCraftingRecipe.class, stack);
    }

    public Set<CustomRecipeBase> getCombinedRecipesFor(CustomStack stack) {
        // The LinkedHashSet keeps the direct matches first and the fallbacks after them, and a
        // recipe found in both lists appears only once.
        Set<CustomRecipeBase> allRecipes = new LinkedHashSet<>(getRecipesFor(stack));
        allRecipes.addAll(getFallbackRecipesFor(stack));
        return allRecipes;
    }

    @Nullable
    public CustomCraftingRecipe getRecipe(Recipe recipe) {
        // Recipes without a NamespacedKey cannot be looked up. Unknown keys and fake prefixed keys
        // also return null, since neither is stored in recipesByKey.
        if (!(recipe instanceof Keyed)) {
            return null;
        }
        return recipesByKey.get(((Keyed) recipe).getKey().toString());
    }

    // Slot 0 holds the result, so only the grid slots are checked.
    public static boolean hasCustomIngredient(@NotNull ItemStack @NotNull [] items) {
        // For a workbench whose contents array has length 10, indexes 1 to 9 are the grid.
        for (int i = 1; i < items.length; i++) {
            ItemStack item = items[i];
            if (CustomStack.isCustomItem(item)) {
                return true;
            }
        }
        return false;
    }

    // Called from the PrepareItemCraftEvent handler. Returns true if a custom item would be colored by the armor dye recipe.
    public static boolean isArmorDyeResult(Recipe recipe, ItemStack result) {
        if (!(recipe instanceof Keyed)) return false;
        // Only the key path is compared, so "armor_dye" in any namespace passes. The method is
        // true for a custom result of any material except leather horse armor, and the caller then
        // blanks that result.
        if (!(((Keyed) recipe).getKey().getKey().equals("armor_dye"))) return false;
        if (!CustomStack.isCustomItem(result)) return false;
        return result.getType() != Material.LEATHER_HORSE_ARMOR;
    }

    public static boolean isArmorDyeCraft(Recipe recipe, @NotNull CraftingInventory inventory) {
        if (!(recipe instanceof Keyed)) return false;
        // True only for a leather horse armor result from armor_dye whose registered custom item
        // has dyeable set. A result that is not registered gives false.
        if (inventory.getResult() == null || inventory.getResult().getType() != Material.LEATHER_HORSE_ARMOR) return false;
        if (((Keyed) recipe).getKey().getKey().equals("armor_dye")) {
            CustomStack customItem = ItemsManager.getInstance().getItem(CustomStack.getNamespacedId(inventory.getResult()));
            if (customItem != null) {
                return customItem.dyeable;
            }
        }
        return false;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onPrepareItemCraft(PrepareItemCraftEvent event) {
        // At MONITOR priority this runs after the other listeners, yet it still rewrites the
        // result they left.
        Recipe recipe = event.getRecipe();
        ItemStack result = event.getInventory().getResult();
        if (isArmorDyeResult(event.getRecipe(), result)) {
            event.getInventory().setResult(ItemStackUtils.EMPTY);
            return;
        }
        // Vanilla item repair is allowed only when the grid holds exactly two items that are the
        // same custom item.
        if (recipe instanceof Keyed && ((Keyed) recipe).getKey().getNamespace().equals("minecraft") && ((Keyed) recipe).getKey().getKey().equals("repair_item")) {
            int customItemCount = 0;
            CustomStack lastCustomItem = null;
            // The vanilla result must carry Damageable meta so its merged damage can be copied;
            // otherwise this whole block is skipped.
            if (result != null && result.hasItemMeta() && result.getItemMeta() instanceof Damageable) {
                Damageable resultMeta = (Damageable) result.getItemMeta();
                @Nullable ItemStack @NotNull [] items = event.getView().getTopInventory().getContents();
                for (int i = 1; i < items.length; i++) {
                    ItemStack item = items[i];
                    if (ItemStackUtils.isEmpty(item)) continue;
                    CustomStack customItem = ItemsManager.getInstance().getCustomStack(item);
                    // Any non-empty grid item that is not custom blanks the result and ends the
                    // handler.
                    if (customItem == null) {
                        event.getInventory().setResult(ItemStackUtils.EMPTY);
                        return;
                    }
                    if (lastCustomItem != null && customItem.id != lastCustomItem.id) {
                        event.getInventory().setResult(ItemStackUtils.EMPTY);
                        return;
                    }
                    lastCustomItem = customItem;
                    customItemCount++;
                    // A third matching custom item also blanks the result.
                    if (customItemCount > 2) {
                        event.getInventory().setResult(ItemStackUtils.EMPTY);
                        return;
                    }
                }
                // The result becomes a fresh stack of that custom item with the damage vanilla
                // computed. For example, a vanilla result with damage 30 gives a custom stack with
                // damage 30. There is no return afterwards, so the checks below still run on the
                // new result.
                if (customItemCount == 2) {
                    int durability = resultMeta.getDamage();
                    ItemStack fixedResult = lastCustomItem.getItemStack();
                    if (fixedResult.hasItemMeta() && fixedResult.getItemMeta() instanceof Damageable) {
                        Damageable fixedResultMeta = (Damageable) fixedResult.getItemMeta();
                        fixedResultMeta.setDamage(durability);
                        fixedResult.setItemMeta(fixedResultMeta);
                        event.getInventory().setResult(fixedResult);
                    }
                }
            }
        }
        // Recipes without a key keep whatever result is already set.
        if (!(recipe instanceof Keyed)) {
            return;
        }
        // Prefixed fake keys and this manager's own keys are resolved to a custom recipe; any
        // other recipe goes to the else branch.
        if (((Keyed) recipe).getKey().getKey().startsWith(BaseRecipeModifier.fakeKeyPrefix) || isRegistered(recipe)) {
            // For a registered key this returns that recipe at once. A fake key is not in the map,
            // so the lookup goes on to the server matcher and then the name scan.
            CustomCraftingRecipe matchedRecipe = this.findRecipe(event.getInventory(), (Keyed) recipe);
            if (matchedRecipe != null) {
                event.getInventory().setResult(matchedRecipe.getResult());
                return;
            }
            CustomCraftingRecipe registeredRecipe = this.getRecipe(recipe);
            if (registeredRecipe != null) {
                event.getInventory().setResult(registeredRecipe.getResult());
                return;
            }
            // A fake recipe matched only by materials, with no custom recipe that accepts the
            // actual stacks, is blanked. This keeps plain materials from crafting the custom
            // result.
            if (((Keyed) recipe).getKey().getKey().startsWith(BaseRecipeModifier.fakeKeyPrefix)) {
                event.getInventory().setResult(ItemStackUtils.EMPTY);
                return;
            }
            // Custom items in the grid must not produce a result unless another handler owns the recipe
            if (hasCustomIngredient(event.getView().getTopInventory().getContents())) {
                if (isArmorDyeCraft(event.getRecipe(), event.getInventory())) {
                    return;
                }
                if (Main.craftEnhanceEnabled && ((Keyed) recipe).getKey().getNamespace().equals("craftenhance")) {
                    return;
                }
                if (Main.customCraftingEnabled && CustomCraftingAPIWrapper.inst().isCustomCraftingRecipe(event)) {
                    return;
                }
                event.getInventory().setResult(ItemStackUtils.EMPTY);
            }
        } else {
            // Acts only while the inventory still shows the recipe's own result, which means no
            // listener has replaced it. Custom items in the grid then need a matching custom
            // recipe, otherwise the result is blanked, so custom items do not count as their base
            // material in other recipes.
            if (!(event.getRecipe().getResult().equals(event.getInventory().getResult()))) return;
            if (hasCustomIngredient(event.getView().getTopInventory().getContents())) {
                CustomCraftingRecipe customRecipe = this.findRecipe(event.getInventory(), false, (Keyed) recipe);
                if (customRecipe != null) {
                    event.getInventory().setResult(customRecipe.getResult());
                } else event.getInventory().setResult(ItemStackUtils.EMPTY);
            }
        }
    }

    /**
     * Assumes recipe is Keyed; the only caller has already checked that.
     */
    private boolean isRegistered(Recipe recipe) {
        return this.recipesByKey.containsKey(((Keyed) recipe).getKey().toString());
    }

    @Nullable
    private CustomCraftingRecipe findRecipe(CraftingInventory inventory, Keyed key) {
        return this.findRecipe(inventory, false, key);
    }

    @Nullable
    private CustomCraftingRecipe findRecipe(CraftingInventory inventory, boolean checkForResult, @Nullable Keyed key) {
        // With checkForResult set, an empty result slot means there is nothing to craft, so the
        // click handler gets null and leaves the click to vanilla.
        if (checkForResult && (inventory.getResult() == null || inventory.getResult().getType() == Material.AIR)) {
            return null;
        }
        // The first lookup is by the exact key string.
        if (key != null && this.recipesByKey.containsKey(key.getKey().toString())) {
            return this.recipesByKey.get(key.getKey().toString());
        }
        // The server matcher needs a world, which it takes from the first viewer, so the inventory
        // must have at least one viewer.
        HumanEntity humanEntity = inventory.getViewers().getFirst();
        @Nullable String foundKey = ShapedRecipeUtil.handler().findMatchingRecipe(inventory, humanEntity.getWorld());
        // The second lookup maps the key the server matched through recipesByKey; a fake or
        // foreign key gives null and falls through to the scan.
        if (foundKey != null) {
            CustomCraftingRecipe recipe = this.recipesByKey.get(foundKey);
            if (recipe != null) {
                return recipe;
            }
        }
        // The last resort lets the handler turn the recipe names into keys. The first recipe, in
        // the order of the returned set, whose matchesInventory accepts the grid wins.
        Set<String> filter = ShapedRecipeUtil.handler().getRecipeKeys(this.recipesByName.keySet());
        for (String name : filter) {
            CustomCraftingRecipe recipe = this.recipesByKey.get(name);
            if (recipe != null && recipe.matchesInventory(inventory)) {
                return recipe;
            }
        }
        return null;
    }

    /**
     * ignoreCancelled skips clicks that an earlier listener has cancelled.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onInventoryClick(InventoryClickEvent event) {
        // Compared by name so the code also runs on servers whose InventoryType lacks CRAFTER;
        // custom items are kept out of crafters: a shift-clicked one goes to the player's
        // inventory instead of the vanilla move.
        if (event.getView().getTopInventory().getType().toString().equals("CRAFTER")) {
            if (ItemStackUtils.isShiftClick(event)) {
                if (CustomStack.isCustomItem(event.getCursor())) {
                    event.setCancelled(true);
                } else if (CustomStack.isCustomItem(event.getCurrentItem())) {
                    ItemStack currentItem = event.getCurrentItem();
                    event.setCancelled(true);
                    event.setCurrentItem(null);
                    ItemStackUtils.give((Player) event.getWhoClicked(), currentItem);
                }
            } else if (CustomStack.isCustomItem(event.getCurrentItem())) {
                event.setCancelled(true);
            }
        }
        // Only the workbench and the player's own 2x2 grid reach the custom crafting logic.
        if (event.getInventory().getType() != InventoryType.WORKBENCH && event.getInventory().getType() != InventoryType.CRAFTING)
            return;
        if (!(event.getInventory() instanceof CraftingInventory inventory)) {
            return;
        }
        Player whoClicked = (Player) event.getWhoClicked();
        if (event.getSlotType() != SlotType.RESULT) {
            return;
        }
        // Returns null when the result slot is empty or no custom recipe matches, leaving the
        // click to vanilla.
        CustomCraftingRecipe recipe = this.findRecipe(inventory, true, null);
        if (recipe == null) {
            return;
        }
        // Tracking starts before any of the refusals below, so even a refused click restarts the
        // 50 ms window.
        startCraftTracking(whoClicked);

        ItemStack cursor = whoClicked.getItemOnCursor();

        if (inventory.getResult() != null) {
            // Cancels, before any action runs or cost is charged, when the cursor can't hold the
            // whole result, e.g. 60 on cursor plus 8 result exceeds 64, or holds another item (a
            // shift-click takes the result to the inventory instead).
            if (cursor.getType() != Material.AIR && ((cursor.getAmount() + inventory.getResult().getAmount()) > inventory.getResult().getType().getMaxStackSize()
                    || !cursor.isSimilar(inventory.getResult()) && event.getAction() != InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                event.setCancelled(true);
                return;
            }
        }

        // A number-key swap into an occupied hotbar slot is refused.
        if (event.getClick() == ClickType.NUMBER_KEY) {
            ItemStack hotItem = whoClicked.getInventory().getItem(event.getHotbarButton());
            if (hotItem != null) {
                if (hotItem.getType() != Material.AIR) {
                    event.setCancelled(true);
                    return;
                }
            }
        }

        // When crafting is refused, the result is cleared and scheduleRecipeUnlock is called for
        // this player and recipe.
        if (!WGUtils.canCraft(event.getView().getPlayer(), recipe)) {
            event.setCancelled(true);
            inventory.setResult(ItemStackUtils.EMPTY);
            BaseRecipeModifier.scheduleRecipeUnlock(whoClicked, recipe);
            return;
        }

        // Flags: costsApplied marks that costs were applied and the event is handled
        // manually; skipDecrease and runActions are cleared for furniture.
        int costsApplied = 0;
        int skipDecrease = 0;
        int runActions = 1;
        // furnitureUsed also skips the primary-stacks pass and makes the grid be resent early.
        int furnitureUsed = 0;
        // Lists slots already charged by a cost helper, which are exempt from the generic
        // minus-one later. A slot may appear more than once, and contains still finds it.
        List<Integer> costDurabilityItems = new ArrayList<>();
        // Same length as the matrix; empty matrix slots stay null.
        ItemStack[] newItems = new ItemStack[inventory.getMatrix().length];
        for (int i = 0; i < inventory.getMatrix().length; i++) {
            if (inventory.getMatrix()[i] != null) {
                newItems[i] = inventory.getMatrix()[i];
            }
        }
        // Durability costs apply here. Each slot is tested against every entry, so a slot that
        // matches several entries is charged once for each.
        if (!recipe.getPrimaryInfo().isEmpty()) {
            for (int slot = 0; slot < newItems.length; ++slot) {
                if (newItems[slot] == null || newItems[slot].getType() == Material.AIR)
                    continue;
                boolean damaged = CustomStack.hasCustomDurability(newItems[slot]);
                boolean unbreakable = CustomStack.isUnbreakable(newItems[slot]);
                boolean furniture = CustomStack.isFurniture(newItems[slot]);
                boolean disallowed = ItemStackUtils.isDisallowed(newItems[slot]);
                for (Map.Entry entry : (Set<Map.Entry>) recipe.getPrimaryInfo().entrySet()) {
                    IngredientStackInfo stackData = (IngredientStackInfo) entry.getValue();
                    // Custom entries match through stackData.item.matches. Only non-custom entries
                    // fall through to the material comparison, because the continue below skips it
                    // for custom entries.
                    if (stackData.custom) {
                        if (stackData.item.matches(newItems[slot])) {
                            // Items with custom durability split three ways: unbreakable,
                            // furniture, or the rest. Items without it take the plain durability
                            // cost, unless disallowed.
                            if (damaged) {
                                CustomStack customStack = stackData.item;
                                if (unbreakable) {
                                    // removeOnUse empties the slot; otherwise the cost is applied
                                    // with the false flag.
                                    if (customStack.removeOnUse) {
                                        newItems[slot] = ItemStackUtils.createEmpty();
                                    } else {
                                        newItems[slot] = CustomStack.applyDurabilityCost(newItems[slot], stackData.amount, false);
                                    }
                                } else if (furniture) {
                                    // A furniture ingredient clears the result and turns off both
                                    // the actions and the minus-one step.
                                    inventory.setResult(null);
                                    if (customStack.removeOnUse) {
                                        newItems[slot] = ItemStackUtils.createEmpty();
                                    }
                                    skipDecrease = 1;
                                    runActions = 0;
                                    furnitureUsed = 1;
                                } else {
                                    newItems[slot] = CustomStack.applyDurabilityCost(newItems[slot], stackData.amount, true);
                                }
                            } else {
                                if (disallowed) {
                                    // Returns before setMatrix or cancellation, leaving the click
                                    // uncancelled with an empty result.
                                    inventory.setResult(null);
                                    return;
                                }
                                newItems[slot] = ItemStackUtils.applyDurabilityCost(newItems[slot], stackData.amount);
                            }
                            costDurabilityItems.add(slot);
                        }
                        continue;
                    }
                    if (((ItemStack) entry.getKey()).getType() != newItems[slot].getType()) continue;
                    if (disallowed) {
                        inventory.setResult(null);
                        return;
                    }
                    newItems[slot] = ItemStackUtils.applyDurabilityCost(newItems[slot], stackData.amount);
                    costDurabilityItems.add(slot);
                }
            }
            // Set even when no slot matched, so any recipe with primary info is handled manually
            // from here on.
            costsApplied = 1;
        }
        // Usage costs apply here. They use the same per-entry matching, without the furniture,
        // unbreakable or disallowed cases.
        if (!recipe.getSecondaryInfo().isEmpty()) {
            for (int slot = 0; slot < newItems.length; ++slot) {
                if (newItems[slot] == null || newItems[slot].getType() == Material.AIR)
                    continue;
                boolean damaged = CustomStack.hasCustomDurability(newItems[slot]);
                for (Map.Entry entry : (Set<Map.Entry>) recipe.getSecondaryInfo().entrySet()) {
                    IngredientStackInfo stackData = (IngredientStackInfo) entry.getValue();
                    if (stackData.custom) {
                        if (stackData.item.matches(newItems[slot])) {
                            if (damaged) {
                                // A null result leaves the slot unchanged; a non-null one replaces
                                // it with a clone.
                                ItemStack dmgResult = CustomStack.applyUsageCost(newItems[slot], stackData.amount);
                                if (dmgResult != null) {
                                    newItems[slot] = dmgResult.clone();
                                }
                            } else {
                                newItems[slot] = ItemStackUtils.applyUsageCost(newItems[slot], stackData.amount);
                            }
                            costDurabilityItems.add(slot);
                        }
                        continue;
                    }
                    if (((ItemStack) entry.getKey()).getType() != newItems[slot].getType()) continue;
                    newItems[slot] = ItemStackUtils.applyUsageCost(newItems[slot], stackData.amount);
                    costDurabilityItems.add(slot);
                }
            }
            costsApplied = 1;
        }
        // Each key is an ingredient and each value the stack that replaces it after crafting.
        if (furnitureUsed == 0 && !recipe.getPrimaryStacks().isEmpty()) {
            for (int slot = 0; slot < newItems.length; ++slot) {
                boolean matches;
                if (newItems[slot] == null || newItems[slot].getType() == Material.AIR)
                    continue;
                for (Map.Entry entry : (Set<Map.Entry>) recipe.getPrimaryStacks().entrySet()) {
                    matches = false;
                    if (CustomStack.isCustomItem((ItemStack) entry.getKey())) {
                        if (CustomStack.isSameCustomItem((ItemStack) entry.getKey(), newItems[slot])) {
                            matches = true;
                        }
                    } else if (((ItemStack) entry.getKey()).getType() == newItems[slot].getType()) {
                        matches = true;
                    }
                    if (!matches) continue;
                    // For example, a slot holding 3 matching items has the 2 extra copies given to
                    // the player and keeps 1. That 1 is then swapped for the return stack.
                    if (newItems[slot].getAmount() > 1) {
                        ItemStack containerStack = newItems[slot].clone();
                        newItems[slot].setAmount(1);
                        containerStack.setAmount(containerStack.getAmount() - 1);
                        ItemStackUtils.give(whoClicked, containerStack);
                    }
                    ItemStack returnItemStack = ((ItemStack) entry.getValue()).clone();
                    // The return stack takes the slot's amount, which is 1 after the split above.
                    returnItemStack.setAmount(newItems[slot].getAmount());
                    newItems[slot] = returnItemStack;
                    costDurabilityItems.add(slot);
                }
            }
            costsApplied = 1;
        }
        // Only the furniture case clears runActions; recipes without options run nothing.
        if (runActions != 0 && recipe.getRecipeOptions() != null) {
            recipe.getRecipeOptions().run(event, null, null, whoClicked);
        }
        // When no cost pass ran, the event stays uncancelled and vanilla performs the craft.
        if (costsApplied != 0) {
            event.setCancelled(true);
            // Every non-null slot not already charged loses one, for example 5 plain items become
            // 4.
            if (skipDecrease == 0) {
                for (int i = 0; i < newItems.length; i++) {
                    if (newItems[i] != null && !costDurabilityItems.contains(i)) {
                        newItems[i].setAmount(newItems[i].getAmount() - 1);
                    }
                }
            }
            // With furniture the result is cleared and the slots are resent now, so the hand-out
            // steps below find no result.
            if (furnitureUsed != 0) {
                inventory.setResult(null);
                updateCraftingSlots(whoClicked, recipe.smallGrid, newItems, inventory.getResult());
            }
            // A shift-click clones the result, passes it through MmoItemsHook.injectMmoItem,
            // clears the slot and gives the clone to the player's inventory.
            if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                if (inventory.getResult() != null) {
                    ItemStack result = inventory.getResult().clone();
                    MmoItemsHook.injectMmoItem(result);
                    inventory.setResult(null);
                    ItemStackUtils.give(whoClicked, result);
                }
            } else if (inventory.getResult() != null) {
                // A cursor that passed the check above can take the whole result, so its amount is
                // simply raised.
                if (cursor.getType() != Material.AIR) {
                    // A dissimilar cursor item was turned away above, before the actions ran and
                    // the costs were charged.
                    if (!cursor.isSimilar(inventory.getResult())) return;
                    MmoItemsHook.injectMmoItem(cursor);
                    cursor.setAmount(cursor.getAmount() + inventory.getResult().getAmount());
                    whoClicked.setItemOnCursor(cursor);
                } else {
                    ItemStack result = inventory.getResult().clone();
                    MmoItemsHook.injectMmoItem(result);
                    inventory.setResult(null);
                    whoClicked.setItemOnCursor(result);
                }
            }
            // The charged grid is written back, then both grid and result are resent to the client
            // through the scheduler.
            inventory.setMatrix(newItems);
            updateCraftingSlots(whoClicked, recipe.smallGrid, newItems, inventory.getResult());
        }
        // Runs for every click that got this far, including those left to vanilla because no cost
        // pass ran.
        ShapedRecipeUtil.sendRecipeChecked(whoClicked, recipe, false);
    }

    /**
     * Deferred through SchedulerUtil.runTask. Slot 0 is the result and grid index i goes to slot
     * i+1; a small grid sends only the 4 slots of the 2x2 grid, and a null result is sent as
     * ItemStackUtils.EMPTY.
     */
    private void updateCraftingSlots(Player player, boolean smallGrid, ItemStack[] matrix, ItemStack result) {
        SchedulerUtil.runTask(() -> {
            for (int i = 0; i < (smallGrid ? 4 : matrix.length); i++) {
                SlotPackets.sendSlot(player, matrix[i], i+1);
            }
            if (result == null) {
                SlotPackets.sendSlot(player, ItemStackUtils.EMPTY, 0);
            } else {
                SlotPackets.sendSlot(player, result, 0);
            }
        });
    }

    @EventHandler
    private void onInventoryClose(final InventoryCloseEvent event) {
        // Looks at the view the player still has open, and acts only when it is a crafting view
        // whose top is a CraftingInventory.
        if ((event.getPlayer().getOpenInventory().getType() == InventoryType.CRAFTING || event.getPlayer().getOpenInventory().getType() == InventoryType.WORKBENCH) && event.getPlayer().getOpenInventory().getTopInventory() instanceof CraftingInventory) {
            final CraftingInventory inventory = (CraftingInventory) event.getPlayer().getOpenInventory().getTopInventory();
            // A close within 50 ms of the last tracked result click wipes the whole top inventory,
            // both grid and result, and drops the tracker.
            if (isDuplicatingCraft((Player) event.getPlayer())) {
                DebugLogger.warn(ChatColor.RED + "Warning: '" + event.getPlayer().getName() + "' probably tried to trigger a crafting duplication glitch " + ChatColor.GOLD + "(cancelled automatically).");
                inventory.setContents(new ItemStack[inventory.getContents().length]);
                setCraftTracking((Player) event.getPlayer(), false);
            }
        }
    }

    // Drops the player's tracker when they leave.
    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event) {
        setCraftTracking(event.getPlayer(), false);
    }

    /**
     * true stores a new tracker timed now, replacing any old one; false removes the entry.
     */
    private void setCraftTracking(Player player, boolean hasCraftTracker) {
        if (hasCraftTracker) {
            craftTrackers.put(player, new CraftTracker());
        } else {
            craftTrackers.remove(player);
        }
    }

    private void startCraftTracking(Player player) {
        setCraftTracking(player, true);
    }

    /**
     * True only when a tracker exists and is under 50 ms old. A click at 1000 and a check at 1030
     * gives 30 < 50, so true; a check at 1060 gives false.
     */
    public boolean isDuplicatingCraft(Player player) {
        CraftTracker craftTracker = craftTrackers.get(player);
        return craftTracker != null && craftTracker.isRecent();
    }

    @Override
    @Nullable
    public CustomRecipeBase lookupRecipe(Recipe recipe) {
        // Entry point required by RecipeLookup; it behaves exactly like getRecipe.
        return getRecipe(recipe);
    }
}
