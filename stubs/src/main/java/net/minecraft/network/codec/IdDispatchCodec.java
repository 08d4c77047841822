// Stand-in for the Minecraft server class net.minecraft.network.codec.IdDispatchCodec (the host server is not
// available here): a phase's packet types by numeric id, which ProtocolLib's packet registry reads. There is no
// network here, so no type has a serializer and nothing is encoded.
package net.minecraft.network.codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdDispatchCodec<B, V, T> implements StreamCodec<B, V> {
    private final List<Entry<B, V, T>> byId = List.of();
    private final Map<T, Integer> toId = new HashMap<>();

    /** The types numbered in their order. */
    public IdDispatchCodec(List<T> types) {
        types.forEach(type -> toId.put(type, toId.size()));
    }

    @Override
    public void encode(B buffer, V value) {
        throw new UnsupportedOperationException("the stand-in server has no network");
    }

    @Override
    public V decode(B buffer) {
        throw new UnsupportedOperationException("the stand-in server has no network");
    }

    public record Entry<B, V, T>(StreamCodec<? super B, ? extends V> serializer, T type) {
    }
}
