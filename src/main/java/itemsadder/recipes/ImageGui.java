package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The picker of the content pack's images ("images" section: id and symbol): a chest with one paper per
 * image, named by its symbol and namespaced id. Nothing can be taken out of it; a click on an image says its symbol.
 */
public class ImageGui implements Listener {
    final Map<String, String> images = new LinkedHashMap<>();
    /** The pickers' chests (a closed one is forgotten with it). */
    private final Set<Inventory> pickers = Collections.newSetFromMap(new WeakHashMap<>());

    void load(ItemRegistry file, String namespace) {
        ConfigurationSection section = file.getSection("images");
        if (section == null)
            return;
        for (String id : section.getKeys(false))
            images.put(namespace + ":" + id, section.getString(id + ".symbol", ""));
    }

    public void open(Player player) {
        // Rows enough for every image, from one row to six. For example, 10 images give (10 + 8) /
        // 9 * 9 = 18 slots. Above 54 images the chest stays at 54 and addItem leaves the rest out.
        Inventory inventory = Bukkit.createInventory(null, Math.clamp((images.size() + 8) / 9 * 9, 9, 54), "Images");
        images.forEach((id, symbol) -> {
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.WHITE + symbol + " " + ChatColor.GRAY + id);
            item.setItemMeta(meta);
            inventory.addItem(item);
        });
        // Registered before the chest opens, so the first click is already caught.
        pickers.add(inventory);
        player.openInventory(inventory);
    }

    /** Clicks in a picker are cancelled; one on an image sends its symbol as the player's chat, as /iaimage does. */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Checks the top inventory, so clicks in the player's own inventory under the picker are
        // cancelled too.
        if (!pickers.contains(event.getView().getTopInventory()))
            return;
        event.setCancelled(true);
        // The papers fill the top slots in the map's insertion order, so a raw slot indexes this
        // list.
        List<String> symbols = new ArrayList<>(images.values());
        if (event.getRawSlot() >= 0 && event.getRawSlot() < symbols.size())
            ((Player) event.getWhoClicked()).chat(ChatColor.stripColor(symbols.get(event.getRawSlot())));
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        // Drags are cancelled too, so nothing can be put into the picker.
        if (pickers.contains(event.getView().getTopInventory()))
            event.setCancelled(true);
    }
}
