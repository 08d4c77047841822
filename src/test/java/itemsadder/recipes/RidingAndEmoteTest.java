/*
 * Tests the plug-in's custom entity models and emotes on a server that ServerTest starts for each
 * test. The areas covered are riding a summoned demo:ghost model and leaving its seat, the model's
 * damage and death, its removal on world unload, its reload on a data load event, portal travel,
 * and playing and ending emotes. Two tests register a Recorder listener, which appends to the
 * shared events list and reads the cancelEmotes flag. Models are summoned by running the iaentity
 * command as a player, and the newest renderer is taken from CustomEntityManager. Tests advance
 * the server with explicit ticks, so tick-driven work is finished before they assert.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;

import dev.lone.itemsadder.api.Events.CustomEntityDeathEvent;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import dev.lone.itemsadder.api.Events.PlayerEmoteEndEvent;
import dev.lone.itemsadder.api.Events.PlayerEmotePlayEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.BaseEntity;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Riding custom entities, their lifecycle in the world, and player emotes.
 */
class RidingAndEmoteTest extends ServerTest {
    /**
     * Holds mixed entries: emote play events, emote end causes and dead models' namespaced IDs, in
     * the order they fire. Tests check its last element, or clear it first and then compare it
     * whole.
     */
    final List<Object> events = new ArrayList<>();
    /**
     * False by default, so play events pass; the emote test sets it only around its CANCELLED
     * check.
     */
    boolean cancelEmotes;
    String endedEmote;

    /**
     * Inner, not static, so each handler writes to the running test's fields; only tests that
     * register it through PacketRegistry record anything.
     */
    public class Recorder implements Listener {
        @EventHandler
        public void onPlay(PlayerEmotePlayEvent event) {
            events.add(event);
            // Applies the current flag to each play event, so playEmote returns CANCELLED while it
            // is true.
            event.setCancelled(cancelEmotes);
        }

        @EventHandler
        public void onEnd(PlayerEmoteEndEvent event) {
            // Records the cause rather than the event, so tests can compare entries with
            // PlayerEmoteEndEvent.Cause constants.
            events.add(event.getCause());
            endedEmote = event.getEmoteName();
        }

        @EventHandler
        public void onDeath(CustomEntityDeathEvent event) {
            events.add(event.getNamespacedID());
        }
    }

    private EntityRenderer summon(BasePlayer player) {
        server.runLine("@" + player.getName() + " iaentity summon demo:ghost");
        // Relies on the summon appending its renderer last; if the summon fails, this gives an
        // older renderer, or throws on an empty list.
        return CustomEntityManager.getInstance().getRenderers().getLast();
    }

    @Test
    void ridesSteersAndLeavesAModel() {
        BasePlayer steve = player("Steve", true);
        BasePlayer alex = player("Alex", false);
        EntityRenderer ghost = summon(steve);
        CustomEntityManager manager = CustomEntityManager.getInstance();
        // Right-clicks on the model's entity: the first player takes its only mount bone.
        steve.useEntity(ghost.getEntity().getEntityId(), false);
        // Both clicks land before the same tick, and Steve's is handled first, so Alex finds the
        // single seat taken.
        alex.useEntity(ghost.getEntity().getEntityId(), false);
        server.tick();
        assertTrue(manager.hasPassenger(steve));
        assertFalse(manager.hasPassenger(alex));
        assertTrue(alex.messages().contains("All mount bones are occupied!"));
        assertEquals("IA_mount", steve.getVehicle().getCustomName());

        // Steering, the rider stays on the seat bone every tick. The packet comes on the network
        // thread and steers on the server thread's next tick, so the model moves a tick later.
        double z = ghost.getEntity().getLocation().getZ();
        for (int i = 1; i <= 3; i++) {
            steve.steer(0, 1, false, false);
            server.tick();
            // With z as the start, the model is at z after tick 1, z+0.3 after tick 2 and z+0.6
            // after tick 3, moving 0.3 per tick of forward input.
            assertEquals(z + 0.3 * (i - 1), ghost.getEntity().getLocation().getZ(), 1e-9);
            // The rider sits at the model's position raised by the saddle bone's offsetY, within
            // 0.01 blocks.
            assertEquals(0, steve.getLocation().distance(ghost.getEntity().getLocation().add(0, ghost.bones.get("saddle").offsetY, 0)), 0.01);
        }

        // The last steer flag unseats the rider, and the seat's armor stand is removed with it.
        steve.steer(0, 0, false, true);
        server.tick();
        assertFalse(manager.hasPassenger(steve));
        assertNull(steve.getVehicle());
        assertTrue(steve.getWorld().getEntities().stream().noneMatch(e -> e instanceof ArmorStand));
        manager.addPassengerToRenderer(steve, ghost);
        // Pressing sneak unseats the rider as well.
        steve.pressSneak(true);
        server.tick();
        assertFalse(manager.hasPassenger(steve));

        manager.addPassengerToRenderer(steve, ghost);
        // A locked seat ignores the unseat input, so the rider stays.
        manager.getPassengerSeat(steve).setLocked(true);
        steve.steer(0, 0, false, true);
        server.tick();
        assertTrue(manager.hasPassenger(steve));
        // The stand goes with the model.
        ghost.getEntity().damage(100);
        assertNull(steve.getVehicle());
        assertTrue(steve.getWorld().getEntities().stream().noneMatch(e -> e instanceof ArmorStand));
    }

    @Test
    void onlyTheOwnerHurtsAModelThatDiesWithoutDrops() {
        BasePlayer steve = player("Steve", true);
        BasePlayer alex = player("Alex", false);
        PacketRegistry.register(new Recorder(), plugin);
        EntityRenderer ghost = summon(steve);
        CustomEntityManager.getInstance().addPassengerToRenderer(steve, ghost);
        CustomEntityManager.getInstance().removePassenger(steve);
        LivingEntity body = ghost.getEntity();
        // The model's body does not burn in daylight.
        assertFalse(((BaseEntity) body).burnInDaylight());

        // An arm swing 3 blocks away, looking at the model's middle, attacks it; looking away, not.
        Location at = body.getLocation().add(0, 0, -3);
        // Pitch aims from eye height 1.62 at the body's middle 3 blocks ahead; for a body 2 high,
        // atan(0.62 / 3) is about 11.7 degrees downward.
        at.setPitch((float) Math.toDegrees(Math.atan((1.62 - body.getHeight() / 2) / 3)));
        // Yaw 0 faces +Z, toward the model from 3 blocks on its -Z side; yaw 180 faces away, so
        // only the first swing should hit.
        for (float yaw : new float[]{0, 180}) {
            at.setYaw(yaw);
            steve.teleport(at);
            server.getPluginManager().callEvent(new PlayerAnimationEvent(steve, PlayerAnimationType.ARM_SWING));
        }
        // One landed swing takes health from 20 to 19.
        assertEquals(19, body.getHealth());

        // Hits from a player who did not summon the model do no damage, however many there are.
        for (int i = 0; i < 20; i++)
            alex.attack(body);
        assertFalse(body.isDead());
        for (int i = 0; i < 20; i++)
            steve.attack(body);
        assertTrue(body.isDead());
        // Exactly one entry: the single death event, with no emote events recorded.
        assertEquals(List.of("demo:ghost"), events);
        // No Item entities remain, so the death dropped nothing.
        assertTrue(steve.getWorld().getEntities().stream().noneMatch(e -> e instanceof Item));
        assertTrue(CustomEntityManager.getInstance().getRenderers().isEmpty());
        // The seat taken and left at the start leaves no passenger record behind.
        assertFalse(CustomEntityManager.getInstance().hasPassenger(steve));
    }

    @Test
    void worldUnloadAndReloadOfData() {
        BasePlayer steve = player("Steve", true);
        EntityRenderer ghost = summon(steve);
        LivingEntity body = ghost.getEntity();
        // Drops the renderer but leaves the entity, which the load data event then gives a
        // renderer again.
        CustomEntityManager.getInstance().removeEntity(body);
        assertTrue(CustomEntityManager.getInstance().getRenderers().isEmpty());
        PacketRegistry.callEvent(new ItemsAdderLoadDataEvent());
        assertEquals("demo:ghost", CustomEntityManager.getInstance().getRenderer(body).getModelId());

        World other = server.addWorld("other");
        steve.teleport(other.getSpawnLocation());
        summon(steve);
        summon(steve);
        // One model in the first world plus two in the second.
        assertEquals(3, CustomEntityManager.getInstance().getRenderers().size());
        // Counts the destroy packets sent so far, so the later check measures only the unload.
        long destroys = steve.sentPackets().stream().filter(p -> PacketType.Play.Server.ENTITY_DESTROY.equals(p.getType())).count();
        assertTrue(server.unloadWorld(other));
        // Only the first world's model keeps its renderer.
        assertEquals(List.of(body), CustomEntityManager.getInstance().getRenderers().stream().map(EntityRenderer::getEntity).toList());
        // Two more destroy packets, one for each model in the unloaded world.
        assertEquals(destroys + 2, steve.sentPackets().stream().filter(p -> PacketType.Play.Server.ENTITY_DESTROY.equals(p.getType())).count());
    }

    @Test
    void ridersStayOutOfPortalsAndModelsHideInThem() {
        BasePlayer steve = player("Steve", true);
        EntityRenderer ghost = summon(steve);
        World nether = server.addWorld("nether");
        // A seated player does not pass a portal.
        CustomEntityManager.getInstance().addPassengerToRenderer(steve, ghost);
        // A seated player's portal use is refused.
        assertFalse(steve.usePortal(nether.getSpawnLocation()));
        CustomEntityManager.getInstance().removePassenger(steve);

        // The model hides while its entity passes the portal and shows again on the other side.
        steve.sentPackets().clear();
        assertTrue(((BaseEntity) ghost.getEntity()).usePortal(nether.getSpawnLocation()));
        // The model's last packet to Steve destroys it, hiding it during the crossing.
        assertTrue(PacketType.Play.Server.ENTITY_DESTROY.equals(steve.sentPackets().getLast().getType()));
        assertEquals(nether, ghost.getEntity().getWorld());
        steve.teleport(nether.getSpawnLocation());
        server.tick(5);
        // Of the spawn and destroy packets, the latest is a spawn, so the model shows again once
        // Steve is in the same world.
        assertTrue(PacketType.Play.Server.SPAWN_ENTITY.equals(steve.sentPackets().stream().map(p -> p.getType())
                .filter(t -> PacketType.Play.Server.SPAWN_ENTITY.equals(t) || PacketType.Play.Server.ENTITY_DESTROY.equals(t)).toList().getLast()));
        // It is found in its new world.
        server.runLine("@Steve iaentity anim play float");
        assertEquals("float", ghost.getAnimator().getCurrentAnimationName(null));
    }

    @Test
    void playsEmotesUntilTheyEnd() throws Exception {
        BasePlayer steve = player("Steve", true);
        steve.sentPackets().clear();
        PacketRegistry.register(new Recorder(), plugin);
        CustomEntityManager manager = CustomEntityManager.getInstance();
        // An emote name the plug-in does not know.
        assertEquals(PlayEmoteResult.UNKNOWN_EMOTE, manager.playEmote(steve, "dance"));

        cancelEmotes = true;
        assertEquals(PlayEmoteResult.CANCELLED, manager.playEmote(steve, "hello"));
        // The list was cleared after Steve joined, so this proves the cancelled emote sent
        // nothing.
        assertTrue(steve.sentPackets().isEmpty());
        cancelEmotes = false;

        assertEquals(PlayEmoteResult.PLAY, manager.playEmote(steve, "hello"));
        assertEquals(6, steve.sentPackets().stream().filter(p -> PacketType.Play.Server.SPAWN_ENTITY.equals(p.getType())).count());
        // The end is awaited in real time as well as ticks: up to 100 rounds of a 30 ms sleep and
        // a tick, stopping as soon as FINISHED is recorded.
        for (int i = 0; i < 100 && !events.contains(PlayerEmoteEndEvent.Cause.FINISHED); i++) {
            Thread.sleep(30);
            server.tick();
        }
        assertEquals(PlayerEmoteEndEvent.Cause.FINISHED, events.getLast());
        assertEquals("hello", endedEmote);
        // A finished emote leaves no emote player for Steve.
        assertNull(manager.getEmotePlayer(steve));

        // While it plays, the helmet is hidden from the others and the player is held in place.
        steve.getInventory().setItem(EquipmentSlot.HEAD, new ItemStack(Material.DIAMOND_HELMET));
        BasePlayer alex = player("Alex", false);
        manager.playEmote(steve, "hello");
        assertEquals(Material.AIR, alex.equipmentShown(steve, EquipmentSlot.HEAD).getType());
        // Walking is refused while the emote plays.
        assertFalse(steve.walkTo(steve.getLocation().add(1, 0, 0)));
        // Sneaking stops the emote with cause STOP, and the sneak itself is not applied.
        steve.pressSneak(true);
        server.tick();
        assertEquals(PlayerEmoteEndEvent.Cause.STOP, events.getLast());
        assertFalse(steve.isSneaking());
        assertEquals(Material.DIAMOND_HELMET, alex.equipmentShown(steve, EquipmentSlot.HEAD).getType());
        assertTrue(steve.walkTo(steve.getLocation().add(1, 0, 0)));

        // take_damage: a blow ends the emote.
        manager.playEmote(steve, "hello");
        events.clear();
        alex.attack(steve);
        // One blow ends the emote once, with cause STOP.
        assertEquals(List.of(PlayerEmoteEndEvent.Cause.STOP), events);
        assertNull(manager.getEmotePlayer(steve));

        // deal_damage: a left click on a model's entity attacks it and ends the emote.
        EntityRenderer ghost = summon(steve);
        double health = ghost.getEntity().getHealth();
        manager.playEmote(steve, "hello");
        events.clear();
        // The true flag makes this click an attack; it both damages the model and ends the emote.
        steve.useEntity(ghost.getEntity().getEntityId(), true);
        server.tick();
        assertEquals(List.of(PlayerEmoteEndEvent.Cause.STOP), events);
        assertTrue(ghost.getEntity().getHealth() < health);
    }
}
