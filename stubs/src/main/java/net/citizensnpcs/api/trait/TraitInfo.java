// Stand-in for Citizens' net.citizensnpcs.api.trait.TraitInfo (Citizens is not served by any registry): a trait
// class under its name.
package net.citizensnpcs.api.trait;

import java.util.Locale;

public final class TraitInfo {
    private final Class<? extends Trait> type;
    private String name;

    private TraitInfo(Class<? extends Trait> type) {
        this.type = type;
        this.name = type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static TraitInfo create(Class<? extends Trait> type) {
        return new TraitInfo(type);
    }

    public TraitInfo withName(String name) {
        this.name = name.toLowerCase(Locale.ROOT);
        return this;
    }

    public String getTraitName() {
        return name;
    }

    public Class<? extends Trait> getTraitClass() {
        return type;
    }
}
