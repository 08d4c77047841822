package itemsadder.recipes;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ImageCommandTest extends ServerTest {

    @Test
    void iaimageOpensThePickerOfTheImages() {
        BasePlayer steve = player("Steve", false);
        server.runLine("@Steve iaimage");
        Inventory top = steve.getOpenInventory().getTopInventory();
        assertEquals(InventoryType.CHEST, top.getType());
        assertEquals("❤ demo:heart", ChatColor.stripColor(top.getItem(0).getItemMeta().getDisplayName()));
        assertEquals("★ demo:star", ChatColor.stripColor(top.getItem(1).getItemMeta().getDisplayName()));
        assertNull(top.getItem(2));

        server.runLine("iaimage");
        assertTrue(console().getLast().contains(message("command-ingame-only")));
    }

    @Test
    void iaimageWithTextSaysItWithoutColours() {
        BasePlayer alex = player("Alex", false);
        BasePlayer steve = player("Steve", false);
        server.runLine("@Steve iaimage §ahello there");
        assertEquals("<Steve> hello there", alex.messages().getLast());
        assertEquals("<Steve> hello there", steve.messages().getLast());
    }

    @Test
    void iaimageNeedsTheGuiPermission() {
        BasePlayer steve = player("Steve", false);
        steve.addAttachment(plugin, "ia.user.image.gui", false);
        server.runLine("@Steve iaimage");
        assertEquals(message("no-permission"), steve.messages().getLast());
        assertEquals(InventoryType.CRAFTING, steve.getOpenInventory().getType());
    }
}
