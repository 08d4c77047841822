// Stand-in for Citizens' net.citizensnpcs.trait.SkinTrait (Citizens is not served by any registry): the skin of a
// player NPC, set by "/npc skin <name> [texture]".
package net.citizensnpcs.trait;

import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;

public class SkinTrait extends Trait {
    @Persist("skinName")
    String skinName;
    @Persist("textureRaw")
    String texture;

    public SkinTrait() {
        super("skintrait");
    }

    public void setSkin(String skinName, String texture) {
        this.skinName = skinName;
        this.texture = texture;
    }

    public String getSkinName() {
        return skinName;
    }

    public String getTexture() {
        return texture;
    }
}
