/*
 * Records when each player last did various actions and answers whether they did so recently. The
 * constructor registers the tracker through PacketRegistry and creates a PlayerActivity for
 * players already online, after which join and quit handlers add and remove entries. Event
 * handlers write the current time into the player's PlayerActivity fields, and the query methods
 * compare those times with a window widened by the player's ping. A player with no entry reads as
 * not recently active, with null block face and clicked block.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.api.Events.CustomBlockPlaceEvent;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class PlayerActivityTracker implements ListenerLifecycle {
    /**
     * Set by register; each call replaces it with a newly built tracker.
     */
    public static PlayerActivityTracker instance;

    public PlayerActivityTracker(Plugin plugin) {
        PacketRegistry.register(this, plugin);
        // Seeding covers players who were online before this tracker existed and would otherwise
        // have no entry until they rejoin.
        Iterator playerIterator = Bukkit.getOnlinePlayers().iterator();

        while(playerIterator.hasNext()) {
            Player player = (Player)playerIterator.next();
            PlayerActivity.create(player);
        }

    }

    public static void register(Plugin plugin) {
        instance = new PlayerActivityTracker(plugin);
    }

    public BlockFace getLastBlockFace(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? activity.lastBlockFace : null;
    }

    // The allowed window grows with the player's ping.
    public boolean isWithinPingWindow(Player player, long lastTime) {
        // The window is ping plus 200 ms, never below 200: ping 50 gives 250 ms, so an action 240
        // ms ago counts as recent and one 260 ms ago does not.
        return System.currentTimeMillis() - lastTime < Math.max(200, player.getPing() + 200);
    }

    public boolean isWithinWindow(Player player, long lastTime, long window) {
        // Same rule with a caller-chosen base: window 500 and ping 80 allow 580 ms.
        return System.currentTimeMillis() - lastTime < Math.max(window, player.getPing() + window);
    }

    public boolean isRecentlyActive(Player player) {
        // True if a right click, block place, item drop or consume happened within the ping
        // window; left clicks, swings, attacks, breaks and inventory clicks don't count.
        return this.isRecentlyRightClicked(player) || this.isRecentlyPlacedBlock(player) || this.isRecentlyDroppedItem(player) || this.isRecentlyConsumed(player);
    }

    public boolean isRecentlyRightClicked(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastRightClickTime) : false;
    }

    public boolean isRecentlyLeftClicked(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastLeftClickTime) : false;
    }

    public boolean isLeftClickedWithin(Player player, long window) {
        PlayerActivity activity = PlayerActivity.get(player);
        // Unlike isRecentlyLeftClicked, the base window comes from the caller.
        return activity != null ? this.isWithinWindow(player, activity.lastLeftClickTime, window) : false;
    }

    public boolean isRecentlyArmSwung(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastArmSwingTime) : false;
    }

    public boolean isRecentlyAttacked(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastAttackTime) : false;
    }

    public boolean isTargeting(Player player, Entity entity) {
        PlayerActivity activity = PlayerActivity.get(player);
        if (activity != null) {
            // Requires an attack within the window and a live target equal to entity; a collected
            // target gives false.
            if (!this.isWithinPingWindow(player, activity.lastAttackTime)) {
                return false;
            } else if (activity.getTarget() == null) {
                return false;
            } else {
                return activity.getTarget().equals(entity);
            }
        } else {
            return false;
        }
    }

    public boolean isNotTargeting(Player player, Entity entity) {
        PlayerActivity activity = PlayerActivity.get(player);
        if (activity != null) {
            // Without a recent attack this also returns false, so it is not the negation of
            // isTargeting.
            if (!this.isWithinPingWindow(player, activity.lastAttackTime)) {
                return false;
            } else {
                // With a recent attack, a collected target makes this true, since
                // entity.equals(null) is false.
                return !entity.equals(activity.getTarget());
            }
        } else {
            return false;
        }
    }

    public boolean isRecentlyDroppedItem(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastDropTime) : false;
    }

    public boolean isRecentlyPlacedBlock(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastPlaceTime) : false;
    }

    public boolean isRecentlyBrokeBlock(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastBreakTime) : false;
    }

    public boolean isRecentlyConsumed(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastConsumeTime) : false;
    }

    public boolean isRecentlyClickedInventory(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? this.isWithinPingWindow(player, activity.lastInventoryClickTime) : false;
    }

    public Block getLastClickedBlock(Player player) {
        PlayerActivity activity = PlayerActivity.get(player);
        return activity != null ? activity.lastClickedBlock : null;
    }

    @EventHandler
    void onPlayerJoin(PlayerJoinEvent event) {
        PlayerActivity.create(event.getPlayer());
    }

    @EventHandler
    void onPlayerQuit(PlayerQuitEvent event) {
        PlayerActivity.remove(event.getPlayer());
    }

    @EventHandler
    void onPlayerInteract(PlayerInteractEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            // Block face and clicked block are stored for every interact action, physical ones
            // included, and may be null when no block was clicked.
            activity.lastBlockFace = event.getBlockFace();
            activity.lastClickedBlock = event.getClickedBlock();
            // Right clicks on air or a block set lastRightClickTime, left clicks set
            // lastLeftClickTime, and other actions set no time.
            if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
                if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
                    activity.lastLeftClickTime = System.currentTimeMillis();
                }

            } else {
                activity.lastRightClickTime = System.currentTimeMillis();
            }
        }
    }

    @EventHandler
    void onPlayerAnimation(PlayerAnimationEvent event) {
        // Only ARM_SWING animations are recorded.
        if (event.getAnimationType() == PlayerAnimationType.ARM_SWING) {
            PlayerActivity activity = PlayerActivity.get(event.getPlayer());
            if (activity != null) {
                activity.lastArmSwingTime = System.currentTimeMillis();
            }
        }
    }

    @EventHandler
    void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            // Right-clicking an entity counts as a right click for isRecentlyRightClicked and
            // isRecentlyActive.
            activity.lastRightClickTime = System.currentTimeMillis();
        }
    }

    @EventHandler
    void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only direct player damagers count; a projectile shot by a player is the damager itself,
        // so it is skipped.
        if (event.getDamager() instanceof Player) {
            PlayerActivity activity = PlayerActivity.get((Player)event.getDamager());
            if (activity != null) {
                // An attack sets both the time and the target used by isTargeting and
                // isNotTargeting.
                activity.lastAttackTime = System.currentTimeMillis();
                activity.setTarget(event.getEntity());
            }
        }
    }

    @EventHandler
    void onHangingBreak(HangingBreakByEntityEvent event) {
        // Breaking a hanging entity such as a painting is treated as an attack on it.
        if (event.getRemover() instanceof Player) {
            PlayerActivity activity = PlayerActivity.get((Player)event.getRemover());
            if (activity != null) {
                activity.lastAttackTime = System.currentTimeMillis();
                activity.setTarget(event.getEntity());
            }
        }
    }

    @EventHandler
    void onPlayerDropItem(PlayerDropItemEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            activity.lastDropTime = System.currentTimeMillis();
        }
    }

    /**
     * MONITOR with ignoreCancelled means only placements still uncancelled after all other
     * listeners are recorded.
     */
    @EventHandler(
            ignoreCancelled = true,
            priority = EventPriority.MONITOR
    )
    void onBlockPlace(BlockPlaceEvent event) {
        // Events that PacketRegistry marks as ignored don't update the place time.
        if (!PacketRegistry.isIgnoredEvent(event)) {
            PlayerActivity activity = PlayerActivity.get(event.getPlayer());
            if (activity != null) {
                activity.lastPlaceTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Custom block placements update the same lastPlaceTime, so isRecentlyPlacedBlock covers both
     * kinds.
     */
    @EventHandler(
            ignoreCancelled = true,
            priority = EventPriority.MONITOR
    )
    void onCustomBlockPlace(CustomBlockPlaceEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            activity.lastPlaceTime = System.currentTimeMillis();
        }
    }

    /**
     * Also at MONITOR with ignoreCancelled, so a cancelled break leaves lastBreakTime unchanged.
     */
    @EventHandler(
            ignoreCancelled = true,
            priority = EventPriority.MONITOR
    )
    void onBlockBreak(BlockBreakEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            activity.lastBreakTime = System.currentTimeMillis();
        }
    }

    /**
     * Breaks reported by InternalBlockBreakEvent update the same lastBreakTime as vanilla breaks.
     */
    @EventHandler(
            ignoreCancelled = true,
            priority = EventPriority.MONITOR
    )
    void onCustomBlockBreak(InternalBlockBreakEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            activity.lastBreakTime = System.currentTimeMillis();
        }
    }

    @EventHandler
    void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        PlayerActivity activity = PlayerActivity.get(event.getPlayer());
        if (activity != null) {
            activity.lastConsumeTime = System.currentTimeMillis();
        }
    }

    @EventHandler
    void onInventoryClick(InventoryClickEvent event) {
        // getWhoClicked returns a HumanEntity, so clickers that are not players are skipped.
        if (event.getWhoClicked() instanceof Player) {
            PlayerActivity activity = PlayerActivity.get((Player)event.getWhoClicked());
            if (activity != null) {
                activity.lastInventoryClickTime = System.currentTimeMillis();
            }

        }
    }
}
