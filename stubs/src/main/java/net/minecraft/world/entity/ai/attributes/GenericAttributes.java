// Stand-in for the Minecraft server class net.minecraft.world.entity.ai.attributes.GenericAttributes (Attributes)
//.
package net.minecraft.world.entity.ai.attributes;

public class GenericAttributes {
    public static final AttributeBase e = new AttributeBase("generic.attack_damage", 2);
}
