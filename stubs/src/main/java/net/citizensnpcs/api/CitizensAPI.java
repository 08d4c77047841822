// Stand-in for Citizens' net.citizensnpcs.api.CitizensAPI (Citizens is not served by any registry): the running
// Citizens plug-in and its registry, trait factory and selector.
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

    public static Plugin getPlugin() {
        return plugin;
    }

    public static NPCRegistry getNPCRegistry() {
        return plugin.getNPCRegistry();
    }

    public static TraitFactory getTraitFactory() {
        return plugin.getTraitFactory();
    }

    public static NPCSelector getDefaultNPCSelector() {
        return plugin.getDefaultNPCSelector();
    }
}
