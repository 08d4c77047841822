// Stand-in for the MythicMobs plug-in (io.lumine.mythic.bukkit.MythicBukkit; not served by any registry): one tick
// after the server starts (when the other plug-ins listen) it reads the mobs of Mobs/*.yml in its data folder
// ("<Mob>: {Type: ZOMBIE, Skills: [...], Drops: [...]}"). A skill line is "mechanic{option=value;...} @targeter{...}
// ~onSpawn|~onDeath" (no spaces inside the braces); the mechanics and targeters it does not know itself (it knows
// @self, the default, and @PlayerByName{name=...}) are asked of the other plug-ins through their load events, as are
// the items of drop lines "<item> [amount]". A mob spawned by "mythicmobs mobs spawn <Mob>" (alias mm) casts its
// ~onSpawn skills, and when it dies its ~onDeath skills and its drops; "mythicmobs reload" reads the mobs again.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.drops.DropMetadata;
import io.lumine.mythic.api.skills.ITargetedEntitySkill;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.targeters.IEntityTargeter;
import io.lumine.mythic.bukkit.adapters.BukkitItemStack;
import io.lumine.mythic.bukkit.events.MythicDropLoadEvent;
import io.lumine.mythic.bukkit.events.MythicMechanicLoadEvent;
import io.lumine.mythic.bukkit.events.MythicTargeterLoadEvent;
import io.lumine.mythic.core.drops.droppables.CustomDrop;
import io.lumine.mythic.core.skills.SkillExecutor;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicBukkit extends JavaPlugin implements Listener {
    private record Skill(CustomMechanic mechanic, Function<SkillMetadata, Collection<AbstractEntity>> targets,
            String trigger) {
    }

    private record Drop(CustomDrop drop, double amount) {
    }

    private record Mob(EntityType type, List<Skill> skills, List<Drop> drops) {
    }

    private final SkillExecutor executor = new SkillExecutor();
    private final Map<String, Mob> mobs = new ConcurrentHashMap<>();
    private final Map<UUID, Mob> active = new ConcurrentHashMap<>();

    @Override
    public void onLoad() {
        Map<String, Object> command = new HashMap<>();
        command.put("aliases", List.of("mm"));
        getDescription().getCommands().put("mythicmobs", command);
    }

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getScheduler().runTaskLater(this, this::loadMobs, 1);
    }

    /** Reads the mob files, firing the load events for what the lines name. */
    public void loadMobs() {
        mobs.clear();
        File[] files = new File(getDataFolder(), "Mobs").listFiles((dir, name) -> name.endsWith(".yml"));
        for (File file : files == null ? new File[0] : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            for (String name : yaml.getKeys(false)) {
                ConfigurationSection section = yaml.getConfigurationSection(name);
                List<Skill> skills = new ArrayList<>();
                for (String line : section.getStringList("Skills")) {
                    skills.add(skill(name, line));
                }
                List<Drop> drops = new ArrayList<>();
                for (String line : section.getStringList("Drops")) {
                    // MythicMobs takes vanilla items directly and reads amount ranges such as 1-3
                    // and a chance; this stub sends every item through the load event and parses
                    // the second word as one number, so a range throws NumberFormatException.
                    String[] parts = line.trim().split("\\s+");
                    CustomDrop drop = new CustomDrop(line);
                    getServer().getPluginManager().callEvent(new MythicDropLoadEvent(new MythicLineConfig(parts[0]), drop));
                    if (drop.drop == null) {
                        getLogger().warning("Mob " + name + ": unknown drop " + parts[0]);
                    }
                    drops.add(new Drop(drop, parts.length > 1 ? Double.parseDouble(parts[1]) : 1));
                }
                mobs.put(name, new Mob(EntityType.valueOf(section.getString("Type", "ZOMBIE")), skills, drops));
            }
        }
    }

    private Skill skill(String mob, String line) {
        String mechanicPart = null;
        String targeterPart = "self";
        String trigger = "";
        for (String part : line.trim().split("\\s+")) {
            if (part.startsWith("@")) {
                targeterPart = part.substring(1);
            } else if (part.startsWith("~")) {
                trigger = part.substring(1);
            } else if (mechanicPart == null) {
                mechanicPart = part;
            }
        }
        MythicLineConfig config = new MythicLineConfig(mechanicPart);
        CustomMechanic mechanic = new CustomMechanic(executor);
        // MythicMobs fires this event only for mechanic names it does not know itself; this stub
        // has no built-in mechanic, so every name comes here, and a name nobody registers only
        // logs a warning and never casts.
        getServer().getPluginManager().callEvent(new MythicMechanicLoadEvent(config.getKey(), config, mechanic));
        if (mechanic.mechanic == null) {
            getLogger().warning("Mob " + mob + ": unknown mechanic " + config.getKey());
        }
        MythicLineConfig targeter = new MythicLineConfig(targeterPart);
        Function<SkillMetadata, Collection<AbstractEntity>> targets = switch (targeter.getKey().toLowerCase()) {
            case "self" -> data -> List.of(data.getCaster().getEntity());
            case "playerbyname" -> data -> {
                Player player = getServer().getPlayerExact(String.valueOf(targeter.getString("name")));
                return player == null ? List.of() : List.of(BukkitAdapter.adapt(player));
            };
            default -> {
                MythicTargeterLoadEvent event = new MythicTargeterLoadEvent(targeter.getKey(), targeter);
                getServer().getPluginManager().callEvent(event);
                if (event.getTargeter() instanceof IEntityTargeter custom) {
                    yield custom::getEntities;
                }
                getLogger().warning("Mob " + mob + ": unknown targeter " + targeter.getKey());
                yield data -> List.of();
            }
        };
        return new Skill(mechanic, targets, trigger.toLowerCase());
    }

    /** Spawns the mob and casts its ~onSpawn skills; null when there is no such mob. */
    public Entity spawnMob(String name, Location location) {
        Mob mob = mobs.get(name);
        if (mob == null) {
            return null;
        }
        Entity entity = location.getWorld().spawnEntity(location, mob.type());
        active.put(entity.getUniqueId(), mob);
        cast(mob, "onspawn", entity);
        return entity;
    }

    /**
     * Only ~onSpawn and ~onDeath reach this, and only ITargetedEntitySkill mechanics cast;
     * MythicMobs has many more triggers, such as ~onAttack or ~onTimer, and also casts location
     * and no-target mechanics.
     */
    private void cast(Mob mob, String trigger, Entity caster) {
        SkillMetadata data = () -> () -> BukkitAdapter.adapt(caster);
        for (Skill skill : mob.skills()) {
            if (skill.trigger().equals(trigger) && skill.mechanic().mechanic instanceof ITargetedEntitySkill mechanic) {
                skill.targets().apply(data).forEach(target -> mechanic.castAtEntity(data, target));
            }
        }
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        Mob mob = active.remove(event.getEntity().getUniqueId());
        if (mob == null) {
            return;
        }
        cast(mob, "ondeath", event.getEntity());
        DropMetadata data = new DropMetadata() { };
        for (Drop drop : mob.drops()) {
            if (drop.drop().drop != null && drop.drop().drop.getDrop(data, drop.amount()) instanceof BukkitItemStack item) {
                event.getDrops().add(item.build());
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            loadMobs();
            sender.sendMessage("MythicMobs reloaded: " + mobs.size() + " mobs.");
            return true;
        }
        // MythicMobs also accepts an amount and a location after the mob name; here exactly three
        // words are needed, and one mob is spawned.
        if (args.length == 3 && args[0].equalsIgnoreCase("mobs") && args[1].equalsIgnoreCase("spawn")) {
            Location at = sender instanceof Player player ? player.getLocation()
                    : getServer().getWorlds().getFirst().getSpawnLocation();
            sender.sendMessage(spawnMob(args[2], at) == null ? "No mob " + args[2] : "Spawned " + args[2]);
            return true;
        }
        sender.sendMessage("Usage: /mythicmobs reload | mobs spawn <mob>");
        return true;
    }
}
