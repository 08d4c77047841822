/*
 * Shared base for the version-specific recipe handlers. Subclasses assign the three packet
 * adapters and then call registerListeners. That method registers the adapters and this object,
 * creates at most one extra handler chosen by config flags, and ends with the onRegistered hook.
 * unregisterListeners undoes this and clears the per-player and cache maps. Static helpers send an
 * auto-recipe packet for a recipe key, send a relabelled copy of a recipe's result to a player
 * slot, and track in the static shownPlayers list which players are marked shown.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.MinecraftKey;

import dev.lone.LoneLibs.data.WeakList;
import dev.lone.itemsadder.Main;

import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

import lonelibs.net.kyori.adventure.key.Key;
import lonelibs.net.kyori.adventure.text.Component;
import lonelibs.net.kyori.adventure.text.format.TextColor;
import lonelibs.net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRecipeModifier implements RecipeHandler, Listener
{
    /// Prefix of the keys of the fake recipes
    public static String fakeKeyPrefix = "zzzfake_";

    protected final Main plugin;
    public final ItemsManager itemsManager;
    /**
     * Subclasses assign this and the two adapters below before registerListeners, which hands all
     * three to PacketHooks.
     */
    protected PacketAdapter recipeUpdateListener;
    protected PacketAdapter recipesListener;
    protected PacketAdapter autoRecipeListener;
    /**
     * Static so the static helpers setShown and sendRecipeItem share one set with isShown on any
     * instance. The list is weak, so quitting players need no explicit removal here.
     */
    static WeakList shownPlayers = WeakList.create(Player.class);

    /**
     * Entries are removed on player quit and cleared on unregister; as a WeakHashMap it also lets
     * go of players no longer referenced elsewhere.
     */
    public WeakHashMap playerStates;
    protected HashMap recipeCache;
    /**
     * registerListeners creates at most one of these two, preferring primary when both flags are
     * set; the other stays null.
     */
    private PrimaryRecipeHandler primaryHandler;
    private SecondaryRecipeHandler secondaryHandler;

    /**
     * Both singletons must already exist when a subclass is constructed.
     */
    public BaseRecipeModifier()
    {
        this.plugin = Main.getInstance();
        this.itemsManager = ItemsManager.getInstance();
        playerStates = new WeakHashMap<>();
        recipeCache = new HashMap<>();
    }

    abstract public void removeFakeRecipes();

    public static void scheduleRecipeUnlock(Player player, CustomRecipeBase recipe)
    {
        if (ConfigFlags.sendNoCraftPermission)
            DebugLogger.sendMessage(player, Main.messages.getString("no-craft-permission"));
        // The item is sent later through SchedulerUtil with a delay of 1L, not inline.
        SchedulerUtil.runLater(() -> sendRecipeItem(player, recipe), 1L);
    }

    public static void sendRecipeItem(Player player, CustomRecipeBase recipe)
    {
        if (recipe.isKeyed())
        {
            // For a keyed recipe the shown mark is cleared before the auto-recipe packet for its
            // key goes out.
            setShown(player, false);
            sendRecipeUnlock(player, ((Keyed) recipe.getRecipe()).getKey());
        }
        if (ConfigFlags.showRecipeItems)
        {
            // Cloned so that renaming does not touch the recipe's own result stack.
            ItemStack item = recipe.getResult().clone();
            Component itemName = ItemStackUtils.getDisplayName(item);
            if (itemName == null)
                itemName = Component.translatable(ItemUtil.bridge().getDescriptionId(item.getType()));

            // The name gets the default font so it does not inherit the _iainternal:gui font of
            // the white, non-italic prefix it is appended to.
            itemName = itemName.font(Key.key("minecraft:default"));
            ItemStackUtils.setDisplayName(item,
                    Component.text("!A@").color(TextColor.color(0xFFFFFF))
                            .decoration(TextDecoration.ITALIC, false)
                            .font(Key.key("_iainternal:gui"))
                            .append(itemName)
            );
            // CustomCraftingRecipe results are shown in the crafting result slot 0, all others in the
            // furnace result slot 2.
            int slot = 2;
            if (recipe instanceof CustomCraftingRecipe)
                slot = 0;
            SlotPackets.sendSlot(player, item, slot);
        }
    }

    /**
     * Reads the static list, so a mark set through setShown is seen by every instance.
     */
    protected boolean isShown(Player player)
    {
        return shownPlayers.contains(player);
    }

    protected static void setShown(Player player, boolean shown)
    {
        if (shown)
            shownPlayers.add(player);
        else
            shownPlayers.remove(player);
    }

    protected void registerListeners()
    {
        PacketHooks.register(recipeUpdateListener);
        PacketHooks.register(autoRecipeListener);
        PacketHooks.register(recipesListener);
        PacketRegistry.register(this, plugin);

        if (ConfigFlags.usePrimaryHandler)
            primaryHandler = new PrimaryRecipeHandler(plugin);
        else if (ConfigFlags.useSecondaryHandler)
            secondaryHandler = new SecondaryRecipeHandler(plugin, this);
        // onRegistered runs only after the adapters, this listener and the optional handler are in
        // place.
        onRegistered();
    }

    abstract public Set getRecipeKeys(Set keys);

    /**
     * Unregisters what registerListeners set up and empties playerStates and recipeCache.
     */
    public void unregisterListeners()
    {
        PacketHooks.unregister(recipeUpdateListener);
        PacketHooks.unregister(recipesListener);
        PacketHooks.unregister(autoRecipeListener);
        PacketRegistry.unregister(primaryHandler);
        PacketRegistry.unregister(secondaryHandler);
        playerStates.clear();
        recipeCache.clear();
        PacketRegistry.unregister(this);
    }

     abstract public @Nullable String findMatchingRecipe( CraftingInventory craftingInventory, @NotNull World world );

    abstract public boolean matchesShaped( ShapedRecipe recipe,
        CraftingInventory inventory
    );

    public static void sendRecipeUnlock( Player player, @NotNull NamespacedKey recipeKey )
    {
        // Field 0 gets the player's container counter and key slot 0 the recipe key; PacketHooks
        // sends it with its flag false.
        PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.AUTO_RECIPE);
        packet.getModifier().write(0,ItemUtil.bridge().getContainerCounter(player));
        packet.getMinecraftKeys().write(0,new MinecraftKey(recipeKey.getNamespace(),recipeKey.getKey()));
        PacketHooks.sendPacket( player, packet,false);
    }

    public void onRegistered() {}

    /**
     * Runs at MONITOR priority and only drops this player's entry from playerStates.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onPlayerQuit( PlayerQuitEvent event )
    {
        playerStates.remove( event.getPlayer() );
    }
}
