// Stand-in for the Bukkit API interface org.bukkit.entity.Player (the host server is not available here).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    int getPing();

    boolean isSneaking();

    void setSneaking(boolean sneak);

    void kickPlayer(String message);

    void chat(String msg);

    void sendActionBar(String message);
}
