/*
 * The outcome of playing an emote: played, cancelled, or unknown emote.
 */
package itemsadder.recipes;

public enum PlayEmoteResult {
    PLAY, CANCELLED, UNKNOWN_EMOTE
}
