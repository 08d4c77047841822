/*
 * Six named constants, UNKNOWN among them, for selecting a host mode.
 */
package itemsadder.recipes;

public enum HostMode {
    LOBFILE,
    AUTO_EXTERNAL_LEGACY,
    EXTERNAL,
    SELF_HOST,
    NO_HOST,
    UNKNOWN
}
