// Stand-in for the Bukkit API interface org.bukkit.metadata.Metadatable (the host server is not available here).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface Metadatable {
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    boolean hasMetadata(String metadataKey);

    void removeMetadata(String metadataKey, Plugin owningPlugin);
}
