// Stand-in for Citizens' net.citizensnpcs.api.npc.NPC (Citizens is not served by any registry): an NPC with a name,
// an entity type, a stored location, traits and metadata; spawned as a mob of its type.
package net.citizensnpcs.api.npc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class NPC {
    /** Metadata keys Citizens reads. */
    public enum Metadata {
        NAMEPLATE_VISIBLE, SILENT, AMBIENT_SOUND, DEATH_SOUND, HURT_SOUND
    }

    /** Metadata of the NPC; what is set persistent is saved with it. */
    public static class MetadataStore {
        private final Map<String, Object> values = new HashMap<>();
        private final Map<String, Object> persistent = new HashMap<>();

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public boolean has(String key) {
            return values.containsKey(key) || persistent.containsKey(key);
        }

        public void remove(String key) {
            values.remove(key);
            persistent.remove(key);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(Metadata key, T def) {
            return (T) persistent.getOrDefault(key.name(), values.getOrDefault(key.name(), def));
        }

        public void setPersistent(Metadata key, Object value) {
            persistent.put(key.name(), value);
        }
    }

    private final NPCRegistry registry;
    private final int id;
    private String name;
    private EntityType type;
    private Location storedLocation;
    private Entity entity;
    /** Whether the NPC is to be spawned when loaded: a despawn for a reload keeps it. */
    private boolean shouldSpawn;
    private final MetadataStore data = new MetadataStore();
    private final Map<Class<? extends Trait>, Trait> traits = new LinkedHashMap<>();

    NPC(NPCRegistry registry, int id, String name, EntityType type) {
        this.registry = registry;
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isSpawned() {
        return entity != null;
    }

    public Location getStoredLocation() {
        return entity != null ? entity.getLocation() : storedLocation;
    }

    public MetadataStore data() {
        return data;
    }

    /** The stand-in shows no name holograms. */
    public void setAlwaysUseNameHologram(boolean use) {
    }

    public boolean spawn(Location location) {
        if (isSpawned() || location == null) {
            return false;
        }
        storedLocation = location.clone();
        shouldSpawn = true;
        entity = location.getWorld().spawnEntity(location, type);
        traits.values().forEach(Trait::onSpawn);
        return true;
    }

    public boolean despawn() {
        return despawn(DespawnReason.PLUGIN);
    }

    public boolean despawn(DespawnReason reason) {
        if (!isSpawned()) {
            return false;
        }
        traits.values().forEach(Trait::onDespawn);
        storedLocation = entity.getLocation();
        shouldSpawn = reason == DespawnReason.RELOAD;
        entity.remove();
        entity = null;
        return true;
    }

    /** Removes the NPC: its traits are told, its entity goes and the registry forgets it. */
    public void destroy() {
        traits.values().forEach(Trait::onRemove);
        despawn(DespawnReason.REMOVAL);
        registry.deregister(this);
    }

    /** A spawned NPC is spawned again as the new type. */
    public void setBukkitEntityType(EntityType type) {
        this.type = type;
        if (isSpawned()) {
            Location at = entity.getLocation();
            despawn(DespawnReason.PLUGIN);
            spawn(at);
        }
    }

    public Iterable<Trait> getTraits() {
        return traits.values();
    }

    public <T extends Trait> T getTraitNullable(Class<T> type) {
        return type.cast(traits.get(type));
    }

    public <T extends Trait> T getOrAddTrait(Class<T> type) {
        if (!traits.containsKey(type)) {
            try {
                addTrait(type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create the trait " + type, e);
            }
        }
        return getTraitNullable(type);
    }

    private void addTrait(Trait trait) {
        trait.linkToNPC(this);
        traits.put(trait.getClass(), trait);
        trait.onAttach();
        if (isSpawned()) {
            trait.onSpawn();
        }
    }

    public void removeTrait(Class<? extends Trait> type) {
        Trait trait = traits.remove(type);
        if (trait != null) {
            trait.onRemove();
        }
    }

    /** Reads the NPC from its saves: name, type, metadata, the traits named by "traitnames", then spawns it if it was. */
    public void load(DataKey key) {
        name = key.getString("name");
        type = EntityType.valueOf(key.getString("type"));
        if (key.getRaw("metadata") instanceof ConfigurationSection section) {
            section.getValues(false).forEach(data.persistent::put);
        }
        for (String traitName : key.getString("traitnames").split(",")) {
            Class<? extends Trait> type = CitizensAPI.getTraitFactory().getTraitClass(traitName);
            if (type == null) {
                continue;
            }
            Trait trait = traits.get(type);
            try {
                if (trait == null) {
                    trait = type.getDeclaredConstructor().newInstance();
                    trait.linkToNPC(this);
                }
                DataKey traitKey = key.getRelative("traits." + traitName);
                for (Field field : persisted(type)) {
                    if (traitKey.keyExists(persistKey(field))) {
                        // The stored value is set on the field exactly as read, with no conversion
                        // to the field's type. A type mismatch throws IllegalArgumentException,
                        // which is caught below, and that trait is skipped. Citizens' persistence
                        // loader converts saved values to the field's type instead.
                        field.set(trait, traitKey.getRaw(persistKey(field)));
                    }
                }
                trait.load(traitKey);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Cannot load the trait " + traitName + " of NPC " + id, e);
                continue;
            }
            if (!traits.containsKey(type)) {
                addTrait(trait);
            }
        }
        String[] at = key.getString("location").split(",");
        World world = Bukkit.getWorld(at[0]);
        if (world != null) {
            storedLocation = new Location(world, Double.parseDouble(at[1]), Double.parseDouble(at[2]),
                    Double.parseDouble(at[3]));
        }
        if (Boolean.TRUE.equals(key.getRaw("spawned"))) {
            spawn(storedLocation);
        }
    }

    /** Writes the NPC to its saves, with the @Persist fields of each trait. */
    public void save(DataKey key) {
        key.setRaw("name", name);
        key.setRaw("type", type.name());
        key.setRaw("spawned", shouldSpawn);
        Location at = getStoredLocation();
        if (at != null) {
            key.setRaw("location", at.getWorld().getName() + "," + at.getX() + "," + at.getY() + "," + at.getZ());
        }
        data.persistent.forEach((k, v) -> key.setRaw("metadata." + k, v));
        StringBuilder names = new StringBuilder();
        for (Trait trait : traits.values()) {
            names.append(names.isEmpty() ? "" : ",").append(trait.getName());
            DataKey traitKey = key.getRelative("traits." + trait.getName());
            try {
                for (Field field : persisted(trait.getClass())) {
                    traitKey.setRaw(persistKey(field), field.get(trait));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            trait.save(traitKey);
        }
        key.setRaw("traitnames", names.toString());
    }

    private static Iterable<Field> persisted(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Trait.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Persist.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String persistKey(Field field) {
        String key = field.getAnnotation(Persist.class).value();
        return key.isEmpty() ? field.getName() : key;
    }
}
