/*
 * Wraps the Vault Chat service for prefix and suffix access. The service is looked up lazily by
 * tryHookChat. Until it is found, every setter does nothing and every getter returns an empty
 * string, so callers can retry hooking later.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultHook extends GenericVault {

    private static VaultHook instance;
    public Chat chat;
    /**
     * Ensures the hook failure message is sent only once, even if tryHookChat keeps failing.
     */
    private boolean sentChatError;

    public void tryHookChat() {
        if (chat != null) return;
        try {
            RegisteredServiceProvider<Chat> chatProvider = Bukkit.getServer().getServicesManager().getRegistration(Chat.class);
            // No provider is registered yet, so chat stays null and a later call can try again.
            if (chatProvider == null) return;
            chat = chatProvider.getProvider();
        } catch (Exception e) {
            if (sentChatError) return;
            GenericVaultManager.errorConsumer.accept("Failed to hook Vault Chat service. ItemsAdder was tested on Vault 1.7.3-b131. Error: " + e.getMessage());
            sentChatError = true;
        }
    }

    /**
     * Lazily created singleton; the constructor does not hook chat.
     */
    public static VaultHook inst() {
        if (instance == null) instance = new VaultHook();
        return instance;
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        if (chat == null) return;
        chat.setPlayerPrefix(player, prefix);
    }

    @Override
    public void setPlayerSuffix(Player player, String suffix) {
        if (chat == null) return;
        chat.setPlayerSuffix(player, suffix);
    }

    @Override
    public String getPlayerPrefix(Player player) {
        if (chat == null) return "";
        return chat.getPlayerPrefix(player);
    }

    @Override
    public String getPlayerSuffix(Player player) {
        if (chat == null) return "";
        return chat.getPlayerSuffix(player);
    }
}
