// Stand-in for the Bukkit API class org.bukkit.metadata.FixedMetadataValue (the host server is not available here).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int asInt() {
        return value instanceof Number n ? n.intValue() : value instanceof Boolean b ? (b ? 1 : 0) : 0;
    }

    @Override
    public boolean asBoolean() {
        return value instanceof Boolean b ? b : value instanceof Number n ? n.intValue() != 0 : value != null;
    }

    @Override
    public String asString() {
        return value == null ? "" : value.toString();
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    @Override
    public void invalidate() {
    }
}
