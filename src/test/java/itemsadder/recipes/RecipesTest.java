/*
 * Exercises the demo content pack's crafting, repair and furnace recipes as a player uses them
 * through a crafting table, the 2x2 grid, a crafter and a furnace. It also checks what the recipe
 * handler sends to clients, filters from the log and removes on disable. Helpers lay items into
 * grids, count rubies, set up a furnace holding a ruby and collect sent packets by class.
 * show-result-item is turned on before load, and the tests tagged versioned branch on the exact
 * version string.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import net.minecraft.network.protocol.game.PacketPlayOutRecipeUpdate;
import net.minecraft.network.protocol.game.PacketPlayOutRecipes;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeItemStack;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.ParameterizedMessage;
import net.minecraft.network.protocol.game.PacketPlayOutAutoRecipe;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Furnace;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.craftbukkit.CraftInventory;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The content pack's crafting and cooking recipes, used as a player uses them. The cases tagged "versioned" go
 * through the version's own recipe handler and run on each server version (see the pom).
 */
class RecipesTest extends ServerTest {
    @Override
    void beforeLoad() throws Exception {
        new File(workDir, "plugins/IA").mkdirs();
        // The setting must be in place before load; the furnace permission test relies on it to
        // find the shown result item.
        Files.writeString(new File(workDir, "plugins/IA/config.yml").toPath(), "recipes:\n  show-result-item: true\n");
    }

    static ItemStack item(String id) {
        return ItemsManager.getInstance().getItemStack(id);
    }

    /** How many rubies the player has in the inventory. */
    static int rubies(BasePlayer player) {
        // The sum counts item amounts, not slots. Comparing with the literal first tolerates a
        // null id for empty or non-custom slots.
        return Arrays.stream(player.getInventory().getContents()).filter(i -> "demo:ruby".equals(CustomStack.getNamespacedId(i)))
                .mapToInt(ItemStack::getAmount).sum();
    }

    /** Opens a crafting table (or uses the own 2x2 grid) and lays the items, row by row, null for an empty cell. */
    Inventory lay(BasePlayer player, InventoryType type, ItemStack... grid) {
        // Closing first makes getOpenInventory return the player's own view, so any type other
        // than WORKBENCH lays into the 2x2 grid.
        player.closeInventory();
        Inventory top = type == InventoryType.WORKBENCH ? player.openInventory(server.newCrafting(player, type)).getTopInventory()
                : player.getOpenInventory().getTopInventory();
        // Slot 0 is the result, so grid[i - 1] goes to slot i and every slot past the given items
        // is cleared. For example, three items on a 2x2 grid fill slots 1 to 3 and empty slot 4.
        for (int i = 1; i < top.getSize(); i++)
            top.setItem(i, i <= grid.length ? grid[i - 1] : null);
        return top;
    }

    @Test
    void theShapedRecipeTakesTheCustomItemAndNotItsMaterial() {
        BasePlayer steve = player("Steve", false);
        ItemStack stick = new ItemStack(Material.STICK);
        // Rubies in slots 2 and 5 and a stick in slot 8 form the middle column of the table.
        Inventory grid = lay(steve, InventoryType.WORKBENCH, null, item("ruby"), null, null, item("ruby"), null, null, stick, null);
        assertEquals("demo:ruby_sword", CustomStack.getNamespacedId(grid.getItem(0)));
        steve.click(0, ClickType.LEFT);
        assertEquals("demo:ruby_sword", CustomStack.getNamespacedId(steve.getItemOnCursor()));
        // Taking the result uses up every ingredient, leaving no non-null slot, the result
        // included.
        assertEquals(0, java.util.Arrays.stream(grid.getContents()).filter(java.util.Objects::nonNull).count());

        ItemStack emerald = new ItemStack(Material.EMERALD);
        // The same column pattern with plain emeralds, the ruby's material, gives no result.
        grid = lay(steve, InventoryType.WORKBENCH, emerald, null, null, emerald, null, null, stick);
        assertNull(grid.getItem(0));
    }

    @Test
    void theShapelessRecipeTakesItsItemsInAnyPlace() {
        BasePlayer steve = player("Steve", false);
        // Paper and a ruby in cells 2 and 3 of the 2x2 grid make the charm.
        Inventory grid = lay(steve, InventoryType.CRAFTING, null, new ItemStack(Material.PAPER), item("ruby"));
        assertEquals("demo:lucky_charm", CustomStack.getNamespacedId(grid.getItem(0)));
        // A third item in the grid breaks the shapeless match and clears the result.
        grid.setItem(3, new ItemStack(Material.EMERALD));
        assertNull(grid.getItem(0));
    }

    @Test
    void vanillaRecipesKeepCustomItemsOutButRepairTwoOfOne() {
        BasePlayer steve = player("Steve", false);
        ItemStack leather = new ItemStack(Material.LEATHER);
        Inventory grid = lay(steve, InventoryType.CRAFTING, item("lucky_charm"), item("lucky_charm"), item("lucky_charm"), leather);
        // Custom charms in a vanilla recipe's cells give nothing, while plain paper in the same
        // cells gives a book.
        assertNull(grid.getItem(0));
        ItemStack paper = new ItemStack(Material.PAPER);
        grid = lay(steve, InventoryType.CRAFTING, paper, paper, paper, leather);
        assertEquals(Material.BOOK, grid.getItem(0).getType());

        ItemStack worn = item("ruby_sword");
        ItemStackUtils.setDamage(worn, 1500);
        grid = lay(steve, InventoryType.CRAFTING, worn, null, null, worn);
        assertEquals("demo:ruby_sword", CustomStack.getNamespacedId(grid.getItem(0)));
        // With a max durability of 1561, each sword at damage 1500 has 61 left. The repair adds
        // both, plus a bonus of 5% of 1561 rounded down to 78, so the damage becomes 1561 - 200 =
        // 1361.
        assertEquals(1561 - (61 + 61 + 78), ((Damageable) grid.getItem(0).getItemMeta()).getDamage());
        ItemStack plain = new ItemStack(Material.DIAMOND_SWORD);
        ItemStackUtils.setDamage(plain, 1500);
        grid = lay(steve, InventoryType.CRAFTING, worn, null, null, plain);
        // A custom sword and a plain sword of the same kind do not repair together.
        assertNull(grid.getItem(0));

        ItemStack dye = new ItemStack(Material.RED_DYE);
        grid = lay(steve, InventoryType.CRAFTING, item("ruby_cap"), dye);
        // A custom cap cannot be dyed, while a plain leather helmet can.
        assertNull(grid.getItem(0));
        grid = lay(steve, InventoryType.CRAFTING, new ItemStack(Material.LEATHER_HELMET), dye);
        assertEquals(Material.LEATHER_HELMET, grid.getItem(0).getType());

        // A custom item shift-clicked out of a crafter reaches the player once.
        Inventory crafter = steve.openInventory(new CraftInventory(null, 9, InventoryType.CRAFTER)).getTopInventory();
        crafter.setItem(0, item("ruby"));
        steve.click(0, ClickType.SHIFT_LEFT);
        assertNull(crafter.getItem(0));
        // One ruby in the crafter leaves it and reaches the player exactly once.
        assertEquals(1, rubies(steve));
    }

    @Test
    @Tag("versioned")
    void aRenamedCustomItemOrAnyItemOfASlotMatchesTheShapedPattern() {
        BasePlayer steve = player("Steve", false);
        ItemStack ruby = item("ruby");
        ItemMeta meta = ruby.getItemMeta();
        meta.setDisplayName("Mine");
        ruby.setItemMeta(meta);
        // The renamed ruby in slot 1, with a water bucket in slot 2 and an iron sword in slot 5,
        // still gives the diamond, so the rename does not stop the match.
        Inventory grid = lay(steve, InventoryType.WORKBENCH, ruby, new ItemStack(Material.WATER_BUCKET), null, null, new ItemStack(Material.IRON_SWORD));
        assertEquals(Material.DIAMOND, grid.getItem(0).getType());

        // A slot that takes several items takes each of them, not only its first.
        ShapedRecipe either = new ShapedRecipe(NamespacedKey.fromString("demo:either"), new ItemStack(Material.DIAMOND));
        // The exact choice lists two custom items, and only the second is laid in the grid.
        either.shape("E").setIngredient('E', new RecipeChoice.ExactChoice(item("ruby"), item("lucky_charm")));
        Bukkit.addRecipe(either);
        grid = lay(steve, InventoryType.CRAFTING, item("lucky_charm"));
        assertTrue(ShapedRecipeUtil.handler().matchesShaped(either, (CraftingInventory) grid));
    }

    @Test
    void takingTheResultChargesDurabilityAndLeavesTheReplacement() {
        BasePlayer steve = player("Steve", false);
        // Same layout as above: a water bucket, a ruby and an iron sword, giving a diamond.
        Inventory grid = lay(steve, InventoryType.WORKBENCH, new ItemStack(Material.WATER_BUCKET), item("ruby"), null,
                new ItemStack(Material.IRON_SWORD));
        assertEquals(Material.DIAMOND, grid.getItem(0).getType());
        // Another item on the cursor takes nothing and runs no command.
        steve.setItemOnCursor(new ItemStack(Material.STICK));
        // With a stick on the cursor the click takes nothing, so no ruby is given.
        steve.click(0, ClickType.LEFT);
        assertEquals(0, rubies(steve));
        steve.setItemOnCursor(null);
        steve.click(0, ClickType.LEFT);
        // The ruby from taking the result appears only after a tick.
        server.tick();
        assertEquals(1, rubies(steve));
        assertEquals(Material.DIAMOND, steve.getItemOnCursor().getType());
        // The water bucket leaves a bucket and the ruby is used up, while the iron sword stays in
        // slot 4 with 10 damage.
        assertEquals(Material.BUCKET, grid.getItem(1).getType());
        assertNull(grid.getItem(2));
        assertEquals(10, ((Damageable) grid.getItem(4).getItemMeta()).getDamage());
        assertNull(grid.getItem(0));
    }

    Furnace furnace(BasePlayer player) {
        // The interaction event is fired before the furnace opens, so the plugin's listeners see
        // this player use this block.
        Block block = player.getWorld().getBlockAt(5, 64, 5);
        block.setType(Material.FURNACE);
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block, BlockFace.UP, EquipmentSlot.HAND));
        Furnace furnace = (Furnace) block.getState();
        player.openInventory(furnace.getInventory());
        player.setItemOnCursor(item("ruby"));
        // Slot 0 is the furnace input; a left click with the ruby on the cursor places it there.
        player.click(0, ClickType.LEFT);
        return furnace;
    }

    @Test
    @Tag("versioned")
    void theFurnaceSmeltsTheCustomItemInItsCookTime() {
        Furnace furnace = furnace(player("Steve", true));
        server.tick(39);
        assertNull(furnace.getInventory().getResult());
        // The result appears on the 40th tick and not after 39, which matches the reported cook
        // time of 40.
        server.tick();
        assertEquals(40, furnace.getCookTimeTotal());
        assertEquals(Material.DIAMOND, furnace.getInventory().getResult().getType());
    }

    @Test
    @Tag("versioned")
    void withoutTheRecipesPermissionTheFurnaceTakesNothing() {
        BasePlayer alex = player("Alex", false);
        Furnace furnace = furnace(alex);
        server.tick(40);
        // Without the permission the input slot stays empty, the ruby returns to the cursor and
        // the no-permission message is sent.
        assertNull(furnace.getInventory().getSmelting());
        assertEquals("demo:ruby", CustomStack.getNamespacedId(alex.getItemOnCursor()));
        assertTrue(alex.messages().contains(message("no-craft-permission")));
        // At least one auto-recipe packet reaches this player.
        assertFalse(sent(alex, PacketPlayOutAutoRecipe.class).isEmpty());
        // show-result-item: the result is shown in the furnace's result slot under its whole name.
        ItemStack shown = alex.sentPackets().stream().filter(p -> p.getType() == PacketType.Play.Server.SET_SLOT)
                .findFirst().orElseThrow().getItemModifier().read(0);
        // The shown name is the literal prefix followed by the diamond's description id from the
        // bridge.
        assertEquals("!A@" + ItemUtil.bridge().getDescriptionId(Material.DIAMOND), shown.getItemMeta().getDisplayName());
        // Items smelted before stay in the result slot.
        furnace.getInventory().setResult(new ItemStack(Material.DIAMOND, 3));
        alex.click(0, ClickType.LEFT);
        // The click leaves the three diamonds already in the result slot unchanged.
        assertEquals(new ItemStack(Material.DIAMOND, 3), furnace.getInventory().getResult());
    }

    <T> List<T> sent(BasePlayer player, Class<T> type) {
        // Keeps the packets whose underlying handle is an instance of the given class, cast to it,
        // in send order.
        return player.sentPackets().stream().map(PacketContainer::getHandle).filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    @Tag("versioned")
    void thePlayerGetsNoFakeRecipeAndNoIngredientData() {
        BasePlayer steve = player("Steve", true);
        // The handler class depends on the exact version: "1.20.6", then "1.21", and any other
        // version, such as 1.21.1, expects RecipeModifier.
        assertEquals(switch (server.getMinecraftVersion()) {
            case "1.20.6" -> RecipeModule.class;
            case "1.21" -> VersionedRecipeHandler.class;
            default -> RecipeModifier.class;
        }, ShapedRecipeUtil.handler().getClass());
        List<RecipeHolder<?>> recipes = sent(steve, PacketPlayOutRecipeUpdate.class).getFirst().b();
        // None of the recipes in the update packet carries the fake key prefix.
        assertTrue(recipes.stream().noneMatch(h -> h.a().b().startsWith(BaseRecipeModifier.fakeKeyPrefix)));
        RecipeHolder<?> sword = recipes.stream().filter(h -> h.a().toString().equals("demo:ruby_sword")).findFirst().orElseThrow();
        List<net.minecraft.world.item.ItemStack> stacks = sword.b().a().stream().map(RecipeItemStack::a).flatMap(Arrays::stream).toList();
        // The ruby sword's ingredients expand to three stacks, none of which the bridge counts as
        // custom.
        assertEquals(3, stacks.size());
        assertTrue(stacks.stream().noneMatch(ItemUtil.bridge()::isItemsAdder));
        // The fake recipe still exists on the server even though it is never sent.
        assertNotNull(ShapedRecipeUtil.handler().lookupRecipe(NamespacedKey.fromString("demo:zzzfake_ruby_sword")));

        // The unlocked custom recipes (on join), then all of them with the fake ones.
        steve.discoverRecipes(List.of(NamespacedKey.fromString("demo:zzzfake_ruby_sword"), NamespacedKey.fromString("minecraft:book")));
        // Discovering recipes sends one more recipes packet; its last list holds the vanilla book,
        // and no sent list holds a fake key.
        List<List<MinecraftKey>> unlocked = sent(steve, PacketPlayOutRecipes.class).stream().map(PacketPlayOutRecipes::b).toList();
        assertTrue(unlocked.stream().flatMap(List::stream).anyMatch(k -> k.toString().equals("demo:lucky_charm")));
        assertTrue(unlocked.getLast().stream().anyMatch(k -> k.toString().equals("minecraft:book")));
        assertTrue(unlocked.stream().flatMap(List::stream).noneMatch(k -> k.b().startsWith(BaseRecipeModifier.fakeKeyPrefix)));

        LoggerConfig log = ((Logger) LogManager.getRootLogger()).get();
        // The root logger filters the unrecognized-recipe error for the custom recipe but lets
        // other recipe messages through.
        assertTrue(log.isFiltered(event("Tried to load unrecognized recipe: {} removed now.")));
        assertFalse(log.isFiltered(event("Loaded recipe {}")));

        // A crafter crafts no fake or custom recipe (the 1.21 handlers guard it), and none is left on disable.
        CrafterCraftEvent craft = new CrafterCraftEvent(null, (CraftingRecipe) Bukkit.getRecipe(NamespacedKey.fromString("demo:ruby_sword")));
        server.getPluginManager().callEvent(craft);
        // On versions other than 1.20.6 the crafter event is cancelled; on 1.20.6 it is not.
        assertEquals(!server.getMinecraftVersion().equals("1.20.6"), craft.isCancelled());
        server.getPluginManager().disablePlugin(plugin);
        // Disabling the plugin removes both the fake and the custom recipe.
        assertNull(Bukkit.getRecipe(NamespacedKey.fromString("demo:zzzfake_ruby_sword")));
        assertNull(Bukkit.getRecipe(NamespacedKey.fromString("demo:ruby_sword")));
    }

    static LogEvent event(String format) {
        // Builds an ERROR event whose message fills the format's placeholder with demo:ruby_sword,
        // the same shape as the server's own recipe log lines.
        return Log4jLogEvent.newBuilder().setLevel(Level.ERROR).setMessage(new ParameterizedMessage(format, "demo:ruby_sword")).build();
    }
}
