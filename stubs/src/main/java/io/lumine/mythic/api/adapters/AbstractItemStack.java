// Stand-in for MythicMobs' io.lumine.mythic.api.adapters.AbstractItemStack (MythicMobs is not served by any registry): an item as MythicMobs sees it.
package io.lumine.mythic.api.adapters;

public interface AbstractItemStack {
}
