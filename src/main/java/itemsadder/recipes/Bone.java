package itemsadder.recipes;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One bone of a model: the item it shows and its offset from the model's origin. A model holds the
 * definitions; each renderer copies them into its own bones, which are packet-only item displays
 * with their own entity id and their current position.
 */
public class Bone {
    // Packet-only entities take ids far above the server's own.
    private static final AtomicInteger nextId = new AtomicInteger(1_500_000_000);

    public final String name;
    public final ItemStack item;
    public final double offsetX, offsetY, offsetZ;
    /** A seat bone carries a rider (see MountSeat). */
    public final boolean seat;
    /**
     * Every bone, copies included, draws a new id from the shared atomic counter. Ids are never
     * reused.
     */
    public final int entityId = nextId.incrementAndGet();
    /**
     * Each bone and each copy gets its own random UUID.
     */
    public final UUID uuid = UUID.randomUUID();
    /**
     * World position, 0 until the first moveTo.
     */
    double x, y, z;
    float yaw;
    /** Changes each time the position changes, so each viewer knows what it was sent. */
    volatile int moves;
    private boolean visible = true;
    /** Changes each time the shown item changes (visibility, glint, colour). */
    volatile int looks;

    Bone(String name, ItemStack item, double offsetX, double offsetY, double offsetZ, boolean seat) {
        this.name = name;
        this.item = item;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.seat = seat;
    }

    /**
     * A bone of the model file: {item: MATERIAL, offset: [x, y, z], seat: false}.
     */
    static Bone read(String name, ConfigurationSection section) {
        // Lower case material names are accepted. A missing or unknown name throws
        // IllegalArgumentException.
        Material material = Material.valueOf(section.getString("item", "").toUpperCase());
        // Missing offset means [0, 0, 0]. Integers are read as numbers too. Fewer than three
        // entries throws IndexOutOfBoundsException, and a non-number throws ClassCastException.
        List<?> offset = section.getList("offset", List.of(0, 0, 0));
        return new Bone(name, new ItemStack(material), number(offset, 0), number(offset, 1), number(offset, 2),
                section.getBoolean("seat", false));
    }

    private static double number(List<?> list, int index) {
        return ((Number) list.get(index)).doubleValue();
    }

    Bone copy() {
        // The item is cloned so a renderer's glint, colour or skin leaves the model's definition
        // untouched. The copy also gets a new entity id and UUID.
        return new Bone(name, item.clone(), offsetX, offsetY, offsetZ, seat);
    }

    /**
     * Hides or shows the bone to every viewer of the model, its owner included.
     */
    public void setVisible(Player owner, boolean visible) {
        this.visible = visible;
        looks++;
    }

    public void setEnchanted(boolean enchanted) {
        ItemMeta meta = item.getItemMeta();
        // A false override removes the glint even from an enchanted item.
        meta.setEnchantmentGlintOverride(enchanted);
        item.setItemMeta(meta);
        looks++;
    }

    /**
     * Dyes the bone's item as RGB, when it is a dyeable (leather) item.
     */
    public void setColor(int color) {
        if (item.getItemMeta() instanceof LeatherArmorMeta meta) {
            // Red, green and blue are the 2nd, 3rd and 4th bytes. Example: 0xFF8000 gives 255,
            // 128, 0; any top byte is ignored.
            meta.setColor(Color.fromRGB(color >> 16 & 255, color >> 8 & 255, color & 255));
            item.setItemMeta(meta);
        }
        looks++;
    }

    /** Shows the skin of the texture value, when the bone is a player head. */
    public void setSkin(String value) {
        if (item.getType() == Material.PLAYER_HEAD) {
            ItemUtil.bridge().applySkinTexture(item, value);
            looks++;
        }
    }

    /** The item viewers are shown: air while hidden. */
    ItemStack shownItem() {
        // A new air stack on every call while hidden.
        return visible ? item : new ItemStack(Material.AIR);
    }

    void moveTo(double x, double y, double z, float yaw) {
        // The counter changes only on a real change, so an unmoved bone is not re-sent.
        if (x != this.x || y != this.y || z != this.z || yaw != this.yaw) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            moves++;
        }
    }
}
