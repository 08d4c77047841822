// Stand-in for the MMOItems plug-in (net.Indyuce.mmoitems.MMOItems; not served by any registry): builds its items
// from the item files of its data folder (item/<type>.yml: <ID>: {base: {material, name}}); an item carries its
// type and id in its custom data.
package net.Indyuce.mmoitems;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.manager.TypeManager;
import net.minecraft.nbt.NBTTagCompound;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MMOItems extends JavaPlugin {
    public static MMOItems plugin;
    private TypeManager types;

    @Override
    public void onEnable() {
        plugin = this;
        Map<String, Type> found = new HashMap<>();
        File[] files = new File(getDataFolder(), "item").listFiles((dir, name) -> name.endsWith(".yml"));
        for (File file : files == null ? new File[0] : files) {
            String id = file.getName().substring(0, file.getName().length() - 4).toUpperCase(Locale.ROOT);
            found.put(id, new Type(id, file));
        }
        types = new TypeManager(found);
    }

    public TypeManager getTypes() {
        return types;
    }

    /** A new stack of the item; null when the type has no such item. */
    public ItemStack getItem(Type type, String id) {
        ConfigurationSection base = YamlConfiguration.loadConfiguration(type.file()).getConfigurationSection(id + ".base");
        if (base == null) {
            return null;
        }
        // Only the material and name of the item are read, unlike MMOItems, which also applies the
        // item's other stats and options.
        ItemStack item = new ItemStack(Material.valueOf(base.getString("material")));
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', base.getString("name", id)));
        NBTTagCompound tag = meta.getCustomData();
        tag.put("MMOITEMS_ITEM_TYPE", type.getId());
        tag.put("MMOITEMS_ITEM_ID", id);
        meta.setCustomData(tag);
        item.setItemMeta(meta);
        return item;
    }

    /** null unless the stack is an item of this plug-in. */
    public static String getTypeName(ItemStack item) {
        return tag(item, "MMOITEMS_ITEM_TYPE");
    }

    public static String getID(ItemStack item) {
        return tag(item, "MMOITEMS_ITEM_ID");
    }

    private static String tag(ItemStack item, String key) {
        return item.getItemMeta() instanceof CraftMetaItem meta && meta.getCustomData().get(key) instanceof String s ? s : null;
    }
}
