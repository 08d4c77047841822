// Stand-in for Citizens' net.citizensnpcs.api.CitizensAPI (Citizens is not served by any registry): the running
// Citizens plug-in and its registry, trait factory and selector; without Citizens running they throw.
package net.citizensnpcs.api;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;
import net.citizensnpcs.api.trait.TraitFactory;
import org.bukkit.plugin.Plugin;

public final class CitizensAPI {
    private static Citizens plugin;

    private CitizensAPI() {
    }

    public static void setImplementation(Citizens citizens) {
        plugin = citizens;
    }

    private static Citizens implementation() {
        if (plugin == null || !plugin.isEnabled()) {
            throw new IllegalStateException("no implementation set");
        }
        return plugin;
    }

    public static Plugin getPlugin() {
        return implementation();
    }

    public static NPCRegistry getNPCRegistry() {
        return implementation().getNPCRegistry();
    }

    public static TraitFactory getTraitFactory() {
        return implementation().getTraitFactory();
    }

    public static NPCSelector getDefaultNPCSelector() {
        return implementation().getDefaultNPCSelector();
    }
}
