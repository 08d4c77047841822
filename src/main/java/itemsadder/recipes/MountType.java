package itemsadder.recipes;

/**
 * The only seat type; MountSeat.Config always uses it.
 */
public enum MountType {
    /** A seat that carries a rider. */
    MOUNT
}
