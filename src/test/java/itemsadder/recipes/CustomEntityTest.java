/*
 * Exercises /iaentity on a model copied from test resources and on a broken one written beside it,
 * judging mostly by the packets each fake player was sent. Small helpers filter those packets:
 * spawn ids, destroy counts, growth of wire traffic over time, and the skin inside the last
 * metadata packet. The tests cover load failures, summoning and bone counts, paged inspection,
 * animation start and stop, killing by id or all, player-shaped models whose skin can change, and
 * who is shown a model by distance and world.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ResolvableProfile;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Custom entity models through /iaentity: summon, count, inspect, animate, kill, player models, and
 * who sees them.
 */
class CustomEntityTest extends ServerTest {

    @Override
    void beforeLoad() throws Exception {
        // The bundled model and a broken one beside it.
        for (String path : List.of("configs/entities.yml", "models/entity/ghost.yml", "models/entity/wave/wave.player_advanced_animations")) {
            // Each resource keeps its relative path under the demo content folder. Parent folders
            // are made first because Files.copy does not create them, and it throws if the target
            // already exists.
            File file = new File(workDir, "plugins/IA/contents/demo/" + path);
            file.getParentFile().mkdirs();
            Files.copy(getClass().getResourceAsStream("/contents/demo/" + path), file.toPath());
        }
        File dir = new File(workDir, "plugins/IA/contents/demo");
        // The broken entity points at a model whose bones map is empty; the summon test expects
        // its load failure on the console.
        Files.writeString(new File(dir, "configs/broken.yml").toPath(), "entities:\n  broken:\n    model: models/entity/broken.yml\n");
        Files.writeString(new File(dir, "models/entity/broken.yml").toPath(), "bones: {}\n");
        // Maps player names to skin texture URLs, which the skin test later finds in the decoded
        // head texture.
        OtherPluginHooksTest.write(workDir, "server.yml", "skins: {Steve: 'http://textures.minecraft.net/texture/steve', Alex: 'http://textures.minecraft.net/texture/alex'}\n");
    }

    /** The skin texture value of the player head last sent to the player. */
    private static String skinSent(BasePlayer player) {
        // getLast throws on an empty list, so a metadata packet must have been sent before this is
        // called.
        PacketContainer data = player.sentPackets().stream().filter(p -> PacketType.Play.Server.ENTITY_METADATA.equals(p.getType())).toList().getLast();
        // Modifier field 1 holds the watcher value list; its first value is cast to the head's
        // item stack.
        ItemStack head = (ItemStack) ((List<DataWatcher.c<?>>) data.getModifier().read(1)).getFirst().c();
        String value = ((ResolvableProfile) head.a(DataComponents.W)).properties().get("textures").iterator().next().value();
        // A value equal to the manager's embeddedValue is reported as "default"; any other is
        // Base64, decoded to text so callers can search it for a URL.
        return value.equals(CustomEntityManager.embeddedValue) ? "default" : new String(Base64.getDecoder().decode(value));
    }

    private static List<Integer> spawned(BasePlayer player) {
        // Returns the first integer field of every spawn packet in send order, so the list size
        // counts the parts spawned.
        return player.sentPackets().stream().filter(p -> PacketType.Play.Server.SPAWN_ENTITY.equals(p.getType()))
                .map(p -> p.getIntegers().read(0)).toList();
    }

    private static long destroys(BasePlayer player) {
        return player.sentPackets().stream().filter(p -> PacketType.Play.Server.ENTITY_DESTROY.equals(p.getType())).count();
    }

    /**
     * Polls every 20 ms until the wire packet count grows past its starting size or millis pass;
     * true means traffic was sent in that window, which the animation test reads as movement.
     */
    private static boolean movesWithin(BasePlayer player, long millis) throws InterruptedException {
        int before = player.sentWirePackets().size();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (player.sentWirePackets().size() > before)
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    void summonsCountsAndInspectsModels() {
        BasePlayer steve = player("Steve", true);
        // The broken entity's failure is already on the console before any command runs.
        assertTrue(console().stream().anyMatch(m -> m.contains("Failed to load custom entity: demo:broken")));

        server.runLine("@Steve iaentity summon demo:ghost");
        // One ghost sends four spawn packets, matching the x4 bones that the count line reports.
        assertEquals(4, spawned(steve).size());
        server.runLine("iaentity count");
        assertTrue(console().getLast().contains("demo:ghost") && console().getLast().contains("x1 (x4 bones | total x4 bones)"));

        // Paging needs a plain inspect first.
        steve.messages().clear();
        server.runLine("@Steve iaentity inspect next");
        // With no earlier plain inspect, next prints nothing at all.
        assertTrue(steve.messages().isEmpty());
        server.runLine("@Steve iaentity inspect");
        assertTrue(steve.messages().stream().anyMatch(m -> m.contains("demo:ghost")));
        for (int i = 0; i < 5; i++)
            server.runLine("@Steve iaentity summon demo:ghost");
        steve.messages().clear();
        server.runLine("@Steve iaentity inspect");
        // Six ghosts give six lines: five entries and the Next link, so the first page lists five.
        assertEquals(6, steve.messages().size());
        assertEquals("Next page ->", steve.messages().getLast());
        steve.messages().clear();
        server.runLine("@Steve iaentity inspect next");
        // Colour codes are stripped first; page two holds the sixth ghost and a back link.
        assertEquals(List.of("demo:ghost", "<- Prev page"), steve.messages().stream().map(m -> m.replaceAll("§.", "")).toList());
        steve.messages().clear();
        server.runLine("@Steve iaentity inspect prev");
        server.runLine("@Steve iaentity inspect prev");
        // Both prev calls print the six-line first page, so prev from page one stays there: 2 × 6
        // = 12.
        assertEquals(12, steve.messages().size());
    }

    @Test
    void playsAndStopsAnimations() throws Exception {
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve iaentity summon demo:ghost");
        // A model with no animation sends nothing for 300 ms.
        assertFalse(movesWithin(steve, 300));

        server.runLine("@Steve iaentity anim play float");
        assertTrue(movesWithin(steve, 2000));
        server.runLine("@Steve iaentity anim stop");
        // The pause lets traffic from before the stop pass before the quiet window is measured.
        Thread.sleep(300);
        assertFalse(movesWithin(steve, 400));
    }

    @Test
    void killsModels() {
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve iaentity summon demo:ghost");
        server.runLine("@Steve iaentity summon demo:ghost");
        // Steve plus one world entity per ghost, though each ghost spawned four parts by packet.
        assertEquals(3, steve.getWorld().getEntities().size());

        server.runLine("iaentity kill demo:ghost");
        assertEquals(message("mob-kill").replace("{mob}", "demo:ghost").replace("{amount}", "2"), console().getLast());
        // Steve is sent one destroy packet per killed ghost.
        assertEquals(2, destroys(steve));
        assertEquals(List.of(steve), steve.getWorld().getEntities());

        server.runLine("@Steve iaentity summon demo:ghost");
        server.runLine("iaentity kill all");
        // kill all reports the one ghost summoned since the earlier kill.
        assertEquals(message("mob-kill-all").replace("{amount}", "1"), console().getLast());
        server.runLine("iaentity kill demo:nope");
        assertEquals(message("entity-not-found").replace("{entity}", "demo:nope"), console().getLast());
    }

    @Test
    void summonsPlayerModelsAndChangesTheirSkin() {
        BasePlayer steve = player("Steve", true);
        player("Alex", false);
        server.runLine("@Steve iaentity summonplayer Alex");
        // A player model spawns six parts, against four for the ghost.
        assertEquals(6, spawned(steve).size());
        // The model's base entity is the only non-player entity in the world.
        Entity body = steve.getWorld().getEntities().stream().filter(e -> !(e instanceof Player)).findFirst().orElseThrow();
        // The skin owner's name is stored on the entity under the manager's key.
        assertEquals("Alex", body.getPersistentDataContainer().get(CustomEntityManager.customEntityPlayerSkinKey, PersistentDataType.STRING));
        assertTrue(skinSent(steve).contains("\"http://textures.minecraft.net/texture/alex\""));

        server.runLine("@Steve iaentity playerskin http://textures.minecraft.net/texture/other");
        assertTrue(skinSent(steve).contains("\"http://textures.minecraft.net/texture/other\""));
        server.runLine("@Steve iaentity playerskin Notch");
        assertEquals("Changed skin", steve.messages().getLast());
        assertEquals("Notch", body.getPersistentDataContainer().get(CustomEntityManager.customEntityPlayerSkinKey, PersistentDataType.STRING));
        // Notch is not in the skins map written in beforeLoad, so the name is stored while the
        // head shows the embedded default.
        assertEquals("default", skinSent(steve));

        // An emote shows the player's own skin.
        CustomEntityManager.getInstance().playEmote(steve, "hello");
        assertTrue(skinSent(steve).contains("\"http://textures.minecraft.net/texture/steve\""));
    }

    @Test
    void showsModelsToThoseInRangeAndWorld() {
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve iaentity summon demo:ghost");

        BasePlayer alex = player("Alex", false);
        // Alex joined after the summon and is sent nothing until the periodic range check runs.
        assertEquals(0, spawned(alex).size());
        server.tick(20);
        assertEquals(4, spawned(alex).size());

        alex.teleport(new Location(alex.getWorld(), 200, 64, 0));
        server.tick(5);
        // At 200 blocks away Alex gets a single destroy packet for the whole model.
        assertEquals(1, destroys(alex));
        alex.teleport(alex.getWorld().getSpawnLocation());
        server.tick(20);
        // Back in range, the four parts are spawned again: 4 + 4 = 8.
        assertEquals(8, spawned(alex).size());

        World nether = server.addWorld("world_nether");
        EntityRenderer ghost = CustomEntityManager.getInstance().getRenderers().getFirst();
        steve.teleport(nether.getSpawnLocation());
        server.tick(40);
        // After 40 ticks in another world, Steve is no longer the target of any of the ghost's
        // parts.
        assertTrue(ghost.parts.stream().noneMatch(part -> part.target == steve));
        steve.teleport(alex.getLocation());
        // Teleporting back respawns the four parts at once, with no tick in between: 4 + 4 = 8.
        assertEquals(8, spawned(steve).size());
    }
}
