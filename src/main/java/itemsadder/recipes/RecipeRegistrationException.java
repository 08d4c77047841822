package itemsadder.recipes;

/** A recipe that cannot be registered under its key; it is skipped. */
public class RecipeRegistrationException extends Exception {
    /**
     * The message is the recipe's key.
     */
    public RecipeRegistrationException(String message) {
        super(message);
    }
}
