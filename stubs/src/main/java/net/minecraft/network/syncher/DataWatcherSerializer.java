// Stand-in for the Minecraft server interface net.minecraft.network.syncher.DataWatcherSerializer (the host server is
// not available here): how a data value of one type is written.
package net.minecraft.network.syncher;

public interface DataWatcherSerializer<T> {
}
