package dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting;

import org.bukkit.Keyed;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.Recipe;

/** What the plug-in asks of CustomCrafting: whether an event's recipe is one of its recipes. */
public class CustomCraftingAPIWrapper {
    private static final CustomCraftingAPIWrapper instance = new CustomCraftingAPIWrapper();

    public static CustomCraftingAPIWrapper inst() {
        return instance;
    }

    /** True for a crafting or smelting event whose recipe has CustomCrafting's namespace. */
    public boolean isCustomCraftingRecipe(Event event) {
        // Only crafting and smelting events carry a recipe here. Any other event, or a grid that
        // matches no recipe, gives null, which fails the Keyed test and returns false.
        Recipe recipe = event instanceof PrepareItemCraftEvent craft ? craft.getRecipe()
                : event instanceof FurnaceSmeltEvent smelt ? smelt.getRecipe() : null;
        // Vanilla recipes use the "minecraft" namespace, so only recipes keyed under
        // "customcrafting" match.
        return recipe instanceof Keyed keyed && keyed.getKey().getNamespace().equals("customcrafting");
    }
}
