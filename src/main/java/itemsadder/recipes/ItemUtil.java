package itemsadder.recipes;

/** The item bridge of the running server's version. */
public class ItemUtil {
    /**
     * A lookup on every call; nothing is cached here.
     */
    public static ItemBridge bridge() {
        return ServiceLocator.get(ItemBridge.class);
    }
}
