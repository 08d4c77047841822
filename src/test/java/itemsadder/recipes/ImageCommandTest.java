/*
 * Checks /iaimage. Without text it opens a chest that lists each image as a paper named by its
 * symbol and id; a click sends that symbol as chat, and nothing can be taken out or dragged in.
 * With text it chats that text with colour codes removed. The command refuses the console and a
 * player denied the gui permission.
 */
package itemsadder.recipes;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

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
        // Only two images exist, so the third slot is empty.
        assertNull(top.getItem(2));

        // A click on an image says its symbol; nothing leaves the chest, by a click, a shift-click or a drag into it.
        steve.click(0, ClickType.LEFT);
        steve.click(1, ClickType.SHIFT_LEFT);
        // The last two chat lines are the two symbols Steve said, one per click type.
        assertEquals(List.of("<Steve> ❤", "<Steve> ★"), steve.messages().subList(steve.messages().size() - 2, steve.messages().size()));
        assertTrue(steve.getItemOnCursor().getType().isAir());
        // Neither the cursor nor the player's inventory got an image.
        assertTrue(Arrays.stream(steve.getInventory().getContents()).allMatch(Objects::isNull));
        steve.setItemOnCursor(new ItemStack(Material.STONE, 2));
        // Dragging stone over slots 2 and 3 leaves slot 2 empty and the paper in slot 1 unchanged.
        steve.drag(Set.of(2, 3));
        assertNull(top.getItem(2));
        assertEquals(Material.PAPER, top.getItem(1).getType());

        server.runLine("iaimage");
        assertTrue(console().getLast().contains(message("command-ingame-only")));
    }

    @Test
    void iaimageWithTextSaysItWithoutColours() {
        BasePlayer alex = player("Alex", false);
        BasePlayer steve = player("Steve", false);
        server.runLine("@Steve iaimage §ahello there");
        // The § code is removed, and every online player sees the same line.
        assertEquals("<Steve> hello there", alex.messages().getLast());
        assertEquals("<Steve> hello there", steve.messages().getLast());
    }

    @Test
    void iaimageNeedsTheGuiPermission() {
        BasePlayer steve = player("Steve", false);
        steve.addAttachment(plugin, "ia.user.image.gui", false);
        server.runLine("@Steve iaimage");
        assertEquals(message("no-permission"), steve.messages().getLast());
        // With the node denied no chest opens; CRAFTING is the player's own inventory view.
        assertEquals(InventoryType.CRAFTING, steve.getOpenInventory().getType());
    }
}
