package itemsadder.recipes;

/**
 * A seat bone of a renderer and the passenger slot on it.
 */
public class MountSeat {
    public static class Config {
        /**
         * Every seat is a plain mount; the type is fixed.
         */
        public final MountType type = MountType.MOUNT;
    }

    public final EntityRenderer renderer;
    public final Bone seatEntity;
    public final Config config = new Config();
    /**
     * One passenger slot per seat, created with it.
     */
    private final Passenger mount = new Passenger(this);

    MountSeat(EntityRenderer renderer, Bone seatEntity) {
        this.renderer = renderer;
        this.seatEntity = seatEntity;
    }

    public Passenger getMount() {
        return mount;
    }

    /** Shows the seat's rider in place to the part's viewer. */
    public void showTo(RenderedPart part) {
        // Nothing is sent while the seat is empty.
        if (mount.hasPassenger())
            part.sendMoves();
    }
}
