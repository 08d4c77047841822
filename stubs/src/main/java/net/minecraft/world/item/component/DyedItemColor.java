// Stand-in for the Minecraft server class net.minecraft.world.item.component.DyedItemColor.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb, boolean showInTooltip) {
    public DyedItemColor a(boolean show) {
        return new DyedItemColor(rgb, show);
    }
}
