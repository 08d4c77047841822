package itemsadder.recipes;

/** Base of the custom recipes; its id names the recipe's permission nodes. */
public abstract class CustomRecipeBase {

    public abstract String getId();
}
