// Stand-in for DataFixerUpper's com.mojang.datafixers.DSL (not served by any registry).
package com.mojang.datafixers;

public interface DSL {
    interface TypeReference {
        String typeName();
    }
}
