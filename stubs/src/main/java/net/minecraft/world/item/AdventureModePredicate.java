// Stand-in for the Minecraft server class net.minecraft.world.item.AdventureModePredicate.
package net.minecraft.world.item;

import java.util.List;

public record AdventureModePredicate(List<String> blocks, boolean showInTooltip) {
    public AdventureModePredicate a(boolean show) {
        return new AdventureModePredicate(blocks, show);
    }
}
