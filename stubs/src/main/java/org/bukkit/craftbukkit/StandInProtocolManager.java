// Stand-in for ProtocolLib's packet manager (com.comphenix.protocol.injector.PacketFilterManager; there is no
// network here): keeps the registered packet listeners and passes packets sent to or received from a player
// through them. Never string-format a PacketType, listener, whitelist or container (ProtocolLib traps).
package org.bukkit.craftbukkit;

import com.comphenix.protocol.AsynchronousManager;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListeningWhitelist;
import com.comphenix.protocol.events.NetworkMarker;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.injector.PacketConstructor;
import com.comphenix.protocol.injector.netty.WirePacket;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.utility.MinecraftVersion;
import com.google.common.collect.ImmutableSet;
import net.minecraft.network.protocol.game.PacketPlayOutAutoRecipe;
import net.minecraft.network.protocol.game.PacketPlayOutSetSlot;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Packets sent to a player end up in lists on that player object, where ProtocolLib would write
 * them to the player's network channel.
 */
public class StandInProtocolManager implements ProtocolManager {
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

    private List<PacketListener> listening(PacketType type, Function<PacketListener, ListeningWhitelist> side) {
        List<PacketListener> result = new ArrayList<>(listeners.stream()
                .filter(l -> side.apply(l).getTypes().contains(type)).toList());
        result.sort(Comparator.comparingInt(l -> side.apply(l).getPriority().ordinal()));
        return result;
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        sendServerPacket(receiver, packet, true);
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet, boolean filters) {
        if (filters) {
            PacketEvent event = PacketEvent.fromServer(this, packet, receiver);
            for (PacketListener listener : listening(packet.getType(), PacketListener::getSendingWhitelist)) {
                try {
                    listener.onPacketSending(event);
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
            if (event.isCancelled()) {
                return;
            }
            packet = event.getPacket();
        }
        ((BasePlayer) receiver).sentPackets().add(packet);
    }

    /**
     * The network marker is dropped here.
     */
    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet, NetworkMarker marker, boolean filters) {
        sendServerPacket(receiver, packet, filters);
    }

    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet) {
        receiveClientPacket(sender, packet, true);
    }

    /** Passes the packet to the receiving listeners; the server itself does nothing with it. */
    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet, boolean filters) {
        if (filters) {
            PacketEvent event = PacketEvent.fromClient(this, packet, sender);
            for (PacketListener listener : listening(packet.getType(), PacketListener::getReceivingWhitelist)) {
                try {
                    listener.onPacketReceiving(event);
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * The network marker is dropped here.
     */
    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet, NetworkMarker marker, boolean filters) {
        receiveClientPacket(sender, packet, filters);
    }

    @Override
    public ImmutableSet<PacketListener> getPacketListeners() {
        return ImmutableSet.copyOf(listeners);
    }

    @Override
    public void addPacketListener(PacketListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removePacketListeners(Plugin plugin) {
        listeners.removeIf(l -> l.getPlugin() == plugin);
    }

    void clear() {
        listeners.clear();
    }

    @Override
    public Entity getEntityFromID(World container, int id) {
        return container.getEntities().stream().filter(e -> e.getEntityId() == id).findFirst().orElse(null);
    }

    @Override
    public PacketContainer createPacket(PacketType type) {
        return createPacket(type, true);
    }

    @Override
    public PacketContainer createPacket(PacketType type, boolean forceDefaults) {
        Object handle;
        // forceDefaults is ignored, and only AUTO_RECIPE and SET_SLOT can be built; any other type
        // throws, whereas ProtocolLib builds packets of any registered type.
        if (type.equals(PacketType.Play.Server.AUTO_RECIPE)) {
            handle = new PacketPlayOutAutoRecipe();
        } else if (type.equals(PacketType.Play.Server.SET_SLOT)) {
            handle = new PacketPlayOutSetSlot();
        } else {
            throw unsupported("createPacket of this type");
        }
        return container(type, handle);
    }

    /** The packet object in a container whose fields ProtocolLib reads and writes. */
    private static PacketContainer container(PacketType type, Object handle) {
        return new PacketContainer(type, handle, new StructureModifier<>(handle.getClass(), Object.class, false).withTarget(handle));
    }

    private static UnsupportedOperationException unsupported(String what) {
        return new UnsupportedOperationException(what + " is not supported by the stand-in server");
    }

    /**
     * ProtocolLib carries out this method and the others below that throw; here each one ends in
     * UnsupportedOperationException.
     */
    @Override
    public void broadcastServerPacket(PacketContainer packet) {
        throw unsupported("broadcastServerPacket");
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet, Entity entity, boolean includeTracker) {
        throw unsupported("broadcastServerPacket");
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet, Location origin, int maxObserverDistance) {
        throw unsupported("broadcastServerPacket");
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet, Collection<? extends Player> targetPlayers) {
        throw unsupported("broadcastServerPacket");
    }

    @Override
    public List<Player> getEntityTrackers(Entity entity) {
        throw unsupported("getEntityTrackers");
    }

    @Override
    public Set<PacketType> getSendingFilterTypes() {
        throw unsupported("getSendingFilterTypes");
    }

    @Override
    public Set<PacketType> getReceivingFilterTypes() {
        throw unsupported("getReceivingFilterTypes");
    }

    @Override
    public MinecraftVersion getMinecraftVersion() {
        throw unsupported("getMinecraftVersion");
    }

    @Override
    public int getProtocolVersion(Player player) {
        throw unsupported("getProtocolVersion");
    }

    /**
     * This always answers false, whereas ProtocolLib's manager answers true once it has been
     * closed.
     */
    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public PacketConstructor createPacketConstructor(PacketType type, Object... arguments) {
        throw unsupported("createPacketConstructor");
    }

    @Override
    public void updateEntity(Entity entity, List<Player> observers) {
        throw unsupported("updateEntity");
    }

    @Override
    public AsynchronousManager getAsynchronousManager() {
        throw unsupported("getAsynchronousManager");
    }

    @Override
    public void verifyWhitelist(PacketListener listener, ListeningWhitelist whitelist) {
        throw unsupported("verifyWhitelist");
    }

    @Override
    public void sendWirePacket(Player receiver, int id, byte[] bytes) {
        sendWirePacket(receiver, new WirePacket(id, bytes));
    }

    @Override
    public void sendWirePacket(Player receiver, WirePacket packet) {
        ((BasePlayer) receiver).sentWirePackets().add(packet);
    }

    /** A packet the player's client sends, read on the connection's network thread and passed there to the receiving listeners. */
    public static void receiveNms(Player sender, PacketType type, Object handle) {
        Thread reader = new Thread(() -> ProtocolInstaller.manager().receiveClientPacket(sender, container(type, handle)), "Netty Server IO");
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A server packet sent on the player's connection: it passes the sending listeners as a container. */
    public static void sendNms(Player receiver, Object handle) {
        PacketType type = switch (handle.getClass().getSimpleName()) {
            case "PacketPlayOutSpawnEntity" -> PacketType.Play.Server.SPAWN_ENTITY;
            case "PacketPlayOutEntityMetadata" -> PacketType.Play.Server.ENTITY_METADATA;
            case "PacketPlayOutEntityDestroy" -> PacketType.Play.Server.ENTITY_DESTROY;
            case "PacketPlayOutOpenWindow" -> PacketType.Play.Server.OPEN_WINDOW;
            case "PacketPlayOutRecipes" -> PacketType.Play.Server.RECIPES;
            case "PacketPlayOutRecipeUpdate" -> PacketType.Play.Server.RECIPE_UPDATE;
            default -> throw unsupported(handle.getClass().getName());
        };
        ProtocolInstaller.manager().sendServerPacket(receiver, container(type, handle));
    }
}
