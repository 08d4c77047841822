package itemsadder.recipes;

import dev.lone.itemsadder.api.Events.CustomBlockPlaceEvent;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One configured action of an item trigger, and below, the kinds of actions and what the trigger needs to run them.
 * The setters return the action so the loader can chain them.
 */
public abstract class ItemAction {
    /**
     * The name that other actions' chain conditions refer to.
     */
    private String name;
    String permission;
    /**
     * -1 means unset; hasDelay is false for 0 and below.
     */
    private int delay = -1;
    private ActionCondition condition;

    /**
     * Does the action for the entity that used the item held in the slot, on the event that triggered it (null for
     * a delayed action's event that is over, or none).
     */
    public abstract ActionResult run(LivingEntity user, EquipmentSlot slot, Event event);

    public ItemAction setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public ItemAction setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public ItemAction setCondition(ActionCondition condition) {
        this.condition = condition;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A null permission means the action needs none.
     */
    public boolean requiresPermission() {
        return permission != null;
    }

    public boolean hasDelay() {
        return delay > 0;
    }

    public long getDelay() {
        return delay;
    }

    public ActionCondition getCondition() {
        return condition;
    }

    /** The stack in the user's slot (the inventory's own, so changes to it show), or null for a non-human. */
    static ItemStack item(LivingEntity user, EquipmentSlot slot) {
        // A null slot means the main hand. Non-humans get null, which makes the held-item actions
        // fail for them.
        return user instanceof HumanEntity human ? human.getInventory().getItem(slot == null ? EquipmentSlot.HAND : slot) : null;
    }

    static void setItem(LivingEntity user, EquipmentSlot slot, ItemStack item) {
        if (user instanceof HumanEntity human)
            human.getInventory().setItem(slot == null ? EquipmentSlot.HAND : slot, item);
    }

    /** The point the distance away from the user's eyes where it looks. */
    static Location ahead(LivingEntity user, double distance) {
        Location eye = user.getEyeLocation();
        // The direction is a unit vector, so the distance is in blocks.
        return eye.add(eye.getDirection().multiply(distance));
    }

    /** The entity the event is about: the one hit or right-clicked. */
    static Entity target(Event event) {
        if (event instanceof EntityDamageByEntityEvent damage)
            return damage.getEntity();
        // Other events have no target, so the target actions fail on them.
        return event instanceof PlayerInteractEntityEvent interact ? interact.getRightClicked() : null;
    }

    /** The block the event is about: the one clicked, placed or broken. */
    static Block block(Event event) {
        if (event instanceof PlayerInteractEvent interact)
            return interact.getClickedBlock();
        // BlockEvent covers both placed and broken blocks.
        return event instanceof BlockEvent blockEvent ? blockEvent.getBlock() : null;
    }

    /** Runs one action of a trigger and tells how it went. */
    @FunctionalInterface
    public interface ActionCallback {
        ActionResult accept(ItemAction action);
    }

    public enum ActionOutcome {
        SUCCESS, FAILED
    }

    /** How one action run went. */
    public static class ActionResult {
        /**
         * of always returns one of these two shared instances.
         */
        public static final ActionResult SUCCESS = new ActionResult(ActionOutcome.SUCCESS);
        public static final ActionResult FAILED = new ActionResult(ActionOutcome.FAILED);

        public final ActionOutcome outcome;

        private ActionResult(ActionOutcome outcome) {
            this.outcome = outcome;
        }

        public static ActionResult of(boolean success) {
            return success ? SUCCESS : FAILED;
        }
    }

    /** A chain condition of an action: its kind and, for the named kinds, the action name it looks at. */
    public static class ActionCondition {
        public final ConditionType type;
        public final String value;

        public ActionCondition(ConditionType type, String value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Only the exact lower-case key matches.
         */
        public static boolean isConditionKey(String key) {
            for (ConditionType type : ConditionType.values())
                if (type.key.equals(key))
                    return true;
            return false;
        }
    }

    /**
     * Chain conditions of an action, looked up in this order; each one's config key is its lower-case name. The named
     * ones (without LAST or ANY) take an action name, the others true.
     */
    public enum ConditionType {
        STOP_IF_LAST_SUCCESS, STOP_IF_LAST_FAIL, SKIP_IF_LAST_FAIL, SKIP_IF_LAST_SUCCESS, STOP_IF_ANY_SUCCESS,
        STOP_IF_ANY_FAIL, STOP_IF_SUCCESS, STOP_IF_FAIL, SKIP_IF_SUCCESS, SKIP_IF_FAIL, SKIP_IF_ANY_SUCCESS, SKIP_IF_ANY_FAIL;

        /**
         * For example, STOP_IF_LAST_SUCCESS has the key stop_if_last_success.
         */
        public final String key = name().toLowerCase(Locale.ROOT);
    }

    /** Kinds of living entities an action may hit. */
    public enum EntityGroup {
        HOSTILE, PLAYERS, PASSIVE;

        /** Null for an unknown name. */
        public static EntityGroup fromString(String name) {
            // Upper-cased first, so the config may use any case.
            return (EntityGroup) LegacyNameParser.parseEnum(name == null ? null : name.toUpperCase(Locale.ROOT), EntityGroup.class);
        }

        public boolean contains(Entity entity) {
            return switch (this) {
                case HOSTILE -> entity instanceof Monster;
                case PLAYERS -> entity instanceof Player;
                // Any living entity that is neither a Monster nor a Player, armour stands
                // included.
                case PASSIVE -> entity instanceof LivingEntity && !(entity instanceof Monster) && !(entity instanceof Player);
            };
        }
    }

    /** Where set_block puts its block: next to the clicked face, or in place of the clicked block. */
    public enum BlockTarget {
        RELATIVE, REPLACE;

        /** RELATIVE for an unknown name. */
        public static BlockTarget fromString(String name) {
            // Upper-cased first, so the config may use any case.
            return (BlockTarget) LegacyNameParser.parseEnumOrDefault(name.toUpperCase(Locale.ROOT), BlockTarget.class, RELATIVE);
        }

        public Block of(Block clicked, BlockFace face) {
            // Without a face, RELATIVE falls back to the clicked block itself.
            return this == RELATIVE && face != null ? clicked.getRelative(face) : clicked;
        }
    }

    /** cancel: cancels the event that triggered the actions. */
    public static class CancelAction extends ItemAction {
        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // An event that can't be cancelled fails the action.
            if (!(event instanceof Cancellable cancellable))
                return ActionResult.FAILED;
            cancellable.setCancelled(true);
            return ActionResult.SUCCESS;
        }
    }

    /** damage_entity: hurts the entity of the event. */
    public static class DamageEntityAction extends ItemAction {
        private final float damage;

        public DamageEntityAction(float damage) {
            this.damage = damage;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            if (!(target(event) instanceof LivingEntity target))
                return ActionResult.FAILED;
            // The user is passed as the damager, so the hit counts as the user's.
            target.damage(damage, user);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * damage_entity_in_sight: hurts the first living entity on the user's line of sight within the
     * distance.
     */
    public static class DamageEntityInSightAction extends ItemAction {
        private final float damage;
        private final int distance;

        public DamageEntityInSightAction(float damage, int distance) {
            this.damage = damage;
            this.distance = distance;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // Steps of half a block along the sight line: a distance of 4 gives 8 steps.
            // getNearbyEntities leaves out the user itself.
            for (double d = 0.5; d <= distance; d += 0.5) {
                Location point = ahead(user, d);
                for (Entity entity : user.getNearbyEntities(distance, distance, distance))
                    if (entity instanceof LivingEntity target && target.getLocation().add(0, 1, 0).distance(point) < 1)
                        return ActionResult.of(EntityUtils.attackIfVisible(user, target, distance, damage));
            }
            return ActionResult.FAILED;
        }
    }

    /** damage_near_entities: hurts the living entities of the groups within the range that the user sees. */
    public static class DamageNearEntitiesAction extends ItemAction {
        private final float damage;
        private final int range;
        private final List<EntityGroup> groups;

        public DamageNearEntitiesAction(float damage, int range, List<EntityGroup> groups) {
            this.damage = damage;
            this.range = range;
            this.groups = groups;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            boolean hit = false;
            for (Entity entity : user.getNearbyEntities(range, range, range))
                if (entity instanceof LivingEntity target && groups.stream().anyMatch(g -> g.contains(target)))
                    hit |= EntityUtils.attackIfVisible(user, target, range, damage);
            return ActionResult.of(hit);
        }
    }

    /** decrement_amount: takes the amount from the held stack. */
    public static class DecrementAmountAction extends IncrementAmountAction {
        public DecrementAmountAction(int amount) {
            // The amount is negated, so the increment code does the taking away.
            super(-amount);
        }
    }

    /** decrement_durability: wears the item by the amount. */
    public static class DecrementDurabilityAction extends IncrementDurabilityAction {
        public DecrementDurabilityAction(int amount) {
            super(-amount);
        }
    }

    /** decrement_player_stat: takes from a player stat of the stats store. */
    public static class DecrementPlayerStatAction extends IncrementPlayerStatAction {
        public DecrementPlayerStatAction(String name, float amount) {
            super(name, -amount);
        }
    }

    /** decrement_usages: uses up the item's usages (config usages); the item is gone with the last one. */
    public static class DecrementUsagesAction extends ItemAction {
        private final int amount;

        public DecrementUsagesAction(int amount) {
            this.amount = amount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            ItemStack item = item(user, slot);
            // Stacks without NBT can't carry usages. A null result fails the action without
            // changing the slot.
            ItemStack used = item == null || !NItem.hasNBT(item) ? null : CustomStack.applyUsageCost(item, amount);
            if (used == null)
                return ActionResult.FAILED;
            // An air result means the last usage is gone, so the slot is emptied.
            setItem(user, slot, used.getType().isAir() ? null : used);
            return ActionResult.SUCCESS;
        }
    }

    /** drop_exp: with the chance (in percent), an experience orb of min to max points at the user. */
    public static class DropExpAction extends ItemAction {
        private final double chance;
        private final int minAmount;
        private final int maxAmount;

        public DropExpAction(double chance, int minAmount, int maxAmount) {
            this.chance = chance;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            // nextDouble(100) lies in [0, 100), so a chance of 100 always passes and 0 never does.
            if (random.nextDouble(100) >= chance)
                return ActionResult.FAILED;
            ExperienceOrb orb = (ExperienceOrb) user.getWorld().spawnEntity(user.getLocation(), EntityType.EXPERIENCE_ORB);
            // Both bounds are inclusive: min 2, max 5 gives 2 to 5. A max below min gives exactly
            // min.
            orb.setExperience(random.nextInt(minAmount, Math.max(minAmount, maxAmount) + 1));
            return ActionResult.SUCCESS;
        }
    }

    /** drop_item: with the chance (in percent), min to max of the item dropped at the user. */
    public static class DropItemAction extends ItemAction {
        private final ItemStack item;
        private final double chance;
        private final int minAmount;
        private final int maxAmount;

        public DropItemAction(ItemStack item, double chance, int minAmount, int maxAmount) {
            this.item = item;
            this.chance = chance;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            // nextDouble(100) lies in [0, 100), so a chance of 100 always passes and 0 never does.
            if (random.nextDouble(100) >= chance)
                return ActionResult.FAILED;
            // Cloned, so the configured stack keeps its amount.
            ItemStack drop = item.clone();
            // Both bounds are inclusive; a max below min gives exactly min.
            drop.setAmount(random.nextInt(minAmount, Math.max(minAmount, maxAmount) + 1));
            user.getWorld().dropItem(user.getLocation(), drop);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * execute_commands: one command as the player or the console ({player} is the player's name). Its
     * output is seen unless silent; with a text to look for, the action succeeds only when the output holds it.
     */
    public static class ExecuteCommandsAction extends ItemAction {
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
            // The user is itself a CommandSender, since every entity is one.
            CommandSender sender = asConsole ? Bukkit.getConsoleSender() : user;
            List<String> output = new ArrayList<>();
            // The sender as the command sees it: its messages are kept, and passed on unless silent.
            CommandSender listening = (CommandSender) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{sender instanceof Player ? Player.class : ConsoleCommandSender.class}, (proxy, method, args) -> {
                        // Only the sendMessage overload with one String is captured. Every other
                        // call goes to the real sender unchanged.
                        if (method.getName().equals("sendMessage") && args.length == 1 && args[0] instanceof String message) {
                            output.add(message);
                            if (!silent)
                                sender.sendMessage(message);
                            return null;
                        }
                        return method.invoke(sender, args);
                    });
            // {player} becomes the user's name even when run as the console.
            boolean ran = Bukkit.dispatchCommand(listening, command.replace("{player}", user.getName()));
            // With no text to look for, success only needs dispatchCommand to return true. The
            // text is matched case-sensitively in any captured message.
            return ActionResult.of(ran && (successIfMessageContains == null || output.stream().anyMatch(m -> m.contains(successIfMessageContains))));
        }
    }

    /** explosion: an explosion at the user, caused by the user. */
    public static class ExplosionAction extends ItemAction {
        private final int power;
        private final boolean fire;
        private final boolean breakBlocks;

        public ExplosionAction(int power, boolean fire, boolean breakBlocks) {
            this.power = power;
            this.fire = fire;
            this.breakBlocks = breakBlocks;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // createExplosion returns false when the explosion was cancelled.
            return ActionResult.of(user.getWorld().createExplosion(user.getLocation(), power, fire, breakBlocks, user));
        }
    }

    /** feed: food points (up to 20) and saturation (up to the food level). */
    public static class FeedAction extends ItemAction {
        private final int amount;
        private final float saturation;

        public FeedAction(int amount, float saturation) {
            this.amount = amount;
            this.saturation = saturation;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // Food and saturation exist only for players.
            if (!(user instanceof Player player))
                return ActionResult.FAILED;
            // Food is raised first, so the saturation cap uses the new level. For example, food
            // 18, amount 4 and saturation 5 + 3 give food 20 and saturation min(20, 8) = 8.
            player.setFoodLevel(Math.min(20, player.getFoodLevel() + amount));
            player.setSaturation(Math.min(player.getFoodLevel(), player.getSaturation() + saturation));
            return ActionResult.SUCCESS;
        }
    }

    /** give_item: the amount of the item into the player's inventory (the rest at the feet). */
    public static class GiveItemAction extends ItemAction {
        private final ItemStack item;
        private final int amount;

        public GiveItemAction(ItemStack item, int amount) {
            this.item = item;
            this.amount = amount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            if (!(user instanceof Player player))
                return ActionResult.FAILED;
            // Cloned, so the configured stack keeps its own amount.
            ItemStack give = item.clone();
            give.setAmount(amount);
            ItemStackUtils.give(player, give);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * glow_near_blocks: the blocks of a material within the radius are outlined (by glowing shulkers)
     * for the ticks.
     */
    public static class GlowNearBlocksAction extends ItemAction {
        private final Material material;
        private final int radiusX;
        private final int radiusY;
        private final int radiusZ;
        private final int ticks;

        public GlowNearBlocksAction(Material material, int radiusX, int radiusY, int radiusZ, int ticks) {
            this.material = material;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.radiusZ = radiusZ;
            this.ticks = ticks;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            Location at = user.getLocation();
            // A box of (2r + 1) blocks on each axis: radii 2, 2, 2 check 125 blocks, with one
            // shulker per match.
            for (int x = -radiusX; x <= radiusX; x++)
                for (int y = -radiusY; y <= radiusY; y++)
                    for (int z = -radiusZ; z <= radiusZ; z++) {
                        Location block = new Location(user.getWorld(), at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
                        if (user.getWorld().getBlockAt(block).getType() == material) {
                            // Centred on x and z, on the block's floor. Each shulker is removed on
                            // its own after the ticks.
                            Entity glow = user.getWorld().spawnEntity(block.add(0.5, 0, 0.5), EntityType.SHULKER);
                            glow.setGlowing(true);
                            SchedulerUtil.runLater(glow::remove, ticks);
                        }
                    }
            return ActionResult.SUCCESS;
        }
    }

    /**
     * increment_amount: adds to the held stack, up to its stack size; a negative amount takes away, and
     * an empty stack is gone.
     */
    public static class IncrementAmountAction extends ItemAction {
        private final int amount;

        public IncrementAmountAction(int amount) {
            this.amount = amount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            ItemStack item = item(user, slot);
            if (item == null || item.getType().isAir())
                return ActionResult.FAILED;
            // Capped at the stack size, with no floor. For example, 60 + 10 of a 64-size stack
            // gives 64, and 3 - 5 gives -2, which empties the slot.
            int left = Math.min(item.getMaxStackSize(), item.getAmount() + amount);
            item.setAmount(left);
            // The stack is the inventory's own, so setAmount already shows; setItem clears the
            // slot at 0 or below.
            setItem(user, slot, left > 0 ? item : null);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * increment_durability: repairs the item by the amount; a negative amount wears it, and it breaks
     * when no durability is left.
     */
    public static class IncrementDurabilityAction extends ItemAction {
        private final int amount;

        public IncrementDurabilityAction(int amount) {
            this.amount = amount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            ItemStack item = item(user, slot);
            // A max durability of 0 means the material never wears, which fails the action.
            int max = item == null ? 0 : item.getType().getMaxDurability();
            if (max == 0 || !(item.getItemMeta() instanceof Damageable meta))
                return ActionResult.FAILED;
            // Damage counts up from 0 and never goes below it. For example, max 250, damage 245
            // and amount -10 give 255, which breaks the item.
            int damage = Math.max(0, meta.getDamage() - amount);
            if (damage >= max) {
                setItem(user, slot, null);
            } else {
                meta.setDamage(damage);
                item.setItemMeta(meta);
                setItem(user, slot, item);
            }
            return ActionResult.SUCCESS;
        }
    }

    /** increment_player_stat: adds to a player stat of the stats store. */
    public static class IncrementPlayerStatAction extends ItemAction {
        private final String name;
        private final float amount;

        public IncrementPlayerStatAction(String name, float amount) {
            this.name = name;
            this.amount = amount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            PlayerStatsStore stats = ItemsManager.getInstance().playerStatsHook;
            // Stats must be loaded for the player, or the action fails and nothing is written.
            if (!(user instanceof Player player) || !stats.isLoaded(player))
                return ActionResult.FAILED;
            // A stat that isn't there yet starts at 0.
            stats.setFloatStat(player, name, stats.getFloatStatOrDefault(player, name, 0) + amount);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * multiple_break: breaks the blocks around the broken one, size wide and depth deep, across the face the
     * player mined (upright when vertical); ores stay with keep_ores. The blocks drop only with drop_all_blocks, and then,
     * with need_silk_touch, only for a silk touch tool.
     */
    public static class MultipleBreakAction extends ItemAction {
        private final int size;
        private final int depth;
        private final boolean vertical;
        private final boolean keepOres;
        private final boolean dropAllBlocks;
        private final boolean needSilkTouch;

        public MultipleBreakAction(int size, int depth, boolean vertical, boolean keepOres, boolean dropAllBlocks, boolean needSilkTouch) {
            this.size = size;
            this.depth = depth;
            this.vertical = vertical;
            this.keepOres = keepOres;
            this.dropAllBlocks = dropAllBlocks;
            this.needSilkTouch = needSilkTouch;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            Block origin = block(event);
            if (origin == null || !(user instanceof Player player))
                return ActionResult.FAILED;
            // The face the player last clicked sets the plane. With no face, or with vertical,
            // SOUTH gives an upright plane across x and y that goes into -z.
            BlockFace face = PlayerActivityTracker.instance.getLastBlockFace(player);
            if (vertical || face == null)
                face = BlockFace.SOUTH;
            ItemStack tool = item(user, slot);
            // A null tool or meta counts as having no silk touch.
            boolean drop = dropAllBlocks && (!needSilkTouch || tool != null && tool.getItemMeta() != null && tool.getItemMeta().hasEnchant(Enchantment.SILK_TOUCH));
            // An even size rounds up to the next odd one: size 3 gives 3x3, and size 4 gives r =
            // 2, so 5x5.
            int r = size / 2;
            for (int a = -r; a <= r; a++)
                for (int b = -r; b <= r; b++)
                    for (int d = 0; d <= depth; d++) {
                        // a and b span the face, d goes into it.
                        Block block = face.getModY() != 0 ? origin.getRelative(a, -d * face.getModY(), b)
                                : face.getModX() != 0 ? origin.getRelative(-d * face.getModX(), a, b) : origin.getRelative(a, b, -d * face.getModZ());
                        // The origin and air are skipped. keep_ores keeps every material whose
                        // name ends in _ORE.
                        if (block.equals(origin) || block.isEmpty() || keepOres && block.getType().name().endsWith("_ORE"))
                            continue;
                        if (drop)
                            block.breakNaturally(tool);
                        else
                            block.setType(org.bukkit.Material.AIR);
                        // Fired once for each block this loop removes.
                        PacketRegistry.callEvent(new InternalBlockBreakEvent(player));
                    }
            return ActionResult.SUCCESS;
        }
    }

    /** place_furniture: the furniture beside the clicked face. */
    public static class PlaceFurnitureAction extends ItemAction {
        private final FurnitureDefinition furniture;
        private final boolean decrementAmount;

        public PlaceFurnitureAction(FurnitureDefinition furniture, boolean decrementAmount) {
            this.furniture = furniture;
            this.decrementAmount = decrementAmount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            if (!(event instanceof PlayerInteractEvent interact) || interact.getClickedBlock() == null)
                return ActionResult.FAILED;
            // One block out from the clicked face, placed at the block's centre on x and z.
            Block block = interact.getClickedBlock().getRelative(interact.getBlockFace());
            furniture.place(block.getLocation().add(0.5, 0, 0.5));
            // Placing always counts as done; decrementAmount takes one from the stack.
            return ReplaceBlockAction.used(true, user, slot, event, 0, decrementAmount ? 1 : 0);
        }
    }

    /** play_effect: a world effect at the user. */
    public static class PlayEffectAction extends ItemAction {
        private final Effect effect;

        public PlayEffectAction(Effect effect) {
            this.effect = effect;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // Data 0 is passed for every effect.
            user.getWorld().playEffect(user.getLocation(), effect, 0);
            return ActionResult.SUCCESS;
        }
    }

    /** play_particle: one particle at the user's eyes. */
    public static class PlayParticleAction extends ItemAction {
        private final Particle particle;

        public PlayParticleAction(Particle particle) {
            this.particle = particle;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // One particle at the eyes, with no spread.
            user.getWorld().spawnParticle(particle, user.getEyeLocation(), 1);
            return ActionResult.SUCCESS;
        }
    }

    /** play_sound: a sound at the user, heard by the players near. */
    public static class PlaySoundAction extends ItemAction {
        private final String name;
        private final float volume;
        private final float pitch;
        private final String category;

        public PlaySoundAction(String name, float volume, float pitch, String category) {
            this.name = name;
            this.volume = volume;
            this.pitch = pitch;
            this.category = category;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // The name is a sound key string, so sounds that aren't vanilla can be played too.
            user.getWorld().playSound(user.getLocation(), name, LegacyNameParser.parseSoundCategory(category), volume, pitch);
            return ActionResult.SUCCESS;
        }
    }

    /** play_totem_animation: the totem animation, showing the totem item (held in the off hand for it). */
    public static class PlayTotemAnimationAction extends ItemAction {
        private final CustomItem totem;

        public PlayTotemAnimationAction(CustomItem totem) {
            this.totem = totem;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            if (!(user instanceof Player player))
                return ActionResult.FAILED;
            ItemStack offHand = player.getInventory().getItemInOffHand();
            // The totem is set before playEffect and the old item put back right after, so the
            // player keeps its own off-hand item.
            player.getInventory().setItemInOffHand(totem.getItemStack());
            player.playEffect(EntityEffect.TOTEM_RESURRECT);
            player.getInventory().setItemInOffHand(offHand);
            return ActionResult.SUCCESS;
        }
    }

    /** potion_effect: a potion effect on the user. */
    public static class PotionEffectAction extends ItemAction {
        private final PotionEffectType type;
        private final int amplifier;
        private final int duration;
        private final boolean ambient;

        public PotionEffectAction(PotionEffectType type, int amplifier, int duration, boolean ambient) {
            this.type = type;
            this.amplifier = amplifier;
            this.duration = duration;
            this.ambient = ambient;
        }

        /** Who gets the effect. */
        LivingEntity receiver(LivingEntity user, Event event) {
            // The target variant overrides this to use the event's entity.
            return user;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            LivingEntity receiver = receiver(user, event);
            // The action's outcome is addPotionEffect's result; a null receiver fails it.
            return ActionResult.of(receiver != null && receiver.addPotionEffect(new PotionEffect(type, duration, amplifier, ambient)));
        }
    }

    /** remove_potion_effect: removes a potion effect from the user. */
    public static class RemovePotionEffectAction extends ItemAction {
        private final PotionEffectType type;

        public RemovePotionEffectAction(PotionEffectType type) {
            this.type = type;
        }

        LivingEntity receiver(LivingEntity user, Event event) {
            return user;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            LivingEntity receiver = receiver(user, event);
            // Fails when the receiver doesn't have the effect, so chain conditions can tell
            // nothing was removed.
            if (receiver == null || type == null || receiver.getPotionEffect(type) == null)
                return ActionResult.FAILED;
            receiver.removePotionEffect(type);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * replace_block: the block of the event, if of one material, becomes another (or a custom block); the
     * item then loses durability and amount.
     */
    public static class ReplaceBlockAction extends ItemAction {
        private final String from;
        private final String to;
        private final int decrementDurability;
        private final int decrementAmount;
        private final boolean noPhysics;

        public ReplaceBlockAction(String from, String to, int decrementDurability, int decrementAmount, boolean noPhysics) {
            this.from = from;
            this.to = to;
            this.decrementDurability = decrementDurability;
            this.decrementAmount = decrementAmount;
            this.noPhysics = noPhysics;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            Block block = block(event);
            return used(block != null && replace(block, from, to, noPhysics), user, slot, event, decrementDurability, decrementAmount);
        }

        static boolean replace(Block block, String from, String to, boolean noPhysics) {
            // Only blocks whose type is exactly from are changed.
            if (block.getType() != LegacyNameParser.parseMaterial(from))
                return false;
            CustomBlock custom = ItemsManager.getInstance().getCustomBlock(to);
            Material material = LegacyNameParser.parseMaterial(to);
            // A custom block id is tried first, so it wins over a material of the same name.
            if (custom != null)
                custom.place(block);
            else if (material != null)
                block.setType(material, !noPhysics);
            // When to names neither a custom block nor a material, the block is left as it was and
            // the action fails.
            return custom != null || material != null;
        }

        static ActionResult used(boolean done, LivingEntity user, EquipmentSlot slot, Event event, int durability, int amount) {
            if (!done)
                return ActionResult.FAILED;
            // Durability is taken before amount. A cost of 0 or less is skipped.
            if (durability > 0)
                new DecrementDurabilityAction(durability).run(user, slot, event);
            if (amount > 0)
                new DecrementAmountAction(amount).run(user, slot, event);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * replace_near_blocks: within the radius of the user, the blocks of one material become another
     * (or a custom block); the item then loses durability and amount if any was replaced.
     */
    public static class ReplaceNearBlocksAction extends ItemAction {
        private final String from;
        private final String to;
        private final int radiusX;
        private final int radiusY;
        private final int radiusZ;
        private final int decrementDurability;
        private final int decrementAmount;
        private final boolean noPhysics;

        public ReplaceNearBlocksAction(String from, String to, int radiusX, int radiusY, int radiusZ, int decrementDurability, int decrementAmount, boolean noPhysics) {
            this.from = from;
            this.to = to;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.radiusZ = radiusZ;
            this.decrementDurability = decrementDurability;
            this.decrementAmount = decrementAmount;
            this.noPhysics = noPhysics;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            Location at = user.getLocation();
            int replaced = 0;
            for (int x = -radiusX; x <= radiusX; x++)
                for (int y = -radiusY; y <= radiusY; y++)
                    for (int z = -radiusZ; z <= radiusZ; z++)
                        if (ReplaceBlockAction.replace(user.getWorld().getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z), from, to, noPhysics))
                            replaced++;
            // The costs are paid once, however many blocks changed.
            return ReplaceBlockAction.used(replaced > 0, user, slot, event, decrementDurability, decrementAmount);
        }
    }

    /**
     * replace_properties: the held item takes the model of another item; when restorable its own model
     * is kept in its custom data.
     */
    public static class ReplacePropertiesAction extends ItemAction {
        private final CustomItem copyFrom;
        private final boolean restorable;

        public ReplacePropertiesAction(CustomItem copyFrom, boolean restorable) {
            this.copyFrom = copyFrom;
            this.restorable = restorable;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            ItemStack item = item(user, slot);
            if (item == null || item.getType().isAir())
                return ActionResult.FAILED;
            // Only an item with its own model number has one to keep for restoring.
            if (restorable && item.getItemMeta().hasCustomModelData()) {
                NItem nbt = new NItem(item);
                // Kept under itemsadder.original_model.
                nbt.getOrAddCompound("itemsadder").setInt("original_model", item.getItemMeta().getCustomModelData());
                nbt.save();
            }
            ItemMeta model = copyFrom.getItemStack().getItemMeta(), meta = item.getItemMeta();
            // If the other item has no custom model number, the held item's own is cleared.
            meta.setCustomModelData(model.hasCustomModelData() ? model.getCustomModelData() : null);
            item.setItemMeta(meta);
            setItem(user, slot, item);
            return ActionResult.SUCCESS;
        }
    }

    /**
     * set_block: a vanilla or custom block at the clicked block (or beside its face), if the other plug-ins
     * let the player build there.
     */
    public static class SetBlockAction extends ItemAction {
        private final Material material;
        private final CustomBlock customBlock;
        private final BlockTarget target;
        private final boolean decrementAmount;

        public SetBlockAction(Material material, BlockTarget target, boolean decrementAmount) {
            this(material, null, target, decrementAmount);
        }

        public SetBlockAction(CustomBlock customBlock, BlockTarget target, boolean decrementAmount) {
            this(null, customBlock, target, decrementAmount);
        }

        private SetBlockAction(Material material, CustomBlock customBlock, BlockTarget target, boolean decrementAmount) {
            this.material = material;
            this.customBlock = customBlock;
            this.target = target;
            this.decrementAmount = decrementAmount;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            Block clicked = block(event);
            if (clicked == null || !(user instanceof Player player))
                return ActionResult.FAILED;
            Block block = target.of(clicked, event instanceof PlayerInteractEvent interact ? interact.getBlockFace() : null);
            // A false result from callEvent stops the action before any block changes. The hand is
            // always passed as the slot.
            if (!PacketRegistry.callEvent(new BlockPlaceEvent(block, clicked, item(user, slot), player, true, EquipmentSlot.HAND)))
                return ActionResult.FAILED;
            if (customBlock != null) {
                customBlock.place(block);
                PacketRegistry.callEvent(new CustomBlockPlaceEvent(player));
            } else {
                block.setType(material);
            }
            // The stack loses one only when decrementAmount is set; durability is never taken
            // here.
            return ReplaceBlockAction.used(true, user, slot, event, 0, decrementAmount ? 1 : 0);
        }
    }

    /** shoot_particle: a line of particles from the user's eyes where it looks. */
    public static class ShootParticleAction extends ItemAction {
        private final Particle particle;
        private final int distance;

        public ShootParticleAction(Particle particle, int distance) {
            this.particle = particle;
            this.distance = distance;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            // From the eyes out, one particle every half block: a distance of 3 gives 7.
            for (double d = 0; d <= distance; d += 0.5)
                user.getWorld().spawnParticle(particle, ahead(user, d), 1);
            return ActionResult.SUCCESS;
        }
    }

    /** stop_sound: stops a sound the player hears. */
    public static class StopSoundAction extends ItemAction {
        private final String name;

        public StopSoundAction(String name) {
            this.name = name;
        }

        @Override
        public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
            if (!(user instanceof Player player))
                return ActionResult.FAILED;
            player.stopSound(name);
            return ActionResult.SUCCESS;
        }
    }

    /** target_potion_effect: a potion effect on the entity of the event. */
    public static class TargetPotionEffectAction extends PotionEffectAction {
        public TargetPotionEffectAction(PotionEffectType type, int amplifier, int duration) {
            // Effects on a target are never ambient.
            super(type, amplifier, duration, false);
        }

        @Override
        LivingEntity receiver(LivingEntity user, Event event) {
            return target(event) instanceof LivingEntity target ? target : null;
        }
    }

    /** target_remove_potion_effect: removes a potion effect from the entity of the event. */
    public static class TargetRemovePotionEffectAction extends RemovePotionEffectAction {
        public TargetRemovePotionEffectAction(PotionEffectType type) {
            super(type);
        }

        @Override
        LivingEntity receiver(LivingEntity user, Event event) {
            return target(event) instanceof LivingEntity target ? target : null;
        }
    }
}
