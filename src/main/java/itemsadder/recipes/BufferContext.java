package itemsadder.recipes;

/** State passed along to a BufferTransform. */
public interface BufferContext {
}
