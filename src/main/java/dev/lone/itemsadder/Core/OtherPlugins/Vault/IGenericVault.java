/*
 * Reads and writes a player's chat prefix and suffix through one permission or chat backend.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import org.bukkit.entity.Player;

public interface IGenericVault {
    void setPlayerPrefix(Player player, String prefix);
    void setPlayerSuffix(Player player, String suffix);
    String getPlayerPrefix(Player player);
    String getPlayerSuffix(Player player);
}
