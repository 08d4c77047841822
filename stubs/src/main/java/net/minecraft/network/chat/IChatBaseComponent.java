// Stand-in for the Minecraft server interface net.minecraft.network.chat.IChatBaseComponent (Component):
// a chat component as its plain text.
package net.minecraft.network.chat;

public record IChatBaseComponent(String text) {
}
