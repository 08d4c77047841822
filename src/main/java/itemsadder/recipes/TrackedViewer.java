package itemsadder.recipes;

import org.bukkit.entity.Player;

/**
 * A player an entity shown by packets is sent to.
 */
public class TrackedViewer {
    /**
     * Both checks read this Player object's state again on each call.
     */
    public final Player player;

    public TrackedViewer(Player player) {
        this.player = player;
    }

    /**
     * False once the player has left the server.
     */
    public boolean isActive() {
        return player.isOnline();
    }

    /**
     * False while the player is dead and waits to respawn.
     */
    public boolean isSendable() {
        return player.isValid();
    }
}
