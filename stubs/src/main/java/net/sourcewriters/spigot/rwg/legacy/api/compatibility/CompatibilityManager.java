// Stand-in for RealisticWorldGenerator's compatibility manager (the plug-in is not served by any registry): creates
// and enables the registered add-ons and keeps their block placers, parsers and loaders.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.MinecraftVersion;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.ServerVersion;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random.RandomNumberGenerator;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class CompatibilityManager implements ICompatibilityManager {
    private final RealisticWorldGenerator rwg;
    private final IBlockAccess access = new IBlockAccess() {
    };
    final Map<String, CompatibilityBlockPlacer> placers = new HashMap<>();
    final Map<String, CompatibilityBlockParser> parsers = new HashMap<>();
    final List<CompatibilityBlockLoader> loaders = new ArrayList<>();

    public CompatibilityManager(RealisticWorldGenerator rwg) {
        this.rwg = rwg;
    }

    @Override
    public boolean register(Plugin plugin, Class<? extends CompatibilityAddon> addonClass, String name) throws AddonInitializationException {
        IPluginPackage pluginPackage = new IPluginPackage() {
        };
        CompatibilityAddon addon;
        try {
            addon = addonClass.getConstructor(ICompatibilityManager.class, Plugin.class, IPluginPackage.class)
                    .newInstance(this, plugin, pluginPackage);
        } catch (ReflectiveOperationException e) {
            throw new AddonInitializationException("Cannot create the add-on " + name, e);
        }
        addon.onEnable(rwg, pluginPackage);
        return true;
    }

    public boolean place(Block block, IBlockData data) {
        CompatibilityBlockPlacer placer = placers.get(data.getNamespace());
        return placer != null && placer.placeBlock(block.getLocation(), block, data, new RandomNumberGenerator(),
                new MinecraftVersion(), new ServerVersion());
    }

    public IBlockData parse(String namespace, NbtCompound compound) {
        CompatibilityBlockParser parser = parsers.get(namespace);
        return parser == null ? null : parser.parse(access, compound);
    }

    public IBlockData load(Block block) {
        for (CompatibilityBlockLoader loader : loaders) {
            IBlockData data = loader.load(access, block.getState(), block.getBlockData());
            if (data != null) {
                return data;
            }
        }
        return null;
    }
}
