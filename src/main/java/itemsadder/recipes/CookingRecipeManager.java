/*
 * Registers furnace, blast furnace and smoker recipes with the server and enforces them through
 * inventory and smelting events. register turns each CustomCookingRecipe into the matching Bukkit
 * cooking recipe and stores it both here and in the owner's shared recipe registry. Click and drag
 * handlers find the recipe for an item headed into the input slot and pass it to
 * handleFurnaceClick, which checks the furnace block and the player's permission. onFurnaceSmelt
 * covers custom items that have no recipe. unregister clears the listener and both collections
 * together, so later lookups find nothing.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting.CustomCraftingAPIWrapper;
import dev.lone.itemsadder.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lonelibs.dev.lone.fastnbt.nms.Version;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.plugin.Plugin;

import dev.lone.itemsadder.Permissions;

public class CookingRecipeManager implements ListenerLifecycle, RecipeLookup<CustomCookingRecipe>
{
    /**
     * Registered recipes in registration order; findRecipe scans this list front to back, so the
     * earliest registered match wins.
     */
    public final List recipes;
    /**
     * The same recipes keyed by the string form of their final key; it is passed to resolveKey
     * whenever a new key is chosen.
     */
    public final Map recipesByKey;
    private final ItemsManager owner;
    /**
     * Created only on servers at version 1.19_R1 or newer, so on older servers it stays null.
     */
    FurnaceStartSmeltListener listener;
    
    public CookingRecipeManager(final Plugin plugin, final ItemsManager owner) {
        this.recipes = new ArrayList();
        this.recipesByKey = new HashMap();
        this.owner = owner;
        PacketRegistry.register(this, plugin);
        if (Version.isAtLeast(Version.v1_19_R1)) {
            this.listener = new FurnaceStartSmeltListener();
        }
    }
    
    @Override
    public void unregister() {
        // Runs the interface's default unregister first, then empties both collections so
        // findRecipe and key lookups return nothing until recipes are registered again.
        ListenerLifecycle.super.unregister();
        this.recipes.clear();
        this.recipesByKey.clear();
        // Undoes the registration that FurnaceStartSmeltListener performs in its own constructor.
        PacketRegistry.unregister(this.listener);
    }
    
    @Override
    public String getTypeName() {
        return "Cooking";
    }
    
    @Override
    public void register(final CustomCookingRecipe element, final String namespace, final String name) {
        // The proposed key joins the lowercased furnace material and the lowercased name: in
        // namespace ns, material SMOKER with name Beef_Stew gives ns:smoker_beef_stew.
        final NamespacedKey key = new NamespacedKey(namespace, element.getFurnaceType().toString().toLowerCase() + "_" + name.toLowerCase());
        Recipe recipe = null;
        final NamespacedKey recipeKey;
        try {
            // The key actually used comes from resolveKey, not from the proposed one; if it throws
            // RecipeRegistrationException the recipe is dropped with nothing stored or logged.
            recipeKey = this.resolveKey(this.recipesByKey, element, key, namespace, name);
        }
        catch (final RecipeRegistrationException ex) {
            return;
        }
        // The key is set before the Bukkit recipe is built, so element.getKey() below returns
        // recipeKey.
        element.setKey(recipeKey);
        // Any furnace type other than these three leaves recipe null, so nothing is stored, though
        // the debug log below still runs.
        switch (element.getFurnaceType()) {
            case FURNACE: {
                recipe = new FurnaceRecipe(recipeKey, element.getResult(), element.getIngredient().getChoice(), element.getExperience(), element.getCookTime());
                break;
            }
            case BLAST_FURNACE: {
                recipe = new BlastingRecipe(recipeKey, element.getResult(), element.getIngredient().getChoice(), element.getExperience(), element.getCookTime());
                break;
            }
            case SMOKER: {
                recipe = new SmokingRecipe(recipeKey, element.getResult(), element.getIngredient().getChoice(), element.getExperience(), element.getCookTime());
                break;
            }
        }
        if (recipe != null) {
            // The group is the custom result's namespaced ID, or else the result material name, so
            // the recipe book groups recipes that share a result.
            element.applyGroup((CookingRecipe)recipe);
            element.setRecipe(recipe);
            // Each recipe goes to four places: this list for findRecipe, this map by key string,
            // and the owner's registry both as a general recipe and as a cooking recipe.
            this.recipes.add(element);
            this.recipesByKey.put(element.getKey().toString(), element);
            this.owner.recipeRegistry.addRecipe(element);
            this.owner.recipeRegistry.addCookingRecipe(element);
        }
        if (Main.config.getBoolean("debug.recipes.log-recipes-loading")) {
            DebugLogger.log("Registered cooking recipe " + element.getFurnaceType() + " for: " + element.getResult().getItemMeta().getDisplayName());
        }
    }
    
    @Override
    public List getRecipesFor(final CustomStack customItem) {
        // Reads the owner's shared registry filtered to cooking recipes, not the local list.
        return this.owner.recipeRegistry.findRecipes(CustomCookingRecipe.class, customItem);
    }
    
    @Override
    public List getFallbackRecipesFor(final CustomStack customItem) {
        return this.owner.recipeRegistry.findFallbackRecipes(CustomCookingRecipe.class, customItem);
    }
    
    public Set getAllRecipesFor(final CustomItem customItem) {
        // The LinkedHashSet keeps direct recipes first, then appends fallback ones, and drops any
        // recipe already present.
        final LinkedHashSet set = new LinkedHashSet(this.getRecipesFor(customItem));
        set.addAll(this.getFallbackRecipesFor(customItem));
        return set;
    }
    
    public CustomCookingRecipe findRecipe(final ItemStack itemStack) {
        // This linear scan runs on each furnace click, drag, smelt and smelt start, so its cost
        // grows with the number of cooking recipes.
        for (final CustomCookingRecipe customCookingRecipe : (List<CustomCookingRecipe>)this.recipes) {
            if (customCookingRecipe.matches(itemStack)) {
                return customCookingRecipe;
            }
        }
        return null;
    }
    
    @Deprecated
    public CustomCookingRecipe findRecipeByKey(final Recipe recipe) {
        // Recipes without a key give null; otherwise the shared registry is searched by the key's
        // string form and the entry is cast to CustomCookingRecipe.
        if (!(recipe instanceof Keyed)) {
            return null;
        }
        return (CustomCookingRecipe)this.owner.recipeRegistry.getRecipe(((Keyed)recipe).getKey().toString());
    }
    
    private static boolean isFurnaceInventory(final Inventory inventory) {
        // Requires both a FurnaceInventory and one of the three furnace inventory types.
        return inventory instanceof FurnaceInventory && (inventory.getType() == InventoryType.BLAST_FURNACE || inventory.getType() == InventoryType.FURNACE || inventory.getType() == InventoryType.SMOKER);
    }
    
    @EventHandler(ignoreCancelled = true)
    private void onInventoryClick(final InventoryClickEvent inventoryClickEvent) {
        // Shift-clicking an item that carries NBT while a furnace-type inventory is open schedules
        // a client inventory resync one tick later, after the server has applied the move.
        if (inventoryClickEvent.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY && inventoryClickEvent.getCurrentItem() != null && NItem.hasNBT(inventoryClickEvent.getCurrentItem()) && (inventoryClickEvent.getInventory().getType() == InventoryType.BLAST_FURNACE || inventoryClickEvent.getInventory().getType() == InventoryType.FURNACE || inventoryClickEvent.getInventory().getType() == InventoryType.SMOKER)) {
            SchedulerUtil.runLater(((Player)inventoryClickEvent.getWhoClicked())::updateInventory, 1L);
        }
        if (isFurnaceInventory(inventoryClickEvent.getInventory())) {
            final FurnaceInventory inventory = (FurnaceInventory)inventoryClickEvent.getInventory();
            CustomCookingRecipe recipe = null;
            // Any PLACE action (PLACE_ALL, PLACE_ONE, PLACE_SOME) on raw slot 0, the smelting
            // input, checks the cursor item; a shift-click checks the clicked item, which may move
            // into the input.
            if (inventoryClickEvent.getAction().toString().contains("PLACE") && inventoryClickEvent.getRawSlot() == 0) {
                recipe = this.findRecipe(inventoryClickEvent.getCursor());
            }
            else if (inventoryClickEvent.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                recipe = this.findRecipe(inventoryClickEvent.getCurrentItem());
            }
            // Also called when recipe is null, in which case handleFurnaceClick does nothing.
            this.handleFurnaceClick(recipe, inventoryClickEvent, inventory);
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    private void onInventoryDrag(final InventoryDragEvent inventoryDragEvent) {
        if (!isFurnaceInventory(inventoryDragEvent.getInventory())) {
            return;
        }
        // Only drags that cover the input slot matter; the item being dragged is read from the old
        // cursor.
        if (inventoryDragEvent.getRawSlots().contains(0)) {
            this.handleFurnaceClick(this.findRecipe(inventoryDragEvent.getOldCursor()), inventoryDragEvent, (FurnaceInventory)inventoryDragEvent.getInventory());
        }
    }
    
    /**
     * Acts only when the opened block's type equals the recipe's furnace type. Without permission,
     * an empty result slot is cleared (smelted items there stay), the event is cancelled and an
     * unlock is scheduled. The furnace is refreshed in either case.
     */
    private void handleFurnaceClick(final CustomCookingRecipe customCookingRecipe, final InventoryInteractEvent inventoryInteractEvent, final FurnaceInventory inventory) {
        if (customCookingRecipe != null) {
            // The check uses the block the player last clicked, so a smoker recipe is not enforced
            // inside a plain furnace.
            if (customCookingRecipe.matchesBlock(PlayerActivityTracker.instance.getLastClickedBlock((Player)inventoryInteractEvent.getWhoClicked()))) {
                final Player player = (Player)inventoryInteractEvent.getView().getPlayer();
                if (!Permissions.canUseRecipe(player, customCookingRecipe)) {
                    if (ItemStackUtils.isEmpty(inventory.getResult()))
                        inventory.setResult(new ItemStack(Material.AIR, 1));
                    inventoryInteractEvent.setCancelled(true);
                    BaseRecipeModifier.scheduleRecipeUnlock(player, customCookingRecipe);
                }
                ShapedRecipeUtil.handler().updateFurnace(inventory.getHolder());
            }
        }
    }
    
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    void onFurnaceSmelt(final FurnaceSmeltEvent furnaceSmeltEvent) {
        // Vanilla items are left to normal smelting.
        if (!CustomItem.isCustomItem(furnaceSmeltEvent.getSource())) {
            return;
        }
        // A custom item with a registered cooking recipe keeps that recipe's result.
        if (this.findRecipe(furnaceSmeltEvent.getSource()) != null) {
            return;
        }
        // When the CustomCrafting integration is enabled, recipes it owns keep their own result.
        if (Main.customCraftingEnabled && CustomCraftingAPIWrapper.inst().isCustomCraftingRecipe(furnaceSmeltEvent)) {
            return;
        }
        // Otherwise the output becomes one copy of the source, so a custom item with no recipe
        // comes out as itself rather than as the vanilla product of its base material.
        final ItemStack result = furnaceSmeltEvent.getSource().clone();
        result.setAmount(1);
        furnaceSmeltEvent.setResult(result);
    }
    
    @Deprecated
    @Override
    public CustomRecipeBase lookupRecipe(final Recipe recipe) {
        return this.findRecipeByKey(recipe);
    }
}
