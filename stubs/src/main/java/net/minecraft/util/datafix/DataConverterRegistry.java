// Stand-in for the Minecraft server class net.minecraft.util.datafix.DataConverterRegistry (DataFixers):
// it holds none of the server's fixes, so data keeps the layout it has.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

public class DataConverterRegistry {
    private static final DataFixer fixer = new DataFixer() {
        @Override
        public <T> Dynamic<T> update(com.mojang.datafixers.DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) {
            return input;
        }
    };

    public static DataFixer a() {
        return fixer;
    }
}
