/*
 * Pairs a player's NFile with a dirty flag that stat changes set and a save on quit clears.
 */
package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NFile;

class PlayerStatsFile {
    public final NFile file;
    boolean dirty;

    public PlayerStatsFile(NFile file) {
        this.file = file;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return this.dirty;
    }
}
