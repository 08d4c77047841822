/*
 * Watches incoming entity-action packets at MONITOR priority. When the action is start-sneaking,
 * it takes the acting entity off any seat, and this work is scheduled on the server thread.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.lone.itemsadder.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

class SneakPacketAdapter extends PacketAdapter {
    public SneakPacketAdapter() {
        super(
                new AdapterParameteters()
                        .plugin(Main.getInstance())
                        .listenerPriority(ListenerPriority.MONITOR)
                        .types(PacketType.Play.Client.ENTITY_ACTION)
        );
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        if (event.isCancelled()) return;

        PacketContainer packet = event.getPacket();
        // Only START_SNEAKING acts. Stop-sneaking and every other action pass untouched.
        if(packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            Player player = event.getPlayer();
            SchedulerUtil.runSync(() -> {
                // The entity id in the packet is looked up in the player's current world inside
                // the runSync task. The result is cast to LivingEntity for removePassenger.
                Entity sneakingEntity = packet.getEntityModifier(player.getWorld()).read(0);
                CustomEntityManager.getInstance().removePassenger((LivingEntity) sneakingEntity);
            });
        }
    }
}
