package itemsadder.recipes;

import dev.lone.itemsadder.HudBypassType;
import dev.lone.itemsadder.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PermissionsTest extends ServerTest {
    final CustomHud mana = new CustomHud("demo:mana", "");

    @Test
    void hudBypassGlobalTakesTheWildcardPerHudDoesNot() {
        BasePlayer steve = player("Steve", false);
        steve.addAttachment(plugin, "ia.user.hud.bypass.commands.*", true);
        assertTrue(Permissions.canBypassHudFor(steve, mana, HudBypassType.COMMANDS, true));
        assertFalse(Permissions.canBypassHudFor(steve, mana, HudBypassType.COMMANDS, false));
        assertFalse(Permissions.canBypassHud(steve, mana, HudBypassType.TRIGGERS));
        assertTrue(Permissions.canBypassHudGlobally(steve, HudBypassType.COMMANDS));

        steve.addAttachment(plugin, "ia.user.hud.bypass.api.demo:mana", true);
        assertTrue(Permissions.canBypassHud(steve, mana, HudBypassType.API));
        assertFalse(Permissions.canBypassHudGlobally(steve, HudBypassType.API));
    }

    @Test
    void aRegisteredHudShowsByDefault() {
        BasePlayer steve = player("Steve", false);
        assertFalse(Permissions.canShowHud(steve, mana));
        Permissions.registerHudPermission("demo:mana");
        Permissions.registerHudPermission("demo:mana");
        assertTrue(Permissions.canShowHud(steve, mana));
    }

    @Test
    void checksPassTheConsoleAndTellThePlayer() {
        assertTrue(Permissions.checkPermissionWithMessage(Bukkit.getConsoleSender(), "ia.admin.edit"));
        BasePlayer steve = player("Steve", false);
        assertTrue(Permissions.checkPermission(steve, null));
        assertFalse(Permissions.checkPermission(steve, "ia.admin.edit"));
        assertEquals(message("no-permission-detail").replace("{permission}", "ia.admin.edit"), steve.messages().getLast());
        assertFalse(Permissions.checkPermissionWithMessage(steve, "ia.admin.edit"));
        assertEquals(message("no-permission"), steve.messages().getLast());
        assertTrue(Permissions.canBreakBlock(steve, null));
        assertFalse(Permissions.canPlaceFurniture(steve, "demo:chair"));
        assertEquals(message("no-permission-short"), steve.messages().getLast());
        assertEquals("ia.user.iaemote.use.demo.wave", Permissions.emoteUsePermission("demo:wave"));
        assertEquals("ia.user.image.use.demo:smile", Permissions.imageUsePermission("demo:smile"));
    }
}
