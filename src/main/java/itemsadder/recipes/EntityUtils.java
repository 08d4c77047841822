package itemsadder.recipes;

import org.apache.commons.lang.WordUtils;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;

public class EntityUtils {

    /**
     * Example: ZOMBIE_VILLAGER becomes "Zombie Villager". Underscores count as part of a word for
     * capitalizeFully, so they become spaces first and each word is then capitalized.
     */
    public static String getDisplayName(EntityType entityType) {
        // Replace underscores with spaces and capitalize each word
        return WordUtils.capitalizeFully(entityType.toString().replace("_", " "));
    }

    /**
     * Example: ZOMBIE_VILLAGER becomes "entity.minecraft.zombie_villager".
     */
    public static String getTranslationKey(EntityType entityType) {
        // Format the translation key according to Minecraft's naming convention
        return String.format("entity.minecraft.%s", entityType.toString().toLowerCase());
    }

    /**
     * Matching is case-sensitive: "SOLID" passes, "solid" does not. A null value also returns
     * false, because its exception is caught too.
     */
    public static boolean isBarStyle(String value) {
        try {
            // Try to parse the string as a BarStyle enum constant
            BarStyle.valueOf(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isBarColor(String value) {
        try {
            // Try to parse the string as a BarColor enum constant
            BarColor.valueOf(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEntityType(String value) {
        try {
            // Try to parse the string as an EntityType enum constant
            EntityType.valueOf(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True for the entities a custom entity model can be put on: living ones other than players and
     * armor stands.
     */
    public static boolean isSupported(Entity entity) {
        return entity instanceof LivingEntity && entity.getType() != EntityType.PLAYER
                && entity.getType() != EntityType.ARMOR_STAND;
    }

    /**
     * Nothing happens unless the attacker can see the target and DamageFilter allows the hit.
     * Returns true only when damage was applied.
     */
    public static boolean attackIfVisible(LivingEntity attacker, LivingEntity target,
                                          double range, float damage) {
        // Check line of sight
        if (!attacker.hasLineOfSight(target)) {
            return false;
        }

        if (DamageFilter.canDamage(attacker, target)) {
            target.damage(damage);
            return true;
        }

        return false;
    }

    /**
     * Unlike attackIfVisible there is no line-of-sight check, so only DamageFilter decides.
     */
    public static boolean attackWithProjectile(Projectile attacker, LivingEntity target,
                                               double range, float damage) {
        if (DamageFilter.canDamage(attacker, target)) {
            target.damage(damage);
            return true;
        }

        return false;
    }

}
