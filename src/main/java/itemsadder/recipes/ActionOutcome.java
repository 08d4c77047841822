package itemsadder.recipes;

public enum ActionOutcome {
    SUCCESS, FAILED
}
