// Stand-in for Vault's net.milkbowl.vault.chat.Chat (Vault is not served by any registry): the chat service, players'
// prefixes and suffixes.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {
    public abstract String getPlayerPrefix(Player player);

    public abstract void setPlayerPrefix(Player player, String prefix);

    public abstract String getPlayerSuffix(Player player);

    public abstract void setPlayerSuffix(Player player, String suffix);
}
