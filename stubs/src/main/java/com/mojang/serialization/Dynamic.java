// Stand-in for DataFixerUpper's com.mojang.serialization.Dynamic (not served by any registry): a value with its format.
package com.mojang.serialization;

public class Dynamic<T> {
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        // The ops are dropped here, unlike DataFixerUpper's Dynamic, which keeps them for getOps.
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
