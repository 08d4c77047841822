// Stand-in for the Minecraft server class net.minecraft.world.item.armortrim.ArmorTrim.
package net.minecraft.world.item.armortrim;

public record ArmorTrim(String material, String pattern, boolean showInTooltip) {
    public ArmorTrim a(boolean show) {
        return new ArmorTrim(material, pattern, show);
    }
}
