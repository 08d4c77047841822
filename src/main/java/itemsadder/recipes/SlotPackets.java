/*
 * Builds a set-slot packet through ProtocolLib and sends it to the player, so the client shows the
 * given item in that slot without changing the server-side inventory.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Shows a slot of the player's open container to the client. */
public class SlotPackets {
    public static void sendSlot(Player player, ItemStack item, int slot) {
        PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.SET_SLOT);
        // Integer field 0 is the player's current container counter, so the packet targets the
        // open container; field 2 is the slot index and field 1 is left as created.
        packet.getIntegers().write(0, ItemUtil.bridge().getContainerCounter(player)).write(2, slot);
        packet.getItemModifier().write(0, item);
        PacketHooks.sendPacket(player, packet, false);
    }
}
