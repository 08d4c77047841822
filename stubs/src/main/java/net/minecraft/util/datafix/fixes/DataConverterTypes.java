// Stand-in for the Minecraft server class net.minecraft.util.datafix.fixes.DataConverterTypes (References).
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public class DataConverterTypes {
    public static final DSL.TypeReference t = () -> "item_stack";
}
