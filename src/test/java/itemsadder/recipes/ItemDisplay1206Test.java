/*
 * Drives the packet-only item display through spawn, move and destroy for one tracked viewer, then
 * reads back the packets that the test player recorded. Spawning sends an entity-spawn packet
 * followed by a metadata packet carrying the same entity id. Moves go out as raw wire packets, and
 * destroy sends that id in a destroy packet. The id read from the spawn packet links all later
 * assertions.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.injector.netty.WirePacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.bukkit.Location;
import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The packet-only item display, on a 1.20.6 server (its only implementation); runs in its own JVM.
 */
@Tag("versioned")
class ItemDisplay1206Test extends ServerTest {

    @Test
    void isSpawnedMovedAndDestroyedForAViewer() {
        BasePlayer steve = player("Steve", false);
        Location at = new Location(steve.getWorld(), 10, 64, 20);
        ItemDisplayEntity display = ItemDisplayEntity.create(at);
        List<TrackedViewer> viewers = List.of(new TrackedViewer(steve));

        List<PacketContainer> sent = steve.sentPackets();
        // Clearing the recorded packets drops the ones from joining, so index 0 is the spawn
        // packet.
        sent.clear();
        display.spawnFor(viewers);
        assertTrue(PacketType.Play.Server.SPAWN_ENTITY.equals(sent.get(0).getType()));
        int id = sent.get(0).getIntegers().read(0);
        assertEquals(20.0, sent.get(0).getDoubles().read(2));
        // The location's y is 64, yet the spawn packet carries 64.35, so the display is placed
        // 0.35 above the given point.
        assertEquals(64.35, sent.get(0).getDoubles().read(1), 1e-9);
        assertTrue(PacketType.Play.Server.ENTITY_METADATA.equals(sent.get(1).getType()));
        assertEquals(id, sent.get(1).getIntegers().read(0));

        display.moveFor(11, 64, 20, viewers);
        // Two moves to the same point yield one wire packet, so a move to an unchanged position
        // sends nothing.
        display.moveFor(11, 64, 20, viewers);
        assertEquals(1, steve.sentWirePackets().size());
        WirePacket move = steve.sentWirePackets().getFirst();
        assertEquals(PacketIds.ENTITY_TELEPORT, move.getId());
        // The wire packet body starts with the entity id as a var-int, then x and y as doubles; y
        // again carries the 0.35 offset, 64.35.
        ByteBuf fields = Unpooled.wrappedBuffer(move.getBytes());
        assertEquals(id, WirePacket.readVarInt(fields));
        assertEquals(11.0, fields.readDouble());
        assertEquals(64.35, fields.readDouble(), 1e-9);

        display.destroyFor(viewers);
        // Destroy is the last packet sent, and its first field is the list of entity ids to
        // remove.
        PacketContainer destroy = sent.getLast();
        assertTrue(PacketType.Play.Server.ENTITY_DESTROY.equals(destroy.getType()));
        assertEquals(List.of(id), destroy.getModifier().read(0));
    }
}
