/*
 * Handles incoming use-entity packets whose entity id belongs to a custom entity renderer.
 * withEntityFromPacket resolves the id, and the checks that follow filter out riders,
 * non-interactable models and a player clicking their own model. Attacks go to
 * EntityInteractions.attack, and other clicks become interact or interactAt calls. On a mountable
 * model with seats, a non-sneaking player is also seated. World-changing work is scheduled with
 * SchedulerUtil.runSync.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Main;

import java.util.function.Consumer;

import org.bukkit.util.Vector;

class UseEntityPacketAdapter extends PacketAdapter {
    public UseEntityPacketAdapter() {
        super(
                new AdapterParameteters()
                        .plugin(Main.getInstance())
                        .listenerPriority(ListenerPriority.MONITOR)
                        .types(PacketType.Play.Client.USE_ENTITY)
        );
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        if (event.isCancelled()) return;
        // Packets from temporary player objects are ignored before any lookup.
        if (event.isPlayerTemporary()) return;

        withEntityFromPacket(event.getPacket(), mountData -> {
            if(CustomEntityManager.getInstance().isPassengerOf(event.getPlayer(), mountData)) return;
            if(!mountData.settings.interactable)
                return;
            if(event.getPlayer().equals(mountData.getEntity()))
                return;

            if(PacketHooks.isAttack(event)) {
                SchedulerUtil.runSync(() -> EntityInteractions.getInstance().attack(event.getPlayer(), mountData.getEntity()));
                return;
            }

            // A Citizens NPC model receives the interaction but is never mounted.
            if(Main.citizensEnabled && CitizensHook.isNPC(mountData.getEntity())) {
                sendUseEntityAction(event, mountData);
                return;
            }

            sendUseEntityAction(event, mountData);
            if(mountData.settings.mountable) {
                if(!mountData.seats.isEmpty()) {
                    // A sneaking player, or one for whom the manager reports a passenger, only
                    // interacts and is not seated.
                    if(!event.getPlayer().isSneaking() && !CustomEntityManager.getInstance().hasPassenger(event.getPlayer())) {
                        SchedulerUtil.runSync(() -> {
                            // addPassengerToRenderer returns false when no seat can be filled, and
                            // the player is then told so.
                            if(!CustomEntityManager.getInstance().addPassengerToRenderer(event.getPlayer(), mountData)) {
                                event.getPlayer().sendMessage("All mount bones are occupied!");
                            }
                        });
                    }
                }
            }
        });
    }

    private void sendUseEntityAction(PacketEvent event, EntityRenderer mountData) {
        SchedulerUtil.runSync(() -> {
            // readSafely gives null when there is no click vector, and that case becomes a plain
            // interact. A present vector becomes interactAt with that position.
            Vector clickPos = event.getPacket().getVectors().readSafely(0);
            if(clickPos == null) EntityInteractions.getInstance().interact(event.getPlayer(), mountData.getEntity());
            else EntityInteractions.getInstance().interactAt(event.getPlayer(), mountData.getEntity(), clickPos);
        });
    }

    private void withEntityFromPacket(PacketContainer packet, Consumer<EntityRenderer> whenIsMount) {
        final EntityRenderer mountData = CustomEntityManager.getInstance().getRendererById(packet.getIntegers().read(0));
        // Both a missing renderer and a renderer without an entity stop here, so the consumer can
        // call getEntity without a null check.
        if (mountData == null || mountData.getEntity() == null) return;
        whenIsMount.accept(mountData);
    }
}
