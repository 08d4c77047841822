package itemsadder.recipes;

/**
 * decrement_durability: wears the item by the amount.
 */
public class DecrementDurabilityAction extends IncrementDurabilityAction {
    public DecrementDurabilityAction(int amount) {
        super(-amount);
    }
}
