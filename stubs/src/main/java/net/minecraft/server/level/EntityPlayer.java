// Stand-in for the Minecraft server class net.minecraft.server.level.EntityPlayer (the host server is not available
// here): the server side of a player, with its connection.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import org.bukkit.entity.Player;

public class EntityPlayer {
    public final PlayerConnection c;

    public EntityPlayer(Player player) {
        this.c = new PlayerConnection(player);
    }
}
