package itemsadder.recipes;

/** Receiver of the bytes a BufferTransform writes. */
public interface BufferSink {
}
