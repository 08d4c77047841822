package itemsadder.recipes;

import org.bukkit.configuration.InvalidConfigurationException;

import java.io.IOException;

/**
 * A player model whose animations are emotes, played on players with their skin.
 */
public class PlayerModel extends CustomEntity {

    public PlayerModel(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public boolean loadModel(String path) throws IOException, InvalidConfigurationException {
        super.loadModel(path);
        // Every animation of the model becomes an emote; the result is false when the model has no
        // animations.
        emotes.putAll(animations);
        hasEmotes = !emotes.isEmpty();
        return hasEmotes;
    }
}
