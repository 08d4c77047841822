// Stand-in for the Minecraft server class net.minecraft.network.syncher.DataWatcherRegistry (the host server is not
// available here): the serializers of the data value types the plug-in and the GlowAPI stand-in use.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class DataWatcherRegistry {
    /**
     * Empty serializers: unlike the server's, they write nothing.
     */
    public static final DataWatcherSerializer<Byte> a = new DataWatcherSerializer<>() {
    };
    public static final DataWatcherSerializer<Integer> b = new DataWatcherSerializer<>() {
    };
    public static final DataWatcherSerializer<Float> d = new DataWatcherSerializer<>() {
    };
    public static final DataWatcherSerializer<ItemStack> h = new DataWatcherSerializer<>() {
    };
}
