package itemsadder.recipes;

import org.bukkit.entity.Player;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A player's running emote: the renderer playing it on the player.
 */
public class EmotePlayer {
    public final Player player;
    public final EntityRenderer renderer;
    public final AtomicBoolean ended = new AtomicBoolean();

    public EmotePlayer(Player player, EntityRenderer renderer) {
        this.player = player;
        this.renderer = renderer;
    }

    public void stop() {
        ended.set(true);
    }

    /**
     * Lets the animation end after the ticks even if the renderer's animator has not got there.
     */
    public void startCountdown(int ticks) {
        SchedulerUtil.runLater(() -> {
            if (!ended.get())
                renderer.animator.tick = renderer.animator.current == null ? 0 : renderer.animator.current.duration;
        }, ticks);
    }
}
