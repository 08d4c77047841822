/*
 * Checks that the item bridge picked for the running server's version reads and changes items. It
 * must recognise custom stacks, compute attack damage, hide tooltip details, give description ids
 * and turn legacy NBT text into item components. The class is tagged to run once per server
 * version, so several expectations branch on the exact version string the server reports.
 */
package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Runs on a 1.21.1 server and again on a 1.20.6 one (its own surefire run).
 */
@Tag("versioned")
class ItemBridgeTest extends ServerTest {
    @Test
    void theBridgeOfTheServersVersionReadsAndChangesItems() {
        ItemBridge bridge = ItemUtil.bridge();
        // Only the exact string "1.20.6" expects the 1.20.6 bridge; any other reported version,
        // such as 1.21.1, expects the 1.21 bridge.
        assertEquals(server.getMinecraftVersion().equals("1.20.6") ? ItemBridge1206.class : ItemBridge121.class, bridge.getClass());
        // The item display has a 1.20.6 class only: on 1.21.x there is none to create.
        assertEquals(server.getMinecraftVersion().equals("1.20.6"), ItemDisplayEntity.create(server.getWorlds().getFirst().getSpawnLocation()) != null);

        ItemStack sword = ItemsManager.getInstance().getItemStack("ruby_sword");
        // The content-pack sword counts as custom, while a plain diamond sword built from the
        // material alone does not.
        assertTrue(bridge.isItemsAdder(CraftItemStack.asNMSCopy(sword)));
        assertFalse(bridge.isItemsAdder(CraftItemStack.asNMSCopy(new ItemStack(Material.DIAMOND_SWORD))));
        assertEquals(7.0, bridge.getAttackDamage(sword));
        // A stick has no attack damage, so the bridge answers null rather than zero.
        assertNull(bridge.getAttackDamage(new ItemStack(Material.STICK)));
        // An attack modifier set on the stack itself, its id read as from item data, counts instead of the type's.
        net.minecraft.world.item.ItemStack own = CraftItemStack.asNMSCopy(new ItemStack(Material.DIAMOND_SWORD));
        // The modifier id takes a different type per version: on 1.20.6 it is a UUID parsed from
        // the text of Item.f, and on other versions it is the resource key
        // minecraft:base_attack_damage.
        Object id = server.getMinecraftVersion().equals("1.20.6") ? UUID.fromString(Item.f.toString()) : MinecraftKey.a("minecraft:base_attack_damage");
        own.b(DataComponents.n, new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.b(GenericAttributes.e, new AttributeModifier(id, 9))), true));
        // The expected 10.0 is the stack's own modifier of 9 plus 1, so this modifier replaces the
        // diamond sword type's value in the result.
        assertEquals(10.0, bridge.getAttackDamage(CraftItemStack.asCraftMirror(own)));

        ItemStack hidden = bridge.hideItemDetails(sword);
        // Hiding details sets every ItemFlag constant on the stack, so the flag count equals the
        // enum's size.
        assertEquals(ItemFlag.values().length, hidden.getItemMeta().getItemFlags().size());
        ItemAttributeModifiers modifiers = (ItemAttributeModifiers) CraftItemStack.asNMSCopy(hidden).a(DataComponents.n);
        assertFalse(modifiers.showInTooltip());
        // The hidden copy keeps the same 7.0 damage as the original sword; only what the tooltip
        // shows changes.
        assertEquals(7.0, bridge.getAttackDamage(hidden));
        assertEquals("item.minecraft.diamond_sword", bridge.getDescriptionId(Material.DIAMOND_SWORD));
    }

    @Test
    void legacyNbtTextIsUpgradedToComponents() {
        NItem item = new NItem(new ItemStack(Material.IRON_SWORD));
        // The legacy text holds a JSON display name, a damage value, a custom model data number
        // and a top-level key the game does not know. The assertions below expect each to land in
        // its modern place, with the unknown key ending up in the custom data.
        ItemUtil.bridge().replaceWithNbt(item, "{display:{Name:'{\"text\":\"Old Blade\"}'},Damage:5,CustomModelData:3,owner:\"Steve\"}");
        CraftMetaItem meta = (CraftMetaItem) item.getItem().getItemMeta();
        assertEquals("Old Blade", meta.getDisplayName());
        assertEquals(5, ((Damageable) meta).getDamage());
        assertEquals(3, meta.getCustomModelData());
        assertEquals("Steve", meta.getCustomData().get("owner"));
        // Text that cannot be parsed as NBT is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ItemUtil.bridge().replaceWithNbt(item, "{broken"));
    }
}
