// Stand-in for the Minecraft server class net.minecraft.world.entity.player.EntityHuman (Player).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.ai.attributes.AttributeProvider;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;

public abstract class EntityHuman {
    /** The attributes of a player: a bare hand deals 1 (createAttributes, 1.20.6 name). */
    public static AttributeProvider fQ() {
        // Only attack damage; the server sets more.
        return new AttributeProvider().a(GenericAttributes.e, 1);
    }

    /** The same, 1.21 name. */
    public static AttributeProvider fM() {
        return fQ();
    }
}
