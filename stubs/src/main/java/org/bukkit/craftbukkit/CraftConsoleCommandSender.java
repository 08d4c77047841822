// Stand-in for CraftBukkit's org.bukkit.craftbukkit.command.ColouredConsoleSender (the host server is not
// available here): the console, an operator named CONSOLE.
package org.bukkit.craftbukkit;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender extends BaseSender implements ConsoleCommandSender {
    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
