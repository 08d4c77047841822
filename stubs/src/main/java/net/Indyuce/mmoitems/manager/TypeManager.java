// Stand-in for MMOItems' net.Indyuce.mmoitems.manager.TypeManager (MMOItems is not served by any registry): the item
// types by id.
package net.Indyuce.mmoitems.manager;

import java.util.Map;
import net.Indyuce.mmoitems.api.Type;

public record TypeManager(Map<String, Type> types) {
    /** null for an unknown id. */
    public Type get(String id) {
        return types.get(id);
    }
}
