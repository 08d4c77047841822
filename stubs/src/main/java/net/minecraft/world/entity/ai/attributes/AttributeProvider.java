// Stand-in for the Minecraft server class net.minecraft.world.entity.ai.attributes.AttributeProvider
// (AttributeSupplier), which here is its own builder.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeProvider {
    private final Map<AttributeBase, Double> base = new HashMap<>();

    public AttributeProvider a(AttributeBase attribute, double value) {
        base.put(attribute, value);
        return this;
    }

    /** Builds (here: the same object). */
    public AttributeProvider a() {
        return this;
    }

    /** The base value of the attribute. */
    public double b(AttributeBase attribute) {
        // Missing attribute: NullPointerException here, IllegalArgumentException on the server.
        return base.get(attribute);
    }
}
