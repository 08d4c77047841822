// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftPlayer, shared by the version packages (the host
// server is not available here): an online player with inventory, game mode and the packets sent to it.
package org.bukkit.craftbukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.injector.netty.WirePacket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.InventoryView;
import net.minecraft.network.protocol.game.PacketPlayInEntityAction;
import net.minecraft.network.protocol.game.PacketPlayInSteerVehicle;

public abstract class BasePlayer extends BaseEntity implements Player {
    private final String name;
    private String displayName;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    boolean online;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final List<PacketContainer> sentPackets = new CopyOnWriteArrayList<>();
    private final List<WirePacket> sentWirePackets = new CopyOnWriteArrayList<>();
    private final EntityPlayer handle = new EntityPlayer(this);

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

    /** The raw packets written to this player's connection (they pass no listener). */
    public List<WirePacket> sentWirePackets() {
        return sentWirePackets;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /** The player's own inventory screen, open when no other is. */
    @Override
    public InventoryView getOpenInventory() {
        return new InventoryView() {
            @Override
            public HumanEntity getPlayer() {
                return BasePlayer.this;
            }

            @Override
            public InventoryType getType() {
                return getGameMode() == GameMode.CREATIVE ? InventoryType.CREATIVE : InventoryType.CRAFTING;
            }
        };
    }

    /** Fires the teleport event (and, into another world, the changed-world event after it). */
    @Override
    public boolean teleport(Location target) {
        Location from = getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, from, target.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return false;
        super.teleport(target);
        if (from.getWorld() != target.getWorld())
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from.getWorld()));
        return true;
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
}
