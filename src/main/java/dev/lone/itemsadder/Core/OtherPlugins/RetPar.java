package dev.lone.itemsadder.Core.OtherPlugins;

/**
 * A function of one argument that returns a value.
 */
public interface RetPar
{
    /**
     * Argument and result are untyped, so caller and implementation must agree on their types.
     */
    Object call(Object par);
}
