package itemsadder.recipes;

import org.bukkit.SoundCategory;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * play_sound: a sound at the user, heard by the players near.
 */
public class PlaySoundAction extends ItemAction {
    private final String name;
    private final float volume;
    private final float pitch;
    private final String category;

    public PlaySoundAction(String name, float volume, float pitch, String category) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
        this.category = category;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        user.getWorld().playSound(user.getLocation(), name, LegacyNameParser.parseSoundCategory(category), volume, pitch);
        return ActionResult.SUCCESS;
    }
}
