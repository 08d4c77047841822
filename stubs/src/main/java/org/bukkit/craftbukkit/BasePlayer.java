// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftPlayer, shared by the version packages (the host
// server is not available here): an online player with inventory, game mode, the packets sent to it (and the
// equipment and particles it was told to show), its moves and its profile (with the skin that skins.<name> of
// server.yml in the working folder gives it, as Mojang's servers would).
package org.bukkit.craftbukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.injector.netty.WirePacket;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.block.Block;
import org.bukkit.Particle;
import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.FurnaceInventory;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import net.minecraft.network.protocol.game.PacketPlayInEntityAction;
import net.minecraft.network.protocol.game.PacketPlayInSteerVehicle;
import net.minecraft.network.protocol.game.PacketPlayInUseEntity;
import net.minecraft.world.EnumHand;
import net.minecraft.world.inventory.Containers;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public abstract class BasePlayer extends BaseLivingEntity implements Player {
    private final String name;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    boolean online;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final List<PacketContainer> sentPackets = new CopyOnWriteArrayList<>();
    private final List<WirePacket> sentWirePackets = new CopyOnWriteArrayList<>();
    private final List<String> actionBar = new CopyOnWriteArrayList<>();
    private final InventoryView craftingView = new CraftInventoryView(this, server.newCrafting(this, InventoryType.CRAFTING));
    private ItemStack cursor;
    private InventoryView openView = craftingView;
    private final List<String> sounds = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<Particle, Location>> particles = new CopyOnWriteArrayList<>();
    private int foodLevel = 20;
    private float saturation = 5;
    private EntityPlayer handle;
    private final CraftPlayerProfile profile;
    private final Map<Integer, Map<EquipmentSlot, ItemStack>> equipmentShown = new ConcurrentHashMap<>();

    protected BasePlayer(BaseServer server, String name, Location location) {
        super(server, offlineUuid(name), location);
        this.name = name;
        String skin = YamlConfiguration.loadConfiguration(new File(server.getWorkDir(), "server.yml")).getString("skins." + name);
        try {
            profile = new CraftPlayerProfile(skin == null ? null : URI.create(skin).toURL());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("The skin of " + name + " in server.yml is no URL", e);
        }
        ((CraftInventory) craftingView.getTopInventory()).viewers.add(this);
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Takes over what the server kept of this player's last session (as a real server loads playerdata). */
    void restore(BasePlayer last) {
        // Only location, game mode, persistent data and inventory carry over. Health, food and
        // saturation start fresh, unlike a server loading playerdata, which restores them too.
        location = last.location;
        gameMode = last.gameMode;
        persistentData = last.persistentData;
        inventory.setContents(last.inventory.getContents());
        inventory.setHeldItemSlot(last.inventory.getHeldItemSlot());
    }

    @Override
    public CraftPlayerProfile getPlayerProfile() {
        return profile;
    }

    /** The packets that reached this player through ProtocolLib's manager (not cancelled by a listener). */
    public List<PacketContainer> sentPackets() {
        return sentPackets;
    }

    /** The raw packets written to this player's connection (they pass no listener). */
    public List<WirePacket> sentWirePackets() {
        return sentWirePackets;
    }

    /** Fires the teleport event (and, into another world, the changed-world event after it). */
    @Override
    public boolean teleport(Location target) {
        Location from = getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, from, target.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return false;
        // The target passed in is used even if a listener changed the event's destination, unlike
        // CraftBukkit, which teleports to the event's to location.
        super.teleport(target);
        if (from.getWorld() != target.getWorld())
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from.getWorld()));
        return true;
    }

    /** The client walks to the location: the move event, then, unless it is cancelled, the move. */
    public boolean walkTo(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            location = to.clone();
        return !event.isCancelled();
    }

    /** The client is told to show the item in the entity's slot. */
    @Override
    public void sendEquipmentChange(LivingEntity entity, EquipmentSlot slot, ItemStack item) {
        equipmentShown.computeIfAbsent(entity.getEntityId(), id -> new ConcurrentHashMap<>()).put(slot, item);
    }

    /** The item this player's client was last told to show in the entity's slot (null when none). */
    public ItemStack equipmentShown(LivingEntity entity, EquipmentSlot slot) {
        return equipmentShown.getOrDefault(entity.getEntityId(), Map.of()).get(slot);
    }

    /** The client presses or releases the sneak key: its packet, then the event, then the new state. */
    public void pressSneak(boolean sneak) {
        StandInProtocolManager.receiveNms(this, PacketType.Play.Client.ENTITY_ACTION, new PacketPlayInEntityAction(getEntityId(),
                sneak ? PacketPlayInEntityAction.EnumPlayerAction.PRESS_SHIFT_KEY : PacketPlayInEntityAction.EnumPlayerAction.RELEASE_SHIFT_KEY));
        PlayerToggleSneakEvent event = new PlayerToggleSneakEvent(this, sneak);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            setSneaking(sneak);
    }

    /** The client's movement keys while riding. */
    public void steer(float sideways, float forward, boolean jump, boolean dismount) {
        StandInProtocolManager.receiveNms(this, PacketType.Play.Client.STEER_VEHICLE,
                new PacketPlayInSteerVehicle(sideways, forward, jump, dismount));
    }

    /** The client's click on an entity id: an attack, or an interaction with the main hand. */
    public void useEntity(int entityId, boolean attack) {
        StandInProtocolManager.receiveNms(this, PacketType.Play.Client.USE_ENTITY, new PacketPlayInUseEntity(entityId,
                attack ? PacketPlayInUseEntity.ATTACK_ACTION : new PacketPlayInUseEntity.InteractAction(EnumHand.MAIN_HAND)));
    }

    /** The player breaks the block, as the server handles it: the break event, then, unless cancelled, the block drops. */
    public void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            block.breakNaturally(getItemInHand());
    }

    /** The texts this player was shown above the hotbar, in order. */
    public List<String> actionBar() {
        return actionBar;
    }

    @Override
    public void sendActionBar(String message) {
        actionBar.add(message);
        System.out.println("[" + name + " action bar] " + ChatColor.stripColor(message));
    }

    /** As CraftBukkit: a line starting with '/' is a command; else the chat event, then the line to its recipients. */
    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            // No PlayerCommandPreprocessEvent is fired here, unlike CraftBukkit, which fires it
            // before dispatching a command typed in chat.
            server.dispatchCommand(this, msg);
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, msg,
                new LinkedHashSet<>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
            event.getRecipients().forEach(p -> p.sendMessage(line));
            server.getConsoleSender().sendMessage(line);
        }
    }

    /** The player's own inventory with its crafting grid while nothing else is open. */
    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new CraftInventoryView(this, inventory);
        getHandle().openMenu(new Containers<>(inventory.getType().name()));
        ((CraftInventory) inventory).viewers.add(this);
        System.out.println("[" + name + " opened] " + openView.getTitle() + " " + Arrays.stream(inventory.getContents())
                .filter(Objects::nonNull).map(i -> i.getItemMeta().hasDisplayName()
                        ? ChatColor.stripColor(i.getItemMeta().getDisplayName()) : i.getType().name()).toList());
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView != craftingView) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(openView));
            ((CraftInventory) openView.getTopInventory()).viewers.remove(this);
            openView = craftingView;
            getHandle().cb = getHandle().cd = getHandle().inventoryMenu;
        }
    }

    /** Never null: an empty cursor holds air. */
    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType().isAir() ? null : item;
    }

    /** As the server: the recipes go to the player's recipe book (and to the client). */
    @Override
    public int discoverRecipes(Collection<NamespacedKey> recipes) {
        return getHandle().a(recipes.stream().map(k -> MinecraftServer.getServer().aJ().a(new MinecraftKey(k.getNamespace(), k.getKey())))
                .flatMap(Optional::stream).toList());
    }

    /**
     * A click of the player on a raw slot of the open view (the top inventory's slots first), as the server handles
     * it: the click event, then, unless cancelled, the move between slot and cursor (a shift-click moves the stack to
     * the player's inventory); taking a crafting result uses the grid's items.
     */
    public void click(int rawSlot, ClickType click) {
        Inventory top = openView.getTopInventory();
        Inventory inv = rawSlot < top.getSize() ? top : inventory;
        int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        boolean result = inv == top && (top instanceof CraftingInventory ? slot == 0 : top instanceof FurnaceInventory && slot == 2);
        ItemStack current = inv.getItem(slot);
        // A right click is treated like a left one, unlike the server, where it picks up half a
        // stack or places a single item.
        InventoryAction action = click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT
                ? (current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY)
                : current == null ? (cursor == null ? InventoryAction.NOTHING : InventoryAction.PLACE_ALL)
                : cursor == null ? InventoryAction.PICKUP_ALL
                : cursor.isSimilar(current) ? (result ? InventoryAction.PICKUP_ALL : InventoryAction.PLACE_ALL)
                : result ? InventoryAction.NOTHING : InventoryAction.SWAP_WITH_CURSOR;
        InventoryType.SlotType type = result ? InventoryType.SlotType.RESULT : inv == top && top instanceof CraftingInventory
                ? InventoryType.SlotType.CRAFTING : InventoryType.SlotType.CONTAINER;
        InventoryClickEvent event = new InventoryClickEvent(openView, type, rawSlot, click, action, -1);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        switch (action) {
            case MOVE_TO_OTHER_INVENTORY -> inventory.addItem(current.clone());
            case PICKUP_ALL -> {
                if (cursor != null) {
                    // No max stack size check here, unlike the server, which never fills a stack
                    // past the item's maximum.
                    current.setAmount(current.getAmount() + cursor.getAmount());
                }
                cursor = current.clone();
            }
            case PLACE_ALL -> {
                if (current != null) {
                    cursor.setAmount(current.getAmount() + cursor.getAmount());
                }
                current = cursor;
                cursor = null;
            }
            case SWAP_WITH_CURSOR -> {
                ItemStack held = cursor;
                cursor = current;
                current = held;
            }
            default -> {
                return;
            }
        }
        if (result && top instanceof BaseInventoryCrafting crafting) {
            crafting.takeResult();
        } else {
            inv.setItem(slot, action == InventoryAction.PICKUP_ALL || action == InventoryAction.MOVE_TO_OTHER_INVENTORY ? null : current);
        }
    }

    /**
     * A drag of the cursor's stack over empty raw slots of the open view (the client sends only those), as the server
     * handles it: the drag event, then, unless cancelled, the stack is shared evenly among the slots and the rest stays
     * on the cursor.
     */
    public void drag(Set<Integer> rawSlots) {
        if (cursor == null)
            return;
        InventoryDragEvent event = new InventoryDragEvent(openView, cursor, rawSlots);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;
        // Every drag shares evenly, unlike the server, where a right-button drag places one item
        // per slot.
        int each = cursor.getAmount() / rawSlots.size();
        Inventory top = openView.getTopInventory();
        for (int raw : rawSlots) {
            ItemStack part = cursor.clone();
            part.setAmount(each);
            (raw < top.getSize() ? top : inventory).setItem(raw < top.getSize() ? raw : raw - top.getSize(), part);
        }
        cursor.setAmount(cursor.getAmount() - each * rawSlots.size());
        setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isValid() {
        return online && !isDead();
    }

    @Override
    public int getPing() {
        // Always 0, unlike CraftBukkit, which reports the connection's measured latency.
        return 0;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneak) {
        this.sneaking = sneak;
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    @Override
    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }

    /** The sounds this player was sent and that were not stopped since. */
    public List<String> sounds() {
        return sounds;
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        // Only the sound name is recorded. Location, category, volume and pitch are ignored.
        sounds.add(sound);
    }

    @Override
    public void stopSound(String sound) {
        sounds.remove(sound);
    }

    /** The particles this player was sent, with where each is drawn. */
    public List<Map.Entry<Particle, Location>> particles() {
        return particles;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        particles.add(Map.entry(particle, location.clone()));
    }

    /** The client gets its slots again; the server's inventory does not change. */
    @Override
    public void updateInventory() {
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public float getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(float value) {
        saturation = value;
    }

    public EntityPlayer getHandle() {
        if (handle == null) {
            handle = new EntityPlayer(this);
        }
        return handle;
    }
}
