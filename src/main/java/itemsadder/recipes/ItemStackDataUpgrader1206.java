/*
 * Works on an ItemStackDataV1206 between read and write: upgrade edits its tag and components in
 * place and has to run before write, since write stores whatever is still left in the tag as
 * custom data.
 */
package itemsadder.recipes;

import com.mojang.serialization.Dynamic;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Moves the legacy tag entries that became item components: display name and lore, damage, custom model data and
 * unbreakable.
 */
public class ItemStackDataUpgrader1206 {
    public static void upgrade(ItemStackDataV1206 data, Dynamic<?> original) {
        if (data.tag.c("display") instanceof NBTTagCompound display) {
            move(display, "Name", data.components, "minecraft:custom_name");
            move(display, "Lore", data.components, "minecraft:lore");
            // This check comes after both moves, so display is dropped only when neither move left
            // anything in it; an empty compound would otherwise keep the tag non-empty.
            if (display.isEmpty())
                data.tag.r("display");
        }
        move(data.tag, "Damage", data.components, "minecraft:damage");
        move(data.tag, "CustomModelData", data.components, "minecraft:custom_model_data");
        if (data.tag.e("Unbreakable")) {
            data.tag.r("Unbreakable");
            // Unbreakable carries no value here, and an empty compound stands for it.
            data.components.a("minecraft:unbreakable", new NBTTagCompound());
        }
    }

    private static void move(NBTTagCompound from, String key, NBTTagCompound to, String component) {
        if (from.e(key)) {
            to.a(component, from.c(key));
            from.r(key);
        }
    }
}
