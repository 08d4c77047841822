/*
 * Per-player record of the last times of several actions, in epoch millis, plus the last clicked
 * block and face and a weakly held last target. Instances live in a static map keyed by UUID,
 * filled and emptied by PlayerActivityTracker's join and quit handlers.
 */
package itemsadder.recipes;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("all")
class PlayerActivity {
    private static final HashMap playersByUuid = new HashMap();
    /**
     * Timestamps start at 0, so an action never seen lies far outside any recent-action window.
     */
    public long lastAttackTime;
    public long lastRightClickTime;
    public long lastLeftClickTime;
    public long lastArmSwingTime;
    public long lastPlaceTime;
    public long lastBreakTime;
    public long lastDropTime;
    public long lastConsumeTime;
    public long lastInventoryClickTime;
    @Nullable
    public BlockFace lastBlockFace;
    @Nullable
    public Block lastClickedBlock;
    /**
     * Held through a WeakReference so the entity can be garbage collected, after which getTarget
     * returns null.
     */
    private WeakReference lastTarget = new WeakReference(null);

    @Nullable
    public static PlayerActivity get(Player player) {
        return (PlayerActivity)playersByUuid.get(player.getUniqueId());
    }

    public static PlayerActivity create(Player player) {
        // Returns what HashMap.put gives back, the entry being replaced or null, not the new one.
        return (PlayerActivity)playersByUuid.put(player.getUniqueId(), new PlayerActivity());
    }

    public static void remove(Player player) {
        playersByUuid.remove(player.getUniqueId());
    }

    public void setTarget(Entity entity) {
        this.lastTarget = new WeakReference(entity);
    }

    @Nullable
    public Entity getTarget() {
        return (Entity)this.lastTarget.get();
    }
}
