package itemsadder.recipes;

/**
 * Class representing a tracker for measuring the time when a player is performing a crafting action.
 * This can be used to prevent crafting duplication glitches
 */
class CraftTracker {
    /**
     * The time when the crafting started, in milliseconds.
     */
    public long startTime;

    /**
     * Constructs a new CraftTracker and initializes the start time to the current time.
     */
    public CraftTracker() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Checks if the crafting process is still active (within 50 milliseconds of the start time).
     *
     * @return true if the crafting time is less than 50 milliseconds, false otherwise.
     */
    public boolean isRecent() {
        // Under 50 ms, about one server tick, counts as recent.
        return System.currentTimeMillis() - startTime < 50L;
    }
}
