// Stand-in for the AdvancedEnchantments plug-in (net.advancedplugins.ae.Core; not served by any registry): its
// enchantments are the names listed under "enchantments" in its config.yml.
package net.advancedplugins.ae;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
    public static final Set<String> enchantments = new HashSet<>();

    @Override
    public void onEnable() {
        getConfig().getStringList("enchantments").forEach(name -> enchantments.add(name.toLowerCase(Locale.ROOT)));
    }

    @Override
    public void onDisable() {
        enchantments.clear();
    }
}
