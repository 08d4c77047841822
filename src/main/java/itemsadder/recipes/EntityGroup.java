package itemsadder.recipes;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

import java.util.Locale;

/**
 * Kinds of living entities an action may hit.
 */
public enum EntityGroup {
    HOSTILE, PLAYERS, PASSIVE;

    /**
     * Null for an unknown name.
     */
    public static EntityGroup fromString(String name) {
        return (EntityGroup) LegacyNameParser.parseEnum(name == null ? null : name.toUpperCase(Locale.ROOT), EntityGroup.class);
    }

    public boolean contains(Entity entity) {
        return switch (this) {
            case HOSTILE -> entity instanceof Monster;
            case PLAYERS -> entity instanceof Player;
            case PASSIVE -> entity instanceof LivingEntity && !(entity instanceof Monster) && !(entity instanceof Player);
        };
    }
}
