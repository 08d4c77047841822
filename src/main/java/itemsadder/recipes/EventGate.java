package itemsadder.recipes;

import itemsadder.recipes.ItemAction.ActionResult;

import org.bukkit.entity.LivingEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Keeps an item's actions from starting again while they run for the same entity (an action that changes the
 * held item or hits an entity fires events that would trigger them again).
 */
public class EventGate {
    private static final EventGate instance = new EventGate();
    private final Set<String> running = new HashSet<>();

    public static EventGate getInstance() {
        return instance;
    }

    public boolean isAllowed(LivingEntity entity, CustomItem item) {
        return !running.contains(key(entity.getUniqueId(), item));
    }

    /** Runs an action with the gate closed for the entity and item. */
    public ActionResult run(LivingEntity entity, CustomItem item, Supplier<ActionResult> action) {
        String key = key(entity.getUniqueId(), item);
        // add is false when the key is already held, so a nested run for the same entity and item
        // leaves the removal to the outer call.
        boolean opened = running.add(key);
        try {
            return action.get();
        } finally {
            if (opened)
                running.remove(key);
        }
    }

    private static String key(UUID entity, CustomItem item) {
        // The entity's UUID followed by the namespaced id, so each pair of entity and item has its
        // own key.
        return entity + item.getNamespacedID();
    }
}
