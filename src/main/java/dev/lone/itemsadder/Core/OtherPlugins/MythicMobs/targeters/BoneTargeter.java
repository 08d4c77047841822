/*
 * MythicMobs targeter that returns entities from the seats of the custom entity rendered on the
 * skill's caster. The constructor reads an optional comma list of seat names from the skill line.
 * getEntities looks up the caster's renderer and walks its seats. For each seat that is listed and
 * whose mount carries a passenger, it returns that mount entity itself.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.targeters;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.targeters.IEntityTargeter;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.core.skills.SkillTargeter;

import itemsadder.recipes.CustomEntityManager;
import itemsadder.recipes.EntityRenderer;
import itemsadder.recipes.MountSeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Targets the riders of the caster's custom entity: those on the seat bones named by "name" (a
 * comma list), or on all its seats without a name.
 */
public class BoneTargeter extends SkillTargeter implements IEntityTargeter {

    /**
     * Null when the skill line gives none of name, bone or bones; null matches every seat.
     */
    private final List<String> names;

    public BoneTargeter(MythicLineConfig config) {
        super(config);
        String name = config.getString(new String[]{"name", "bone", "bones"});
        // The split does not trim, so "a, b" keeps " b" with its leading space, and that compares
        // unequal to a seat key "b".
        names = name == null ? null : Arrays.asList(name.split(","));
    }

    @Override
    public Collection<AbstractEntity> getEntities(SkillMetadata data) {
        List<AbstractEntity> targets = new ArrayList<>();
        // A caster with no renderer gets an empty list, never null.
        EntityRenderer ce = CustomEntityManager.getInstance().getRenderer(BukkitAdapter.adapt(data.getCaster().getEntity()));
        if (ce == null)
            return targets;
        for (var entry : ce.seats.entrySet()) {
            MountSeat seat = entry.getValue();
            if ((names == null || names.contains(entry.getKey())) && seat.getMount().hasPassenger())
                targets.add(BukkitAdapter.adapt(seat.getMount().entity));
        }
        return targets;
    }
}
