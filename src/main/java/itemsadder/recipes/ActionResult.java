package itemsadder.recipes;

/**
 * How one action run went.
 */
public class ActionResult {
    public static final ActionResult SUCCESS = new ActionResult(ActionOutcome.SUCCESS);
    public static final ActionResult FAILED = new ActionResult(ActionOutcome.FAILED);

    public final ActionOutcome outcome;

    private ActionResult(ActionOutcome outcome) {
        this.outcome = outcome;
    }

    public static ActionResult of(boolean success) {
        return success ? SUCCESS : FAILED;
    }
}
