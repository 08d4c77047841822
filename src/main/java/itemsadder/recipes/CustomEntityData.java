package itemsadder.recipes;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * A registered custom entity type: its model and the options it is spawned with.
 */
public class CustomEntityData {
    public final CustomEntity model;
    public final String dataFolder;
    /** The type of the entity a model spawned on its own stands on. */
    public final EntityType ghostEntity;
    /**
     * Fixed when built. The heights, shadow and bone names below start at 0 or null until their
     * setters run.
     */
    public final boolean interpolateXY, interpolateYaw, interpolateRotation, hideArms, hideOffHand,
            serverSidePlayers, persistentPlayerEntities, ghostPlayerEntities, ghostAllBones;
    public double shadowSize, eyeHeight, nameplateHeight;
    public String customBones, scaleMovementBone;
    public final Settings settings = new Settings();

    /**
     * What the entity config's "settings" say of the model's entity.
     */
    public static class Settings {
        /**
         * interactable is true by default; the other switches are false.
         */
        public boolean keepDrops, canBurn, mountable, canFly, interactable = true;
        public double groundSpeed = 0.3, airSpeed = 0.4;

        /**
         * Reads keep_drops, can_burn, mountable, can_fly, interactable, ground_speed and air_speed.
         */
        public void read(ConfigurationSection section) {
            // Each missing key keeps the current value, so a second section read on top changes
            // only the keys it sets.
            keepDrops = section.getBoolean("keep_drops", keepDrops);
            canBurn = section.getBoolean("can_burn", canBurn);
            mountable = section.getBoolean("mountable", mountable);
            canFly = section.getBoolean("can_fly", canFly);
            interactable = section.getBoolean("interactable", interactable);
            groundSpeed = section.getDouble("ground_speed", groundSpeed);
            airSpeed = section.getDouble("air_speed", airSpeed);
        }
    }

    public CustomEntityData(CustomEntity model, String dataFolder, EntityType ghostEntity, boolean interpolateXY,
            boolean interpolateYaw, boolean interpolateRotation, boolean hideArms, boolean hideOffHand,
            boolean serverSidePlayers, boolean persistentPlayerEntities, boolean ghostPlayerEntities,
            boolean ghostAllBones) {
        this.model = model;
        this.dataFolder = dataFolder;
        this.ghostEntity = ghostEntity;
        this.interpolateXY = interpolateXY;
        this.interpolateYaw = interpolateYaw;
        this.interpolateRotation = interpolateRotation;
        this.hideArms = hideArms;
        this.hideOffHand = hideOffHand;
        this.serverSidePlayers = serverSidePlayers;
        this.persistentPlayerEntities = persistentPlayerEntities;
        this.ghostPlayerEntities = ghostPlayerEntities;
        this.ghostAllBones = ghostAllBones;
    }

    public void setShadowSize(double shadowSize) {
        this.shadowSize = shadowSize;
    }

    public void setCustomBones(String customBones) {
        this.customBones = customBones;
    }

    public void setScaleMovementBone(String scaleMovementBone) {
        this.scaleMovementBone = scaleMovementBone;
    }

    public void setEyeHeight(double eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public void setNameplateHeight(double nameplateHeight) {
        this.nameplateHeight = nameplateHeight;
    }

    /**
     * Marks the entity with this type's id, so the model is put back on it after a restart.
     */
    public void applyToEntity(LivingEntity entity, Object options, boolean skinOnly) {
        // Only the model's id is written to the entity.
        CustomEntityManager.setCustomEntityId(entity, model.getNamespacedID());
    }
}
