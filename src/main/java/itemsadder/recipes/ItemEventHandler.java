/*
 * Reads an item's events section into lists of actions and optional cooldowns, one per trigger,
 * and runs those lists when the item fires a trigger. loadFromConfig picks an ItemAction type from
 * each action key's prefix, builds it from that key's settings, and attaches a permission, a delay
 * and a flow condition; addAction then files it under its trigger. trigger checks the item's
 * permission and the player gates, updates the usage and equipment trackers, and then hands each
 * action to the caller's callback in list order. The outcomes of earlier actions decide whether
 * later ones are stopped or skipped. The static equipmentListening flag is shared by every handler
 * and turns on once any item registers an equipment-related trigger.
 */
package itemsadder.recipes;

import dev.lone.LoneLibs.S;
import dev.lone.itemsadder.Main;
import itemsadder.recipes.ItemAction.ActionCallback;
import itemsadder.recipes.ItemAction.ActionCondition;
import itemsadder.recipes.ItemAction.ActionOutcome;
import itemsadder.recipes.ItemAction.ActionResult;
import itemsadder.recipes.ItemAction.BlockTarget;
import itemsadder.recipes.ItemAction.CancelAction;
import itemsadder.recipes.ItemAction.ConditionType;
import itemsadder.recipes.ItemAction.DamageEntityAction;
import itemsadder.recipes.ItemAction.DamageEntityInSightAction;
import itemsadder.recipes.ItemAction.DamageNearEntitiesAction;
import itemsadder.recipes.ItemAction.DecrementAmountAction;
import itemsadder.recipes.ItemAction.DecrementDurabilityAction;
import itemsadder.recipes.ItemAction.DecrementPlayerStatAction;
import itemsadder.recipes.ItemAction.DecrementUsagesAction;
import itemsadder.recipes.ItemAction.DropExpAction;
import itemsadder.recipes.ItemAction.DropItemAction;
import itemsadder.recipes.ItemAction.EntityGroup;
import itemsadder.recipes.ItemAction.ExecuteCommandsAction;
import itemsadder.recipes.ItemAction.ExplosionAction;
import itemsadder.recipes.ItemAction.FeedAction;
import itemsadder.recipes.ItemAction.GiveItemAction;
import itemsadder.recipes.ItemAction.GlowNearBlocksAction;
import itemsadder.recipes.ItemAction.IncrementAmountAction;
import itemsadder.recipes.ItemAction.IncrementDurabilityAction;
import itemsadder.recipes.ItemAction.IncrementPlayerStatAction;
import itemsadder.recipes.ItemAction.MultipleBreakAction;
import itemsadder.recipes.ItemAction.PlaceFurnitureAction;
import itemsadder.recipes.ItemAction.PlayEffectAction;
import itemsadder.recipes.ItemAction.PlayParticleAction;
import itemsadder.recipes.ItemAction.PlaySoundAction;
import itemsadder.recipes.ItemAction.PlayTotemAnimationAction;
import itemsadder.recipes.ItemAction.PotionEffectAction;
import itemsadder.recipes.ItemAction.RemovePotionEffectAction;
import itemsadder.recipes.ItemAction.ReplaceBlockAction;
import itemsadder.recipes.ItemAction.ReplaceNearBlocksAction;
import itemsadder.recipes.ItemAction.ReplacePropertiesAction;
import itemsadder.recipes.ItemAction.SetBlockAction;
import itemsadder.recipes.ItemAction.ShootParticleAction;
import itemsadder.recipes.ItemAction.StopSoundAction;
import itemsadder.recipes.ItemAction.TargetPotionEffectAction;
import itemsadder.recipes.ItemAction.TargetRemovePotionEffectAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.Nullable;

/**
 * Bound to the CustomItem given to the constructor, whose config reader, id, permission and use
 * checks it reads. The maps stay empty until loadFromConfig or copyActionsTo fills them.
 */
public class ItemEventHandler {
    /**
     * Static, so one WEAR, UNWEAR, HELD, UNHELD, HELD_OFFHAND or UNHELD_OFFHAND action on any item
     * turns it on for all handlers, and nothing in this class sets it back to false. While it is
     * false, trigger never calls the equipment tracker.
     */
    public static boolean equipmentListening = false;
    final CustomItem item;

    /**
     * Only stores the item. No config is read here, so hasActions stays false for every trigger
     * until loading runs.
     */
    public ItemEventHandler(CustomItem item) {
        this.item = item;
    }

    /**
     * Ordered action lists per trigger. In this class, keys are added only by addAction, which
     * always adds an action with the key, and by copyActionsTo, which copies existing entries. As
     * a result hasActions also means the list is not empty. After copyActionsTo, two handlers can
     * hold the same list object.
     */
    public final HashMap<ItemTrigger, List<ItemAction>> actionsByTrigger = new HashMap<>();
    /**
     * Cooldown per trigger in milliseconds. A trigger with no cooldown key in the config gets no
     * entry, and getCooldown then reports 0.
     */
    public final HashMap<ItemTrigger, Long> cooldowns = new HashMap<>();

    /**
     * Fills actionsByTrigger and cooldowns from items.<id>.events, and returns with no change when
     * that section is absent. A second call appends every action again, because addAction never
     * clears a list, while cooldowns are simply overwritten.
     */
    public void loadFromConfig(ItemsManager itemsManager){
        ItemRegistry cfg = item.getConfigReader();
        ConfigurationSection eventsSection = cfg.getSection("items." + item.getId() + ".events");
        if(eventsSection == null) return;
        
        // Triggers are read in enum order. Within a trigger, actions keep the key order returned
        // by getKeys.
        for (ItemTrigger trigger : ItemTrigger.values()) {
            // A trigger missing from the events section gets neither a list nor a cooldown, and
            // the key is compared against the trigger's toString text.
            if (eventsSection.contains(trigger.toString())) {
                // Example: a cooldown of 40 with ticksPerSecond at 20 gives 40 * 1000 / 20 = 2000.
                // The 1000L makes the product a long before the integer division, which drops any
                // remainder.
                if (cfg.hasKey("items." + item.getId() + ".events." + trigger + ".cooldown")) {
                    // Cooldown is configured in ticks, stored in milliseconds
                    cooldowns.put(trigger, cfg.getInt("items." + item.getId() + ".events." + trigger + ".cooldown", 0) * 1000L / CustomEntityManager.ticksPerSecond);
                }
                ConfigurationSection triggerSection = eventsSection.getConfigurationSection(trigger.toString());
                // Each direct child key is one action, and its prefix picks the type, so keys such
                // as play_sound_2 allow several actions of one kind under the same trigger. A
                // scalar child such as cooldown has no section and only reaches the cancel check
                // at the end.
                for(String actionName : triggerSection.getKeys(false)){
                    ConfigurationSection actionCfg = triggerSection.getConfigurationSection(actionName);
                    // Only section-valued keys can become typed actions. Scalar keys fall to the
                    // else branch.
                    if(actionCfg != null){
                        // The prefixes are tested in order and the first match wins. Every branch
                        // chains permission, delay and condition onto the action, with delay -1
                        // when no delay key is set. Volume and pitch default to 1 and category to
                        // null.
                        if(actionName.startsWith("play_sound")){
                            addAction(
                                    trigger,
                                    actionName,
                                    new PlaySoundAction(
                                            actionCfg.getString("name"),
                                            (float) actionCfg.getDouble("volume", 1),
                                            (float) actionCfg.getDouble("pitch", 1),
                                            actionCfg.getString("category", null)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("stop_sound")){
                            // Only the sound name is read. A missing name is passed as null,
                            // because getString returns null for an absent key.
                            addAction(
                                    trigger,
                                    actionName,
                                    new StopSoundAction(actionCfg.getString("name"))
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        }else if(actionName.startsWith("execute_commands")){
                            // Each child key becomes its own command action under the same
                            // actionName. Condition keys sit beside the command entries, so they
                            // are skipped to avoid being read as commands. Permission and
                            // condition come from the parent section, while delay is read per
                            // command, so the commands can be staggered.
                            for(String key : actionCfg.getKeys(false)){
                                if(ActionCondition.isConditionKey(key)) continue;
                                addAction(
                                        trigger,
                                        actionName,
                                        new ExecuteCommandsAction(
                                                actionCfg.getString(key + ".command"),
                                                actionCfg.getBoolean(key + ".as_console"),
                                                actionCfg.getBoolean(key + ".silent", true),
                                                actionCfg.getString(key + ".flow_success_if_message_contains", null)
                                        )
                                ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt(key + ".delay", -1)).setCondition(parseCondition(actionCfg));
                            }
                        }else if(actionName.startsWith("play_particle")){
                            // The particle name is resolved through LegacyNameParser rather than
                            // Particle.valueOf.
                            String particle = actionCfg.getString("name");
                            @Nullable Particle parsedParticle = LegacyNameParser.parseParticle(particle);
                            // A null result means no particle matched. The continue drops only
                            // this action; the trigger's other actions still load.
                            if(parsedParticle == null){
                                DebugLogger.error("&cUnknown particle &e" + particle + "&c for action &e" + actionName + "&c of item &e" + item.getNamespacedID() + ". Available particles: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
                                continue;
                            }
                            // Only particles whose data type is Void, meaning they need no extra
                            // data object, are accepted. Any other particle is logged and skipped.
                            if(parsedParticle.getDataType() != Void.class){
                                DebugLogger.error("&cParticle &e" + particle + "&c for action &e" + actionName + "&c of item &e" + item.getNamespacedID() + " is currently not supported by the plugin.");
                                continue;
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new PlayParticleAction(
                                            parsedParticle
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("shoot_particle")){
                            // The name is parsed once here to validate it and again for the
                            // constructor.
                            String particle = actionCfg.getString("name");
                            if(LegacyNameParser.parseParticle(particle) == null){
                                DebugLogger.error("&cUnknown particle &e" + particle + "&c for action &e" + actionName + "&c of item &e" + item.getNamespacedID() + ". Available particles: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
                                continue;
                            }
                            // Distance defaults to 7 when not configured.
                            addAction(
                                    trigger,
                                    actionName,
                                    new ShootParticleAction(
                                            LegacyNameParser.parseParticle(particle),
                                            actionCfg.getInt("distance", 7)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("play_effect")){
                            String effect = actionCfg.getString("name");
                            // The name is checked first because Effect.valueOf throws
                            // IllegalArgumentException for a name that is not a constant.
                            if(!LegacyNameParser.isEnumConstant(effect, Effect.class)){
                                DebugLogger.error("&cUnknown effect &e" + effect + "&c for action &e" + actionName + "&c of item &e" + item.getNamespacedID() + ". Available effects: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Effect.html");
                                continue;
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new PlayEffectAction(
                                            Effect.valueOf(effect)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("increment_durability")){
                            // This and the next four amount-based branches read amount with
                            // getInt, so a missing amount gives 0.
                            addAction(
                                    trigger,
                                    actionName,
                                    new IncrementDurabilityAction(actionCfg.getInt("amount"))
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("decrement_durability")){
                            addAction(
                                    trigger,
                                    actionName,
                                    new DecrementDurabilityAction(actionCfg.getInt("amount"))
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("decrement_usages")){
                            addAction(
                                    trigger,
                                    actionName,
                                    new DecrementUsagesAction(actionCfg.getInt("amount"))
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("increment_amount")){
                            addAction(
                                    trigger,
                                    actionName,
                                    new IncrementAmountAction(actionCfg.getInt("amount"))
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("decrement_amount")){
                            addAction(
                                    trigger,
                                    actionName,
                                    new DecrementAmountAction(actionCfg.getInt("amount"))
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("drop_exp")){
                            // Chance defaults to 0 here, but drop_item below defaults to 100. Both
                            // min_amount and max_amount read 0 when missing.
                            addAction(
                                  trigger,
                                  actionName,
                                  new DropExpAction(
                                          actionCfg.getDouble("chance", 0),
                                          actionCfg.getInt("min_amount"),
                                          actionCfg.getInt("max_amount")
                                  )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("drop_item")){
                            // The stack is resolved through the ItemsManager singleton. A null
                            // stack logs the file and drops only this action.
                            ItemStack stack = ItemsManager.getInstance().getItemStack(actionCfg.getString("item"));
                            if(stack == null){
                                DebugLogger.error("Invalid item for 'drop_item' action of item '" + this.item.getNamespacedID() + "'. File: " + cfg.getFilePath());
                                continue;
                            }
                            // Chance defaults to 100 and both amounts default to 1, so a bare item
                            // key drops exactly one stack each time.
                            addAction(
                                    trigger,
                                    actionName,
                                    new DropItemAction(
                                            stack,
                                            actionCfg.getDouble("chance", 100),
                                            actionCfg.getInt("min_amount", 1),
                                            actionCfg.getInt("max_amount", 1)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("feed")){
                            // Saturation is read as a double and narrowed to float. Amount reads 0
                            // when missing.
                            addAction(
                                    trigger,
                                    actionName,
                                    new FeedAction(
                                            actionCfg.getInt("amount"),
                                            (float) actionCfg.getDouble("saturation", 0)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("replace_properties")){
                            // Only custom_model_data.copy_from_item selects the source item, and
                            // it is looked up through the itemsManager argument. An unknown source
                            // is logged and skipped.
                            String copyFrom = actionCfg.getString("custom_model_data.copy_from_item");
                            CustomItem sourceItem = itemsManager.getItem(copyFrom);
                            if(sourceItem == null){
                                DebugLogger.error("&cUnknown item &e'" + copyFrom + "'&c for action &e'" + actionName + "'&c of item &e'" + this.item.getNamespacedID() + "'&c. File: " + cfg.getFilePath());
                                continue;
                            }
                            // Restorable defaults to false.
                            addAction(
                                    trigger,
                                    actionName,
                                    new ReplacePropertiesAction(
                                            sourceItem,
                                            actionCfg.getBoolean("custom_model_data.restorable", false)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("give_item")){
                            // The stack comes from the itemsManager argument, and amount defaults
                            // to 1.
                            String itemName = actionCfg.getString("item");
                            ItemStack stack = itemsManager.getItemStack(itemName);
                            if(stack == null){
                                DebugLogger.error("&cUnknown item &e'" + itemName + "'&c for action &e'" + actionName + "'&c of item &e'" + this.item.getNamespacedID() + "&c'. File: " + cfg.getFilePath());
                                continue;
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new GiveItemAction(
                                            stack,
                                            actionCfg.getInt("amount", 1)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));

                        }  else if(actionName.startsWith("replace_near_blocks")){
                            // Blocks from from_multiple and from are merged into one set, so a
                            // block named in both yields a single action. One
                            // ReplaceNearBlocksAction is then added per source block, all with
                            // this actionName and identical settings. HashSet iteration does not
                            // follow config order.
                            HashSet<String> fromBlocks = new HashSet<>(actionCfg.getStringList("from_multiple"));
                            fromBlocks.add(actionCfg.getString("from"));
                            for(String from : fromBlocks){
                                addAction(
                                        trigger,
                                        actionName,
                                        new ReplaceNearBlocksAction(
                                                from,
                                                actionCfg.getString("to"),
                                                actionCfg.getInt("radius.x"),
                                                actionCfg.getInt("radius.y"),
                                                actionCfg.getInt("radius.z"),
                                                actionCfg.getInt("decrement_durability"),
                                                actionCfg.getInt("decrement_amount"),
                                                actionCfg.getBoolean("no_physics", false)

                                        )
                                ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                            }
                        }  else if(actionName.startsWith("glow_near_blocks")){
                            // Ticks default to 40, and each radius component reads 0 when absent.
                            addAction(
                                    trigger,
                                    actionName,
                                    new GlowNearBlocksAction(
                                            LegacyNameParser.parseMaterial(actionCfg.getString("material")),
                                            actionCfg.getInt("radius.x"),
                                            actionCfg.getInt("radius.y"),
                                            actionCfg.getInt("radius.z"),
                                            actionCfg.getInt("ticks", 40)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("replace_block")){
                            // Both decrement values read 0 when absent, and no_physics defaults to
                            // false.
                            addAction(
                                    trigger,
                                    actionName,
                                    new ReplaceBlockAction(
                                            actionCfg.getString("from"),
                                            actionCfg.getString("to"),
                                            actionCfg.getInt("decrement_durability"),
                                            actionCfg.getInt("decrement_amount"),
                                            actionCfg.getBoolean("no_physics", false)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if (actionName.startsWith("multiple_break")) {
                            // Depth is stored minus one: the default depth of 1 becomes 0, and
                            // depth 3 becomes 2. Size has no default and reads 0 when missing.
                            addAction(
                                    trigger,
                                    actionName,
                                    new MultipleBreakAction(
                                            actionCfg.getInt("size"),
                                            actionCfg.getInt("depth", 1) - 1,
                                            actionCfg.getBoolean("vertical", false),
                                            actionCfg.getBoolean("keep_ores"),
                                            actionCfg.getBoolean("drop_all_blocks.enabled"),
                                            actionCfg.getBoolean("drop_all_blocks.need_silk_touch")
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("set_block")){
                            // Target falls back to RELATIVE when not set.
                            BlockTarget target = BlockTarget.fromString(actionCfg.getString("target", BlockTarget.RELATIVE.toString()));
                            String id = actionCfg.getString("block");
                            SetBlockAction action;
                            // Vanilla material names are checked first so that Material.valueOf
                            // cannot throw. Any other id is looked up as a custom block, and an
                            // unknown one is logged and skipped.
                            if(LegacyNameParser.isEnumConstant(id, Material.class)){
                                action = new SetBlockAction(
                                        Material.valueOf(id),
                                        target,
                                        actionCfg.getBoolean("decrement_amount", false)
                                );
                            } else {
                                CustomBlock block = ItemsManager.getInstance().getCustomBlock(id);
                                if (block == null) {
                                    DebugLogger.error("Invalid block for 'set_block' action of item '" + this.item.getNamespacedID() +
                                            "'. File: " + cfg.getFilePath());
                                    continue;
                                }
                                action = new SetBlockAction(
                                        block,
                                        target,
                                        actionCfg.getBoolean("decrement_amount", false)
                                );
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    action
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if (actionName.startsWith("place_furniture")) {
                            // The registry entry for the furniture id is cast to
                            // FurnitureDefinition.
                            FurnitureDefinition furniture =
                                    (FurnitureDefinition) ItemsManager.getInstance().getRegistryEntry(
                                            "furniture",
                                            actionCfg.getString("furniture")
                                    );
                            if (furniture == null) {
                                DebugLogger.error("Invalid furniture '" + actionCfg.getString("furniture") + "' for 'place_furniture' action of item '" + this.item.getNamespacedID() +
                                        "'. File: " + cfg.getFilePath());
                                continue;
                            }
                            // Unlike the other branches, permission, delay and condition are set
                            // on the new action inside the addAction argument rather than on its
                            // return value.
                            addAction(
                                    trigger,
                                    actionName,
                                    new PlaceFurnitureAction(
                                            furniture,
                                            actionCfg.getBoolean("decrement_amount", false)
                                    ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg))
                            );
                        } else if(actionName.startsWith("potion_effect")){
                            // Amplifier defaults to 1, duration to 40, and ambient reads false
                            // when absent. An unresolvable type is logged and the action skipped.
                            PotionEffectType type = LegacyNameParser.parsePotionEffectType(actionCfg.getString("type"));
                            if(type == null) {
                                DebugLogger.error("Invalid potion effect 'type' for action '" + actionName + "' of item '" + this.item.getNamespacedID() +
                                        "'. File: " + cfg.getFilePath());
                                continue;
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new PotionEffectAction(
                                         type,
                                         actionCfg.getInt("amplifier", 1),
                                         actionCfg.getInt("duration", 40),
                                         actionCfg.getBoolean("ambient")
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("remove_potion_effect")){
                            // The type is validated the same way as for potion_effect, and the
                            // action carries only that type.
                            PotionEffectType type = LegacyNameParser.parsePotionEffectType(actionCfg.getString("type"));
                            if(type == null) {
                                DebugLogger.error("Invalid potion effect 'type' for action '" + actionName + "' of item '" + this.item.getNamespacedID() +
                                        "'. File: " + cfg.getFilePath());
                                continue;
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new RemovePotionEffectAction(
                                            type
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("explosion")){
                            // Power defaults to 1, fire to false and break_blocks to true.
                            addAction(
                                    trigger,
                                    actionName,
                                    new ExplosionAction(
                                            actionCfg.getInt("power", 1),
                                            actionCfg.getBoolean("fire", false),
                                            actionCfg.getBoolean("break_blocks", true)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("damage_near_entities")){
                            // Each listed group name is converted to an EntityGroup.
                            List<String> entityGroupList = actionCfg.getStringList("entity_groups");
                            List<EntityGroup> entityGroups = new ArrayList<>();
                            for(String entityGroup : entityGroupList){
                                EntityGroup group = EntityGroup.fromString(entityGroup);
                                if(group == null){
                                    DebugLogger.error("&cUnknown entity group &e" + entityGroup + "&c for action &e" + actionName + "&c of item &e" + item.getNamespacedID() + ". Available entity groups: HOSTILE, PLAYERS, PASSIVE");
                                    // This continue skips only the bad group name. The action is
                                    // still added with the groups that did parse, even if none
                                    // did.
                                    continue;
                                }
                                entityGroups.add(group);
                            }
                            int range;
                            // The full-path hasKey check makes range win over radius when both are
                            // present. With neither key set, 3 is used.
                            if(cfg.hasKey("items." + item.getId() + ".events." + trigger + "." + actionName + ".range")) {
                                range = actionCfg.getInt("range", 3);
                            } else {
                                range = actionCfg.getInt("radius", 3);
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new DamageNearEntitiesAction(
                                            (float) actionCfg.getDouble("damage", 1f),
                                            range,
                                            entityGroups
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("damage_entity_in_sight")){
                            // This branch must come before damage_entity, because
                            // damage_entity_in_sight also starts with damage_entity and would
                            // otherwise be caught by the shorter prefix.
                            addAction(
                                    trigger,
                                    actionName,
                                    new DamageEntityInSightAction(
                                        (float) actionCfg.getDouble("damage", 1f),
                                            actionCfg.getInt("distance", 3)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        }  else if(actionName.startsWith("damage_entity")){
                            // Damage defaults to 1 and is narrowed from double to float.
                            addAction(
                                    trigger,
                                    actionName,
                                    new DamageEntityAction(
                                            (float) actionCfg.getDouble("damage", 1f)
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("target_potion_effect")){
                                // Uses the same type validation as potion_effect, but reads no
                                // ambient flag.
                                PotionEffectType type = LegacyNameParser.parsePotionEffectType(actionCfg.getString("type"));
                                if(type == null) {
                                    DebugLogger.error("Invalid potion effect 'type' for action '" + actionName + "' of item '" + this.item.getNamespacedID() +
                                            "'. File: " + cfg.getFilePath());
                                    continue;
                                }
                                addAction(
                                        trigger,
                                        actionName,
                                        new TargetPotionEffectAction(
                                                type,
                                                actionCfg.getInt("amplifier", 1),
                                                actionCfg.getInt("duration", 40)
                                        )
                                ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        }  else if(actionName.startsWith("target_remove_potion_effect")){
                            addAction(
                                    trigger,
                                    actionName,
                                    new TargetRemovePotionEffectAction(
                                            LegacyNameParser.parsePotionEffectType(actionCfg.getString("type"))
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        } else if(actionName.startsWith("play_totem_animation")){
                            // The totem is resolved as a CustomItem, not an ItemStack. Unknown
                            // names are logged and skipped.
                            String totemName = actionCfg.getString("item");
                            CustomItem totem = itemsManager.getItem(totemName);
                            if(totem == null){
                                DebugLogger.error("&cUnknown totem &e" + totemName + "&c for action &e" + actionName + "&c of item &e" + item.getNamespacedID());
                                continue;
                            }
                            addAction(
                                    trigger,
                                    actionName,
                                    new PlayTotemAnimationAction(
                                        totem
                                    )
                            ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                        }

                        // This check runs apart from the chain above, for every section-valued
                        // key. Player stat actions are therefore registered only if the stats hook
                        // exists and is enabled while the config loads; otherwise these keys add
                        // nothing.
                        if(ItemsManager.getInstance().playerStatsHook != null && ItemsManager.getInstance().playerStatsHook.isEnabled()){
                            if(actionName.startsWith("increment_player_stat")){
                                addAction(
                                        trigger,
                                        actionName,
                                        new IncrementPlayerStatAction(
                                                actionCfg.getString("name"),
                                                (float) actionCfg.getDouble("amount")
                                        )
                                ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                            } else if(actionName.startsWith("decrement_player_stat")){
                                addAction(
                                        trigger,
                                        actionName,
                                        new DecrementPlayerStatAction(
                                                actionCfg.getString("name"),
                                                (float) actionCfg.getDouble("amount")
                                        )
                                ).setPermission(actionCfg.getString("permission", null)).setDelay(actionCfg.getInt("delay", -1)).setCondition(parseCondition(actionCfg));
                            }
                        }
                    } else if(actionName.equals("cancel")){
                        // A scalar key named exactly cancel adds a CancelAction with no
                        // permission, delay or condition. Any other scalar key, such as cooldown,
                        // adds nothing.
                        addAction(
                                trigger,
                                actionName,
                                new CancelAction()
                        );
                    }
                }
            }
        }
    }

    /**
     * Returns a condition for the first ConditionType, in enum order, whose key is present, or
     * null if there is none. Only one condition is kept even when several keys exist. A Boolean
     * value gives a condition with no variable; any other value is read as a string, which the
     * named conditions in trigger compare against action names.
     */
    public ActionCondition parseCondition(ConfigurationSection cfg){
        for (ConditionType type : ConditionType.values()) {
            if (cfg.contains(type.key)) {
                String variable = null;
                if (!(cfg.get(type.key) instanceof Boolean))
                    variable = cfg.getString(type.key);
                return new ActionCondition(type, variable);
            }
        }
        return null;
    }

    /**
     * Appends to the trigger's list, creating it on first use, names the action after its config
     * key and returns the action so callers can chain setters. The put is needed for a new list
     * and changes nothing for an existing one.
     */
    public ItemAction addAction(ItemTrigger trigger, String actionKey, ItemAction action) {
        List<ItemAction> actions;
        if(actionsByTrigger.containsKey(trigger)){
            actions = actionsByTrigger.get(trigger);
        } else {
            actions = new ArrayList<>();
        }
        actions.add(action);
        actionsByTrigger.put(trigger, actions);
        action.setName(actionKey);
        // Once an action for any of these triggers is added, trigger starts feeding the equipment
        // tracker for every item.
        if(!equipmentListening){
            switch (trigger){
                case WEAR:
                case UNWEAR:
                case HELD:
                case UNHELD:
                case HELD_OFFHAND:
                case UNHELD_OFFHAND:
                {
                    equipmentListening = true;
                    break;
                }
            }
        }
        return action;
    }

    /**
     * True only for triggers with a stored list, which in this class always holds at least one
     * action.
     */
    public boolean hasActions(ItemTrigger trigger) {
        return actionsByTrigger.containsKey(trigger);
    }

    /**
     * Returns the stored list itself, so changes to it alter the handler. The empty fallback is a
     * fresh list that is not stored in the map.
     */
    public List<ItemAction> getActions(ItemTrigger trigger) {
        if(hasActions(trigger)) {
            return actionsByTrigger.get(trigger);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Applies the same gates as trigger: the item permission, EventGate and canUse for players,
     * and for a CustomBlock a match with the held item. Returns the stored list or an empty one;
     * it neither checks per-action permissions nor runs anything.
     */
    @Deprecated
    public List<ItemAction> getActionsFor(LivingEntity entity, ItemTrigger trigger) {
        if(hasActions(trigger)){
            if(item.requiresPermission()){
                if((!entity.hasPermission(
                        item.permission
                ))){
                    DebugLogger.sendMessage(
                            entity,
                            Main.messages.getString("no-permission-detail")
                                    .replace("{permission}", item.permission)
                    );
                    return new ArrayList<>();
                }
            }
            if(entity instanceof Player && !EventGate.getInstance().isAllowed(entity, item)) return new ArrayList<>();
            if(entity instanceof Player && (!item.canUse((Player) entity) || (item instanceof CustomBlock && !item.matches(((Player) entity).getItemInHand())))) return new ArrayList<>();
            return actionsByTrigger.get(trigger);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Runs the trigger's actions for a living entity through callback, which carries out each
     * action and reports its outcome. Non-living entities return at once, before any tracking.
     */
    public void trigger(Entity entity, ItemTrigger trigger, ActionCallback callback) {
        if (!(entity instanceof LivingEntity)) return;
        if (entity instanceof Player) {
            // Usage tracking for HELD and UNHELD runs for players whether or not this trigger has
            // any actions.
            if(trigger == ItemTrigger.HELD){
                ItemsManager.getInstance().usageListeners.usageTracker.update(item, (Player) entity, true);
            } else if(trigger == ItemTrigger.UNHELD){
                ItemsManager.getInstance().usageListeners.usageTracker.update(item, (Player) entity, false);
            }

            // After a player interacts with or breaks a placed block, furniture or armor stand,
            // updateLater is called with false and an argument of 25, again regardless of actions.
            if(trigger == ItemTrigger.PLACED_BLOCK_INTERACT
                    || trigger == ItemTrigger.PLACED_BLOCK_BREAK

                    || trigger == ItemTrigger.PLACED_FURNITURE_BREAK
                    || trigger == ItemTrigger.PLACED_FURNITURE_INTERACT

                    || trigger == ItemTrigger.PLACED_ARMORSTAND_INTERACT
            ){
                ItemsManager.getInstance().usageListeners.usageTracker.updateLater(item, (Player) entity, false, 25);
            }
        }

        if(hasActions(trigger)) {
            // WEAR, HELD and HELD_OFFHAND count as equipping, and any other trigger that maps to a
            // slot counts as unequipping. This runs before the permission checks, so tracking
            // updates even when the actions are then refused.
            if (entity instanceof Player && equipmentListening) {
                EquipmentSlot slot = ItemTrigger.getEquipmentSlot(item, trigger);
                if(slot != null){
                    if(trigger == ItemTrigger.WEAR || trigger == ItemTrigger.HELD || trigger == ItemTrigger.HELD_OFFHAND){
                        ItemsManager.getInstance().equipmentListeners.equipmentTracker.onEquip(((Player) entity), item, slot);
                    } else {
                        ItemsManager.getInstance().equipmentListeners.equipmentTracker.onUnequip(((Player) entity), item, slot);
                    }
                }
            }

            // The item permission applies to every living entity, not only players. On failure,
            // the detail message is sent and no action runs.
            if (item.requiresPermission()) {
                if ((!entity.hasPermission(
                        item.permission
                ))) {
                    DebugLogger.sendMessage(
                            entity,
                            Main.messages.getString("no-permission-detail")
                                    .replace("{permission}", item.permission)
                    );
                    return;
                }
            }
            // EventGate and canUse apply only to players. A CustomBlock also requires the item in
            // hand to match it.
            if (entity instanceof Player && !EventGate.getInstance().isAllowed((LivingEntity) entity, item)) return;
            if (entity instanceof Player && (!item.canUse((Player) entity) || (item instanceof CustomBlock && !item.matches(((Player) entity).getItemInHand())))) return;
            // Flow state for this call. lastAction holds the outcome of the latest non-delayed
            // action that ran through the conditional path, the any flags summarise all of them,
            // and the name lists start null and are filled by outcome.
            boolean showedNoPermMessage = false;
            ActionOutcome lastAction = null;
            boolean anyFail = false;
            boolean anySuccess = false;
            List<String> failed = null;
            List<String> successful = null;
            List<ItemAction> actions = actionsByTrigger.get(trigger);
            for(ItemAction action : actions){
                // A refused action is skipped without touching the flow state. The
                // missing-permission message is sent at most once per call, even when several
                // actions are refused.
                if(action.requiresPermission() && !entity.hasPermission(action.permission)){
                    if(!showedNoPermMessage){
                        DebugLogger.sendMessage(
                                entity,
                                Main.messages.getString("no-permission-detail")
                                        .replace("{permission}", action.permission)
                        );
                        showedNoPermMessage = true;
                    }
                    continue;
                }
                // Delayed actions go to the scheduler and their result is discarded. They never
                // update lastAction or the success and fail records, and their conditions are
                // never checked.
                if (action.hasDelay()) {
                    SchedulerUtil.runLater(
                            () -> callback.accept(action),
                            action.getDelay()
                    );
                } else if(actions.size() <= 1) {
                    callback.accept(action);
                } else {
                    ActionCondition condition = action.getCondition();
                    // An action runs unconditionally when it has no condition or when nothing has
                    // run yet, so a condition on the first run action is ignored. An outcome other
                    // than SUCCESS or FAILED still sets lastAction but neither flag.
                    if(condition == null || lastAction == null){
                        ActionResult result = callback.accept(action);
                        lastAction = result.outcome;
                        if(result.outcome == ActionOutcome.SUCCESS){
                            anySuccess = true;
                            successful = S.add(successful, action.getName());
                        } else if (result.outcome == ActionOutcome.FAILED) {
                            anyFail = true;
                            failed = S.add(failed, action.getName());
                        }
                        continue;
                    }
                    // Stop or skip depending on the results of the previous actions
                    switch (condition.type){
                        // STOP cases return from trigger and leave later actions unrun, although
                        // delayed ones already scheduled still fire. SKIP cases move on without
                        // changing lastAction. Example: A fails, so B with SKIP_IF_LAST_FAIL is
                        // skipped, lastAction stays FAILED, and C with STOP_IF_LAST_FAIL ends the
                        // call.
                        case STOP_IF_LAST_SUCCESS: {
                            if(lastAction == ActionOutcome.SUCCESS) return;
                            break;
                        }
                        case STOP_IF_LAST_FAIL: {
                            if(lastAction == ActionOutcome.FAILED) return;
                            break;
                        }
                        case SKIP_IF_LAST_FAIL: {
                            if(lastAction == ActionOutcome.FAILED) continue;
                            break;
                        }
                        case SKIP_IF_LAST_SUCCESS: {
                            if(lastAction == ActionOutcome.SUCCESS) continue;
                            break;
                        }
                        // The ANY cases look at every action recorded so far in this call, not
                        // only the last one.
                        case SKIP_IF_ANY_SUCCESS: {
                            if(anySuccess) continue;
                            break;
                        }
                        case STOP_IF_ANY_SUCCESS: {
                            if(anySuccess) return;
                            break;
                        }
                        case STOP_IF_ANY_FAIL: {
                            if(anyFail) return;
                            break;
                        }
                        case SKIP_IF_ANY_FAIL: {
                            if(anyFail) continue;
                            break;
                        }

                        // The named cases compare condition.value against action names recorded on this
                        // call. An action built from execute_commands or replace_near_blocks
                        // records the same shared name for each copy.
                        case STOP_IF_SUCCESS: {
                            // anySuccess is tested first, so the name list is never consulted
                            // while nothing has succeeded.
                            if(anySuccess && S.has(successful, condition.value)) return;
                            break;
                        }
                        case STOP_IF_FAIL: {
                            // anyFail is tested before the failed list in the same way, and the
                            // match is on the action's config key name.
                            if(anyFail && S.has(failed, condition.value)) return;
                            break;
                        }
                        case SKIP_IF_SUCCESS: {
                            if(anySuccess && S.has(successful, condition.value)) continue;
                            break;
                        }
                        case SKIP_IF_FAIL: {
                            if(anyFail && S.has(failed, condition.value)) continue;
                            break;
                        }
                    }
                    // Reached only when no condition stopped or skipped the action. The outcome is
                    // recorded the same way as in the unconditional path above.
                    ActionResult result = callback.accept(action);
                    lastAction = result.outcome;
                    if(result.outcome == ActionOutcome.SUCCESS){
                        anySuccess = true;
                        successful = S.add(successful, action.getName());
                    } else if (result.outcome == ActionOutcome.FAILED) {
                        anyFail = true;
                        failed = S.add(failed, action.getName());
                    }
                }
            }
        }
    }

    /**
     * True only for triggers that had a cooldown key at load time.
     */
    public boolean hasCooldown(ItemTrigger trigger){
        return cooldowns.containsKey(trigger);
    }

    /**
     * Returns the stored milliseconds, or 0 when the trigger has no cooldown, so callers can
     * compare it without a presence check.
     */
    public Long getCooldown(ItemTrigger trigger){
        if(this.hasCooldown(trigger)){
            return this.cooldowns.get(trigger);
        } else {
            return 0L;
        }
    }

    /**
     * Gives toMerge every trigger it has no list for and keeps its own lists where both define
     * one. The list objects are shared, not copied, so a later addAction on either handler for a
     * copied trigger appears in both. Cooldowns are not copied.
     */
    public void copyActionsTo(CustomItem toMerge) {
        for(Map.Entry<ItemTrigger, List<ItemAction>> entry : this.actionsByTrigger.entrySet()){
            if(toMerge.eventHandler.actionsByTrigger.containsKey(entry.getKey())) continue;
            toMerge.eventHandler.actionsByTrigger.put(entry.getKey(), entry.getValue());
        }
        // The permission and its flag always overwrite those of toMerge, even when no trigger was
        // copied.
        toMerge.setPermissionFlag(this.item.permissionFlag);
        toMerge.permission = this.item.permission;
    }
}
