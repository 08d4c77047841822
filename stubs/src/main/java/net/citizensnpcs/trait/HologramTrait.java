// Stand-in for Citizens' net.citizensnpcs.trait.HologramTrait (Citizens is not served by any registry): the NPC's
// hologram lines, -1 as line height meaning Citizens' default.
package net.citizensnpcs.trait;

import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;

public class HologramTrait extends Trait {
    @Persist("lineHeight")
    double lineHeight = -1;

    public HologramTrait() {
        super("hologramtrait");
    }

    public double getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(double lineHeight) {
        this.lineHeight = lineHeight;
    }
}
