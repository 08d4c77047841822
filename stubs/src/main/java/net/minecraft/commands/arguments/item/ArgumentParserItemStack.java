// Stand-in for the Minecraft server class net.minecraft.commands.arguments.item.ArgumentParserItemStack
// (ItemParser): checks that item data text is well formed SNBT.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.nbt.MojangsonParser;

public class ArgumentParserItemStack {
    public ArgumentParserItemStack(CommandBuildContext context) {
    }

    /** @throws IllegalArgumentException when the text is malformed */
    public void a(StringReader reader) {
        MojangsonParser.a(reader.getString());
    }
}
