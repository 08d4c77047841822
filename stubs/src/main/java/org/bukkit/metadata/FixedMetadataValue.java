// Stand-in for the Bukkit API class org.bukkit.metadata.FixedMetadataValue (the host server is not available here).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;

    /**
     * The value is discarded here; Bukkit's FixedMetadataValue keeps it.
     */
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
