// Stand-in for the Bukkit API interface org.bukkit.metadata.MetadataValue (the host server is not available here).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Plugin getOwningPlugin();
}
