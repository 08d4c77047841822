// Stand-in for the Minecraft server class net.minecraft.world.item.component.ResolvableProfile.
package net.minecraft.world.item.component;

import com.mojang.authlib.properties.PropertyMap;
import java.util.Optional;
import java.util.UUID;

public record ResolvableProfile(Optional<String> name, Optional<UUID> id, PropertyMap properties) {
}
