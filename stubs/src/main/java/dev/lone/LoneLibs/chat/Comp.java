// Stand-in for the maker's library class dev.lone.LoneLibs.chat.Comp (not available here): chat components to and
// from text, and to the server's.
package dev.lone.LoneLibs.chat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.flattener.ComponentFlattener;
import net.minecraft.network.chat.IChatBaseComponent;

public class Comp {
    public static TextComponent text(String text) {
        return Component.text(text);
    }

    public static Object componentToNms(Component component) {
        return new IChatBaseComponent(componentToBukkit(component));
    }

    /**
     * The component's text with its children's, a translatable part as its key (hover and click actions have no
     * text form).
     */
    public static String componentToBukkit(Component component) {
        StringBuilder text = new StringBuilder();
        ComponentFlattener.basic().flatten(component, text::append);
        return text.toString();
    }
}
