package itemsadder.recipes;

/**
 * decrement_amount: takes the amount from the held stack.
 */
public class DecrementAmountAction extends IncrementAmountAction {
    public DecrementAmountAction(int amount) {
        super(-amount);
    }
}
