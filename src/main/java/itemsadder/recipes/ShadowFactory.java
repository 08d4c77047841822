package itemsadder.recipes;

import java.lang.reflect.Constructor;

/**
 * Constructors of the version-specific implementations that ServiceLocator picks.
 */
public class ShadowFactory {

    /**
     * @return the constructor of the implementation of baseType for the running server, or null
     *         when there is none or it has no such constructor
     */
    public static Constructor<?> findConstructor(Class<?> baseType, boolean accessible, Class<?>... paramTypes) {
        // Uses the same class that ServiceLocator would pick; the caller supplies the arguments.
        Class<?> implementation = ServiceLocator.find(baseType);
        if (implementation == null)
            return null;
        try {
            // The parameter types must match exactly; the constructor is made accessible only when
            // asked.
            Constructor<?> constructor = implementation.getDeclaredConstructor(paramTypes);
            if (accessible)
                constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
