/*
 * Connects Bukkit players and items to the server's internal stacks for the version named in the
 * annotation. Item methods mostly copy the Bukkit stack with CraftItemStack.asNMSCopy, read or set
 * data components on the copy, and write back via setItemMeta or via NItem.merge then save;
 * without that write-back the caller sees no change. replaceWithNbt sends component-style text
 * straight to the merge, while legacy text is restructured, data-fixed and upgraded through
 * ItemStackDataV121 first. Modifier lookups here match on a MinecraftKey rather than a UUID.
 */
package itemsadder.recipes;

import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Dynamic;

import dev.lone.LoneLibs.chat.Comp;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;
import lonelibs.dev.lone.fastnbt.nms.nbt.NCompound;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;
import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.commands.CommandDispatcher;
import net.minecraft.commands.arguments.item.ArgumentParserItemStack;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.util.datafix.DataConverterRegistry;
import net.minecraft.util.datafix.fixes.DataConverterTypes;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.item.AdventureModePredicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.component.Unbreakable;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_21_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

@NmsImplementation(type = ItemBridge.class, version = Version.v1_21)
public class ItemBridge121 implements ItemBridge
{
    /**
     * Evaluated once at class load from a static lookup on EntityHuman with GenericAttributes.e,
     * then used as the base for every non-null result of getAttackDamageFor.
     */
    static double baseAttackDamage = EntityHuman.fM().a().b(GenericAttributes.e);

    @Override
    public void openWindow(Player player, Component title)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // Takes the same cd.j value that getContainerCounter returns as its first argument. The
        // title is converted by Comp.componentToNms and cast for the packet constructor.
        PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(entityPlayer.cd.j, entityPlayer.cd.a(), (IChatBaseComponent) Comp.componentToNms(title));
        entityPlayer.c.b(packet);
        // Bukkit's updateInventory resends the inventory contents after the packet.
        player.updateInventory();
    }

    @Override
    public int getContainerCounter(Player player)
    {
        return ((CraftPlayer) player).getHandle().cd.j;
    }

    @Override
    public String getDescriptionId(Material material)
    {
        // Looks up the internal Item for the material via CraftMagicNumbers and returns its a()
        // string as is.
        return CraftMagicNumbers.getItem(material).a();
    }

    public boolean hasItemsAdderTag(ItemStack itemStack)
    {
        if (!itemStack.b(DataComponents.b))
        {//Aka no nbt data exists
            return false;
        }
        // The cast is only reached after the check above has passed.
        CustomData customData = (CustomData) itemStack.a(DataComponents.b);
        //If it doesnt contain itemsadder, there's no point
        return customData.d().e("itemsadder");
    }

    @Override
    public void applySkinTexture(org.bukkit.inventory.ItemStack itemStack, String value)
    {
        // The edits below go to a detached copy and reach the caller only through setItemMeta at
        // the end.
        ItemStack stack = CraftItemStack.asNMSCopy(itemStack);

        PropertyMap propertyMap = new PropertyMap();
        // The null third argument is the authlib signature, so the property carries only the raw
        // value.
        propertyMap.put("textures", new Property("textures", value, null));

        // Each call builds a profile with no name and a new random UUID, so repeated calls with
        // the same texture still produce different ids.
        stack.b(DataComponents.W, new ResolvableProfile(Optional.empty(), Optional.of(UUID.randomUUID()), propertyMap));
        itemStack.setItemMeta(CraftItemStack.asCraftMirror(stack).getItemMeta());
    }

    @Override
    public Double getAttackDamage(org.bukkit.inventory.ItemStack itemStack)
    {
        // Item.f_2 is the key that modifier entries are compared against.
        return getAttackDamageFor(itemStack, Item.f_2);
    }

    /**
     * Adds baseAttackDamage to the c() value of the first entry whose entry.b().b() equals slot.
     * Returns null when there is no DataComponents.n component or no entry matches. For example, a
     * base of 1.0 plus a matching 3.0 yields 4.0.
     */
    public Double getAttackDamageFor(org.bukkit.inventory.ItemStack itemStack, MinecraftKey slot)
    {
        ItemStack stack = CraftItemStack.asNMSCopy(itemStack);
        // Reads the stack's own components, so modifiers set on this stack replace the item
        // type's defaults.
        DataComponentMap components = stack.a();
        ItemAttributeModifiers attributeModifiers = (ItemAttributeModifiers) components.a(DataComponents.n);
        if (attributeModifiers != null)
        {
            for (ItemAttributeModifiers.b entry : attributeModifiers.b())
            {
                // The equals comparison is by value, so a key built elsewhere still matches.
                if (entry.b().b().equals(slot))
                {
                    // Stops at the first match; duplicates further on are not added.
                    return baseAttackDamage + entry.b().c();
                }
            }
        }
        // Null rather than the bare base value signals that no matching modifier was found.
        return null;
    }

    @Override
    public void replaceWithNbt(NItem item, String transformedNbt)
    {
        // The id comes from the stack's current Bukkit material and replaces any id given in
        // transformedNbt, in either branch.
        String itemId = CraftMagicNumbers.getItem(item.getItem().getType()).o().h().a().toString();

        // The text is parsed once. A "components" key selects the component branch; anything else
        // is handled as legacy item NBT.
        NBTTagCompound tag = MojangsonParser.a(transformedNbt);
        if (tag.e("components"))
        {
            // Validate the input with the command item argument parser before anything is merged
            new ArgumentParserItemStack(CommandDispatcher.a(MinecraftServer.getDefaultRegistryAccess())).a(new StringReader(transformedNbt));
            tag.a("id", itemId);
            // Lowercase "count" is written here, uppercase "Count" in the legacy path. Both use
            // the current Bukkit amount.
            tag.a("count", item.getItem().getAmount());
            item.merge(new NCompound(tag).toBukkitItem());
            item.save();
            // Returning here keeps component-format input out of the data fixer and the upgrader.
            return;
        }

        // Without a "tag" key every top-level entry moves under a new "tag" compound. For example,
        // {Unbreakable:1b} becomes {tag:{Unbreakable:1b}}, then id and Count are added.
        if (!tag.e("tag"))
        {
            NBTTagCompound itemTag = new NBTTagCompound();
            // Copying the key names lets the loop remove entries from tag while iterating.
            Set<String> keys = new HashSet<>(tag.e());
            for (String key : keys)
            {
                itemTag.a(key, tag.c(key));
                tag.r(key);
            }
            tag.a("tag", itemTag);
        }
        // Ensure ID is correct
        tag.a("id", itemId);
        tag.a("Count", item.getItem().getAmount());
        // Passes the legacy compound through the DataFixer from version -1 to 3816 before
        // ItemStackDataV121 reads it.
        Dynamic dynamic = DataConverterRegistry.a().update(DataConverterTypes.t, new Dynamic<>(DynamicOpsNBT.a, tag), -1, 3816);

        // get() unwraps the read result. upgrade receives both the data and the fixed dynamic, and
        // write() on the same data yields the compound merged below.
        ItemStackDataV121 data = ItemStackDataV121.read(dynamic).get();
        ItemStackDataUpgrader121.upgrade(data, dynamic);
        // Upgrade to new item system
        dynamic = data.write();

        // Merge then save, as in the component branch, applies the rebuilt item to the NItem.
        item.merge(new NCompound(dynamic.getValue()).toBukkitItem());
        item.save();
    }

    @Override
    public org.bukkit.inventory.ItemStack hideItemDetails(org.bukkit.inventory.ItemStack itemStack)
    {
        // Operates on a copy; the component changes only reach the caller through the setItemMeta
        // call after the block.
        ItemStack stack = CraftItemStack.asNMSCopy(itemStack);
        // Components missing from this map are left missing; only those already present are
        // rewritten.
        DataComponentMap components = stack.a();

        {
            ItemAttributeModifiers attributeModifiers = (ItemAttributeModifiers) components.a(DataComponents.n);
            if (attributeModifiers != null)
            {
                // A present component is replaced with whatever its a(false) returns. Dyed color,
                // trim, unbreakable and the adventure-mode predicate follow the same pattern.
                stack.b(DataComponents.n, attributeModifiers.a(false));
            }
            DyedItemColor dyedItemColor = (DyedItemColor) components.a(DataComponents.z);
            if (dyedItemColor != null)
            {
                stack.b(DataComponents.z, dyedItemColor.a(false));
            }
            ArmorTrim trim = (ArmorTrim) components.a(DataComponents.K);
            if (trim != null)
            {
                stack.b(DataComponents.K, trim.a(false));
            }
            Unbreakable unbreakable = (Unbreakable) components.a(DataComponents.f);
            if (unbreakable != null)
            {
                stack.b(DataComponents.f, unbreakable.a(false));
            }
            AdventureModePredicate predicate = (AdventureModePredicate) components.a(DataComponents.m);
            if (predicate != null)
            {
                stack.b(DataComponents.m, predicate.a(false));
            }
        }

        itemStack.setItemMeta(CraftItemStack.asCraftMirror(stack).getItemMeta());

        // Bukkit specific
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Adds all ItemFlag constants Bukkit defines.
        for (ItemFlag flag : ItemFlag.values())
        {
            itemMeta.addItemFlags(flag);
        }
        itemStack.setItemMeta(itemMeta);
        // The argument itself is modified and returned; no new stack is created.
        return itemStack;
    }

    /**
     * Returns true when neither stack has custom data, or when both hold an "itemsadder" compound
     * whose "id" and "namespace" values are equal; for example, "x" and "y" on both matches.
     * Custom data on only one side, or custom data without an "itemsadder" compound, returns
     * false.
     */
    public static boolean isSameItemsAdderItem(ItemStack stack, ItemStack other)
    {
        CustomData customData = (CustomData) stack.a(DataComponents.b);
        CustomData otherData = (CustomData) other.a(DataComponents.b);
        if (customData == null && otherData == null)
        {
            return true;
        }

        if (customData != null && otherData != null)
        {
            // A non-compound "itemsadder" entry fails this pattern match and falls through to
            // false.
            if (customData.d().c("itemsadder") instanceof NBTTagCompound tag && otherData.d().c("itemsadder") instanceof NBTTagCompound otherTag)
            {
                return tag.l("id").equals(otherTag.l("id")) && tag.l("namespace").equals(otherTag.l("namespace"));
            }
        }
        return false;
    }

    @Override
    public boolean isItemsAdder(Object obj)
    {
        // The cast is unchecked: obj must be the internal ItemStack, and a Bukkit ItemStack throws
        // ClassCastException.
        return hasItemsAdderTag((ItemStack) obj);
    }
}
