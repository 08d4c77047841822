/*
 * Detects which of PermissionsEx, LuckPerms and Vault are enabled and builds a hook for each into
 * static fields. init must run first, because it stores the error consumer that the hooks report
 * failures through.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import java.util.function.Consumer;

import org.bukkit.Bukkit;

@Deprecated
public class GenericVaultManager {

    public static VaultHook vaultHook;
    public static PEXHook pexHook;
    public static GenericVault luckPermsHook;
    static Consumer errorConsumer;

    public static void init(Consumer _errorConsumer) {
        errorConsumer = _errorConsumer;

        if (isPluginActive("PermissionsEx")) pexHook = new PEXHook();
        if (isPluginActive("LuckPerms")) luckPermsHook = LuckPermsHook.inst();
        tryInitVault();

    }

    /**
     * True only when both the Vault and PermissionsEx hooks exist; the LuckPerms hook is not
     * considered.
     */
    public static boolean hasHooked() {
        return vaultHook != null && pexHook != null;
    }

    private static boolean isPluginActive(String name) {
        return Bukkit.getPluginManager().isPluginEnabled(name);
    }

    public static void tryInitVault() {
        if (isPluginActive("Vault")) {
            if (vaultHook == null) vaultHook = VaultHook.inst();
            if (vaultHook.chat == null) vaultHook.tryHookChat();
        }
    }
}
