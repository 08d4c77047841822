package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.io.File;

/** A custom item as its config defines it: besides the stack, its use permission and its actions per trigger. */
public class CustomItem extends CustomStack {
    private final ItemRegistry config;
    public final ItemEventHandler eventHandler = new ItemEventHandler(this);
    /** The config's permission value, and the permission node it stands for. */
    public String permissionFlag;
    public String permission;

    public CustomItem(String namespace, String id, Material material, String displayName, ItemRegistry config) {
        super(namespace, id, material, displayName, new File(config.getFilePath()));
        this.config = config;
        // No permission key leaves both fields null, so requiresPermission is false.
        setPermissionFlag(config.getString("items." + id + ".permission"));
    }

    /** The stack with the config's custom_model_data and usages. */
    @Override
    public ItemStack getItemStack() {
        ItemStack item = super.getItemStack();
        ItemMeta meta = item.getItemMeta();
        // Without the key, the base stack's custom model data stays as it is.
        if (config.hasKey("items." + getId() + ".custom_model_data"))
            meta.setCustomModelData(config.getInt("items." + getId() + ".custom_model_data", 0));
        item.setItemMeta(meta);
        int usages = config.getInt("items." + getId() + ".usages", 0);
        // Zero or negative usages write no NBT, and the stack is returned as built.
        if (usages <= 0)
            return item;
        NItem nbt = new NItem(item);
        // Stored as the int "usages" inside the "itemsadder" compound.
        nbt.getOrAddCompound("itemsadder").setInt("usages", usages);
        nbt.save();
        return nbt.getItem();
    }

    /** The numeric id of a custom stack's item; -1 for a plain stack. */
    public static int getNumericId(ItemStack item) {
        CustomItem custom = ItemsManager.getInstance().getCustomItem(item);
        return custom == null ? -1 : custom.numericId;
    }

    public static boolean matchesId(Integer numericId, ItemStack item) {
        // Short-circuit: a plain stack returns false before the Integer is unboxed. A null id
        // throws only for a custom stack.
        return isCustomItem(item) && getNumericId(item) == numericId;
    }

    public ItemRegistry getConfigReader() {
        return config;
    }

    public void setPermissionFlag(String flag) {
        permissionFlag = flag;
        // The config value is used unchanged as the permission node.
        permission = flag;
    }

    public boolean requiresPermission() {
        return permission != null;
    }

    /** Spectators use no items. */
    public boolean canUse(Player player) {
        // Checks only the game mode, not the item's permission.
        return player.getGameMode() != GameMode.SPECTATOR;
    }

    /** The armour slot of the material; anything else is worn on the head. */
    public EquipmentSlot getArmorSlot() {
        // Example: DIAMOND_CHESTPLATE gives CHEST, IRON_BOOTS gives FEET, and PLAYER_HEAD or any
        // other name gives HEAD.
        String name = getMaterial().name();
        if (name.endsWith("_CHESTPLATE"))
            return EquipmentSlot.CHEST;
        if (name.endsWith("_LEGGINGS"))
            return EquipmentSlot.LEGS;
        return name.endsWith("_BOOTS") ? EquipmentSlot.FEET : EquipmentSlot.HEAD;
    }
}
