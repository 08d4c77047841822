// Stand-in for the Minecraft server class net.minecraft.network.RegistryFriendlyByteBuf, with the stand-in's writing
// of ingredients and items: an item is its type, amount, name and custom data (as SNBT).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.crafting.RecipeItemStack;
import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.meta.ItemMeta;

public class RegistryFriendlyByteBuf extends PacketDataSerializer {
    public RegistryFriendlyByteBuf(ByteBuf buffer, IRegistryCustom registries) {
        super(buffer);
    }

    /**
     * Strings go as an int byte count, -1 for null, then UTF-8 bytes, whereas the server's
     * writeUtf writes a VarInt length and takes no null.
     */
    private void writeString(String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        writeInt(s == null ? -1 : bytes.length);
        writeBytes(bytes);
    }

    private String readString() {
        int length = readInt();
        return length < 0 ? null : readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    public void writeItem(ItemStack item) {
        writeString(item.getType().name());
        writeInt(item.getAmount());
        ItemMeta meta = item.getItemMeta();
        writeString(meta.hasDisplayName() ? meta.getDisplayName() : null);
        // Only type, amount, display name and custom data survive the round trip; lore,
        // enchantments and other meta are lost, unlike the server's item codec, which carries
        // every component.
        NBTTagCompound data = ((CraftMetaItem) meta).getCustomData();
        writeString(data == null || data.isEmpty() ? null : snbt(data));
    }

    public ItemStack readItem() {
        ItemStack item = new ItemStack(Material.valueOf(readString()), readInt());
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        meta.setDisplayName(readString());
        String data = readString();
        if (data != null) {
            meta.setCustomData(MojangsonParser.a(data));
        }
        item.setItemMeta(meta);
        return item;
    }

    /** Kind (0 empty, 1 materials, 2 exact stacks), then the stacks. */
    public void writeIngredient(RecipeItemStack ingredient) {
        List<ItemStack> items = switch (ingredient.choice) {
            case null -> List.of();
            case RecipeChoice.MaterialChoice m -> m.getChoices().stream().map(ItemStack::new).toList();
            case RecipeChoice.ExactChoice e -> e.getChoices();
            default -> throw new IllegalStateException();
        };
        writeByte(ingredient.c() ? 0 : ingredient.choice instanceof RecipeChoice.MaterialChoice ? 1 : 2);
        writeInt(items.size());
        items.forEach(this::writeItem);
    }

    public RecipeItemStack readIngredient() {
        byte kind = readByte();
        List<ItemStack> items = new ArrayList<>();
        for (int n = readInt(); n > 0; n--) {
            items.add(readItem());
        }
        return kind == 0 ? RecipeItemStack.a : new RecipeItemStack(kind == 1
                ? new RecipeChoice.MaterialChoice(items.stream().map(ItemStack::getType).toList())
                : new RecipeChoice.ExactChoice(items));
    }

    private static String snbt(Object value) {
        return switch (value) {
            case NBTTagCompound c -> {
                StringBuilder s = new StringBuilder("{");
                for (String key : c.e()) {
                    s.append(s.length() > 1 ? "," : "").append('"').append(key).append("\":").append(snbt(c.get(key)));
                }
                yield s.append('}').toString();
            }
            case List<?> l -> "[" + String.join(",", l.stream().map(RegistryFriendlyByteBuf::snbt).toList()) + "]";
            case String s -> '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
            case Byte b -> b + "b";
            case Short s -> s + "s";
            case Long l -> l + "L";
            case Float f -> f + "f";
            case Double d -> d + "d";
            default -> value.toString();
        };
    }
}
