package itemsadder.recipes;

/**
 * What playing an emote on a renderer did: played, on another model spawned for it (its id).
 */
public class EmoteResult {
    public final boolean played;
    public final boolean spawnedOtherModel;
    public final String namespacedId;

    public EmoteResult(boolean played, boolean spawnedOtherModel, String namespacedId) {
        this.played = played;
        this.spawnedOtherModel = spawnedOtherModel;
        this.namespacedId = namespacedId;
    }
}
