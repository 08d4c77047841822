// Stand-in for the maker's NBT library class lonelibs.dev.lone.fastnbt.nms.nbt.NCompound (its jar cannot be had):
// a view on an NMS compound tag.
package lonelibs.dev.lone.fastnbt.nms.nbt;

import net.minecraft.nbt.NBTTagCompound;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.inventory.ItemStack;

public class NCompound {
    final NBTTagCompound handle;

    public NCompound(Object nmsTag) {
        this.handle = (NBTTagCompound) nmsTag;
    }

    public boolean hasKey(String key) {
        return handle.contains(key);
    }

    /** null if absent. */
    public String getString(String key) {
        return handle.get(key) instanceof String s ? s : null;
    }

    public void setString(String key, String value) {
        handle.put(key, value);
    }

    public int getInt(String key) {
        return handle.getInt(key);
    }

    public void setInt(String key, int value) {
        handle.put(key, value);
    }

    /**
     * The item stack this compound describes in the component layout ({id, count, components}); the components the
     * stand-in meta models are custom_name, lore (JSON text), damage, custom_model_data and custom_data.
     */
    public ItemStack toBukkitItem() {
        Material material = Material.matchMaterial(getString("id") == null ? "" : getString("id"));
        if (material == null) {
            throw new IllegalArgumentException("Unknown item id " + getString("id"));
        }
        ItemStack item = new ItemStack(material, handle.contains("count") ? handle.getInt("count") : 1);
        if (handle.get("components") instanceof NBTTagCompound components && item.getItemMeta() instanceof CraftMetaItem meta) {
            if (components.get("minecraft:custom_name") instanceof String name) {
                meta.setDisplayName(text(name));
            }
            if (components.get("minecraft:lore") instanceof List<?> lore) {
                meta.setLore(lore.stream().map(line -> text(String.valueOf(line))).toList());
            }
            meta.setDamage(components.getInt("minecraft:damage"));
            if (components.contains("minecraft:custom_model_data")) {
                meta.setCustomModelData(components.getInt("minecraft:custom_model_data"));
            }
            if (components.get("minecraft:custom_data") instanceof NBTTagCompound data) {
                meta.setCustomData(data);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /** The text of a JSON text component: a JSON string or an object's "text". */
    private static String text(String json) {
        // Only the first "text" value is kept: extra parts, translate keys and formatting are
        // dropped, unlike the server's own parsing.
        Matcher m = Pattern.compile("^\\s*\\{.*?\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        String text = m.find() ? m.group(1) : json.startsWith("\"") && json.endsWith("\"") ? json.substring(1, json.length() - 1) : json;
        return text.replaceAll("\\\\(.)", "$1");
    }
}
