package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NCompound;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A custom item of the content pack. Its stacks carry "namespace" and "id" in the "itemsadder"
 * compound of their custom data.
 */
public class CustomStack {
    private final String namespace;
    private final String id;
    private final Material material;
    private final String displayName;

    public CustomStack(String namespace, String id, Material material, String displayName) {
        this.namespace = namespace;
        this.id = id;
        this.material = material;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public Material getMaterial() {
        return material;
    }

    /** The namespace:id in the stack's custom data; null for a plain stack. */
    public static String getNamespacedId(ItemStack item) {
        if (item == null || !NItem.hasNBT(item))
            return null;
        NCompound tag = new NItem(item).getCompound("itemsadder");
        return tag == null ? null : tag.getString("namespace") + ":" + tag.getString("id");
    }

    public String getNamespacedID() {
        return namespace + ":" + id;
    }

    /** A new stack of one item each call. */
    public ItemStack getItemStack() {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(StringUtils.colorize(displayName));
        item.setItemMeta(meta);
        NItem nbt = new NItem(item);
        NCompound tag = nbt.getOrAddCompound("itemsadder");
        tag.setString("namespace", namespace);
        tag.setString("id", id);
        nbt.save();
        return nbt.getItem();
    }
}
