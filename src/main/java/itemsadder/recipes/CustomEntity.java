package itemsadder.recipes;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded entity model. Its file (YAML, or the same as JSON) has "bones" ({item, offset, seat} by
 * bone name) and "animations" ({length, keyframes} by animation name); see Bone and EmoteData.
 */
public class CustomEntity {
    private final String namespace;
    private final String name;
    /**
     * Linked maps keep the order of the file.
     */
    public final Map<String, Bone> bones = new LinkedHashMap<>();
    public final Map<String, EmoteData> animations = new LinkedHashMap<>();
    /** The animations players can play as emotes on themselves. */
    public final Map<String, EmoteData> emotes = new LinkedHashMap<>();
    public boolean hasEmotes;
    private final List<File> files = new ArrayList<>();

    public CustomEntity(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespacedID() {
        // Example: namespace "mobs", name "bear" gives "mobs:bear".
        return namespace + ":" + name;
    }

    /**
     * Reads the model from its text. A model without bones is an error.
     */
    public void loadFromData(String dataFolder, String data, boolean canCreateEntity) throws InvalidConfigurationException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.loadFromString(data);
        ConfigurationSection bones = yaml.getConfigurationSection("bones");
        // A missing or empty "bones" section throws before any bone is added.
        if (bones == null || bones.getKeys(false).isEmpty())
            throw new InvalidConfigurationException("The model has no bones");
        // A bone that fails to read stops the loop and leaves the earlier bones in the map. A bone
        // name that repeats replaces the earlier bone.
        for (String bone : bones.getKeys(false))
            this.bones.put(bone, Bone.read(bone, bones.getConfigurationSection(bone)));
        readAnimations(yaml);
    }

    /**
     * Reads the model from the file at the path.
     *
     * @return true once loaded (errors are thrown)
     */
    public boolean loadModel(String path) throws IOException, InvalidConfigurationException {
        File file = new File(path);
        // Read as UTF-8. The file is recorded only after a successful load.
        loadFromData(file.getParent(), Files.readString(file.toPath()), true);
        files.add(file);
        return true;
    }

    /**
     * Adds the animations of another file to this model.
     */
    public void addAnimations(File file, String id, String data) throws InvalidConfigurationException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.loadFromString(data);
        // An animation named like one already loaded replaces it.
        readAnimations(yaml);
        files.add(file);
    }

    private void readAnimations(YamlConfiguration yaml) {
        ConfigurationSection section = yaml.getConfigurationSection("animations");
        if (section == null)
            return;
        // An animation entry that is not a section reaches EmoteData as null.
        for (String animation : section.getKeys(false))
            animations.put(animation, new EmoteData(animation, section.getConfigurationSection(animation)));
    }

    public void removeEmote(String emote) {
        emotes.remove(emote);
        // hasEmotes follows the map only here. Code that adds to the public emotes map must set it
        // too.
        hasEmotes = !emotes.isEmpty();
    }

    /**
     * True when the file lies in the folder of a file this model was loaded from.
     */
    public boolean containsFile(File file) {
        // Compares parent folders only, so any file in a folder this model was loaded from
        // matches.
        for (File loaded : files)
            if (loaded.getAbsoluteFile().getParentFile().equals(file.getAbsoluteFile().getParentFile()))
                return true;
        return false;
    }

    public Collection<String> getAnimationsNames() {
        // A live view: later animation loads show up in it.
        return animations.keySet();
    }
}
