// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps (not served by any registry): names the format of a value.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
