// Stand-in for RealisticWorldGenerator's exception for an add-on that cannot be created (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

public class AddonInitializationException extends Exception {
    public AddonInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
