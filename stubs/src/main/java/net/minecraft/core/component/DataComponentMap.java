// Stand-in for the Minecraft server class net.minecraft.core.component.DataComponentMap.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentMap(Map<DataComponentType<?>, Object> components) {
    /** null if absent. */
    @SuppressWarnings("unchecked")
    public <T> T a(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }
}
