package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.Bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the version-specific implementation of a type: among the classes marked with
 * NmsImplementation for that type whose version the server runs, the one of the newest version the
 * server is at least.
 */
public class ServiceLocator {
    // The version-specific classes of the plug-in.
    private static final String[] implementations = {
            "ItemBridge1206", "ItemBridge121", "RecipeModule", "VersionedRecipeHandler", "RecipeModifier", "NmsItemDisplayEntity"
    };
    /**
     * Stores null results too, so a type with no implementation is not searched for again.
     */
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    /** The implementation class, or null when none fits the server. */
    public static Class<?> find(Class<?> type) {
        Class<?> found = null;
        Version foundVersion = null;
        for (String name : implementations) {
            Class<?> candidate;
            try {
                // Names resolve in this package; a class absent from the build is skipped.
                candidate = Class.forName(ServiceLocator.class.getPackageName() + "." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            NmsImplementation target = candidate.getAnnotation(NmsImplementation.class);
            // Among the classes that fit, the newest version wins; on equal versions the earlier
            // name in the list is kept.
            if (target != null && target.type() == type && runs(target.version())
                    && (foundVersion == null || target.version().compareTo(foundVersion) > 0)) {
                found = candidate;
                foundVersion = target.version();
            }
        }
        return found;
    }

    /**
     * Whether the server runs the version's release line: the version or a newer one of the same
     * line (a 1.21 class runs on 1.21 and 1.21.1, a 1.20.6 class on 1.20.6 only).
     */
    private static boolean runs(Version version) {
        // The name without its first character, split on "_". Its first two parts must open the
        // Bukkit version and be followed by a word boundary, so a 1.2 line does not match 1.21.
        String[] line = version.name().substring(1).split("_");
        return Version.isAtLeast(version) && Bukkit.getBukkitVersion().matches(line[0] + "\\." + line[1] + "\\b.*");
    }

    /** A new instance, made with the implementation's no-argument constructor; null when none fits the server. */
    public static <T> T create(Class<T> type) {
        Class<?> implementation = find(type);
        try {
            // A missing or inaccessible no-argument constructor ends in an IllegalStateException.
            return implementation == null ? null : type.cast(implementation.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + implementation.getName(), e);
        }
    }

    /** One instance per type (see create). */
    public static synchronized <T> T get(Class<T> type) {
        // Uses containsKey rather than a null check, so a stored null is not created again.
        if (!instances.containsKey(type))
            instances.put(type, create(type));
        return type.cast(instances.get(type));
    }
}
