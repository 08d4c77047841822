/*
 * Declares every supported other plug-in present through server.yml, seeds each one's config, and
 * checks each hook against it. It covers prefixes and suffixes through three permission back ends,
 * enchantments on plain and custom stacks, slime-world detection, per-viewer glow packets,
 * region-denied crafting that otherwise yields the other plug-in's item, and custom blocks placed,
 * loaded and parsed by the world generator. Its static helpers write files, reset static hook
 * state and craft the blade, and the no-plug-ins test reuses them.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.AdvancedSlimePaperWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.Glow;
import com.comphenix.protocol.PacketType;

import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVault;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.VaultHook;
import dev.lone.itemsadder.Core.OtherPlugins.enchants.AeWrapper;

import net.Indyuce.mmoitems.MMOItems;
import net.advancedplugins.ae.api.AEAPI;
import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.impl.CustomBlockData;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.craftbukkit.BaseServer;
import org.bukkit.entity.Entity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The hooks with each other plug-in present. */
class OtherPluginHooksTest extends ServerTest {
    /**
     * Creates any missing parent folders first, so callers can pass nested paths under a fresh
     * work folder; Files.writeString overwrites an existing file.
     */
    static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** The content pack, and a fresh start of the hooks' state as a new class loader would give. */
    static void contentAndFreshHooks(File dir) throws Exception {
        // The blade maps to another plug-in's item and the broken item points at a missing one, so
        // a load error is logged. The recipe takes a water bucket and leaves a bucket as its
        // replacement.
        write(dir, "plugins/IA/contents/test/configs/items.yml", """
                items:
                  blade: {material: IRON_SWORD, display_name: "&6Blade", mmoitem: {type: sword, id: fire_sword}}
                  broken: {material: IRON_SWORD, mmoitem: {type: sword, id: nosuch}}
                  ruby: {material: EMERALD}
                  ore: {material: COBBLESTONE, block: {material: COBBLESTONE}}
                recipes:
                  crafting_table:
                    blade: {ingredients: {w: WATER_BUCKET}, replacements: {w: BUCKET}, result: {item: test:blade}}
                """);
        // These fields are static and outlive a test class within one JVM. Nulling them before
        // load means hasHooked and the hook fields reflect only this server's plug-ins.
        GenericVaultManager.vaultHook = null;
        GenericVaultManager.pexHook = null;
        GenericVaultManager.luckPermsHook = null;
        VaultHook.inst().chat = null;
        AdvancedSlimePaperWrapper.inst = null;
    }

    /** A water bucket in a crafting table and a click on the result, as a player crafts the blade; the cursor after. */
    static ItemStack craftBlade(BaseServer server, BasePlayer player) {
        // Slot 0 is the result and slot 1 the first grid cell. A left click with an empty cursor
        // moves the result onto the cursor, which stays air when crafting is refused.
        player.openInventory(server.newCrafting(player, InventoryType.WORKBENCH)).getTopInventory().setItem(1, new ItemStack(Material.WATER_BUCKET));
        player.click(0, ClickType.LEFT);
        return player.getItemOnCursor();
    }

    @Override
    void beforeLoad() throws Exception {
        contentAndFreshHooks(workDir);
        // The server reads plugins-present to decide which plug-ins exist during this run.
        write(workDir, "server.yml", "plugins-present: [Vault, PermissionsEx, LuckPerms, MMOItems, AdvancedEnchantments, SlimeWorldManager, GlowAPI, WorldGuard, Realistic_World]\n");
        // The user has two weighted prefix entries, 10 and 100, and the test below expects the
        // weight-100 one to win.
        write(workDir, "plugins/LuckPerms/config.yml", "users: {Steve: ['prefix.10.[Member] ', 'prefix.100.[Admin] ']}\n");
        write(workDir, "plugins/MMOItems/item/sword.yml", "FIRE_SWORD: {base: {material: DIAMOND_SWORD, name: '&cFire Sword'}}\n");
        write(workDir, "plugins/AdvancedEnchantments/config.yml", "enchantments: [lifesteal]\n");
        write(workDir, "plugins/SlimeWorldManager/config.yml", "worlds: [islands]\n");
        // The region spans x and z from -5 to 5 over the full height and denies the ia-craft flag.
        // A player at the default spawn stands inside it; one teleported to x 20 does not.
        write(workDir, "plugins/WorldGuard/worlds/world/regions.yml",
                "regions: {spawn: {min: {x: -5, y: 0, z: -5}, max: {x: 5, y: 255, z: 5}, flags: {ia-craft: deny}}}\n");
    }

    @Test
    void prefixesAndSuffixesGoThroughVaultPexAndLuckPerms() {
        BasePlayer steve = player("Steve", false);
        assertTrue(GenericVaultManager.hasHooked());
        // The first two back ends round-trip both prefix and suffix exactly as set.
        for (GenericVault hook : List.of(GenericVaultManager.vaultHook, GenericVaultManager.pexHook)) {
            hook.setPlayerPrefix(steve, "[VIP] ");
            hook.setPlayerSuffix(steve, " *");
            assertEquals("[VIP] ", hook.getPlayerPrefix(steve));
            assertEquals(" *", hook.getPlayerSuffix(steve));
        }
        GenericVault luckPerms = GenericVaultManager.luckPermsHook;
        // Of the two configured prefixes, the weight-100 one is returned.
        assertEquals("[Admin] ", luckPerms.getPlayerPrefix(steve));
        luckPerms.setPlayerPrefix(steve, "[VIP] ");
        assertEquals("[VIP] ", luckPerms.getPlayerPrefix(steve));
        luckPerms.setPlayerSuffix(steve, " *");
        // A suffix set through this back end reads back as an empty string.
        assertEquals("", luckPerms.getPlayerSuffix(steve));
    }

    @Test
    void aeEnchantmentsAreAppliedInPlace() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        // For a known enchantment the call returns null and changes the given stack in place, so
        // the stack equals what the API returns for a fresh sword. A name that is not one of its
        // enchantments gives a non-null result.
        assertNull(AeWrapper.applyEnchant(sword, "lifesteal", 3));
        assertEquals(AEAPI.applyEnchant("lifesteal", 3, new ItemStack(Material.DIAMOND_SWORD)), sword);
        assertNotNull(AeWrapper.applyEnchant(sword, "sharpness", 1));
        // The custom-enchant check ignores case.
        assertTrue(AeWrapper.isCustomEnchant("LifeSteal"));
        assertFalse(AeWrapper.isCustomEnchant("sharpness"));

        ItemStack plain = ItemsManager.getInstance().getItemStack("ruby");
        CustomStack ruby = ItemsManager.getInstance().getCustomStack(plain);
        // Applied to a custom stack, the enchantment changes the registered item, so a new lookup
        // of ruby returns the enchanted stack. An unknown enchantment name throws.
        AeWrapper.applyEnchant(ruby, "lifesteal", 2);
        assertEquals(AEAPI.applyEnchant("lifesteal", 2, plain), ItemsManager.getInstance().getItemStack("ruby"));
        assertThrows(RuntimeException.class, () -> AeWrapper.applyEnchant(ruby, "nosuch", 1));
    }

    @Test
    void slimeWorldsAreToldFromOthers() {
        assertTrue(AdvancedSlimePaperWrapper.isSlimeWorld(Bukkit.getWorld("islands")));
        assertFalse(AdvancedSlimePaperWrapper.isSlimeWorld(Bukkit.getWorld("world")));
    }

    @Test
    void entityGlowsForTheNearbyPlayers() {
        BasePlayer steve = player("Steve", false);
        BasePlayer alex = player("Alex", false);
        BasePlayer bob = player("Bob", false);
        // The third player is moved 100 blocks away, out of range of the glowing entity.
        bob.teleport(new Location(bob.getWorld(), 100, 64, 0));
        Glow.set(steve, "RED");
        // The nearby player receives exactly one metadata packet about the entity, and the distant
        // one receives none.
        assertEquals(List.of(steve.getEntityId()), glowSent(alex, steve));
        assertTrue(glowSent(bob, steve).isEmpty());
        // With the glow plug-in present, only the upper-case colour name is accepted.
        assertThrows(IllegalArgumentException.class, () -> Glow.set(steve, "red"));
    }

    /** The entity data packets about the entity that the player was sent. */
    static List<Integer> glowSent(BasePlayer player, Entity entity) {
        // The entity id is read from the first integer field of each metadata packet.
        return player.sentPackets().stream().filter(p -> p.getType() == PacketType.Play.Server.ENTITY_METADATA)
                .map(p -> p.getIntegers().read(0)).filter(id -> id == entity.getEntityId()).toList();
    }

    @Test
    void craftingIsRefusedWhereARegionDeniesItAndGivesTheMmoItemElsewhere() {
        // The missing item id is logged in upper case and quotes, together with the custom item's
        // id.
        assertTrue(console().stream().anyMatch(m -> m.contains("test:broken") && m.contains("'NOSUCH'")));
        BasePlayer steve = player("Steve", false);
        // At the default spawn the player is inside the denied region, so the click yields air.
        assertTrue(craftBlade(server, steve).getType().isAir());
        steve.teleport(new Location(steve.getWorld(), 20, 64, 0));
        ItemStack blade = craftBlade(server, steve);
        // Outside the region the result is the other plug-in's sword, and the custom-item check
        // rejects it.
        assertEquals("FIRE_SWORD", MMOItems.getID(blade));
        assertFalse(CustomStack.isCustomItem(blade));
    }

    @Test
    void rwgPlacesParsesAndSavesCustomBlocksThroughTheAddon() {
        RealisticWorldGenerator rwg = RealisticWorldGenerator.get();
        Location at = new Location(Bukkit.getWorld("world"), 3, 60, 3);
        // Placing a known custom block succeeds, and an unknown id returns false.
        assertTrue(rwg.placeBlock(at, new CustomBlockData("ia", "test:ore")));
        assertFalse(rwg.placeBlock(at, new CustomBlockData("ia", "test:nosuch")));
        Block block = at.getWorld().getBlockAt(at);
        assertEquals(Material.COBBLESTONE, block.getType());
        assertEquals("test:ore", rwg.loadBlock(block).getId());

        Block plain = at.getWorld().getBlockAt(4, 60, 3);
        assertNull(rwg.loadBlock(plain));
        plain.setType(Material.COBBLESTONE);
        // A plain block of the same material is not recognised, so the custom block data, not the
        // material, marks a placed block.
        assertNull(rwg.loadBlock(plain));

        NbtCompound data = new NbtCompound();
        data.set("id", "test:ore");
        assertEquals("test:ore", rwg.parseBlock("ia", data).getId());
        data.set("id", "test:ruby");
        // Parsing accepts only ids that have a block section; ruby is an item only, so it gives
        // null.
        assertNull(rwg.parseBlock("ia", data));
    }
}
