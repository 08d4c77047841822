// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftPlayer, shared by the version packages (the host
// server is not available here): an online player with inventory, game mode and the packets sent to it.
package org.bukkit.craftbukkit;

import com.comphenix.protocol.events.PacketContainer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.SoundCategory;
import org.bukkit.inventory.ItemStack;
import net.minecraft.server.level.EntityPlayer;

public abstract class BasePlayer extends BaseLivingEntity implements Player {
    private final String name;
    private String displayName;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    boolean online;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final List<PacketContainer> sentPackets = new CopyOnWriteArrayList<>();
    private final List<String> actionBar = new CopyOnWriteArrayList<>();
    private final InventoryView craftingView = new CraftInventoryView(this, new CraftInventory(this, 5, InventoryType.CRAFTING));
    private InventoryView openView = craftingView;
    private final List<String> sounds = new CopyOnWriteArrayList<>();
    private int foodLevel = 20;
    private float saturation = 5;
    private EntityPlayer handle;

    protected BasePlayer(BaseServer server, String name, Location location) {
        super(server, offlineUuid(name), location);
        this.name = name;
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Takes over what the server kept of this player's last session (as a real server loads playerdata). */
    void restore(BasePlayer last) {
        location = last.location;
        gameMode = last.gameMode;
        persistentData = last.persistentData;
        inventory.setContents(last.inventory.getContents());
        inventory.setHeldItemSlot(last.inventory.getHeldItemSlot());
    }

    /** The packets that reached this player through ProtocolLib's manager (not cancelled by a listener). */
    public List<PacketContainer> sentPackets() {
        return sentPackets;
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
            server.dispatchCommand(this, msg);
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(!server.isPrimaryThread(), this, msg,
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
        openView = new CraftInventoryView(this, inventory);
        System.out.println("[" + name + " opened] " + openView.getTitle() + " " + Arrays.stream(inventory.getContents())
                .filter(Objects::nonNull).map(i -> i.getItemMeta().hasDisplayName()
                        ? ChatColor.stripColor(i.getItemMeta().getDisplayName()) : i.getType().name()).toList());
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = craftingView;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? name : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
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
    public void setOp(boolean value) {
        server.setOp(name, value);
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
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("GameMode cannot be null");
        }
        this.gameMode = mode;
    }

    @Override
    public void kickPlayer(String message) {
        server.getLogger().info(name + " lost connection: " + message);
        server.removePlayer(this);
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
        sounds.add(sound);
    }

    @Override
    public void stopSound(String sound) {
        sounds.remove(sound);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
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
