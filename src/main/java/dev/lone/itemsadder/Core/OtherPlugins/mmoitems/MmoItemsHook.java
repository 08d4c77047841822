/*
 * Replaces an item with the matching MMOItems item while keeping some data of the original. The
 * ItemStack variant reads the type and id already on the item and carries over damage, leather
 * colour and display name. The CustomStack variant takes type and id as arguments. Both do nothing
 * when Main.mmoItemsEnabled is false, and both log the item and its config file on failure.
 */
package dev.lone.itemsadder.Core.OtherPlugins.mmoitems;

import dev.lone.itemsadder.Main;

import itemsadder.recipes.ItemStackUtils;
import itemsadder.recipes.DebugLogger;
import itemsadder.recipes.ItemsManager;
import itemsadder.recipes.CustomStack;

import lonelibs.net.kyori.adventure.text.Component;

import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.Color;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class MmoItemsHook {

    public MmoItemsHook() {
    }

    public static void injectMmoItem(ItemStack itemStack) {
        if (!Main.mmoItemsEnabled) return;
        // Only custom items are converted; the MMOItems type and id must both be present,
        // otherwise the item is left untouched.
        if (!CustomStack.isCustomItem(itemStack)) return;

        String typeName = MMOItems.getTypeName(itemStack);
        if (typeName == null) return;
        String id = MMOItems.getID(itemStack);
        if (id == null) return;

        // Both values are upper-cased before the lookup, so 'sword' and 'SWORD' resolve to the
        // same MMOItems entry.
        typeName = typeName.toUpperCase();
        id = id.toUpperCase();

        // Captured before the replacement and restored after the try block, even when the
        // replacement failed.
        Component displayName = ItemStackUtils.getDisplayName(itemStack);

        try {
            int damage = ItemStackUtils.getDamage(itemStack);
            Color leatherArmorColor = null;
            if (itemStack.getItemMeta() instanceof LeatherArmorMeta) {
                leatherArmorColor = ((LeatherArmorMeta) itemStack.getItemMeta()).getColor();
            }

            ItemStackUtils.replaceItemStack(itemStack, MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get(typeName), id));
            ItemStackUtils.setDamage(itemStack, damage);

            if (leatherArmorColor != null) {
                LeatherArmorMeta meta = (LeatherArmorMeta) itemStack.getItemMeta();
                meta.setColor(leatherArmorColor);
                itemStack.setItemMeta(meta);
            }

        } catch (Exception e) {
            try {
                CustomStack customStack = ItemsManager.getInstance().getCustomStack(itemStack);
                DebugLogger.error("Error loading MMOItems integration for item "
                        + customStack.getNamespacedID() + ". Please check if the MMOItem of type '"
                        + typeName + "' and id '" +
                        id + "' exists in MMOItems plugin. File: " + customStack.getConfigFile().getPath());
            } catch (Exception e1) {
                // Building the log message needs the CustomStack and its config file; if that
                // lookup fails, the stack trace is printed instead.
                e1.printStackTrace();
            }
        }

        ItemStackUtils.setDisplayName(itemStack, displayName);
        CustomStack.refresh(itemStack);
    }

    public static void injectMmoItem(CustomStack customStack, String typeName, String id, boolean keepCustomStack) {
        if (!Main.mmoItemsEnabled) return;
        if (typeName == null) return;
        if (id == null) return;

        // Saved before setItemStack swaps the stack, so it can be written back afterwards.
        String customStackRawData = customStack.getRawNbt();

        typeName = typeName.toUpperCase();
        id = id.toUpperCase();

        try {
            ItemStack newItemStack = MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get(typeName), id);
            customStack.setItemStack(newItemStack);
            // With keepCustomStack false, the saved raw NBT is put back onto the new stack.
            if (!keepCustomStack) {
                customStack.setRawNbt(customStackRawData);
            }
        } catch (NullPointerException e) {
            DebugLogger.error("Error loading MMOItems integration for item "
                    + customStack.getNamespacedID() + ". Please check if the MMOItem of type '"
                    + typeName + "' and id '" +
                    id + "' exists in MMOItems plugin. File: " + customStack.getConfigFile().getPath());
        } catch (Throwable e) {
            DebugLogger.error("Error loading MMOItems integration for item "
                    + customStack.getNamespacedID()
                    + ". Please check if MMOItem is up to date and running. File: "
                    + customStack.getConfigFile().getPath());
        }
    }
}
