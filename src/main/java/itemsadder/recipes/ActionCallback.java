package itemsadder.recipes;

/**
 * Runs one action of a trigger and tells how it went.
 */
@FunctionalInterface
public interface ActionCallback {
    ActionResult accept(ItemAction action);
}
