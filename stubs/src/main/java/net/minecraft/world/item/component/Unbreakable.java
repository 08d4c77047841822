// Stand-in for the Minecraft server class net.minecraft.world.item.component.Unbreakable.
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
    public Unbreakable a(boolean show) {
        return new Unbreakable(show);
    }
}
