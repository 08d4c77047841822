// Stand-in for the Minecraft server class net.minecraft.core.component.DataComponents: the components the plug-in
// names, by their obfuscated names (PROFILE is V in 1.20.6, W in 1.21).
package net.minecraft.core.component;

public class DataComponents {
    public static final DataComponentType<Object> b = new DataComponentType<>("minecraft:custom_data");
    public static final DataComponentType<Object> f = new DataComponentType<>("minecraft:unbreakable");
    public static final DataComponentType<Object> i = new DataComponentType<>("minecraft:lore");
    public static final DataComponentType<Object> m = new DataComponentType<>("minecraft:can_break");
    public static final DataComponentType<Object> n = new DataComponentType<>("minecraft:attribute_modifiers");
    public static final DataComponentType<Object> z = new DataComponentType<>("minecraft:dyed_color");
    public static final DataComponentType<Object> K = new DataComponentType<>("minecraft:trim");
    public static final DataComponentType<Object> V = new DataComponentType<>("minecraft:profile");
    public static final DataComponentType<Object> W = V;
}
