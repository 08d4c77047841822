package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picker of the content pack's images ("images" section: id and symbol): a chest with one paper per
 * image, named by its symbol and namespaced id.
 */
public class ImageGui {
    final Map<String, String> images = new LinkedHashMap<>();

    void load(ItemRegistry file, String namespace) {
        ConfigurationSection section = file.getSection("images");
        if (section == null)
            return;
        for (String id : section.getKeys(false))
            images.put(namespace + ":" + id, section.getString(id + ".symbol", ""));
    }

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(null, Math.clamp((images.size() + 8) / 9 * 9, 9, 54), "Images");
        images.forEach((id, symbol) -> {
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.WHITE + symbol + " " + ChatColor.GRAY + id);
            item.setItemMeta(meta);
            inventory.addItem(item);
        });
        player.openInventory(inventory);
    }
}
