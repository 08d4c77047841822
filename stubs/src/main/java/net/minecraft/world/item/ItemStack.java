// Stand-in for the Minecraft server class net.minecraft.world.item.ItemStack (the host server is not available
// here): its state is a Bukkit item stack; its components are the item's defaults, then the custom data and the
// other components kept on the stack's meta.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.CustomData;
import org.bukkit.craftbukkit.CraftMetaItem;

public final class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit) {
        this.bukkit = bukkit;
    }

    /** The Bukkit stack holding this stack's state (live). */
    public org.bukkit.inventory.ItemStack bukkit() {
        return bukkit;
    }

    private CraftMetaItem meta() {
        return bukkit.getItemMeta() instanceof CraftMetaItem meta ? meta : null;
    }

    public DataComponentMap a() {
        Map<DataComponentType<?>, Object> map = new HashMap<>(g().p().components());
        CraftMetaItem meta = meta();
        if (meta != null) {
            map.putAll(meta.getComponents());
            if (!meta.getCustomData().isEmpty()) {
                map.put(DataComponents.b, new CustomData(meta.getCustomData()));
            }
        }
        return new DataComponentMap(map);
    }

    public <T> T a(DataComponentType<? extends T> type) {
        return a().a(type);
    }

    public boolean b(DataComponentType<?> type) {
        return a().components().containsKey(type);
    }

    public <T> void b(DataComponentType<T> type, T value) {
        // When the Bukkit stack's meta is not a CraftMetaItem, this write is skipped without
        // error, and so is the removal below; Minecraft's ItemStack instead holds its own
        // components and stores the change itself.
        CraftMetaItem meta = meta();
        if (meta != null) {
            if (type == DataComponents.b) {
                meta.setCustomData(((CustomData) value).d());
            } else {
                meta.getComponents().put(type, value);
            }
            bukkit.setItemMeta(meta);
        }
    }

    public void c(DataComponentType<?> type) {
        CraftMetaItem meta = meta();
        if (meta != null) {
            if (type == DataComponents.b) {
                meta.setCustomData(null);
            }
            meta.getComponents().remove(type);
            bukkit.setItemMeta(meta);
        }
    }

    public boolean e() {
        return bukkit.getType().isAir() || bukkit.getAmount() <= 0;
    }

    public Item d() {
        return g();
    }

    /** isSameItemSameComponents. */
    public static boolean c(ItemStack a, ItemStack b) {
        return a.bukkit.isSimilar(b.bukkit);
    }

    public Item g() {
        return Item.byMaterial(bukkit.getType());
    }
}
