// Stand-in for the maker's library class dev.lone.LoneLibs.chat.Comp: Adventure components to the server's.
package dev.lone.LoneLibs.chat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.minecraft.network.chat.IChatBaseComponent;

public class Comp {
    public static Object componentToNms(Component component) {
        return new IChatBaseComponent(plain(component));
    }

    private static String plain(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent t ? t.content() : "");
        component.children().forEach(child -> text.append(plain(child)));
        return text.toString();
    }
}
