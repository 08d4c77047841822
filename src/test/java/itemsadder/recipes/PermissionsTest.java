/*
 * Checks the HUD bypass permission rules. A wildcard node for a bypass type grants global bypass
 * for that type, while a node naming one HUD grants bypass for that HUD only.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.HudBypassType;
import dev.lone.itemsadder.Permissions;

import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PermissionsTest extends ServerTest {
    final CustomHud mana = new CustomHud("demo:mana", "");

    @Test
    void hudBypassGlobalTakesTheWildcardPerHudDoesNot() {
        BasePlayer steve = player("Steve", false);
        steve.addAttachment(plugin, "ia.user.hud.bypass.commands.*", true);
        // The last argument chooses whether the wildcard node counts: true allows the bypass here,
        // false refuses it.
        assertTrue(Permissions.canBypassHudFor(steve, mana, HudBypassType.COMMANDS, true));
        assertFalse(Permissions.canBypassHudFor(steve, mana, HudBypassType.COMMANDS, false));
        // A wildcard for commands grants nothing for triggers.
        assertFalse(Permissions.canBypassHud(steve, mana, HudBypassType.TRIGGERS));
        assertTrue(Permissions.canBypassHudGlobally(steve, HudBypassType.COMMANDS));

        steve.addAttachment(plugin, "ia.user.hud.bypass.api.demo:mana", true);
        assertTrue(Permissions.canBypassHud(steve, mana, HudBypassType.API));
        // A per-HUD node does not make the bypass global.
        assertFalse(Permissions.canBypassHudGlobally(steve, HudBypassType.API));
    }
}
