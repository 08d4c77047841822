package itemsadder.recipes;

/** A HUD of the content pack, known by its namespaced id. */
public class CustomHud {
    private final String namespacedId;

    public CustomHud(String namespacedId) {
        this.namespacedId = namespacedId;
    }

    public String getNamespacedID() {
        return namespacedId;
    }
}
