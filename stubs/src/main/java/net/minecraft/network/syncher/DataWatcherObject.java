// Stand-in for the Minecraft server class net.minecraft.network.syncher.DataWatcherObject (the host server is not
// available here): the index of one data value of an entity and how it is written.
package net.minecraft.network.syncher;

public record DataWatcherObject<T>(int a, DataWatcherSerializer<T> b) {
}
