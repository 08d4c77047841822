// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftItem (the host server is not available here): a
// dropped item stack lying in a world.
package org.bukkit.craftbukkit;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends BaseEntity implements Item {
    private ItemStack stack;

    public CraftItem(BaseServer server, Location location, ItemStack stack) {
        super(server, UUID.randomUUID(), location);
        this.stack = stack.clone();
    }

    @Override
    public ItemStack getItemStack() {
        // This is a copy here, while CraftBukkit gives a mirror that changes the dropped item.
        return stack.clone();
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM;
    }
}
