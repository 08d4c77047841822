// Stand-in for the maker's NBT library class lonelibs.dev.lone.fastnbt.nms.nbt.NItem (its jar cannot be had): edits
// a copy of an item's custom data; save() writes it back into the item.
package lonelibs.dev.lone.fastnbt.nms.nbt;

import net.minecraft.nbt.NBTTagCompound;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.inventory.ItemStack;

public class NItem {
    private final ItemStack item;
    private final NBTTagCompound tag;

    public NItem(ItemStack item) {
        this.item = item;
        this.tag = customData(item).copy();
    }

    private static NBTTagCompound customData(ItemStack item) {
        return item.getItemMeta() instanceof CraftMetaItem meta ? meta.getCustomData() : new NBTTagCompound();
    }

    public static boolean hasNBT(ItemStack item) {
        return item != null && !customData(item).isEmpty();
    }

    public boolean hasKey(String key) {
        return tag.contains(key);
    }

    /** null if absent. */
    public NCompound getCompound(String key) {
        return tag.get(key) instanceof NBTTagCompound c ? new NCompound(c) : null;
    }

    public NCompound getOrAddCompound(String key) {
        if (!(tag.get(key) instanceof NBTTagCompound)) {
            tag.put(key, new NBTTagCompound());
        }
        return getCompound(key);
    }

    public void save() {
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        if (meta != null) {
            meta.setCustomData(tag);
            item.setItemMeta(meta);
        }
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * Takes over the other item's meta; its custom data is merged into this item's (the other's keys win), so a
     * later save() keeps both.
     */
    public void merge(ItemStack other) {
        if (other.getItemMeta() instanceof CraftMetaItem theirs && item.getItemMeta() != null) {
            theirs.getCustomData().e().forEach(key -> tag.put(key, theirs.getCustomData().get(key)));
            theirs.setCustomData(tag);
            item.setItemMeta(theirs);
        }
    }
}
