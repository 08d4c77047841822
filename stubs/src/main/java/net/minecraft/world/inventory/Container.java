// Stand-in for the Minecraft server class net.minecraft.world.inventory.Container (AbstractContainerMenu).
package net.minecraft.world.inventory;

public class Container {
    public final int j;
    private final Containers<?> type;

    /** The player's own inventory is menu 0 and has no menu type. */
    public Container(int containerId, Containers<?> type) {
        this.j = containerId;
        this.type = type;
    }

    public Containers<?> a() {
        return type;
    }
}
