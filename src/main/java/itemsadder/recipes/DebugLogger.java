package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/** Console lines go through the console sender, so '&' colour codes show; chat lines go to one sender. */
public class DebugLogger {

    private static void console(ChatColor color, String message) {
        Bukkit.getConsoleSender().sendMessage("[" + Main.getInstance().getName() + "] " + color + StringUtils.colorize(message));
    }

    public static void log(String message) {
        console(ChatColor.RESET, message);
    }

    public static void warn(String message) {
        console(ChatColor.YELLOW, message);
    }

    public static void error(String message) {
        console(ChatColor.RED, message);
    }

    public static void error(String message, Throwable error) {
        error(message);
        error.printStackTrace();
    }

    public static void sendMessage(CommandSender receiver, String message) {
        receiver.sendMessage(StringUtils.colorize(message));
    }
}
