package itemsadder.recipes;

/**
 * Play-state ids of the packets the plug-in writes by hand (1.20.5 to 1.21.1).
 */
public class PacketIds {
    /**
     * Valid only for the versions above; other protocol versions number their packets differently.
     */
    public static final int ENTITY_TELEPORT = 0x70;
}
