package itemsadder.recipes;

/** A timer that starts when it is created. */
public class TimeUtil {
    private final long start = System.nanoTime();
    private long end = -1;

    public static long nanoTime() {
        return System.nanoTime();
    }

    public void stop() {
        end = System.nanoTime();
    }

    /** Time until stop(), or until now while it still runs. */
    public long getElapsedMillis() {
        // Whole milliseconds, cut down: 1.9 ms gives 1.
        return ((end < 0 ? System.nanoTime() : end) - start) / 1_000_000L;
    }
}
