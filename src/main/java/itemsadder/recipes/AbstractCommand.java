package itemsadder.recipes;

import dev.lone.itemsadder.Permissions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/** Base of the plug-in's commands: the permission of the command from plugin.yml and the argument count. */
public abstract class AbstractCommand implements CommandExecutor {

    /**
     * The console always passes; a player without the command's permission is told which node is
     * missing.
     */
    public boolean canExecute(CommandSender sender, Command command) {
        // The node comes from plugin.yml and is null when the command declares none.
        return Permissions.checkPermission(sender, command.getPermission());
    }

    /**
     * True for at least count arguments, extras included. A count of 0 or less is always true.
     */
    public static boolean hasArgs(int count, String[] args) {
        return args.length >= count;
    }
}
