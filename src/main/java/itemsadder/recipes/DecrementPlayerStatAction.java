package itemsadder.recipes;

/**
 * decrement_player_stat: takes from a player stat of the stats store.
 */
public class DecrementPlayerStatAction extends IncrementPlayerStatAction {
    public DecrementPlayerStatAction(String name, float amount) {
        super(name, -amount);
    }
}
