// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayInUseEntity (the host server
// is not available here): a player's click on an entity, an attack or an interaction with one hand.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.EnumHand;
import net.minecraft.world.phys.Vec3D;

public class PacketPlayInUseEntity implements Packet<Object> {
    public static final EnumEntityUseAction ATTACK_ACTION = () -> EnumEntityUseType.ATTACK;

    private final int entityId;
    private final EnumEntityUseAction action;
    private final boolean usingSecondaryAction;

    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.action = action;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    public interface EnumEntityUseAction {
        EnumEntityUseType getType();
    }

    public enum EnumEntityUseType {
        INTERACT, ATTACK, INTERACT_AT
    }

    public record InteractAction(EnumHand hand) implements EnumEntityUseAction {
        @Override
        public EnumEntityUseType getType() {
            return EnumEntityUseType.INTERACT;
        }
    }

    public record InteractAtAction(EnumHand hand, Vec3D location) implements EnumEntityUseAction {
        @Override
        public EnumEntityUseType getType() {
            return EnumEntityUseType.INTERACT_AT;
        }
    }
}
