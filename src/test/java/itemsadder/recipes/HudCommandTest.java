/*
 * Checks the mana bar HUD shown in the action bar. /iahud toggles it for the sender, ignores
 * unknown ids, asks for an argument and refuses the console. A join listener shows that the HUD is
 * given by its own show permission or the wildcard.
 */
package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HudCommandTest extends ServerTest {
    /**
     * The expected bar text, with its & codes turned into section colour codes.
     */
    static final String MANA = StringUtils.colorize("&9Mana &b||||||||||");

    @Test
    void iahudHidesAndShowsTheHud() {
        BasePlayer steve = player("Steve", false);
        server.tick(20);
        assertEquals(MANA, steve.actionBar().getLast());

        server.runLine("@Steve iahud demo:mana_bar");
        // Hiding sends one empty action bar, and then nothing more for 40 ticks.
        assertEquals("", steve.actionBar().getLast());
        int sent = steve.actionBar().size();
        server.tick(40);
        assertEquals(sent, steve.actionBar().size());

        server.runLine("@Steve iahud nosuch:hud");
        // An unknown id sends no action bar.
        assertEquals(sent, steve.actionBar().size());
        server.runLine("@Steve iahud demo:mana_bar");
        assertEquals(MANA, steve.actionBar().getLast());

        server.runLine("@Steve iahud");
        assertTrue(steve.messages().getLast().startsWith(message("wrong-command-usage")));
        server.runLine("iahud demo:mana_bar");
        assertTrue(console().getLast().contains(message("command-ingame-only")));
    }

    @Test
    void hudIsGivenByItsShowPermissionOrTheWildcard() {
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            public void onJoin(PlayerJoinEvent event) {
                // LOWEST priority sets the attachments before other join listeners; everyone is
                // denied the specific node and only Bob is granted the wildcard.
                event.getPlayer().addAttachment(plugin, "ia.user.hud.show.demo:mana_bar", false);
                if (event.getPlayer().getName().equals("Bob"))
                    event.getPlayer().addAttachment(plugin, "ia.user.hud.show.*", true);
            }
        }, plugin);
        BasePlayer alex = player("Alex", false);
        BasePlayer bob = player("Bob", false);
        server.tick(20);
        // Alex, with only the denied node, sees no bar; Bob sees it through the wildcard despite
        // the denied specific node.
        assertTrue(alex.actionBar().isEmpty());
        assertEquals(MANA, bob.actionBar().getLast());
    }
}
