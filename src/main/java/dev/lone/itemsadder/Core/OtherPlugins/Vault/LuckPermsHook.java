/*
 * Implements prefix access on LuckPerms as a lazily created singleton. Reads and writes go through
 * LuckPermsProvider and the player's cached metadata, and the suffix getter always returns an
 * empty string.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import java.util.Map;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

@Deprecated
public class LuckPermsHook extends GenericVault {

    private static LuckPermsHook instance;
    LuckPerms api = null;

    public LuckPermsHook() {
        // api stays null when no LuckPerms service is registered with Bukkit.
        RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
        if (provider != null) {
            api = provider.getProvider();
        }
    }

    public static GenericVault inst() {
        if (instance == null) instance = new LuckPermsHook();
        return instance;
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        User user = LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId());

        // Overwrites the value of every entry in the cached prefix map, which is keyed by
        // priority, with the new prefix.
        for (Map.Entry<Integer, String> prefixEntry : user.getCachedData().getMetaData().getPrefixes().entrySet()) {
            prefixEntry.setValue(prefix);
        }
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {
    }

    @Override
    public String getPlayerPrefix(Player player) {
        User user = LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId());
        // Returns the highest-priority prefix from the cached metadata, or null if the user has
        // none.
        return user.getCachedData().getMetaData().getPrefix();
    }

    @Override
    public String getPlayerSuffix(Player player) {
        return "";
    }
}
