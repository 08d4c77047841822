/*
 * Fires a right-click and an item-drop event through the plugin manager and checks the tracker's
 * recent-action flags both right away and after its time window has passed.
 */
package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PlayerActivityTrackerTest extends ServerTest {
    @Test
    void theTrackerAnswersTrueRightAfterTheActionAndFalseAfterTheWindow() throws Exception {
        BasePlayer steve = player("Steve", false);
        PlayerActivityTracker tracker = PlayerActivityTracker.instance;
        assertFalse(tracker.isRecentlyRightClicked(steve));
        // The events go through the plugin manager so the tracker's listeners record them; the
        // null block, item and face are enough for a right click in the air.
        server.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, null, null, null, EquipmentSlot.HAND));
        server.getPluginManager().callEvent(new PlayerDropItemEvent(steve, null));
        assertTrue(tracker.isRecentlyRightClicked(steve));
        assertTrue(tracker.isRecentlyActive(steve));
        // A right click does not set the left-click flag.
        assertFalse(tracker.isRecentlyLeftClicked(steve));
        // The window is 200 ms at ping 0.
        Thread.sleep(250);
        // After 250 ms, past the 200 ms window, both the right-click and the drop flags read
        // false.
        assertFalse(tracker.isRecentlyRightClicked(steve));
        assertFalse(tracker.isRecentlyDroppedItem(steve));
    }
}
