// Stand-in for the Minecraft server interface net.minecraft.network.codec.StreamCodec: writes a value to a buffer and
// reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public record StreamCodec<B, V>(BiConsumer<B, V> encoder, Function<B, V> decoder) {
    public void encode(B buffer, V value) {
        encoder.accept(buffer, value);
    }

    public V decode(B buffer) {
        return decoder.apply(buffer);
    }
}
