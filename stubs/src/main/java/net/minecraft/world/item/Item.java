// Stand-in for the Minecraft server class net.minecraft.world.item.Item: one per material, the vanilla attack damage
// modifier of the weapons and tools its default component.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import lonelibs.dev.lone.fastnbt.nms.Version;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import org.bukkit.Material;

public class Item {
    /** Id of the base attack damage modifier: a UUID up to 1.20.6, a key from 1.21. */
    public static final UUID f = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final MinecraftKey f_2 = MinecraftKey.a("minecraft:base_attack_damage");
    private static final Map<Material, Item> items = new EnumMap<>(Material.class);

    private final Material material;
    private final DataComponentMap components;

    private Item(Material material) {
        this.material = material;
        int attack = switch (material) {
            case WOODEN_SWORD, IRON_PICKAXE -> 3;
            case IRON_SWORD -> 5;
            case DIAMOND_SWORD -> 6;
            case DIAMOND_PICKAXE -> 4;
            // Any other material gets no attack modifier here, even weapons such as axes, which
            // carry one on the server.
            default -> 0;
        };
        components = new DataComponentMap(attack == 0 ? Map.of() : Map.of(DataComponents.n, new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.b(GenericAttributes.e, new AttributeModifier(Version.isAtLeast(Version.v1_21) ? f_2 : f, attack))), true)));
    }

    public static synchronized Item byMaterial(Material material) {
        return items.computeIfAbsent(material, Item::new);
    }

    /** The item's material (the stand-in's registry entry). */
    public Material d() {
        return material;
    }

    /** The translation key (getDescriptionId). */
    public String a() {
        return "item.minecraft." + material.name().toLowerCase(Locale.ROOT);
    }

    public Holder<Item> o() {
        return new Holder<>(new ResourceKey(new MinecraftKey("minecraft", material.name().toLowerCase(Locale.ROOT))), this);
    }

    /** The default components of the item's stacks. */
    public DataComponentMap p() {
        return components;
    }
}
