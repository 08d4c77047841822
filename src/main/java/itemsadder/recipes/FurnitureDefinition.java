package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataType;

/** A custom item placed as furniture (config furniture: true): an armour stand that carries the item's id. */
public class FurnitureDefinition {
    private final CustomItem item;

    public FurnitureDefinition(CustomItem item) {
        this.item = item;
    }

    public Entity place(Location location) {
        Entity stand = location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        // getId reads this same key and type, so the two must change together.
        stand.getPersistentDataContainer().set(new NamespacedKey("itemsadder", "furniture"), PersistentDataType.STRING, item.getNamespacedID());
        return stand;
    }

    /** The id of the furniture item the entity was placed for; null for any other entity. */
    public static String getId(Entity entity) {
        // An entity without the key gives null.
        return entity.getPersistentDataContainer().get(new NamespacedKey("itemsadder", "furniture"), PersistentDataType.STRING);
    }
}
