// Stand-in for the Minecraft server interface net.minecraft.network.ProtocolInfo (the host server is not available
// here): the packet table of one connection phase and direction. The stand-in has no tables, so ProtocolLib's packet
// registry finds packet classes by their names.
package net.minecraft.network;

import java.util.function.Function;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.EnumProtocolDirection;

public interface ProtocolInfo<T> {
    EnumProtocol id();

    EnumProtocolDirection flow();

    StreamCodec<?, ?> codec();

    interface Unbound<T, B> {
        ProtocolInfo<T> bind(Function<?, B> context);
    }
}
