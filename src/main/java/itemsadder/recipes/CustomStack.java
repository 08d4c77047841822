package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NCompound;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A custom item of the content pack. Its stacks carry "namespace" and "id" in the "itemsadder"
 * compound of their custom data.
 */
public class CustomStack {
    private static final Pattern RAW_VALUE = Pattern.compile("(\\w+):\"([^\"]*)\"");

    private final String namespace;
    final String id;
    private final File configFile;
    private ItemStack itemStack;
    private NItem nbtItem;
    /** Set by the loader: the item's number (after the vanilla materials'), and its config's dyeable and remove_on_use. */
    public int numericId;
    public boolean dyeable;
    public boolean removeOnUse;

    public CustomStack(String namespace, String id, Material material, String displayName, File configFile) {
        this.namespace = namespace;
        this.id = id;
        this.configFile = configFile;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(StringUtils.colorize(displayName));
        item.setItemMeta(meta);
        itemStack = item;
        setRawNbt("{namespace:\"" + namespace + "\",id:\"" + id + "\"}");
    }

    public String getId() {
        return id;
    }

    public Material getMaterial() {
        return itemStack.getType();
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
        return itemStack.clone();
    }

    /**
     * The stack this item's stacks are copied from; its own "itemsadder" data goes only if setRawNbt puts it back.
     */
    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
        nbtItem = null;
    }

    /**
     * Edits of the item's NBT, written into its stack by save().
     */
    public NItem getNbtItem() {
        if (nbtItem == null)
            nbtItem = new NItem(itemStack);
        return nbtItem;
    }

    public void save() {
        getNbtItem().save();
    }

    /**
     * The item's own "itemsadder" compound as NBT text, e.g. {namespace:"demo",id:"ruby"}.
     */
    public String getRawNbt() {
        NCompound tag = new NItem(itemStack).getCompound("itemsadder");
        return "{namespace:\"" + tag.getString("namespace") + "\",id:\"" + tag.getString("id") + "\"}";
    }

    public void setRawNbt(String rawNbt) {
        NItem nbt = new NItem(itemStack);
        NCompound tag = nbt.getOrAddCompound("itemsadder");
        for (Matcher value = RAW_VALUE.matcher(rawNbt); value.find(); )
            tag.setString(value.group(1), value.group(2));
        nbt.save();
        nbtItem = null;
    }

    public File getConfigFile() {
        return configFile;
    }

    /** Whether the stack is this item. */
    public boolean matches(ItemStack item) {
        return getNamespacedID().equals(getNamespacedId(item));
    }

    public static boolean isSameCustomItem(ItemStack item, ItemStack other) {
        String id = getNamespacedId(item);
        return id != null && id.equals(getNamespacedId(other));
    }

    /** A custom item that wears (its material has durability). */
    public static boolean hasCustomDurability(ItemStack item) {
        return isCustomItem(item) && item.getType().getMaxDurability() > 0;
    }

    public static boolean isUnbreakable(ItemStack item) {
        return item.getItemMeta().isUnbreakable();
    }

    public static boolean isFurniture(ItemStack item) {
        String id = getNamespacedId(item);
        return id != null && ItemsManager.getInstance().getRegistryEntry("furniture", id) != null;
    }

    /** The item worn by the amount; when it would break, an empty stack if breaks is true, else the item one point from breaking. */
    public static ItemStack applyDurabilityCost(ItemStack item, int amount, boolean breaks) {
        ItemStack worn = ItemStackUtils.applyDurabilityCost(item, amount);
        if (worn.getType().isAir() && !breaks) {
            worn = item.clone();
            ItemStackUtils.setDamage(worn, item.getType().getMaxDurability() - 1);
        }
        return worn;
    }

    /** The item with the amount of its usages used; an empty stack with none left, null if it has no usages. */
    public static ItemStack applyUsageCost(ItemStack item, int amount) {
        NItem nbt = new NItem(item.clone());
        NCompound tag = nbt.getCompound("itemsadder");
        if (tag == null || !tag.hasKey("usages"))
            return null;
        int left = tag.getInt("usages") - amount;
        if (left <= 0)
            return ItemStackUtils.createEmpty();
        tag.setInt("usages", left);
        nbt.save();
        return nbt.getItem();
    }

    public static boolean isCustomItem(ItemStack item) {
        return item != null && NItem.hasNBT(item) && new NItem(item).hasKey("itemsadder");
    }

    /**
     * Custom stacks here carry no lore or attributes that follow their state, so there is nothing to
     * rebuild.
     */
    public static void refresh(ItemStack item) {
    }
}
