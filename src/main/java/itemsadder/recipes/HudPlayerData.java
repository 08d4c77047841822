package itemsadder.recipes;

import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The HUDs one online player has.
 */
public class HudPlayerData {
    private final Player player;
    public final List<Hud> huds = new ArrayList<>();

    HudPlayerData(Player player) {
        this.player = player;
    }

    boolean hasVisibleHud() {
        return huds.stream().anyMatch(Hud::isVisible);
    }

    /**
     * The texts of the visible HUDs side by side above the hotbar; an empty line clears hidden ones.
     */
    void show() {
        // Visible texts joined by one space, then colour codes applied. For example, texts "A" and
        // "B" send "A B".
        player.sendActionBar(StringUtils.colorize(huds.stream().filter(Hud::isVisible).map(Hud::getText).collect(Collectors.joining(" "))));
    }
}
