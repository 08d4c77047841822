// Stand-in for the maker's library class dev.lone.LoneLibs.chat.Comp (not available here): chat components to and
// from text, and to the server's.
package dev.lone.LoneLibs.chat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.minecraft.network.chat.IChatBaseComponent;

public class Comp {
    public static TextComponent text(String text) {
        return Component.text(text);
    }

    public static Object componentToNms(Component component) {
        return new IChatBaseComponent(componentToBukkit(component));
    }

    /** The component's text (hover and click actions have no text form). */
    public static String componentToBukkit(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof TextComponent t)
            text.append(t.content());
        component.children().forEach(child -> text.append(componentToBukkit(child)));
        return text.toString();
    }
}
