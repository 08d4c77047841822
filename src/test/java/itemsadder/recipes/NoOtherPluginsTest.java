/*
 * Boots the server with the same content pack as the hook tests but lists no other plug-ins, then
 * checks that every hook stays off. No permission hook is set, the crafted blade is the plain
 * custom item, no world counts as a slime world, and setting a glow sends no packets.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.AdvancedSlimePaperWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.Glow;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The hooks with none of the other plug-ins present. */
class NoOtherPluginsTest extends ServerTest {

    @Override
    void beforeLoad() throws Exception {
        // The shared helper writes the pack and clears the static hook fields, which would
        // otherwise keep values from a class run earlier in the same JVM.
        OtherPluginHooksTest.contentAndFreshHooks(workDir);
    }

    @Test
    void nothingIsHookedAndNothingFails() {
        BasePlayer steve = player("Steve", true);
        BasePlayer alex = player("Alex", false);
        assertFalse(GenericVaultManager.hasHooked());
        assertNull(GenericVaultManager.luckPermsHook);

        // Crafted without WorldGuard and MMOItems: the custom item itself.
        ItemStack blade = OtherPluginHooksTest.craftBlade(server, steve);
        assertEquals(Material.IRON_SWORD, blade.getType());
        assertTrue(CustomStack.isCustomItem(blade));

        assertFalse(AdvancedSlimePaperWrapper.isSlimeWorld(Bukkit.getWorld("world")));
        Glow.set(steve, "red");
        // With the glow plug-in absent, even the lower-case colour that throws in the hook test is
        // accepted, and it sends nothing to the nearby player.
        assertTrue(OtherPluginHooksTest.glowSent(alex, steve).isEmpty());
    }
}
