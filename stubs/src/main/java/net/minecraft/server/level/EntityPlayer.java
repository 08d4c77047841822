// Stand-in for the Minecraft server class net.minecraft.server.level.EntityPlayer (ServerPlayer): the
// open menu (cb in 1.20.6, cd in 1.21) and the connection (c).
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.inventory.Container;
import org.bukkit.entity.Player;

public class EntityPlayer extends EntityHuman {
    public Container cb = new Container(0, null);
    public Container cd = cb;
    public final PlayerConnection c;

    public EntityPlayer(Player player) {
        this.c = new PlayerConnection(player);
    }
}
