// Stand-in for the AdvancedSlimePaper plug-in, named SlimeWorldManager (com.infernalsuite.aswm.SWPlugin; not served
// by any registry): on enable it loads the worlds listed under "worlds" in its config.yml into the server as slime
// worlds.
package com.infernalsuite.aswm;

import com.infernalsuite.aswm.api.SlimePlugin;
import com.infernalsuite.aswm.api.world.SlimeWorld;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.craftbukkit.BaseServer;
import org.bukkit.plugin.java.JavaPlugin;

public class SWPlugin extends JavaPlugin implements SlimePlugin {
    private final Map<String, SlimeWorld> worlds = new HashMap<>();

    @Override
    public void onEnable() {
        for (String name : getConfig().getStringList("worlds")) {
            ((BaseServer) getServer()).addWorld(name);
            worlds.put(name, () -> name);
        }
    }

    @Override
    public SlimeWorld getWorld(String worldName) {
        return worlds.get(worldName);
    }
}
