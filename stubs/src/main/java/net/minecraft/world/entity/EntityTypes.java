// Stand-in for the Minecraft server class net.minecraft.world.entity.EntityTypes (the host server is not available
// here): the entity types the plug-in names.
package net.minecraft.world.entity;

public class EntityTypes<T> {
    public static final EntityTypes<Display.ItemDisplay> ah = new EntityTypes<>("minecraft:item_display");

    private final String key;

    private EntityTypes(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
