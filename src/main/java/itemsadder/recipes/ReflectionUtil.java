package itemsadder.recipes;

import java.lang.reflect.Field;

/**
 * Reads fields by reflection, private ones included.
 */
public class ReflectionUtil
{
    /**
     * The value of the field of that name declared by the owner class, on the instance.
     */
    public static Object getFieldValue(Class<?> owner, String fieldName, Object instance) throws ReflectiveOperationException
    {
        Field field = owner.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }
}
