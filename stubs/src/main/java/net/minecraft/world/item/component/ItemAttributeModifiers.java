// Stand-in for the Minecraft server class net.minecraft.world.item.component.ItemAttributeModifiers.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.entity.ai.attributes.AttributeBase;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Entries here lack the equipment slot group each real entry carries.
 */
public record ItemAttributeModifiers(List<b> modifiers, boolean showInTooltip) {
    public List<b> b() {
        return modifiers;
    }

    public ItemAttributeModifiers a(boolean show) {
        return new ItemAttributeModifiers(modifiers, show);
    }

    /** One modifier of one attribute (Entry). */
    public record b(AttributeBase attribute, AttributeModifier modifier) {
        public AttributeModifier b() {
            return modifier;
        }
    }
}
