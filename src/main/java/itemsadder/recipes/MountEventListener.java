/*
 * Keeps custom-entity renderers, seats and emotes in step with Bukkit events, and works only
 * through the CustomEntityManager singleton. register wires this listener, a separate
 * entities-load listener on v1_17_R1 and later, and five packet adapters. World loads, entity
 * loads and data reloads pass living entities to restoreCustomEntity, while chunk unloads remove
 * the custom ones. Damage, death, portal and combust handlers look up the renderer that belongs to
 * the entity and act on its settings. Player events stop emotes, drop seats, or refresh the
 * renderer of the seat the player sits in.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;
import dev.lone.itemsadder.api.Events.CustomEntityDeathEvent;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;

import java.util.Objects;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.EntityPortalExitEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.world.ChunkEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.Plugin;

public class MountEventListener implements Listener {
    public void register(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        // EntitiesLoadEvent is version-gated, so its listener is registered only when Version
        // reports v1_17_R1 or newer.
        if(Version.isAtLeast(Version.v1_17_R1)) Bukkit.getPluginManager().registerEvents(new EntitiesLoadListener(), plugin);

        // The packet adapters cover entity clicks, steering input, outgoing mount packets, respawn
        // packets and sneak actions, none of which this listener's Bukkit handlers see.
        PacketHooks.register(new UseEntityPacketAdapter());
        PacketHooks.register(new SteerVehiclePacketAdapter());
        PacketHooks.register(new MountPacketAdapter());
        PacketHooks.register(new RespawnPacketAdapter());
        PacketHooks.register(new SneakPacketAdapter());
    }

    /**
     * A player without a seat from getPassengerSeat is ignored. A delay of 0 refreshes the seat's
     * renderer at once. Any other value schedules refresh through SchedulerUtil.runLater; for
     * example, the item-held handler passes 2 and the hand-swap handler passes 5.
     */
    private static void refreshMount(Player player, int delay) {
        Passenger seat;
        if((seat = CustomEntityManager.getInstance().getPassengerSeat(player)) == null) return;
        if(delay != 0) SchedulerUtil.runLater(seat.getRenderer()::refresh, delay); else seat.getRenderer().refresh();
    }

    /**
     * With checkIsChunkLoaded true, a chunk that is no longer loaded is skipped. Otherwise every
     * entity in the chunk goes through processLoadedEntity. EntitiesLoadListener passes false.
     */
    public static void processChunkEntities(ChunkEvent event, boolean checkIsChunkLoaded) {
        if (checkIsChunkLoaded && !event.getChunk().isLoaded()) {
            return;
        }

        for (Entity current : event.getChunk().getEntities()) {
            processLoadedEntity(current);
        }
    }

    /**
     * Only living entities pass. An armor stand whose custom name is exactly IA_mount is removed
     * and is not restored. Objects.equals lets a null custom name simply fail to match instead of
     * throwing.
     */
    private static void processLoadedEntity(Entity current) {
        if(!(current instanceof LivingEntity)) return;

        if(current instanceof ArmorStand && Objects.equals(current.getCustomName(), "IA_mount")) {
            current.remove();
            return;
        }

        // Players are never handed to restoreCustomEntity, so a player can't be turned back into a
        // custom entity on load.
        if(current.getType() == EntityType.PLAYER ||
                current.getType() == EntityType.ITEM_FRAME ||
                current.getType() == EntityType.ITEM) return;

        CustomEntityManager.getInstance().restoreCustomEntity((LivingEntity) current);
    }

    @EventHandler(ignoreCancelled = true)
    private void onEntityDismount(EntityDismountEvent event) {
        // The cast below needs a living entity. When the manager reports a passenger for the
        // dismounting entity, the event is cancelled and the entity stays mounted.
        if(!(event.getEntity() instanceof LivingEntity)) return;
        if(CustomEntityManager.getInstance().hasPassenger((LivingEntity) event.getEntity())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        EntityRenderer mountData = CustomEntityManager.getInstance().getRendererByUuid(event.getEntity().getUniqueId());
        if(mountData != null) {
            // Only player damagers are checked against the owner. Mobs, projectiles and other
            // non-player damagers of an owned model continue to the checks below.
            if(mountData.hasOwner) {
                if(event.getDamager() instanceof Player) {
                    if(!mountData.isOwner((Player) event.getDamager())) {
                        event.setCancelled(true);
                        return;
                    }
                }
            }
            // Damage to the model a player plays an emote in ends that player's emote when
            // exitOnDamage is set.
            if(mountData.getEntity() instanceof Player) {
                EmotePlayer emote;
                if((emote = CustomEntityManager.getInstance().getEmotePlayer((Player) mountData.getEntity())) != null) {
                    if(emote.renderer.getOptions() != null && emote.renderer.getOptions().exitOnDamage) {
                        CustomEntityManager.getInstance().stopEmote((Player) mountData.getEntity());
                    }
                }
            }
            // This checks the damager's own emote, not the model's, so a player who hits any
            // entity with a renderer ends their emote when exitOnAttack is set.
            if(event.getDamager() instanceof Player) {
                EmotePlayer emote;
                if((emote = CustomEntityManager.getInstance().getEmotePlayer((Player) event.getDamager())) != null) {
                    if(emote.renderer.getOptions() != null && emote.renderer.getOptions().exitOnAttack) {
                        CustomEntityManager.getInstance().stopEmote((Player) event.getDamager());
                    }
                }
            }
            if(event.getDamager() instanceof Player) {
                // A player seated on this model can't damage it. Both this case and the non-owner
                // case return early, so onDamaged and the damager's attack animation are skipped.
                if(CustomEntityManager.getInstance().isPassengerOf((LivingEntity) event.getDamager(), mountData)) {
                    event.setCancelled(true);
                    return;
                }
            }
            // Runs only when no check above cancelled the hit.
            mountData.onDamaged();
        }

        // This is reached whether or not the damaged entity has a renderer. A model that damages
        // anything plays its attack animation from frame 0.
        EntityRenderer damagerData = CustomEntityManager.getInstance().getRendererByUuid(event.getDamager().getUniqueId());
        if(damagerData != null) {
            damagerData.playAnimation(damagerData.getAttackAnimation(), 0);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEntityDamage(EntityDamageEvent event) {
        // By-entity damage has its own handler above, so it is kept out of this path.
        if(event instanceof EntityDamageByEntityEvent) return;
        // For players, only suffocation while seated is cancelled. All other player damage is left
        // alone, and no renderer effect is played for players.
        if(event.getEntity().getType() == EntityType.PLAYER) {
            if(event.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION) {
                if(!(event.getEntity() instanceof Player)) return;
                if(CustomEntityManager.getInstance().getPassengerSeat((LivingEntity) event.getEntity()) != null) {
                    event.setCancelled(true);
                }
            }
            return;
        }
        EntityRenderer mountData = CustomEntityManager.getInstance().getRendererByUuid(event.getEntity().getUniqueId());
        if(mountData == null) return;

        // The flag is true for fire, fire tick, hot floor and lava, and false for every other
        // cause. For example, fall damage plays the effect with false.
        mountData.playDamageEffect(
                event.getCause().equals(EntityDamageEvent.DamageCause.FIRE) ||
                event.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK) ||
                event.getCause().equals(EntityDamageEvent.DamageCause.HOT_FLOOR) ||
                event.getCause().equals(EntityDamageEvent.DamageCause.LAVA));
    }

    @EventHandler(ignoreCancelled = true)
    private void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Showing renderers is deferred by 50 through SchedulerUtil.runLater. The online check
        // skips a player who left before the task ran.
        SchedulerUtil.runLater(
                () -> {
                    if(!player.isOnline()) return;
                    CustomEntityManager.getInstance().showRenderersToPlayer(event.getPlayer());
                },
                50L
        );
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onPlayerQuit(PlayerQuitEvent event) {
        // Stops the emote before removing the passenger and handling the quit, so each step sees
        // the state the previous one left.
        CustomEntityManager.getInstance().stopEmote(event.getPlayer());
        CustomEntityManager.getInstance().removePassenger(event.getPlayer());
        CustomEntityManager.getInstance().hideAllRenderersFrom(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onPlayerGameModeChange(PlayerGameModeChangeEvent event) {
        // ignoreCancelled keeps cancelled mode changes out, so only a change that actually goes
        // through ends the emote.
        CustomEntityManager.getInstance().stopEmote(event.getPlayer());
    }

    @EventHandler
    private void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        // The player leaves their seat and emote and stops viewing the old world's renderers. Only
        // after that are renderers shown to them again.
        CustomEntityManager.getInstance().removePassenger(event.getPlayer());
        CustomEntityManager.getInstance().stopEmote(event.getPlayer());
        CustomEntityManager.getInstance().removeViewerFromWorld(event.getFrom(), event.getPlayer());
        CustomEntityManager.getInstance().showRenderersToPlayer(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true)
    private void onPlayerTeleport(PlayerTeleportEvent event) {
        // Only same-world teleports act here, because cross-world moves are handled by
        // onPlayerChangedWorld. Teleports that EntityInteractions marks as ignored keep the seat
        // and the emote.
        if(!event.getFrom().getWorld().equals(event.getTo().getWorld())) return;
        if(EntityInteractions.isIgnoredTeleport(event)) return;

        CustomEntityManager.getInstance().removePassenger(event.getPlayer());
        CustomEntityManager.getInstance().stopEmote(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true)
    private void onPlayerPortal(PlayerPortalEvent event) {
        // A seated player can't use a portal. The event is cancelled as long as getPassengerSeat
        // returns a seat.
        if(CustomEntityManager.getInstance().getPassengerSeat(event.getPlayer()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    private void onEntityPortal(EntityPortalEvent event) {
        // Unlike most handlers here, this one looks the renderer up by entity and not by UUID.
        EntityRenderer mountData = CustomEntityManager.getInstance().getRenderer(event.getEntity());
        if(mountData != null) {
            mountData.onPortalEnter();
        }
    }

    @EventHandler
    private void onEntityPortalExit(EntityPortalExitEvent event) {
        // Exits with no destination and non-living entities are skipped.
        if(event.getTo() == null) return;
        if(!(event.getEntity() instanceof LivingEntity)) return;

        EntityRenderer mountData = CustomEntityManager.getInstance().getRenderer(event.getEntity());
        if(mountData != null) {
            // A model with no owner is moved back to its lastLocation before onPortalExit. An
            // owned model only gets onPortalExit.
            if(!mountData.hasOwner) {
                mountData.moveTo(mountData.lastLocation);
            }
            mountData.onPortalExit();
        }
    }

    @EventHandler
    private void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // A dying player is only taken off any seat. No renderer logic runs for players.
        if(entity.getType() == EntityType.PLAYER) {
            CustomEntityManager.getInstance().removePassenger(entity);
        } else {
            if(CustomEntityManager.getInstance().isCustomEntity(entity)) {
                EntityRenderer mountData = CustomEntityManager.getInstance().getRendererByUuid(entity.getUniqueId());
                if(mountData != null) {
                    // CustomEntityDeathEvent fires through PacketRegistry before the drops are
                    // cleared and before onDeath.
                    PacketRegistry.callEvent(new CustomEntityDeathEvent(entity, mountData));
                    // Drops are cleared unless the renderer's settings have keepDrops.
                    if(!mountData.settings.keepDrops) event.getDrops().clear();
                    mountData.onDeath();
                    // stopRenderer runs in the callback, so the renderer is stopped only after the
                    // death animation has played.
                    mountData.playAnimationThen(mountData.getDeathAnimation(), 0, () -> {
                        CustomEntityManager.getInstance().stopRenderer(mountData, true, true);
                    });
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onEntityCombust(EntityCombustEvent event) {
        // Combustion caused by a block or by another entity is left alone. Only the base event,
        // such as burning in daylight, is considered.
        if(event instanceof EntityCombustByBlockEvent) return;
        if(event instanceof EntityCombustByEntityEvent) return;

        Entity entity = event.getEntity();

        if(!EntityUtils.isSupported(entity)) return;

        EntityRenderer mountData = CustomEntityManager.getInstance().getRendererByUuid(entity.getUniqueId());
        if(mountData != null) {
            // A supported entity whose renderer settings forbid burning has the combustion
            // cancelled.
            if(!mountData.settings.canBurn) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPlayerAnimation(PlayerAnimationEvent event) {
        // Arm swings stand in for attacks on custom entities, which are found by the player's line
        // of sight and not by a hit event.
        if(event.getAnimationType() != PlayerAnimationType.ARM_SWING) return;
        Player player = event.getPlayer();
        // If player doesn't have inventory open
        if(player.getOpenInventory().getType() != InventoryType.CRAFTING && player.getOpenInventory().getType() != InventoryType.CREATIVE) return;
        // Ignore adventure/spectator
        if(player.getGameMode() == GameMode.ADVENTURE || player.getGameMode() == GameMode.SPECTATOR) return;
        // Players the entityAttack permission denies, players looking at no custom entity, and
        // riders of the targeted model are skipped.
        if(Permissions.entityAttack.denies(player)) return;
        Entity lookingAt = CustomEntityManager.getInstance().getTargetedCustomEntity(player);
        if(lookingAt == null) return;
        if(CustomEntityManager.getInstance().isPassengerOf(player, CustomEntityManager.getInstance().getRenderer(lookingAt))) return;

        EntityInteractions.getInstance().attack(player, lookingAt);
        // After an attack the seat is refreshed at once, with delay 0.
        refreshMount(player, 0);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        EmotePlayer emote = CustomEntityManager.getInstance().getEmotePlayer(player);
        if(emote == null) return;

        // Sneak is always cancelled while an emote plays; with no options set it also stops the
        // emote, as exitOnSneak would.
        event.setCancelled(true);
        if(emote.renderer.getOptions() == null || emote.renderer.getOptions().exitOnSneak) {
            CustomEntityManager.getInstance().stopEmote(player);
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onPlayerMove(PlayerMoveEvent event) {
        // An emote that does not let its player move holds them in place (they may look around).
        EmotePlayer emote = CustomEntityManager.getInstance().getEmotePlayer(event.getPlayer());
        // Location.distanceSquared compares positions only, so turning the head still passes. For
        // example, a move from (0,64,0) to (0.1,64,0) gives 0.01 and is cancelled. With null
        // options movement is allowed, unlike sneaking, where null options end the emote.
        if(emote != null && emote.renderer.getOptions() != null && !emote.renderer.getOptions().canPlayerMove && event.getFrom().distanceSquared(event.getTo()) > 0) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPlayerItemHeld(PlayerItemHeldEvent event) {
        // Switching hotbar slots refreshes the seat 2 later. Hand swaps wait 5, and drops and
        // inventory clicks refresh at once.
        refreshMount(event.getPlayer(), 2);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPlayerSwapHandItems(PlayerSwapHandItemsEvent event) {
        refreshMount(event.getPlayer(), 5);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPlayerDropItem(PlayerDropItemEvent event) {
        refreshMount(event.getPlayer(), 0);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onInventoryClick(InventoryClickEvent event) {
        // Only player clickers are refreshed. Any other kind of clicker is ignored.
        if(event.getWhoClicked() instanceof Player) {
            refreshMount((Player) event.getWhoClicked(), 0);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPlayerDeath(PlayerDeathEvent event) {
        // Death ends the player's emote. The seat itself is dropped in onEntityDeath.
        CustomEntityManager.getInstance().stopEmote(event.getEntity());
    }

    @EventHandler
    private void onItemsAdderLoadData(ItemsAdderLoadDataEvent event) {
        // After data reload every loaded living entity in every world is passed back through
        // restoreCustomEntity.
        for(World world : Bukkit.getWorlds()) {
            for(Entity current : world.getEntities()) {
                if(!(current instanceof LivingEntity)) continue;
                CustomEntityManager.getInstance().restoreCustomEntity((LivingEntity) current);
            }
        }

        // Citizens reloads only when the plugin is enabled and ConfigFlags.citizensFlag is set.
        // MythicMobs only needs its plugin to be enabled.
        if(Main.citizensEnabled && ConfigFlags.citizensFlag)
            CitizensHook.reload();
        if(Main.mythicMobsEnabled)
            MythicMobsHook.reload();
    }

    @EventHandler
    private void onChunkUnload(ChunkUnloadEvent event) {
        // Each living, non-player entity in the unloading chunk that the manager knows as a custom
        // entity is removed from the manager. Unlike the load path, there is no IA_mount check
        // here.
        for(Entity e : event.getChunk().getEntities()) {
            if(!(e instanceof LivingEntity)) continue;
            if(e.getType() == EntityType.PLAYER ||
                    e.getType() == EntityType.ITEM_FRAME ||
                    e.getType() == EntityType.ITEM) continue;

            if(CustomEntityManager.getInstance().isCustomEntity(e)) {
                CustomEntityManager.getInstance().removeEntity(e);
            }
        }
    }

    @EventHandler
    private void onWorldLoad(WorldLoadEvent event) {
        // A newly loaded world's entities go through the same per-entity path as chunk entity
        // loads.
        for(Entity current : event.getWorld().getEntities()) {
            processLoadedEntity(current);
        }
    }

    @EventHandler
    private void onWorldUnload(WorldUnloadEvent event) {
        // All renderers of the unloading world are despawned at once, and no per-entity work is
        // done.
        CustomEntityManager.getInstance().despawnWorldRenderers(event.getWorld());
    }
}
