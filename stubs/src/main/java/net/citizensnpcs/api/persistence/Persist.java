// Stand-in for Citizens' net.citizensnpcs.api.persistence.Persist (Citizens is not served by any registry): marks a
// trait field that Citizens saves to and loads from the NPC's saves, under the given key or the field's name.
package net.citizensnpcs.api.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Persist {
    String value() default "";
}
