// Stand-in for MythicMobs' io.lumine.mythic.core.drops.droppables.CustomDrop (MythicMobs is not served by any registry): a drop line whose drop
// another plug-in provides, holding that drop once registered.
package io.lumine.mythic.core.drops.droppables;

import io.lumine.mythic.api.drops.IItemDrop;

public class CustomDrop {
    private final String line;
    public IItemDrop drop;

    public CustomDrop(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }
}
