/*
 * Maps prefix and suffix reads and writes onto the PermissionsEx user for each player, passing
 * null as the world argument to the setters.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PEXHook extends GenericVault {
    /**
     * Static, so it is shared by every instance; it stays null if the lookup in the constructor
     * throws.
     */
    private static PermissionManager perms;
    private static PEXHook instance;

    public PEXHook() {
        try {
            perms = PermissionsEx.getPermissionManager();
        } catch (Exception e) {
            // Relies on GenericVaultManager.init having set errorConsumer before any instance is
            // built.
            GenericVaultManager.errorConsumer.accept("Failed to hook PermissionsEx. ItemsAdder supports PEX 1.23.4");
        }
    }

    public static PEXHook inst() {
        if (instance == null) instance = new PEXHook();
        return instance;
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        perms.getUser(player).setPrefix(prefix, null);
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {
        perms.getUser(player).setSuffix(suffix, null);
    }

    @Override
    public String getPlayerPrefix(Player player) {
        return perms.getUser(player).getPrefix();
    }

    @Override
    public String getPlayerSuffix(Player player) {
        return perms.getUser(player).getSuffix();
    }
}
