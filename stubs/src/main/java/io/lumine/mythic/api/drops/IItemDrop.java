// Stand-in for MythicMobs' io.lumine.mythic.api.drops.IItemDrop (MythicMobs is not served by any registry): a drop that yields an item.
package io.lumine.mythic.api.drops;

import io.lumine.mythic.api.adapters.AbstractItemStack;

public interface IItemDrop {
    AbstractItemStack getDrop(DropMetadata data, double amount);
}
