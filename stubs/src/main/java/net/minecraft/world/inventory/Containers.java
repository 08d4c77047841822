// Stand-in for the Minecraft server class net.minecraft.world.inventory.Containers (MenuType).
package net.minecraft.world.inventory;

public record Containers<T>(String name) {
}
