package itemsadder.recipes;

/**
 * A HUD of the content pack, known by its namespaced id, with the text it shows.
 */
public class CustomHud {
    /**
     * Both values are fixed once built and kept as given, null included.
     */
    private final String namespacedId;
    private final String text;

    public CustomHud(String namespacedId, String text) {
        this.namespacedId = namespacedId;
        this.text = text;
    }

    public String getNamespacedID() {
        return namespacedId;
    }

    public String getText() {
        return text;
    }
}
