package itemsadder.recipes;

/**
 * A HUD of the content pack as one player has it: shown while visible.
 */
public class Hud {
    private final CustomHud hud;
    private final HudPlayerData owner;
    /**
     * A new HUD starts shown.
     */
    private boolean visible = true;

    Hud(CustomHud hud, HudPlayerData owner) {
        this.hud = hud;
        this.owner = owner;
    }

    public String getNamespacedID() {
        return hud.getNamespacedID();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The player's HUD line is sent again at once, without this HUD when it is hidden.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Sends the owner's whole line again, so every visible HUD of the player is redrawn, not
        // only this one.
        owner.show();
    }

    String getText() {
        return hud.getText();
    }
}
