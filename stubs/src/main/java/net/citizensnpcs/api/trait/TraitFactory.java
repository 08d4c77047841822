// Stand-in for Citizens' net.citizensnpcs.api.trait.TraitFactory (Citizens is not served by any registry): the
// registered traits by name, from which saved NPCs get theirs back.
package net.citizensnpcs.api.trait;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraitFactory {
    private final Map<String, TraitInfo> traits = new ConcurrentHashMap<>();

    public void registerTrait(TraitInfo info) {
        traits.put(info.getTraitName(), info);
    }

    public void deregisterTrait(TraitInfo info) {
        traits.remove(info.getTraitName());
    }

    /** The class registered under the name, or null. */
    public Class<? extends Trait> getTraitClass(String name) {
        TraitInfo info = traits.get(name);
        return info == null ? null : info.getTraitClass();
    }
}
