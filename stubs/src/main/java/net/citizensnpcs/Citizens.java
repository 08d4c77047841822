// Stand-in for the Citizens plug-in (net.citizensnpcs.Citizens; not served by any registry): keeps NPCs, saved to
// saves.yml of its data folder and loaded from it one tick after the server starts (when the other plug-ins have
// registered their traits), and runs their traits each tick. Commands: "npc create <name> [--type <TYPE>]",
// "npc select <id>", "npc spawn", "npc despawn", "npc remove", "npc skin <name> [texture]" (on the sender's
// selected NPC), "citizens save", "citizens reload".
package net.citizensnpcs;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.NPCSelector;
import net.citizensnpcs.api.npc.SimpleNPCDataStore;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.TraitFactory;
import net.citizensnpcs.api.trait.TraitInfo;
import net.citizensnpcs.api.util.Storage;
import net.citizensnpcs.trait.SkinTrait;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    private final NPCRegistry npcRegistry = new NPCRegistry();
    private final TraitFactory traitFactory = new TraitFactory();
    private final NPCSelector selector = new NPCSelector();
    private SimpleNPCDataStore saves;

    @Override
    public void onLoad() {
        getDescription().getCommands().put("npc", new HashMap<>());
        getDescription().getCommands().put("citizens", new HashMap<>());
        traitFactory.registerTrait(TraitInfo.create(SkinTrait.class));
        CitizensAPI.setImplementation(this);
    }

    @Override
    public void onEnable() {
        saves = new SimpleNPCDataStore(new Storage(new File(getDataFolder(), "saves.yml")));
        getServer().getScheduler().runTaskLater(this, () -> saves.loadInto(npcRegistry), 1);
        getServer().getScheduler().runTaskTimer(this, () -> {
            for (NPC npc : npcRegistry) {
                if (npc.isSpawned()) {
                    npc.getTraits().forEach(Trait::run);
                }
            }
        }, 1, 1);
    }

    @Override
    public void onDisable() {
        storeNPCs(false);
        npcRegistry.despawnAll(DespawnReason.RELOAD);
    }

    /** Writes the NPCs to saves.yml (the stand-in always writes at once). */
    public void storeNPCs(boolean async) {
        getDataFolder().mkdirs();
        saves.storeAll(npcRegistry);
    }

    public NPCRegistry getNPCRegistry() {
        return npcRegistry;
    }

    public TraitFactory getTraitFactory() {
        return traitFactory;
    }

    public NPCSelector getDefaultNPCSelector() {
        return selector;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String action = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        if (command.getName().equals("citizens")) {
            if (action.equals("save")) {
                storeNPCs(false);
            } else if (action.equals("reload")) {
                npcRegistry.despawnAll(DespawnReason.RELOAD);
                saves.loadInto(npcRegistry);
            } else {
                return false;
            }
            sender.sendMessage("Citizens: " + action + " done.");
            return true;
        }
        Location here = sender instanceof Player player ? player.getLocation()
                : getServer().getWorlds().getFirst().getSpawnLocation();
        if (action.equals("create") && args.length >= 2) {
            EntityType type = args.length >= 4 && args[2].equals("--type")
                    ? EntityType.valueOf(args[3].toUpperCase(Locale.ROOT)) : EntityType.PLAYER;
            NPC npc = npcRegistry.createNPC(type, args[1]);
            npc.spawn(here);
            selector.select(sender, npc);
            sender.sendMessage("You created " + args[1] + " (ID " + npc.getId() + ").");
            return true;
        }
        // Only a numeric id selects an NPC in this stub. The Citizens plug-in's /npc select also
        // works with no argument, when it picks the nearest NPC.
        if (action.equals("select") && args.length == 2 && args[1].matches("\\d+")
                && npcRegistry.getById(Integer.parseInt(args[1])) != null) {
            selector.select(sender, npcRegistry.getById(Integer.parseInt(args[1])));
            sender.sendMessage("Selected NPC " + args[1] + ".");
            return true;
        }
        NPC npc = selector.getSelected(sender);
        // Any other /npc action gets only the usage line in this stub. The Citizens plug-in's /npc
        // has many more subcommands, such as list, rename and tp.
        if (npc == null || !List.of("spawn", "despawn", "remove", "skin").contains(action)) {
            sender.sendMessage(npc == null ? "You must have an NPC selected to execute that command."
                    : "Usage: /npc create|select|spawn|despawn|remove|skin");
            return true;
        }
        switch (action) {
            case "spawn" -> npc.spawn(npc.getStoredLocation() != null ? npc.getStoredLocation() : here);
            case "despawn" -> npc.despawn();
            case "remove" -> npc.destroy();
            default -> npc.getOrAddTrait(SkinTrait.class).setSkin(args.length > 1 ? args[1] : null,
                    args.length > 2 ? args[2] : null);
        }
        sender.sendMessage("NPC " + npc.getId() + ": " + action + " done.");
        return true;
    }
}
