/*
 * Checks /iaget and /iagive by counting the stacks in a player's inventory whose itemsadder NBT id
 * matches, and by comparing chat and console lines with the plugin's messages. The tests cover
 * amounts, ids with or without a namespace, unknown items, console-only use, a player created with
 * false, the silent flag, and items dropped when the inventory is full.
 */
package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Objects;

import static org.junit.jupiter.api.Assertions.*;

class GiveCommandsTest extends ServerTest {

    /**
     * Sums stack amounts over every slot whose itemsadder compound id equals id; empty slots and
     * stacks without NBT are skipped. ItemActionsTest reuses this for its checks.
     */
    static int count(BasePlayer player, String id) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
                .filter(i -> NItem.hasNBT(i) && id.equals(new NItem(i).getCompound("itemsadder").getString("id")))
                .mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void iagetGivesTheItemWithItsIdAndAmount() {
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve iaget ruby 3");
        assertEquals(3, count(steve, "ruby"));
        // The ruby is an emerald underneath and lands in the first slot.
        assertEquals(Material.EMERALD, steve.getInventory().getItem(0).getType());
        assertEquals("demo", new NItem(steve.getInventory().getItem(0)).getCompound("itemsadder").getString("namespace"));
        assertTrue(steve.messages().contains(message("obtained-item").replace("{item}", "ruby")));

        server.runLine("@Steve iaget demo:ruby_sword many");
        // The id takes a namespace, and an amount that is not a number gives one item.
        assertEquals(1, count(steve, "ruby_sword"));

        server.runLine("@Steve iaget nosuch");
        assertEquals(message("item-not-found").replace("{item}", "nosuch"), steve.messages().getLast());
    }

    @Test
    void iagetIsForPlayersWithItsPermission() {
        server.runLine("iaget ruby");
        assertTrue(console().getLast().contains(message("command-ingame-only")));

        BasePlayer alex = player("Alex", false);
        server.runLine("@Alex iaget ruby");
        assertEquals(0, count(alex, "ruby"));
        // Alex, created with false, gets no ruby but is still answered with a message.
        assertFalse(alex.messages().isEmpty());
    }

    @Test
    void iagiveGivesAndTellsBothSides() {
        BasePlayer steve = player("Steve", false);
        server.runLine("iagive Steve ruby_sword 2");
        assertEquals(2, count(steve, "ruby_sword"));
        assertEquals(message("given-item").replace("{item}", "ruby_sword").replace("{player}", "Steve"), console().getLast());
        // The receiver's message shows the coloured display name, while the console line uses the
        // plain id.
        assertEquals(message("obtained-item").replace("{item}", StringUtils.colorize("&cRuby Sword")), steve.messages().getLast());

        server.runLine("iagive Nobody ruby");
        assertEquals(message("player-offline"), console().getLast());
    }

    @Test
    void silentOnlyAsTheFourthArgument() {
        BasePlayer steve = player("Steve", false);
        int before = console().size();
        server.runLine("iagive Steve ruby 2 silent");
        assertEquals(2, count(steve, "ruby"));
        // silent as the fourth argument suppresses both the console line and the obtained message.
        assertEquals(before, console().size());
        assertTrue(steve.messages().stream().noneMatch(m -> m.contains("obtained")));

        // As the third argument it is read as the amount, which falls back to 1, and messages are sent.
        server.runLine("iagive Steve ruby silent");
        // Two from before plus the one given here: 2 + 1 = 3.
        assertEquals(3, count(steve, "ruby"));
        assertEquals(message("given-item").replace("{item}", "ruby").replace("{player}", "Steve"), console().getLast());
    }

    @Test
    void whatDoesNotFitIsDroppedAtTheFeet() {
        BasePlayer steve = player("Steve", true);
        // All 36 storage slots are filled with full dirt stacks, leaving no room for the ruby.
        for (int slot = 0; slot < 36; slot++)
            steve.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
        server.runLine("@Steve iaget ruby 5");
        Item dropped = (Item) steve.getWorld().getEntities().stream().filter(e -> e instanceof Item).findFirst().orElseThrow();
        assertEquals(5, dropped.getItemStack().getAmount());
        // The whole stack of 5 is dropped exactly at the player's location.
        assertEquals(steve.getLocation(), dropped.getLocation());
    }
}
