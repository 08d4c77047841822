// Stand-in for the Minecraft server class net.minecraft.core.Holder (its Reference form).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey key, T value) {
    public ResourceKey h() {
        return key;
    }
}
