/*
 * The kinds of target a ray trace can look for; entities only.
 */
package itemsadder.recipes;

public enum TargetType {
    ENTITY
}
