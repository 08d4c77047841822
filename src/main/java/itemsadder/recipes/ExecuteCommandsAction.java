package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * execute_commands: one command as the player or the console ({player} is the player's name). Its
 * output is seen unless silent; with a text to look for, the action succeeds only when the output holds it.
 */
public class ExecuteCommandsAction extends ItemAction {
    private final String command;
    private final boolean asConsole;
    private final boolean silent;
    private final String successIfMessageContains;

    public ExecuteCommandsAction(String command, boolean asConsole, boolean silent, String successIfMessageContains) {
        this.command = command;
        this.asConsole = asConsole;
        this.silent = silent;
        this.successIfMessageContains = successIfMessageContains;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        CommandSender sender = asConsole ? Bukkit.getConsoleSender() : user;
        List<String> output = new ArrayList<>();
        // The sender as the command sees it: its messages are kept, and passed on unless silent.
        CommandSender listening = (CommandSender) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{sender instanceof Player ? Player.class : ConsoleCommandSender.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendMessage") && args.length == 1 && args[0] instanceof String message) {
                        output.add(message);
                        if (!silent)
                            sender.sendMessage(message);
                        return null;
                    }
                    return method.invoke(sender, args);
                });
        boolean ran = Bukkit.dispatchCommand(listening, command.replace("{player}", user.getName()));
        return ActionResult.of(ran && (successIfMessageContains == null || output.stream().anyMatch(m -> m.contains(successIfMessageContains))));
    }
}
