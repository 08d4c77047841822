/*
 * Runs the /iaentity command, which spawns, kills, counts, inspects and animates the custom-entity
 * renderers held by CustomEntityManager, and adds, changes or removes a CustomEntityTrait on
 * Citizens NPCs. onCommand first refuses everything while the custom-entities flag is off. It then
 * tries the citizens branch and after that dispatches on args[0]; any input that no branch handles
 * ends in sendUsage. The two inspect maps persist between calls: a plain inspect fills them for a
 * sender, next and prev move the page, and a repeating task started by the constructor empties
 * both. Every path returns true, so Bukkit never prints its own usage line.
 */
package itemsadder.recipes;

import com.google.common.collect.ImmutableList;

import dev.lone.LoneLibs.chat.Comp;
import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CustomEntityTrait;
import dev.lone.itemsadder.Main;

import java.util.HashMap;

import lonelibs.net.kyori.adventure.text.event.ClickEvent;
import lonelibs.net.kyori.adventure.text.event.HoverEvent;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class EntityCommand implements CommandExecutor {
    // Per-sender snapshot of renderers and current page for "/iaentity inspect", cleared periodically
    HashMap<CommandSender, ImmutableList<EntityRenderer>> inspectLists = new HashMap<>();
    /**
     * Page index per sender, starting at 0; a sender with no key has no saved inspect, which next,
     * prev and the page printer all check for.
     */
    HashMap<CommandSender, Integer> inspectPages = new HashMap<>();

    /**
     * Registers this object as the iaentity executor and schedules the clear of both inspect maps
     * with arguments 0 and 6000. A saved page survives only until the next run, after which a next
     * or prev finds no page and prints nothing.
     */
    public EntityCommand() {
        SchedulerUtil.runTimer(runnable -> {
            inspectLists.clear();
            inspectPages.clear();
        }, 0L, 6000L);
        Main.getPluginCommand("iaentity").setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Checked before any argument is read, so even the usage text is withheld while custom
        // entities are off.
        if (!ConfigFlags.customEntities)
        {
            DebugLogger.sendMessage(sender, ChatColor.YELLOW + "custom-entities is disabled in config.yml");
            return true;
        }

        // This branch handles only its own action names. An unmatched action falls out of it, and
        // because args[0] is then citizens, which no later branch takes, it reaches sendUsage at
        // the end.
        if (AbstractCommand.hasArgs(3, args) && args[0].equals("citizens"))
        {
            String identifier = args[1];
            NPC npc = null;
            // selected takes the sender's current Citizens selection and a numeric id is looked up
            // in the registry. Any other text leaves npc null and gets the select message, as does
            // an id with no NPC.
            if(identifier.equals("selected"))
            {
                npc = CitizensAPI.getDefaultNPCSelector().getSelected(sender);
            }
            else if(StringUtils.isInt(identifier))
            {
                npc = CitizensAPI.getNPCRegistry().getById(StringUtils.parseIntOrDefault(identifier, 0));
            }

            if(npc == null)
            {
                DebugLogger.sendMessage(sender, "Select an NPC before using " +
                    "this command.");
                return true;
            }

            // Every action but clean names its model, animation or skin after it.
            if (args.length == 3 && !args[2].equals("clean"))
            {
                sendUsage(sender);
                return true;
            }

            if (args[2].equals("model"))
            {
                // A model change needs a known entity id; hasEntity has already told the sender
                // when it is not. An NPC without the trait gets one injected and the model applied
                // with true, while an existing trait gets false.
                if(!hasEntity(sender, args[3]))
                    return true;

                CustomEntityTrait trait = npc.getTraitNullable(CustomEntityTrait.class);
                if (trait == null)
                    CustomEntityTrait.inject(npc).applyModel(args[3], true);
                else
                    trait.applyModel(args[3], false);
                CitizensHook.saveAll(true);
                return true;
            }
            else if(args[2].equals("clean"))
            {
                // Stops the trait's renderer, removes the trait, then respawns the NPC and reloads
                // Citizens. An NPC without the trait is left as it is, with no message.
                CustomEntityTrait trait = npc.getTraitNullable(CustomEntityTrait.class);
                if (trait != null)
                {
                    CustomEntityManager.getInstance().stopRenderer(trait.getRenderer(), false, false);
                    npc.removeTrait(CustomEntityTrait.class);
                    CitizensHook.respawn(npc);
                    CitizensHook.reload();
                }
                return true;
            }

            // Fetched again here because model and clean have already returned. anim needs an
            // existing trait, while playerskin creates one when it is missing.
            CustomEntityTrait trait = npc.getTraitNullable(CustomEntityTrait.class);
            boolean isNotCustomEntity = trait == null;

            if (args[2].equals("anim"))
            {
                if(isNotCustomEntity){
                    DebugLogger.sendMessage(sender, "You didn't select" +
                            " any custom entity NPC.");
                    return true;
                }

                // Any action word other than play pauses the animation. replays is read only when
                // exactly six arguments are given, so citizens 5 anim play walk 2 plays walk with
                // 2, and a non-number in that place gives 0.
                if(args[3].equals("play"))
                {
                    // Without an animation name there is nothing to play.
                    if(args.length < 5)
                    {
                        sendUsage(sender);
                        return true;
                    }
                    int replays = 0;
                    if(args.length == 6)
                    {
                        replays = StringUtils.parseIntOrDefault(args[5], 0);
                    }
                    trait.playAnim(args[4], replays);
                }
                else
                {
                    trait.pauseAnim();
                }

                CitizensHook.saveAll(true);
                return true;
            }
            else if(args[2].equals("playerskin"))
            {
                // With no trait, one is injected and set up as a player model with the given skin;
                // otherwise only the skin is swapped.
                if(trait == null)
                {
                    CustomEntityTrait.inject(npc).initPlayerModel(args[3]);
                }
                else
                {
                    trait.changePlayerSkin(args[3]);
                }
                CitizensHook.saveAll(true);
                return true;
            }
        }

        if(args.length > 0)
        {
            if (args[0].equals("summon"))
            {
                if(args.length == 1){
                    sendUsage(sender);
                    return true;
                }

                String entityId = args[1];
                // hasEntity has already sent entity-not-found for an unknown id, so this message
                // comes on top of it.
                if(!hasEntity(sender, entityId)){
                    DebugLogger.sendMessage(sender, ChatColor.RED + "Unknown entity '" + entityId + "'");
                    return true;
                }

                // Coordinates need floats at args[2], args[3] and args[4]. With exactly five
                // arguments the world is the player's; with six or more, args[5] names it and
                // anything after that is ignored.
                if(args.length >= 5){
                    if(!StringUtils.isFloatAt(args, 2) || !StringUtils.isFloatAt(args, 3) || !StringUtils.isFloatAt(args, 4)){
                        sendUsage(sender);
                        return true;
                    }

                    World world = null;
                    if(args.length == 5)
                    {
                        if(sender instanceof Player player)
                        {
                            world = player.getWorld();
                        }
                        else{
                            // The console has no world of its own to spawn in.
                            sendUsage(sender);
                            return true;
                        }
                    }
                    else{
                        world = Bukkit.getWorld(args[5]);
                        if(world == null){
                            DebugLogger.sendMessage(sender, Main.messages.getString("unknown-world").replace("{world}", args[5]));
                            return true;
                        }
                    }

                    // Location's (world, x, y, z) constructor leaves yaw and pitch at 0.
                    Location spawnLoc = new Location(world, Float.parseFloat(args[2]), Float.parseFloat(args[3]), Float.parseFloat(args[4]));
                    CustomEntityManager.getInstance().spawnEntityWithDefaults(entityId, spawnLoc, true);
                    return true;
                }

                // Two to four arguments spawn at the player's position, with yaw and pitch zeroed
                // on a copy so the player's own location is untouched. From the console this
                // branch spawns nothing and prints nothing.
                if (sender instanceof Player player)
                {
                    Location playerLoc = player.getLocation().clone();
                    playerLoc.setYaw(0);
                    playerLoc.setPitch(0);
                    CustomEntityManager.getInstance().spawnEntityWithDefaults(entityId, playerLoc, true);
                }
                return true;
            }
            else if (args[0].equals("summonplayer")) {

                // name stays null for a bare summonplayer and is passed to spawnEntityWithSkin as
                // it is.
                String name = null;
                if(args.length >= 2){
                    name = args[1];
                }

                // Only exactly six arguments use coordinates. An unknown world here gives the
                // usage text rather than the unknown-world message that summon sends.
                if (args.length == 6) {
                    if ((!StringUtils.isFloatAt(args, 2) || !StringUtils.isFloatAt(args, 3) || !StringUtils.isFloatAt(args, 4))) {
                        sendUsage(sender);
                        return true;
                    }

                    World world = Bukkit.getWorld(args[5]);
                    if(world == null){
                        sendUsage(sender);
                        return true;
                    }

                    Location spawnLoc = new Location(world, Float.parseFloat(args[2]), Float.parseFloat(args[3]), Float.parseFloat(args[4]));
                    CustomEntityManager.getInstance().spawnEntityWithSkin("_iainternal:player", name, spawnLoc, true, false, false);
                }
                else if (sender instanceof Player player) {
                    Location playerLoc = player.getLocation().clone();
                    playerLoc.setYaw(0);
                    playerLoc.setPitch(0);
                    CustomEntityManager.getInstance().spawnEntityWithSkin("_iainternal:player", name, playerLoc, true, false, false);
                } else {
                    sendUsage(sender);
                }

                return true;
            }
            else if(args[0].equals("kill"))
            {
                // kill with no target skips this block and reaches the usage text at the end.
                if(args.length > 1){
                    int tot = 0;
                    // When Citizens is on, NPC renderers are skipped and left out of tot; the same
                    // holds for a single model below.
                    if(args[1].equals("all"))
                    {
                        for (EntityRenderer entityRenderer : CustomEntityManager.getInstance().getRenderers()) {
                            if(Main.citizensEnabled && CitizensHook.isNPC(entityRenderer.getEntity()))
                                continue;

                            CustomEntityManager.getInstance().stopRenderer(entityRenderer, true, false);
                            tot++;
                        }
                        DebugLogger.sendMessage(sender, Main.messages.getString("mob-kill-all").replace("{amount}", "" + tot));
                        return true;
                    }

                    // The id must be a known entity even when none of that model are spawned. tot
                    // counts only renderers whose model id matches exactly.
                    if(!hasEntity(sender, args[1])) return true;

                    for (EntityRenderer entityRenderer : CustomEntityManager.getInstance().getRenderers()) {
                        if(!entityRenderer.getModelId().equals(args[1])) continue;
                        if(Main.citizensEnabled && CitizensHook.isNPC(entityRenderer.getEntity()))
                            continue;

                        CustomEntityManager.getInstance().stopRenderer(entityRenderer, true, false);
                        tot++;
                    }
                    DebugLogger.sendMessage(sender, Main.messages.getString("mob-kill").replace("{mob}", args[1]).replace("{amount}", "" + tot));
                    return true;
                }

            }
            else if(args[0].equals("count"))
            {
                // bonesPerEntity keeps the bone count of the first renderer seen for each model
                // and totalBones keeps the sum. Two renderers of a 3-bone model print x2 (x3 bones
                // | total x6 bones). Unlike kill, this counts NPC renderers too.
                HashMap<String, Integer> totalEntities = new HashMap<>();
                HashMap<String, Integer> totalBones = new HashMap<>();
                HashMap<String, Integer> bonesPerEntity = new HashMap<>();
                for(EntityRenderer entityRenderer: CustomEntityManager.getInstance().getRenderers())
                {
                    totalEntities.merge(entityRenderer.getModelId(), 1, Integer::sum);
                    totalBones.merge(entityRenderer.getModelId(), entityRenderer.bones.size(), Integer::sum);
                    if(!bonesPerEntity.containsKey(entityRenderer.getModelId()))
                        bonesPerEntity.put(entityRenderer.getModelId(), entityRenderer.bones.size());
                }

                // Lines come out in HashMap iteration order, not sorted by model id.
                totalEntities.forEach((modelId, count) -> sender.sendMessage(ChatColor.YELLOW + modelId + ChatColor.GRAY + " x" + count + " (x" + bonesPerEntity.get(modelId) + " bones | total x" + totalBones.get(modelId) + " bones)"));
                return true;
            }
            else if (args[0].equals("inspect"))
            {
                // next adds one and prev subtracts one, though not below 0 (page 0 stays 0). Both
                // do nothing for a sender with no saved page, and any other word just reprints the
                // current page.
                if(args.length > 1)
                {
                    if(args[1].equals("next")){
                        if(inspectPages.containsKey(sender))
                            inspectPages.merge(sender, 1, Integer::sum);
                    }
                    else if(args[1].equals("prev")){
                        if(inspectPages.containsKey(sender))
                            inspectPages.merge(sender, -1, (integer1, integer2) -> Math.max(integer1 + integer2, 0));
                    }
                }
                else
                {
                    // The stored list is a snapshot, so pages stay the same while entities spawn
                    // or die. A fresh plain inspect always restarts at page 0.
                    inspectLists.put(sender, CustomEntityManager.getInstance().getRenderers());
                    inspectPages.put(sender, 0);
                }

                int totPerPage = 5;
                Integer integerPage = inspectPages.get(sender);
                // Next and prev before a plain "inspect", or after the periodic clear, have no
                // page to move.
                if(integerPage == null)
                    return true;
                int page = integerPage;
                ImmutableList<EntityRenderer> renderers = inspectLists.get(sender);
                // Page p shows indices 5p to 5p+4, so page 2 shows 10 to 14; the loop stops early
                // at the end of the list.
                for(int i = page * totPerPage; i < page * totPerPage + totPerPage; i++)
                {
                    if(i >= renderers.size())
                        break;
                    EntityRenderer renderer = renderers.get(i);
                    // Clicking runs vanilla /tp as the clicking player, in the renderer's world, to
                    // its block coordinates.
                    sender.sendMessage(Comp.componentToBukkit(
                            Comp.text(ChatColor.YELLOW + renderer.getModelId())
                                    .hoverEvent(HoverEvent.showText(Comp.text(
                                            renderer.getModelId() +
                                            "\nLoc: " + LocationUtils.formatLocation(renderer.getLocation(), true) +
                                            "\nAnim: " + renderer.getAnimator().getCurrentAnimationName("none") + "\n" +
                                                    ChatColor.GRAY + "Click to teleport"
                                    ))).clickEvent(ClickEvent.clickEvent(ClickEvent.Action.RUN_COMMAND, "/minecraft:execute in " + renderer.getLocation().getWorld().getKey() + " run tp " + renderer.getLocation().getBlockX() + " " + renderer.getLocation().getBlockY() + " " + renderer.getLocation().getBlockZ() + " "))
                    ));
                }

                // At most one link is shown: Next while entries lie past this page, otherwise Prev
                // when not on the first page. A middle page therefore offers only Next.
                if((page + 1) * totPerPage < renderers.size())
                {
                    sender.sendMessage(Comp.componentToBukkit(
                            Comp.text("Next page ->")
                                    .clickEvent(ClickEvent.clickEvent(ClickEvent.Action.RUN_COMMAND, "/iaentity inspect next"))
                    ));
                }
                else if(page > 0)
                {
                    sender.sendMessage(Comp.componentToBukkit(
                            Comp.text("<- Prev page")
                                    .clickEvent(ClickEvent.clickEvent(ClickEvent.Action.RUN_COMMAND, "/iaentity inspect prev"))
                    ));
                }

                return true;
            }
            else if (args[0].equals("anim") && args.length > 1){
                // A non-player gets the in-game-only text through DebugLogger.error rather than as
                // a message to the sender.
                if(!(sender instanceof Player player)) {
                    DebugLogger.error(Main.messages.getString("command-ingame-only"));
                    return true;
                }

                Location loc = player.getLocation();
                // An unknown sub-action matches no case and returns without a message. Both cases
                // act on the renderer findNearestRenderer picks for the player's location.
                switch (args[1]){
                    case "play" -> {
                        // Without an animation name there is nothing to play.
                        if(args.length < 3) {
                            sendUsage(sender);
                            return true;
                        }
                        EntityRenderer entityRenderer = CustomEntityManager.getInstance().findNearestRenderer(loc);
                        if(entityRenderer != null){
                            String animationName = args[2];
                            // A renderer already playing an emote gets the new animation through
                            // playEmoteOnRenderer; otherwise it plays with 0 replays. A repeat
                            // count after the name is not read on this path.
                            if(entityRenderer.emotePlaying)
                            {
                                CustomEntityManager.playEmoteOnRenderer(entityRenderer, animationName);
                            }
                            else
                                entityRenderer.playAnim(animationName, 0);
                        } else {
                            sender.sendMessage("No near entity found!");
                        }
                    }
                    case "stop", "pause" -> {
                        EntityRenderer entityRenderer = CustomEntityManager.getInstance().findNearestRenderer(loc);
                        if(entityRenderer != null){
                            entityRenderer.getAnimator().pause();
                        } else {
                            sender.sendMessage("No near entity found!");
                        }
                    }
                }
                return true;
            }
            else if(args[0].equals("playerskin") && args.length > 1){
                if(!(sender instanceof Player player)) {
                    DebugLogger.error(Main.messages.getString("command-ingame-only"));
                    return true;
                }

                Location loc = player.getLocation();
                // Acts on the renderer nearest the player, sending Changed skin once
                // changePlayerSkin returns.
                EntityRenderer entityRenderer = CustomEntityManager.getInstance().findNearestRenderer(loc);
                if(entityRenderer != null){
                    entityRenderer.changePlayerSkin(args[1]);
                    sender.sendMessage("Changed skin");
                } else {
                    sender.sendMessage("No near entity found!");
                }

                return true;
            }
        }

        sendUsage(sender);
        return true;
    }

    /**
     * Checks the id against getEntityIds(false) and sends entity-not-found on failure, so a caller
     * only has to return when this gives false.
     */
    private boolean hasEntity(CommandSender sender, String id)
    {
        if(!CustomEntityManager.getInstance().getEntityIds(false).contains(id))
        {
            DebugLogger.sendMessage(sender, Main.messages.getString("entity-not-found").replace("{entity}", id));
            return false;
        }

        return true;
    }

    private void sendUsage(CommandSender sender)
    {
        sender.sendMessage(ChatColor.YELLOW + "Command usage:");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity summon <name> - Spawns a new entity");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity summon <name> [x] [y] [z] [world] - Spawns a new entity at specific location");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity summonplayer <name> - Spawns a new player entity");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity summonplayer <name> [x] [y] [z] [world] - Spawns a new player entity at specific location");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity playerskin <name|url|skin id> - Change skin of the nearest player entity");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity anim <play|pause> <animation> [repeatCount] - Change/pause nearest entity animation");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity kill <name|all> - Kills all entities or all entities of a type");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity count - Counts all entities");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity inspect [prev|next] - Get paged info about spawned custom entities");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity citizens <id|selected> model <model> - Change model of a Citizens NPC");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity citizens <id|selected> clean - Detach ItemsAdder from a Citizens NPC");
        sender.sendMessage(ChatColor.YELLOW + "   /iaentity citizens <id|selected> playerskin <name|url|skin id> - Change player skin of a Citizen NPC");
    }
}
