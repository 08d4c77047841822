package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.Version;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the implementation of a type for the servers of a version and newer; ServiceLocator picks it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NmsImplementation {
    /**
     * Kept at runtime so ServiceLocator can read it; type is the implemented type, version the
     * oldest supported.
     */
    Class<?> type();

    Version version();
}
