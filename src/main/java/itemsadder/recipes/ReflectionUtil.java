package itemsadder.recipes;

import java.lang.reflect.Field;

/** Fields found by type or by name, private ones included. */
public class ReflectionUtil {
    /** The first field of the class (or its superclasses) of that type, made accessible; null if none. */
    public static Field findField(Class<?> owner, Class<?> type) {
        for (Class<?> c = owner; c != null; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (field.getType() == type) {
                    field.setAccessible(true);
                    return field;
                }
        return null;
    }

    public static Object getFieldValue(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            // Wrapped in an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static void setFieldValue(Field field, Object owner, Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the field of that name declared by the owner class, on the instance. */
    public static Object getFieldValue(Class<?> owner, String fieldName, Object instance) throws ReflectiveOperationException {
        // Only fields the owner class declares itself; an inherited one throws
        // NoSuchFieldException.
        Field field = owner.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }
}
