/*
 * Declares a transform over input from offset for length bytes under a context, in three forms:
 * plain, writing into a given output range, or feeding a sink; each returns an int.
 */
package itemsadder.recipes;

public interface BufferTransform {

    int process(final BufferContext context, final byte[] input, final int offset, final int length);

    int processInto(final BufferContext context, final byte[] input, final int offset, final int length, final byte[] output, final int outputOffset, final int outputLength);

    int processWith(final BufferContext context, final BufferSink sink, final byte[] input, final int offset, final int length);
}
