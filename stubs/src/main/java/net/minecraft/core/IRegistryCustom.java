// Stand-in for the Minecraft server interface net.minecraft.core.IRegistryCustom (RegistryAccess).
package net.minecraft.core;

public class IRegistryCustom {
    public static final IRegistryCustom b = new IRegistryCustom();
}
