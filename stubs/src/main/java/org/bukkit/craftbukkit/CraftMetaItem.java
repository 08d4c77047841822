// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftMetaItem (the host server is not available
// here): display name, lore, flags, damage, enchantment glint, persistent data and the item's custom data (an NMS
// compound).
package org.bukkit.craftbukkit;

import net.minecraft.world.item.component.DyedItemColor;
import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import net.minecraft.core.component.DataComponents;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.nbt.NBTTagCompound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Damageable;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;

public class CraftMetaItem implements Damageable, LeatherArmorMeta {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private CraftPersistentDataContainer persistentData = new CraftPersistentDataContainer();
    private NBTTagCompound customData = new NBTTagCompound();
    private int damage;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchants = new HashMap<>();
    private Map<DataComponentType<?>, Object> components = new HashMap<>();
    private Boolean glint;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return hasLore() ? new ArrayList<>(lore) : null;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    /** null: the glint of the item's enchantments; true or false: glint or not. */
    @Override
    public void setEnchantmentGlintOverride(Boolean override) {
        glint = override;
    }

    @Override
    public CraftPersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    /** The item's custom data component (minecraft:custom_data); the live compound, never null. */
    public NBTTagCompound getCustomData() {
        return customData;
    }

    public void setCustomData(NBTTagCompound tag) {
        customData = tag == null ? new NBTTagCompound() : tag.copy();
    }

    public boolean isEmpty() {
        return displayName == null && !hasLore() && flags.isEmpty() && persistentData.isEmpty() && customData.isEmpty()
                && damage == 0 && customModelData == null && components.isEmpty() && enchants.isEmpty() && glint == null;
    }

    /** The dyed colour component (leather's own colour without it), as the server keeps it. */
    @Override
    public Color getColor() {
        int rgb = components.get(DataComponents.z) instanceof DyedItemColor dyed ? dyed.rgb() : 0xA06540;
        return Color.fromRGB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    @Override
    public void setColor(Color color) {
        components.put(DataComponents.z, new DyedItemColor(color.asRGB(), true));
    }

    /** The unbreakable component, as the server keeps it. */
    @Override
    public boolean isUnbreakable() {
        return components.containsKey(DataComponents.f);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.persistentData = persistentData.copy();
            copy.customData = customData.copy();
            copy.components = new HashMap<>(components);
            copy.enchants = new HashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem m && Objects.equals(displayName, m.displayName)
                && Objects.equals(getLore(), m.getLore()) && flags.equals(m.flags)
                && persistentData.equals(m.persistentData) && customData.equals(m.customData)
                && damage == m.damage && Objects.equals(customModelData, m.customModelData) && components.equals(m.components) && enchants.equals(m.enchants)
                && Objects.equals(glint, m.glint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, getLore(), flags, persistentData, customData, damage, customModelData, components, enchants, glint);
    }

    @Override
    public String toString() {
        return "ItemMeta{name=" + displayName + ", lore=" + lore + ", flags=" + flags + ", custom=" + customData + "}";
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        // With no custom model data this unboxes null into a NullPointerException; CraftBukkit
        // fails its state check with IllegalStateException instead.
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    /** The item components this meta does not model (CraftBukkit keeps them as unhandled tags); live. */
    public Map<DataComponentType<?>, Object> getComponents() {
        return components;
    }

    @Override
    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }
}
