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

    /**
     * No sneaking flag, which the server packet also carries.
     */
    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
        this.entityId = entityId;
        this.action = action;
    }

    public interface EnumEntityUseAction {
        EnumEntityUseType getType();
    }

    public enum EnumEntityUseType {
        INTERACT, ATTACK, INTERACT_AT
    }

    // ProtocolLib's action wrapper looks up the constructors of both interactions when it loads.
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
