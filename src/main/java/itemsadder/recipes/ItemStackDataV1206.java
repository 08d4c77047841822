package itemsadder.recipes;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;

import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

/**
 * An item stack in the layout before item components ({id, Count, tag}), written in the component layout
 * ({id, count, components}); what stays in the tag becomes custom data.
 */
public class ItemStackDataV1206 {
    final String id;
    final int count;
    final NBTTagCompound tag;
    /**
     * Starts empty; the upgrader fills it before write().
     */
    final NBTTagCompound components = new NBTTagCompound();

    ItemStackDataV1206(String id, int count, NBTTagCompound tag) {
        this.id = id;
        this.count = count;
        this.tag = tag;
    }

    /**
     * Anything that is not a compound fails as an error result rather than throwing.
     */
    public static DataResult<? extends ItemStackDataV1206> read(Dynamic<?> dynamic) {
        if (!(dynamic.getValue() instanceof NBTTagCompound nbt) || !nbt.e("id"))
            return DataResult.error("Not an item stack: " + dynamic.getValue());
        // A missing Count reads as 0, and a missing or non-compound tag as an empty one.
        return DataResult.success(new ItemStackDataV1206(nbt.l("id"), nbt.getInt("Count"),
                nbt.c("tag") instanceof NBTTagCompound tag ? tag : new NBTTagCompound()));
    }

    public Dynamic<NBTBase> write() {
        NBTTagCompound out = new NBTTagCompound();
        out.a("id", id);
        // The new layout spells the key "count" where the old one used "Count".
        out.a("count", count);
        // An empty leftover tag writes no custom data entry at all.
        if (!tag.isEmpty())
            components.a("minecraft:custom_data", tag);
        out.a("components", components);
        return new Dynamic<>(DynamicOpsNBT.a, out);
    }
}
