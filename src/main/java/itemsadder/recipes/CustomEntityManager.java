/*
 * Keeps a registry of loaded entity models (customEntities, keyed by namespaced id) and of the
 * live renderers that draw them, and keeps those renderers updated with repeating tasks. load
 * fills the model registry from the content folders and their config files. The spawn, attach and
 * restore methods build an EntityRenderer from a registered model and file it through
 * registerRenderer into lookup maps by entity uuid, entity id, world and seat entity id; the
 * remove, stop and destroy methods take it back out. Riders are tracked by uuid in
 * passengersByUuid and playing emotes by player uuid in emotePlayers. One shared instance is made
 * lazily by getInstance and dropped by shutdown, and the constructor's scheduleTasks ticks every
 * active renderer on the server scheduler and on a private single-thread executor.
 */
package itemsadder.recipes;

import com.google.common.collect.ImmutableList;

import dev.lone.LoneLibs.data.HashMapPrimitive;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.PlayerEmoteEndEvent;
import dev.lone.itemsadder.api.Events.PlayerEmotePlayEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The renderer lists and maps are read by the executor thread as well as by server tasks, and each
 * is wrapped with Collections.synchronizedMap or synchronizedList.
 */
public class CustomEntityManager {
    /**
     * Incremented by both executor tasks, the 50 ms one and the 200 ms one, so it grows by about
     * 20 + 5 = 25 per second rather than counting 50 ms steps alone.
     */
    public static int tickCount = 0;
    /**
     * Period of the first executor task: 50 ms gives 20 runs per second, converted to 50,000,000
     * nanoseconds when scheduled.
     */
    public static final int updateIntervalMs = 50;
    /**
     * Periods handed to the SchedulerUtil timers: 5 for the model tick, 200 for tickSlow, and 20
     * for the second-tick pass and the async pass.
     */
    private static final long modelTickPeriod = 5, slowTickPeriod = 4 * 50, emoteTickPeriod = 20;
    /**
     * ticksPerSecond is a compile-time constant, so it is already 20 here even though it is
     * declared below, giving 4 * 20 = 80.
     */
    public static final int hideDelayTicks = 4 * CustomEntityManager.ticksPerSecond;
    public static final int ticksPerSecond = 20;
    /**
     * A float literal widened to double, so the stored value is the float nearest 0.3 (about
     * 0.30000001), not the double 0.3.
     */
    public static final double defaultSpeed = 0.3f;
    /**
     * Integer division: 20 / 2 = 10.
     */
    public static final long startDelayTicks = ticksPerSecond / 2;
    public static final double mountHeight = 1.75d;
    public static final NamespacedKey mountSeatKey;
    public static final NamespacedKey mountSeatCustomEntityKey;
    /**
     * Key under which setCustomEntityId stores a model id in an entity's persistent data;
     * hasCustomEntityKey and restoreCustomEntityWithOptions read it back.
     */
    public static final NamespacedKey customEntityKey;
    /**
     * Key for the skin value written by setCustomEntityPlayerSkin and read by applyPlayerSkin and
     * restoreCustomEntityWithOptions.
     */
    public static final NamespacedKey customEntityPlayerSkinKey;

    /**
     * Id of the built-in player model. Split at ':' it gives the namespace and name used in
     * loadPlayerAnimations, and spawnEntityWithSkin and spawnEntityForViewers refuse it without a
     * skin.
     */
    public static final String playerModelId;
    public static final String playerModelPath;
    public static final String playerAnimationsSuffix;
    public static final String playerAdvancedAnimationsSuffix;
    public static final String playerFolderName;
    public static final String playerAnimationsResource;
    public static final String embeddedValue;

    /**
     * Namespaced model id to CustomEntityData; filled by createEntityModel and emptied by
     * clearCustomEntities and clearAllRenderers.
     */
    public final Map customEntities;
    /**
     * Every registered renderer, with or without an entity. Each tick task walks it by index and
     * reads size on every pass, so a removal during a pass shortens the loop.
     */
    private final List activeRenderers;
    /**
     * Entity uuid to renderer, holding only renderers that had an entity when registered;
     * isCustomEntity and getRenderer rely on it.
     */
    private final Map renderersByUuid;
    /**
     * Entity id to renderer, holding the same renderers as renderersByUuid.
     */
    private final Map renderersById;
    /**
     * World to an ArrayList of its renderers; the model tick task moves a renderer to its new
     * world's list when it changes world.
     */
    private final Map renderersByWorld;
    /**
     * Seat entity id to the renderer owning that seat; getRendererById checks it before
     * renderersById.
     */
    private final Map renderersBySeatId;

    /**
     * Player model animations other than idle, plus every emote name; replaced as a whole by
     * loadAnimationNames.
     */
    private  List animationNames = new ArrayList();

    /**
     * Emote name to the CustomEntityData of the model owning it; rebuilt by loadAnimationNames and
     * read by playEmoteOnRenderer.
     */
    private  HashMap emoteOwners = new HashMap<>();

    /**
     * Ids of models that have emotes; findEntityIds always drops them from its results.
     */
    private  List excludedModelIds = new ArrayList<>();

    /**
     * Rider uuid to the Passenger seat it holds. There is one entry per rider, which addPassenger
     * and addPassengerToRenderer keep by refusing a rider already present.
     */
    private final Map passengersByUuid;
    /**
     * Player uuid to the EmotePlayer of that player's current emote; playEmote stops an existing
     * one first, so there is at most one per player.
     */
    private final Map emotePlayers;
    public final List pendingEntities;
    /**
     * Shared instance made by getInstance and set back to null by shutdown.
     */
    private static CustomEntityManager instance;
    /**
     * Set by shutdown and cleared by enable; while it is set, a new manager registers no listener
     * and schedules no tasks.
     */
    private static boolean shutdownFlag;
    private MountEventListener listener;
    /**
     * Single-thread executor for the two fixed-rate update tasks, so those two never run at the
     * same time as each other.
     */
    ScheduledExecutorService scheduler;


    public static boolean isInstantiated() {
        return CustomEntityManager.instance != null;
    }

    /**
     * Created on first call. After shutdown the next call builds a fresh manager, which runs no
     * tasks unless enable was called in between.
     */
    public static CustomEntityManager getInstance() {
        if (CustomEntityManager.instance == null) {
            CustomEntityManager.instance = new CustomEntityManager();
        }
        return CustomEntityManager.instance;
    }

    /**
     * The maps and lists are all built before scheduleTasks, whose tasks start with no delay and
     * read them from their first run.
     */
    CustomEntityManager() {
        this.customEntities = Collections.synchronizedMap(new HashMap());
        this.activeRenderers = Collections.synchronizedList(new ArrayList());
        this.renderersByUuid = Collections.synchronizedMap(new HashMap());
        this.renderersById = Collections.synchronizedMap(new HashMapPrimitive());
        this.renderersByWorld = Collections.synchronizedMap(new HashMap());
        this.renderersBySeatId = Collections.synchronizedMap(new HashMapPrimitive());
        this.passengersByUuid = Collections.synchronizedMap(new HashMap());
        this.emotePlayers = Collections.synchronizedMap(new HashMap());
        this.pendingEntities = Collections.synchronizedList(new ArrayList());
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        if (!CustomEntityManager.shutdownFlag) {
            this.listener = new MountEventListener();
            this.listener.register(Main.getInstance());
            this.scheduleTasks();
        }
    }

    /**
     * The flag is set first so that a manager created from here on starts no tasks. Renderers are
     * then hidden and every registry emptied, SchedulerUtil cancels its tasks for this class, and
     * shutting down the executor keeps its periodic tasks from running again. The instance is
     * dropped last, so the next getInstance builds a new manager.
     */
    public void shutdown() {
        CustomEntityManager.shutdownFlag = true;
        this.clearAllRenderers();
        SchedulerUtil.cancelTasks(this.getClass());
        this.scheduler.shutdown();
        CustomEntityManager.instance = null;
    }

    /**
     * Called when the plug-in is enabled: a manager made from then on runs its tasks again.
     */
    public static void enable() {
        CustomEntityManager.shutdownFlag = false;
    }

    /**
     * Loads the emote models, the player model with its animations, then the models and emotes of
     * the content pack's configs: "entities.&lt;id&gt;.{model, type}", the model file's path being
     * relative to the namespace folder.
     */
    public void load() {
        // Starts from an empty model registry, so a reload keeps only the models found now.
        this.clearCustomEntities();
        // Advanced animations load before plain player animations so that hasConflictingAnimation,
        // called for each .player_animations file, can see the emote models they registered.
        this.loadPlayerAdvancedAnimations();
        this.loadPlayerAnimations();
        final List<ItemRegistry> configs = new ArrayList<>();
        // For each content folder, every .yml directly inside its configs folder is parsed.
        // listFiles returns null when configs is missing or not a directory, and that is treated
        // as no files.
        for (final File namespace : ItemsManager.getContentFolders()) {
            final File[] files = new File(namespace, "configs").listFiles((dir, name) -> name.endsWith(".yml"));
            for (final File config : files == null ? new File[0] : files) {
                final ItemRegistry registry = new ItemRegistry(Main.getInstance(), false, config.getPath(), false, false);
                // The registries are kept so emotes are read only after the entities of every
                // config in every namespace are registered.
                configs.add(registry);
                final ConfigurationSection entities = registry.getSection("entities");
                for (final String id : entities == null ? Set.<String>of() : entities.getKeys(false)) {
                    final File model = new File(namespace, entities.getString(id + ".model", ""));
                    // The type name is upper-cased, so "zombie" and "ZOMBIE" both work, and it
                    // defaults to ZOMBIE; valueOf throws for a name that is not an EntityType
                    // constant.
                    final EntityType type = EntityType.valueOf(entities.getString(id + ".type", "ZOMBIE").toUpperCase());
                    // Registered with yaw interpolation only, no server-side players, shadow size
                    // 0.5, eye and nameplate heights of -1.0, and the persistent and ghost flags
                    // all off.
                    this.loadCustomEntityIfValid(namespace.getName(), id, model.getPath(), namespace.getName() + ":" + id, type, false, true, false, false, false, false, 0.5, null, null, -1.0, -1.0, false, false, false);
                    // Looked up again under namespace:id; it is null when loading failed, and the
                    // settings section is then ignored.
                    final CustomEntityData data = this.getEntityModel(namespace.getName() + ":" + id);
                    if (data != null && entities.isConfigurationSection(id + ".settings"))
                        data.settings.read(entities.getConfigurationSection(id + ".settings"));
                }
            }
        }
        configs.forEach(this::loadEmotes);
        // Rebuilt last, after loadEmotes may have removed disabled emotes from their models.
        this.loadAnimationNames();
        DebugLogger.log("Loaded " + this.customEntities.size() + " custom entities");
    }

    public boolean hasPlayerModel() {
        return this.customEntities.containsKey(playerModelId);
    }

    public int getActiveRendererCount() {
        return this.activeRenderers.size();
    }

    public void clearCustomEntities() {
        this.customEntities.clear();
    }

    /**
     * Matches by substring, so "zom" matches "ns:zombie". Without full the player model is
     * dropped, and emote models are always dropped. If something matched but all of it was
     * dropped, an empty list is returned; the single "MobNotFound" entry comes back only when no
     * key matched at all.
     */
    public List findEntityIds(final String name, final boolean full) {
        final Set keys = this.customEntities.keySet();
        final List matches = new ArrayList();
        for (final String key : (Set<String>) keys) {
            if (key.contains(name)) {
                matches.add(key);
            }
        }
        if (matches.size() > 0) {
            if (!full) {
                matches.remove(CustomEntityManager.playerModelId);
            }
            matches.removeAll(this.excludedModelIds);
            return matches;
        }
        return Collections.singletonList("MobNotFound");
    }

    /**
     * Returns null after logging when the PlayerModel constructor or loadModel throws, and without
     * logging when loadModel returns false. Only a loaded model is registered, with
     * ghostPlayerEntities and ghostAllBones on and persistentPlayerEntities off.
     */
    @Nullable
    public PlayerModel loadPlayerModel(final String modelNamespace, final String modelName, final String dataFolder, final String path, final EntityType ghostEntity, final boolean interpolateXY, final boolean interpolateYaw, final boolean interpolateRotation, final boolean hideArms, final boolean hideOffHand, final boolean serverSidePlayers, final double shadowSize, final String customBonesJson, final String scaleMovementBone, final double eyeheightBlocks, final double nameplateHeightBlocks) {
        final PlayerModel model;
        try {
            model = new PlayerModel(modelNamespace, modelName);
            final boolean loaded = model.loadModel(dataFolder);
            if (!loaded) {
                return null;
            }
        } catch (final Exception e) {
            DebugLogger.error("Failed to load custom player model entity: " + modelNamespace + ":" + modelName);
            e.printStackTrace();
            return null;
        }
        DebugLogger.log("Loaded player model " + modelNamespace + ":" + modelName);
        this.createEntityModel(dataFolder, ghostEntity, interpolateXY, interpolateYaw, interpolateRotation, hideArms, hideOffHand, serverSidePlayers, shadowSize, customBonesJson, scaleMovementBone, eyeheightBlocks, nameplateHeightBlocks, model, false, true, true);
        return model;
    }

    /**
     * Reads through loadFromData with the given path and canCreateEntity, and returns the model,
     * or null after logging when loading throws. Registration always turns both ghost flags on.
     */
    @Nullable
    public CustomEntity loadCustomEntity(final String modelNamespace, final String modelName, final String dataFolder, final String path, final boolean canCreateEntity, final String customBonesJson, final EntityType ghostEntity, final boolean interpolateXY, final boolean interpolateYaw, final boolean interpolateRotation, final boolean hideArms, final boolean hideOffHand, final boolean serverSidePlayers, final double shadowSize, final String scaleMovementBone, final String moveMode, final double eyeheightBlocks, final double nameplateHeightBlocks, final boolean persistentPlayerEntities) {
        final CustomEntity model;
        try {
            model = new CustomEntity(modelNamespace, modelName);
            model.loadFromData(dataFolder, path, canCreateEntity);
        } catch (final Exception e) {
            DebugLogger.error("Failed to load custom entity: " + modelNamespace + ":" + modelName);
            e.printStackTrace();
            return null;
        }
        this.createEntityModel(dataFolder, ghostEntity, interpolateXY, interpolateYaw, interpolateRotation, hideArms, hideOffHand, serverSidePlayers, shadowSize, customBonesJson, scaleMovementBone, eyeheightBlocks, nameplateHeightBlocks, model, persistentPlayerEntities, true, true);
        return model;
    }

    /**
     * Loads through loadModel and registers only when it returns true. A false result or any
     * exception leaves the registry unchanged and returns nothing, so callers check with
     * getEntityModel.
     */
    public void loadCustomEntityIfValid(final String modelNamespace, final String modelName, final String dataFolder, final String path, final EntityType ghostEntity, final boolean interpolateXY, final boolean interpolateYaw, final boolean interpolateRotation, final boolean hideArms, final boolean hideOffHand, final boolean serverSidePlayers, final double shadowSize, final String moveMode, final String scaleMovementBone, final double eyeheightBlocks, final double nameplateHeightBlocks, final boolean persistentPlayerEntities, final boolean ghostPlayerEntities, final boolean ghostAllBones) {
        try {
            final CustomEntity model = new CustomEntity(modelNamespace, modelName);
            final boolean loaded = model.loadModel(dataFolder);
            if (!loaded) {
                return;
            }
            this.createEntityModel(dataFolder, ghostEntity, interpolateXY, interpolateYaw, interpolateRotation, hideArms, hideOffHand, serverSidePlayers, shadowSize, null, scaleMovementBone, eyeheightBlocks, nameplateHeightBlocks, model, persistentPlayerEntities, ghostPlayerEntities, ghostAllBones);
        } catch (final Exception e) {
            DebugLogger.error("Failed to load custom entity: " + modelNamespace + ":" + modelName);
            e.printStackTrace();
        }
    }

    /**
     * The uuid and id maps get the renderer only if its handle has an entity at this moment. The
     * world's list is created on first use, and each seat's entity id is mapped to the renderer.
     */
    void registerRenderer(final EntityRenderer renderer) {
        this.activeRenderers.add(renderer);
        if (renderer.handle.hasEntity()) {
            this.renderersByUuid.put(renderer.getEntity().getUniqueId(), renderer);
            this.renderersById.put(renderer.getEntity().getEntityId(), renderer);
        }
        ((ArrayList) this.renderersByWorld.computeIfAbsent(renderer.handle.getWorld(), k -> new ArrayList())).add(renderer);
        renderer.seats.forEach((k, mountSeat) -> this.renderersBySeatId.put(mountSeat.seatEntity.entityId, renderer));
    }

    /**
     * Builds the CustomEntityData with its optional settings and stores it under the model's
     * namespaced id, replacing any earlier model with the same id.
     */
    void createEntityModel(final String dataFolder, final EntityType ghostEntity, final boolean interpolateXY, final boolean interpolateYaw, final boolean interpolateRotation, final boolean hideArms, final boolean hideOffHand, final boolean serverSidePlayers, final double shadowSize, final String customBonesJson, final String scaleMovementBone, final double eyeheightBlocks, final double nameplateHeightBlocks, final CustomEntity model, final boolean persistentPlayerEntities, final boolean ghostPlayerEntities, final boolean ghostAllBones) {
        final CustomEntityData data = new CustomEntityData(model, dataFolder, ghostEntity, interpolateXY, interpolateYaw, interpolateRotation, hideArms, hideOffHand, serverSidePlayers, persistentPlayerEntities, ghostPlayerEntities, ghostAllBones);
        data.setShadowSize(shadowSize);
        data.setCustomBones(customBonesJson);
        data.setScaleMovementBone(scaleMovementBone);
        data.setEyeHeight(eyeheightBlocks);
        data.setNameplateHeight(nameplateHeightBlocks);
        this.customEntities.put(model.getNamespacedID(), data);
    }

    public void loadPlayerAnimations() {
        // "_iainternal:player" splits into namespace "_iainternal" and, below, name "player".
        final String playerModelNamespace = CustomEntityManager.playerModelId.split(":")[0];
        try {
            // The bundled resource read by Main.readResource is passed as the path to loadFromData
            // under the "player" data folder, with canCreateEntity on, server-side players on and
            // shadow size 20.0.
            final CustomEntity model = this.loadCustomEntity(playerModelNamespace, CustomEntityManager.playerModelId.split(":")[1], CustomEntityManager.playerFolderName, Main.readResource(CustomEntityManager.playerAnimationsResource), true, "", EntityType.ZOMBIE, false, true, false, false, false, true, 20.0, null, null, -1.0, -1.0, false);
            if (model == null) {
                DebugLogger.error("Failed to read player animation data. player model is null.");
                return;
            }
            for (final File contentPath : ItemsManager.getContentFolders()) {
                // Each file with the extension player_animations, at any depth in each content
                // folder, is added to the player model; a failing file is logged and skipped
                // without stopping the rest.
                FileUtils.listFiles(contentPath, new String[]{CustomEntityManager.playerAnimationsSuffix}, true).forEach(f -> {
                    try {
                        if (this.hasConflictingAnimation(f)) {
                            DebugLogger.warn("Warning: Skipped loading of a '.player_animations' file.");
                            DebugLogger.warn("Found both '.player_advanced_animations' and '.player_animations' file in folder.");
                            DebugLogger.warn("Please delete the folder and regenerate it using Blockbench. File: " + FileHelper.getRelativePath(f));
                        } else {
                            // The id is the file hash, "_", and the file name without its last
                            // extension: wave.player_animations hashing to H gives "H_wave".
                            final String id = FileHashes.hash(f) + "_" + FilenameUtils.removeExtension(f.getName());
                            model.addAnimations(f, id, FileUtils.readFileToString(f, StandardCharsets.UTF_8.toString()));
                        }
                    } catch (final Exception e) {
                        DebugLogger.error("Failed to load player animations from file: " + f.getAbsolutePath());
                        e.printStackTrace();
                    }
                });
            }
        } catch (final IOException e) {
            DebugLogger.error("Failed to read player animation data.");
            e.printStackTrace();
        }
    }

    public void loadPlayerAdvancedAnimations() {
        for (final File contentPath : ItemsManager.getContentFolders()) {
            FileUtils.listFiles(contentPath, new String[]{CustomEntityManager.playerAdvancedAnimationsSuffix}, true).forEach(f -> {
                try {
                    if (this.hasConflictingAnimation(f)) {
                        DebugLogger.warn("Warning: Skipped loading of advanced player animations. Found duplicate. Please delete it and regenerate it using Blockbench. File: " + FileHelper.getRelativePath(f));
                    } else {
                        // The namespace is the folder four levels above the file and the animation
                        // name is the file's own folder: for
                        // ns/a/b/dance/x.player_advanced_animations they are "ns" and "dance",
                        // giving the id "ns:dance".
                        final String namespace = f.getParentFile().getParentFile().getParentFile().getParentFile().getName();
                        final String animationName = f.getParentFile().getName();
                        // Separators are normalised before the part after "assets/" is taken; that
                        // part becomes the data path given to loadPlayerModel.
                        final String file = FileHelper.normalizePath(f.getAbsolutePath());
                        getInstance().loadPlayerModelWithEmotes(namespace + ":" + animationName, FileHelper.substringAfter(file, "assets/"));
                    }
                } catch (final Exception e) {
                    DebugLogger.error("Failed to load player animations from file: " + f.getAbsolutePath());
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * True when a registered model with emotes, other than the built-in player model, already
     * contains the file; the check runs against getInstance()'s registry.
     */
    private boolean hasConflictingAnimation(final File f) {
        for (final Map.Entry entry : (Set<Map.Entry>) getInstance().customEntities.entrySet()) {
            final String id = (String) entry.getKey();
            final CustomEntityData data = (CustomEntityData) entry.getValue();
            if (id.equals(CustomEntityManager.playerModelId)) continue;
            if (!data.model.hasEmotes) continue;
            if (data.model.containsFile(f)) return true;
        }
        return false;
    }

    /**
     * "ns:dance" gives namespace "ns" and name "dance", and the whole id is passed as path. A null
     * model has already been logged or skipped by loadPlayerModel.
     */
    public void loadPlayerModelWithEmotes(final String namespacedId, final String dataPath) {
        final PlayerModel model = this.loadPlayerModel(namespacedId.split(":")[0], namespacedId.split(":")[1], dataPath, namespacedId, EntityType.ZOMBIE, false, true, false, false, false, true, 20.0, null, null, -1.0, -1.0);
        if (model == null) {
            return;
        }
        DebugLogger.log(String.valueOf(ChatColor.AQUA) + "------ Loaded custom player model with emotes: " + model.getNamespacedID());
    }

    /**
     * Applies each entry under "emotes" to the emote of the same name found among the loaded emote
     * models. The entry's key is the emote name used for the lookup.
     */
    public void loadEmotes(final ItemRegistry item) {
        final ConfigurationSection emoteConf = item.getSection("emotes");
        if (emoteConf == null) {
            return;
        }
        for (final String emoteName : emoteConf.getKeys(false)) {
            final ConfigurationSection emoteSection = emoteConf.getConfigurationSection(emoteName);
            // Entries without an id value are warned about and skipped.
            if (emoteSection.getString("id", null) == null) {
                DebugLogger.warn("Missing id for emote '" + emoteName + "'. File:" + item.getFilePath());
            } else {
                final dev.lone.LoneLibs.p emoteModel = dev.lone.LoneLibs.p.empty();
                // The holder is given the model findEmote stopped on, which is the owning model
                // when the emote is found.
                final EmoteData emote = this.findEmote(emoteName, emoteModel);
                if (emote != null) {
                    // enabled: false removes the emote from its model, so loadAnimationNames,
                    // which runs after, no longer lists it.
                    if (!emoteSection.getBoolean("enabled", true)) {
                        ((CustomEntity) emoteModel.v).removeEmote(emoteName);
                        continue;
                    }
                    // Defaults: no equipment hidden, the player may not move, and all four cancel
                    // conditions on.
                    emote.setHiddenEquipment(emoteSection.getBoolean("hide_equipment.helmet", false), emoteSection.getBoolean("hide_equipment.mainhand", false), emoteSection.getBoolean("hide_equipment.offhand", false));
                    emote.setCanPlayerMove(emoteSection.getBoolean("can_player_move", false));
                    emote.setCancelConditions(emoteSection.getBoolean("cancel_conditions.sneak", true), emoteSection.getBoolean("cancel_conditions.take_damage", true), emoteSection.getBoolean("cancel_conditions.deal_damage", true), emoteSection.getBoolean("cancel_conditions.in_air", true));
                } else {
                    DebugLogger.warn("Unknown emote '" + emoteName + "'. File:" + item.getFilePath());
                }
            }
        }
    }

    /**
     * With no skin given, the player model and emote models cannot be spawned this way.
     */
    @Nullable
    public EntityRenderer spawnCustomEntity(final String entityID, final Location spawnLocation, final boolean persistent, final boolean stationary, final boolean center) {
        return this.spawnEntityWithSkin(entityID, null, spawnLocation, persistent, stationary, center);
    }

    /**
     * The renderer is never stationary or centered.
     */
    @Nullable
    public EntityRenderer spawnEntityWithDefaults(final String entityID, final Location location, final boolean persistent) {
        return this.spawnEntityWithSkin(entityID, null, location, persistent, false, false);
    }

    /**
     * A null location or one without a world returns null before anything is made. Only the listed
     * players see the renderer, and fixedViewers keeps the world-based viewer updates from adding
     * or removing others. A stationary renderer is placed and the callback gets null at once;
     * otherwise spawnWithCallback takes the callback. The skin is applied after the viewers are
     * added, and registration comes last.
     */
    @Nullable
    public EntityRenderer spawnEntityForViewers(final String entityID, final Location spawnLocation, @Nullable final String skin, final List viewers, final boolean persistent, final boolean stationary, final boolean center, @Nullable final Consumer callback) {
        if (spawnLocation == null || spawnLocation.getWorld() == null) {
            return null;
        }
        if (skin == null && entityID.equals(CustomEntityManager.playerModelId)) {
            return null;
        }
        final CustomEntityData ghostData = (CustomEntityData) this.customEntities.get(entityID);
        final EntityRenderer renderer = new EntityRenderer(ghostData, true);
        renderer.persistent = persistent;
        renderer.stationary = stationary;
        renderer.centered = center;
        renderer.fixedViewers = true;
        if (stationary) {
            renderer.placeAt(spawnLocation);
            if (callback != null) {
                callback.accept(null);
            }
        } else {
            renderer.spawnWithCallback(spawnLocation, callback);
        }
        for (final Player viewer : (List<Player>) viewers) {
            renderer.addViewer(viewer, true);
        }
        if (skin != null) {
            renderer.changePlayerSkin(skin);
        }
        this.registerRenderer(renderer);
        return renderer;
    }

    /**
     * Returns null, before anything is created, for a null location or world, an unknown id, the
     * player model without a skin, or any emote model without a skin. Viewers are everyone in the
     * location's world.
     */
    @Nullable
    public EntityRenderer spawnEntityWithSkin(final String entityID, @Nullable final String skinValue, final Location location, final boolean persistent, final boolean stationary, final boolean center) {
        if (location == null || location.getWorld() == null) {
            return null;
        }
        final CustomEntityData data = (CustomEntityData) this.customEntities.get(entityID);
        if (data == null) {
            return null;
        }
        if (skinValue == null && entityID.equals(CustomEntityManager.playerModelId)) {
            return null;
        }
        if (data.model.hasEmotes && skinValue == null) {
            return null;
        }
        final EntityRenderer renderer = new EntityRenderer(data, true);
        renderer.addWorldViewers(location.getWorld());
        renderer.persistent = persistent;
        renderer.centered = center;
        renderer.stationary = stationary;
        if (stationary) {
            renderer.placeAt(location);
        } else {
            renderer.spawnAt(location);
        }
        if (skinValue != null) {
            renderer.changePlayerSkin(skinValue);
        }
        this.registerRenderer(renderer);
        return renderer;
    }

    /**
     * Same as attachCustomEntityWithSkin with no skin, persistent, not centered and
     * removePlayerEntity on; a skin stored on the entity is still applied.
     */
    @Nullable
    public EntityRenderer attachCustomEntity(final String entityID, final LivingEntity livingEntity, final boolean interactive) {
        return this.attachCustomEntityWithSkin(entityID, null, livingEntity, true, interactive, false, true);
    }

    /**
     * An entity that already has a renderer loses it first, so the uuid and id maps never hold two
     * renderers for one entity. The skin is applied after attaching and before registering.
     */
    @Nullable
    public EntityRenderer attachCustomEntityWithSkin(final String entityID, @Nullable final String skinValue, final LivingEntity livingEntity, final boolean persistent, final boolean interactive, final boolean center, final boolean removePlayerEntity) {
        if (isCustomEntity(livingEntity)) {
            removeEntity(livingEntity);
        }
        final EntityRenderer renderer = new EntityRenderer((CustomEntityData) this.customEntities.get(entityID), interactive);
        renderer.persistent = persistent;
        renderer.centered = center;
        renderer.addWorldViewers(livingEntity.getWorld());
        renderer.attachTo(livingEntity, removePlayerEntity);
        applyPlayerSkin(skinValue, livingEntity, renderer);
        registerRenderer(renderer);
        return renderer;
    }

    /**
     * No world viewers are added: only the given players see it, and removePlayerEntity is always
     * true.
     */
    @Nullable
    public EntityRenderer attachCustomEntityForViewers(final String entityID, @Nullable final String skin, final LivingEntity livingEntity, final List viewers, final boolean persistent, final boolean interactive) {
        if (isCustomEntity(livingEntity)) {
            removeEntity(livingEntity);
        }
        final EntityRenderer renderer = new EntityRenderer((CustomEntityData) this.customEntities.get(entityID), interactive);
        renderer.persistent = persistent;
        renderer.fixedViewers = true;
        renderer.attachTo(livingEntity, true);
        applyPlayerSkin(skin, livingEntity, renderer);
        for (final Player viewer : (List<Player>) viewers) {
            renderer.addViewer(viewer, true);
        }
        this.registerRenderer(renderer);
        return renderer;
    }

    /**
     * An explicit skin wins; otherwise the skin stored in the entity's data is used, and with
     * neither the renderer's skin is left as it is.
     */
    private void applyPlayerSkin(@Nullable final String skin, final LivingEntity livingEntity, final EntityRenderer renderer) {
        if (skin == null) {
            final String existingSkin = livingEntity.getPersistentDataContainer().get(CustomEntityManager.customEntityPlayerSkinKey, PersistentDataType.STRING);
            if (existingSkin != null) {
                renderer.changePlayerSkin(existingSkin);
            }
        } else {
            renderer.changePlayerSkin(skin);
        }
    }

    @Nullable
    public EntityRenderer restoreCustomEntity(final LivingEntity entity) {
        return this.restoreCustomEntityWithOptions(entity, true);
    }

    /**
     * Rebuilds a renderer for an entity tagged by setCustomEntityId. It returns null for an
     * untagged entity and for an id that is no longer registered; in the second case, with
     * removePlayerEntity on, the old renderer has already been removed. The stored skin is applied
     * after registering.
     */
    @Nullable
    public EntityRenderer restoreCustomEntityWithOptions(final LivingEntity livingEntity, final boolean removePlayerEntity) {
        if (!hasCustomEntityKey(livingEntity)) {
            return null;
        }
        if (removePlayerEntity) {
            this.removeEntity(livingEntity);
        }
        final String entityID = livingEntity.getPersistentDataContainer().get(CustomEntityManager.customEntityKey, PersistentDataType.STRING);
        final CustomEntityData data = (CustomEntityData) this.customEntities.get(entityID);
        if (data == null) {
            return null;
        }
        final String skin = livingEntity.getPersistentDataContainer().get(CustomEntityManager.customEntityPlayerSkinKey, PersistentDataType.STRING);
        final EntityRenderer renderer = new EntityRenderer(data, true);
        renderer.addWorldViewers(livingEntity.getWorld());
        data.applyToEntity(livingEntity, null, false);
        renderer.attachTo(livingEntity, true);
        this.registerRenderer(renderer);
        if (skin != null) {
            renderer.changePlayerSkin(skin);
        }
        return renderer;
    }

    /**
     * Resends the renderer from scratch: viewers are reset and, unless fixed, re-added from the
     * world. Part entities are destroyed for each viewer and spawned again for those in range, then
     * seats are shown again and mounted riders remounted, and finally the animator restarts.
     */
    public void disposeRenderer(final EntityRenderer renderer) {
        if (renderer == null) {
            return;
        }
        renderer.resetViewers();
        if (!renderer.fixedViewers) {
            renderer.addWorldViewers(renderer.getWorld());
        }
        for (int i = 0, len = renderer.parts.size(); i < len; ++i) {
            final RenderedPart part = (RenderedPart) renderer.parts.get(i);
            part.hidden = true;
            PacketSender.getInstance().destroyEntities(part.target, renderer.getEntityIds());
        }
        // The bones are spawned again for the viewers in range, then each seat is shown on them and
        // its rider remounted once.
        renderer.refresh();
        renderer.seats.forEach((k, seat) -> {
            for (int i = 0, len = renderer.parts.size(); i < len; ++i) {
                seat.showTo((RenderedPart) renderer.parts.get(i));
            }
            if (seat.config.type == MountType.MOUNT && seat.getMount() != null) {
                seat.getMount().remount();
            }
        });
        renderer.animator.reset();
    }

    /**
     * hasCustomEntityKey and restoreCustomEntityWithOptions read this value back.
     */
    public static void setCustomEntityId(final Entity entity, final String customEntityID) {
        entity.getPersistentDataContainer().set(CustomEntityManager.customEntityKey, PersistentDataType.STRING, customEntityID);
    }

    /**
     * Read by applyPlayerSkin when no skin is passed, and by restoreCustomEntityWithOptions.
     */
    public static void setCustomEntityPlayerSkin(final Entity entity, final String customPlayerSkin) {
        entity.getPersistentDataContainer().set(CustomEntityManager.customEntityPlayerSkinKey, PersistentDataType.STRING, customPlayerSkin);
    }

    /**
     * Schedules eight repeating jobs: six through SchedulerUtil (three runTimer, one
     * runTimerAsync, two runRepeating) and two on the executor. Each walks activeRenderers by
     * index.
     */
    public void scheduleTasks() {
        SchedulerUtil.runTimer(task -> {
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                // World view distance is in chunks, so times 16 gives blocks: 10 chunks gives 160.
                final int viewDistance = renderer.getLocation().getWorld().getViewDistance() * 16;
                // A model whose entity changed world is filed under its new world.
                if (renderer.lastLocation.getWorld() != renderer.getWorld()) {
                    ((ArrayList) this.renderersByWorld.getOrDefault(renderer.lastLocation.getWorld(), new ArrayList())).remove(renderer);
                    ((ArrayList) this.renderersByWorld.computeIfAbsent(renderer.getWorld(), k -> new ArrayList())).add(renderer);
                }
                // Rebuild the renderer for its viewers if it changed world or moved out of view range since the last run
                if (renderer.lastLocation.getWorld() != renderer.getLocation().getWorld() || renderer.lastLocation.distance(renderer.getLocation()) >= viewDistance - 1) {
                    // With a view distance of 10, a renderer that moved 159 blocks or more since
                    // the last run is rebuilt through disposeRenderer.
                    this.disposeRenderer(renderer);
                }
                // Updated only after both comparisons, so the next run measures from this run's
                // location.
                renderer.lastLocation = renderer.getLocation();
                // Flying takes priority over moving, and idle is the fallback.
                if (renderer.isFlying()) {
                    renderer.setAnimation(renderer.getFlyAnimation());
                } else if (renderer.isMoving()) {
                    renderer.setAnimation(renderer.getWalkAnimation());
                } else {
                    renderer.setAnimation(renderer.getIdleAnimation());
                }
                final List parts = renderer.getActiveParts();
                for (int j = 0; j < parts.size(); ++j) {
                    final RenderedPart part = (RenderedPart) parts.get(j);
                    part.tick();
                }
            }
        }, 0L, modelTickPeriod);
        SchedulerUtil.runTimer(task -> {
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                ((EntityRenderer) this.activeRenderers.get(i)).tickSlow();
            }
        }, 0L, slowTickPeriod);
        // Runs tickSecond on each renderer, then refreshes and sends the position of every
        // occupied passenger seat.
        SchedulerUtil.runTimer(task -> {
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                renderer.tickSecond();
                for (final Passenger passenger : (List<Passenger>) renderer.passengers) {
                    if (passenger.hasPassenger()) {
                        passenger.updatePosition();
                        passenger.sendUpdate();
                    }
                }
            }
        }, 0L, emoteTickPeriod);
        // Ticks occupied seats, then refreshes each renderer and updates its state and bounds.
        SchedulerUtil.runTimerAsync(task -> {
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                for (final Passenger passenger : (List<Passenger>) renderer.passengers) {
                    if (passenger.hasPassenger()) {
                        passenger.tickPassenger();
                    }
                }
                renderer.refresh();
                renderer.updateState();
                renderer.updateBounds();
            }
        }, 0L, emoteTickPeriod);
        // A renderer whose entity is invalid or dead is dropped once its animator stops playing.
        // Candidates are collected first because removeEntity takes them out of activeRenderers,
        // which would shift the indices of the loop.
        SchedulerUtil.runRepeating(() -> {
            final List toRemove = new ArrayList();
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                if (renderer.handle.hasEntity() && !renderer.animator.isPlaying() && (!renderer.getEntity().isValid() || renderer.getEntity().isDead())) {
                    toRemove.add(renderer);
                }
            }
            for (final EntityRenderer renderer : (List<EntityRenderer>) toRemove) {
                this.removeEntity(renderer.getEntity());
            }
        }, 10L);
        // Every 50 ms, renderers that are not destroyed and have active parts get motion,
        // positions and per-part updates. Throwable is caught because a scheduled executor cancels
        // a periodic task whose run throws, which would stop all later updates.
        this.scheduler.scheduleAtFixedRate(() -> {
            try {
                for (int i = 0; i < this.activeRenderers.size(); ++i) {
                    final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                    if (!renderer.destroyed && renderer.getActiveParts().size() != 0) {
                        renderer.getMotion().update();
                        renderer.updatePositions();
                        final List parts = renderer.getActiveParts();
                        for (int j = 0; j < parts.size(); ++j) {
                            final RenderedPart part = (RenderedPart) parts.get(j);
                            part.update();
                        }
                    }
                }
            } catch (final Throwable t) {
                t.printStackTrace();
            }
            // Outside the try, so a failed pass is still counted.
            ++CustomEntityManager.tickCount;
        }, 0L, TimeUnit.MILLISECONDS.toNanos(updateIntervalMs), TimeUnit.NANOSECONDS);
        // Every 200 ms each active part is sent at low detail when its distance is above the
        // renderer's detailDistance, and at full detail otherwise, an equal distance included.
        this.scheduler.scheduleAtFixedRate(() -> {
            try {
                for (int i = 0; i < this.activeRenderers.size(); ++i) {
                    final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                    if (!renderer.destroyed && renderer.getActiveParts().size() != 0) {
                        final List parts = renderer.getActiveParts();
                        for (int j = 0; j < parts.size(); ++j) {
                            final RenderedPart part = (RenderedPart) parts.get(j);
                            if (part.distance > renderer.detailDistance) {
                                renderer.sendLowDetail(part);
                            } else {
                                renderer.sendFullDetail(part);
                            }
                        }
                    }
                }
                // Inside the try, so a failed pass is not counted.
                ++CustomEntityManager.tickCount;
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        }, 0L, TimeUnit.MILLISECONDS.toNanos(200L), TimeUnit.NANOSECONDS);
        // Ticks occupied seats of renderers that have passengers, at a period of 1.
        SchedulerUtil.runRepeating(() -> {
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                final EntityRenderer renderer = (EntityRenderer) this.activeRenderers.get(i);
                if (!renderer.hasPassengers()) {
                    continue;
                }
                for (final Passenger passenger : (List<Passenger>) renderer.passengers) {
                    if (passenger.hasPassenger()) {
                        passenger.tickPassenger();
                    }
                }
            }
        }, 1L);
    }

    /**
     * Uses only renderers filed under the player's current world and skips those with fixed
     * viewers.
     */
    public void showRenderersToPlayer(final Player p) {
        final ArrayList renderers = (ArrayList) this.renderersByWorld.get(p.getWorld());
        if (renderers == null) {
            return;
        }
        for (int i = 0; i < renderers.size(); ++i) {
            final EntityRenderer renderer = (EntityRenderer) renderers.get(i);
            if (renderer.fixedViewers) {
                continue;
            }
            renderer.addViewer(p, true);
        }
    }

    public void hideRendererFrom(final Player p, final EntityRenderer renderer) {
        renderer.removeViewer(p);
    }

    /**
     * Covers every renderer in every world, not only one world's list.
     */
    public void hideAllRenderersFrom(final Player p) {
        for (int i = 0; i < this.activeRenderers.size(); ++i) {
            ((EntityRenderer) this.activeRenderers.get(i)).removeViewer(p);
        }
    }

    /**
     * With no player online nothing is hidden, but the registries are still emptied, the model
     * registry included, so spawning by id returns null until load runs again.
     */
    public void clearAllRenderers() {
        for (final Player p : Bukkit.getOnlinePlayers()) {
            for (int i = 0; i < this.activeRenderers.size(); ++i) {
                final EntityRenderer r = (EntityRenderer) this.activeRenderers.get(i);
                r.setVisible(false);
                this.hideRendererFrom(p, r);
            }
        }
        this.activeRenderers.clear();
        this.renderersByUuid.clear();
        this.renderersById.clear();
        this.renderersByWorld.clear();
        this.renderersBySeatId.clear();
        this.passengersByUuid.clear();
        this.emotePlayers.clear();
        this.pendingEntities.clear();
        this.customEntities.clear();
    }

    /**
     * Iterates a copy because removeRendererFromRegistry removes each renderer from this same
     * world list.
     */
    public void despawnWorldRenderers(final World world) {
        final ArrayList renderers = (ArrayList) this.renderersByWorld.get(world);
        if (renderers == null) {
            return;
        }
        for (final EntityRenderer renderer : new ArrayList<EntityRenderer>(renderers)) {
            this.removeRendererFromRegistry(renderer);
        }
    }

    /**
     * Non-fixed renderers recompute and apply the player's viewer state, fixed ones resend
     * themselves to the player, and both then run updateFor.
     */
    public void refreshPlayerViewers(final Player player) {
        final ArrayList renderers = (ArrayList) this.renderersByWorld.get(player.getWorld());
        if (renderers == null) {
            return;
        }
        for (int i = 0; i < renderers.size(); ++i) {
            final EntityRenderer r = (EntityRenderer) renderers.get(i);
            if (!r.fixedViewers) {
                r.applyViewerState(r.getViewerState(player));
            } else {
                r.resendTo(player);
            }
            r.updateFor(player);
        }
    }

    /**
     * Every renderer in the world forgets the viewer, but only renderers without fixed viewers
     * also remove it.
     */
    public void removeViewerFromWorld(final World world, final Player viewer) {
        final ArrayList renderers = (ArrayList) this.renderersByWorld.get(world);
        if (renderers == null) {
            return;
        }
        for (int i = 0; i < renderers.size(); ++i) {
            final EntityRenderer r = (EntityRenderer) renderers.get(i);
            r.forgetViewer(viewer);
            if (r.fixedViewers) {
                continue;
            }
            r.removeViewer(viewer);
        }
    }

    /**
     * True only for entities whose renderer was registered with an entity, not for tagged entities
     * still waiting to be restored.
     */
    public boolean isCustomEntity(final Entity entity) {
        return this.renderersByUuid.containsKey(entity.getUniqueId());
    }

    public boolean isRendererUuid(final UUID uuid) {
        return this.renderersByUuid.containsKey(uuid);
    }

    /**
     * Searches only the location's world, within 200 blocks. Only a strictly farther renderer is
     * skipped, so on a tie the later one wins: two at 50 give the second, and a single one at 250
     * gives null.
     */
    @Nullable
    public EntityRenderer findNearestRenderer(final Location location) {
        final ArrayList renderers = (ArrayList) this.renderersByWorld.get(location.getWorld());
        if (renderers == null) {
            return null;
        }
        double minDistance = 200.0;
        EntityRenderer renderer = null;
        for (int i = 0; i < renderers.size(); ++i) {
            final EntityRenderer r = (EntityRenderer) renderers.get(i);
            final double distance = r.getLocation().distance(location);
            if (distance > minDistance) {
                continue;
            }
            minDistance = distance;
            renderer = r;
        }
        return renderer;
    }

    /**
     * Checks the entity's persistent data rather than the renderer maps, so it is true for a
     * tagged entity that has no renderer yet.
     */
    public static boolean hasCustomEntityKey(final Entity entity) {
        return entity.getPersistentDataContainer().has(CustomEntityManager.customEntityKey, PersistentDataType.STRING);
    }

    public CustomEntityData getEntityModel(final String entityID) {
        return (CustomEntityData) this.customEntities.get(entityID);
    }

    @Nullable
    public EntityRenderer getRendererByUuid(final UUID uuid) {
        return (EntityRenderer) this.renderersByUuid.get(uuid);
    }

    @Nullable
    public EntityRenderer getRenderer(final Entity entity) {
        if (entity != null) {
            return (EntityRenderer) this.renderersByUuid.get(entity.getUniqueId());
        }
        return null;
    }

    /**
     * Traces up to 5.0 blocks and returns null when nothing is hit or the hit entity has no
     * registered renderer.
     */
    @Nullable
    public Entity getTargetedCustomEntity(final Player player) {
        final TargetRayTrace ray = new TargetRayTrace(player, 5.0);
        if (ray.trace(TargetType.ENTITY)) {
            if (ray.hasHit()) {
                final Entity entity = ray.getHitEntity();
                if (!this.isCustomEntity(entity)) {
                    return null;
                }
                return entity;
            }
            return null;
        }
        return null;
    }

    @Nullable
    public EntityRenderer getRendererById(final int id) {
        // Seat entity ids take precedence over the renderer's own entity id
        return (EntityRenderer) this.renderersBySeatId.getOrDefault(id, this.renderersById.get(id));
    }

    /**
     * A copy: renderers registered or removed later do not change it.
     */
    public ImmutableList<EntityRenderer> getRenderers() {
        return ImmutableList.copyOf((Collection<EntityRenderer>) this.activeRenderers);
    }

    /**
     * Only the seat ids are removed; the renderer's other entries stay.
     */
    public void removeSeatIds(final EntityRenderer renderer) {
        renderer.seats.forEach((k, seat) -> this.renderersBySeatId.remove(seat.seatEntity.entityId));
    }

    /**
     * Despawns and unfiles the entity's renderer, releases each rider whose seat belongs to it,
     * and drops the uuid and id entries even when no renderer was found. The passenger map is
     * copied because removePassengerByUuid deletes from it during the scan.
     */
    public void removeEntity(final Entity entity) {
        if (entity == null) {
            return;
        }
        final EntityRenderer renderer = this.getRenderer(entity);
        if (renderer != null) {
            renderer.despawn();
            this.activeRenderers.remove(renderer);
            final ArrayList renderers = (ArrayList) this.renderersByWorld.get(renderer.getWorld());
            if (renderers != null) {
                renderers.remove(renderer);
            }
        }
        new HashMap(this.passengersByUuid).forEach((BiConsumer<UUID, Passenger>) (k, passenger) -> {
            if (passenger.getRenderer() == renderer) {
                this.removePassengerByUuid(k);
            }
        });
        this.renderersByUuid.remove(entity.getUniqueId());
        this.renderersById.remove(entity.getEntityId());
    }

    /**
     * With an entity, everything goes through removeEntity, which does its own rider scan, so the
     * method returns there. A renderer without an entity is despawned and unfiled here.
     */
    public void removeRendererFromRegistry(final EntityRenderer renderer) {
        if (renderer != null) {
            if (renderer.getEntity() != null) {
                this.removeEntity(renderer.getEntity());
                return;
            }
            renderer.despawn();
            this.activeRenderers.remove(renderer);
            final ArrayList renderers = (ArrayList) this.renderersByWorld.get(renderer.getWorld());
            if (renderers != null) {
                renderers.remove(renderer);
            }
        }
        new HashMap(this.passengersByUuid).forEach((BiConsumer<UUID, Passenger>) (k, passenger) -> {
            if (passenger.getRenderer() == renderer) {
                this.removePassengerByUuid(k);
            }
        });
    }

    /**
     * For a player entity the matching EmotePlayer is stopped and dropped first, then the renderer
     * is stopped and unregistered.
     */
    public void stopRenderer(final EntityRenderer renderer, final boolean keepEntity, final boolean fadeOut) {
        if (renderer.getEntity() instanceof Player) {
            final EmotePlayer emote = (EmotePlayer) this.emotePlayers.get(renderer.getEntity().getUniqueId());
            if (emote != null) {
                emote.stop();
                this.emotePlayers.remove(renderer.getEntity().getUniqueId());
            }
        }
        renderer.stop(keepEntity, fadeOut);
        this.removeRendererFromRegistry(renderer);
    }

    /**
     * The emote map is keyed by the renderer's entity uuid, which for an emote started by
     * playEmote is the player's.
     */
    public void stopEmotePlayer(final EmotePlayer emote, final boolean destroyEntity, final boolean fadeOut) {
        final EntityRenderer renderer = emote.renderer;
        emote.stop();
        this.emotePlayers.remove(renderer.getEntity().getUniqueId());
        renderer.stop(destroyEntity, fadeOut);
        this.removeRendererFromRegistry(renderer);
    }

    /**
     * Unregistered before destroy is called.
     */
    public void destroyRenderer(final EntityRenderer renderer) {
        this.removeRendererFromRegistry(renderer);
        renderer.destroy();
    }

    /**
     * Refuses a rider already holding a seat and returns false; otherwise mounts and records it.
     */
    public boolean addPassenger(final LivingEntity livingEntity, final Passenger passenger) {
        if (this.hasPassenger(livingEntity)) {
            return false;
        }
        passenger.mount(livingEntity);
        this.passengersByUuid.put(livingEntity.getUniqueId(), passenger);
        return true;
    }

    public boolean addPassengerToRenderer(final LivingEntity livingEntity, final EntityRenderer renderer) {
        if (this.hasPassenger(livingEntity)) {
            return false;
        }
        // Returns false when the renderer has no free seat, leaving the rider unmounted.
        final Passenger seat = renderer.getFreeSeat();
        if (seat == null) {
            return false;
        }
        seat.mount(livingEntity);
        this.passengersByUuid.put(livingEntity.getUniqueId(), seat);
        return true;
    }

    public void removePassenger(final LivingEntity passenger) {
        this.removePassengerByUuid(passenger.getUniqueId());
    }

    /**
     * An unknown uuid does nothing.
     */
    public void removePassengerByUuid(final UUID uniqueId) {
        final Passenger passenger = (Passenger) this.passengersByUuid.get(uniqueId);
        if (passenger == null) {
            return;
        }
        passenger.removePassenger();
        this.passengersByUuid.remove(uniqueId);
    }

    /**
     * Keyed by the uuid of passenger.entity; a null passenger or entity is ignored.
     */
    public void removePassengerFromSeat(final Passenger passenger) {
        if (passenger == null || passenger.entity == null) {
            return;
        }
        this.passengersByUuid.remove(passenger.entity.getUniqueId());
        passenger.removePassenger();
    }

    public void removeAllPassengers(final EntityRenderer renderer) {
        for (final Passenger p : (List<Passenger>) renderer.passengers) {
            this.removePassengerFromSeat(p);
        }
    }

    public boolean hasPassenger(final LivingEntity livingEntity) {
        return this.passengersByUuid.containsKey(livingEntity.getUniqueId());
    }

    /**
     * True only when the rider's seat belongs to this exact renderer instance.
     */
    public boolean isPassengerOf(final LivingEntity livingEntity, final EntityRenderer renderer) {
        final Passenger entityMount = (Passenger) this.passengersByUuid.get(livingEntity.getUniqueId());
        if (entityMount == null) {
            return false;
        }
        return entityMount.seat.renderer == renderer;
    }

    @Nullable
    public Passenger getPassengerSeat(final LivingEntity entity) {
        return (Passenger) this.passengersByUuid.get(entity.getUniqueId());
    }

    /**
     * Dismounts the player first. X and Z stay and Y becomes the highest motion-blocking block
     * plus 1.5, so 63 gives 64.5. With repeatTwice the teleport is handed to
     * SchedulerUtil.runSync; otherwise it happens at once.
     */
    public void teleportToSurface(final Player player, final boolean repeatTwice) {
        this.removePassenger(player);
        final Location location = player.getLocation().clone();
        location.setY(ItemUtil2.getHighestBlockY(location.getChunk(), location.getBlockX(), location.getBlockZ(), HeightMap.MOTION_BLOCKING) + 1.5f);
        if (repeatTwice) {
            SchedulerUtil.runSync(() -> player.teleport(location));
        } else {
            player.teleport(location);
        }
    }

    /**
     * emoteName, when given, must be an animation of the model; playEmote passes the emote. The
     * check happens before anything is shown or registered. The entity itself is kept (attachTo
     * false), and skin is set as the player skin.
     */
    @Nullable
    public EntityRenderer spawnEntityAtLocation(@Nullable final LivingEntity livingEntity, final String skin, final Location location, final String modelId, @Nullable final String emoteName) {
        // The renderer is made non-interactive, and emote mode is set before the animation check.
        final EntityRenderer renderer = new EntityRenderer((CustomEntityData) this.customEntities.get(modelId), false);
        renderer.setEmoteMode(true);
        if (emoteName != null && renderer.getAnimation(emoteName) == null) {
            return null;
        }
        renderer.addWorldViewers(location.getWorld());
        renderer.setIdleAnimation(null);
        renderer.setWalkAnimation(null);
        renderer.setFlyAnimation(null);
        renderer.setAttackAnimation(null);
        // With no entity the renderer spawns its own at the location and is refreshed before
        // registering; with one it attaches to it and keeps it.
        if (livingEntity == null) {
            renderer.spawnAt(location);
            renderer.refresh();
            this.registerRenderer(renderer);
        } else {
            renderer.attachTo(livingEntity, false);
            this.registerRenderer(renderer);
        }
        renderer.changePlayerSkin(skin);
        return renderer;
    }

    @Nullable
    public EntityRenderer getPlayerRenderer(final Player player) {
        final EmotePlayer emote = this.getEmotePlayer(player);
        if (emote == null) {
            return null;
        }
        return emote.renderer;
    }

    @Nullable
    public EmotePlayer getEmotePlayer(final Player player) {
        return (EmotePlayer) this.emotePlayers.get(player.getUniqueId());
    }

    /**
     * Returns CANCELLED, UNKNOWN_EMOTE or PLAY. On PLAY, an EmotePlayer is stored for the player
     * and the animation's end leads to onEmoteFinished.
     */
    public PlayEmoteResult playEmote(final Player player, @NotNull final String emoteName) {
        // A listener can cancel through the play event; callEvent returning false ends the call
        // before any lookup.
        if (!PacketRegistry.callEvent(new PlayerEmotePlayEvent(player, emoteName))) {
            return PlayEmoteResult.CANCELLED;
        }
        final dev.lone.LoneLibs.p emoteModel = dev.lone.LoneLibs.p.empty();
        final EmoteData emote = this.findEmote(emoteName, emoteModel);
        // Unknown when no model owns the emote, or when the holder was never filled because no
        // emote model is loaded.
        if (emote == null || !emoteModel.points()) {
            return PlayEmoteResult.UNKNOWN_EMOTE;
        }
        if (!player.isOnGround() && emote.cancelInAir) {
            return PlayEmoteResult.CANCELLED;
        }
        // The current emote is stopped, firing its STOP end event, before the new renderer is
        // made.
        if (this.getEmotePlayer(player) != null) {
            this.stopEmote(player);
        }
        // The player's name is passed as the skin; null here means the model has no animation with
        // this name.
        final EntityRenderer renderer = this.spawnEntityAtLocation(player, player.getName(), player.getLocation(), ((CustomEntity) emoteModel.v).getNamespacedID(), emoteName);
        if (renderer == null) {
            return PlayEmoteResult.UNKNOWN_EMOTE;
        }
        final EmotePlayer emotePlayer = new EmotePlayer(player, renderer);
        this.emotePlayers.put(player.getUniqueId(), emotePlayer);
        // Once the delay of 43 passes, the countdown starts with the duration cut to an int,
        // unless the emote has already ended.
        SchedulerUtil.runLater(() -> {
            if (emotePlayer.ended.get()) {
                return;
            }
            else {
                emotePlayer.startCountdown((int) emote.duration);
            }
        }, 43);
        // The completion callback goes back through runSync before onEmoteFinished runs.
        renderer.playAnimation(emoteName, 0, false, () -> SchedulerUtil.runSync(() -> this.onEmoteFinished(emotePlayer)));
        return PlayEmoteResult.PLAY;
    }

    /**
     * Only models with emotes are searched, and the first whose map holds the name wins. Because
     * customEntities is a HashMap, which of two owners of the same name is found depends on map
     * order. The holder is set on each model visited, so on a miss it holds the last emote model
     * seen.
     */
    @Nullable
    private EmoteData findEmote(final String emoteName,final dev.lone.LoneLibs.p result) {
        EmoteData emote = null;
        for (final Map.Entry entry : (Set<Map.Entry>) this.customEntities.entrySet()) {
            final CustomEntityData customEntity = (CustomEntityData) entry.getValue();
            if (!customEntity.model.hasEmotes) {
                continue;
            }
            emote = (EmoteData) customEntity.model.emotes.get(emoteName);
            result.to(customEntity.model);
            if (emote != null) {
                break;
            }
        }
        return emote;
    }

    /**
     * An unknown emote gives an all-false result and leaves the renderer alone. If the renderer's
     * model owns the emote it plays there; otherwise the owning model is attached to the same
     * entity with the renderer's skin, replacing the current renderer because attachCustomEntity
     * removes it, and the result carries the owner's id.
     */
    public static EmoteResult playEmoteOnRenderer(final EntityRenderer renderer, final String emote) {
        final CustomEntityData owner = (CustomEntityData) getInstance().getEmoteOwners().get(emote);
        if (owner == null) {
            return new EmoteResult(false, false, null);
        }
        final String modelId = owner.model.getNamespacedID();
        if (modelId.equals(renderer.getModelId())) {
            renderer.playAnimation(emote, 0, false, () -> resetToIdle(renderer));
            return new EmoteResult(true, false, null);
        }
        final EntityRenderer other = spawnEmoteEntity(modelId, renderer.getSkin(), renderer.getEntity());
        other.playAnimation(emote, 0, false, () -> resetToIdle(other));
        return new EmoteResult(true, true, modelId);
    }

    /**
     * After an emote, the player model simply loops idle. Any other model has the player model
     * attached back to the entity with the same skin one delay later, and that loops idle.
     */
    private static void resetToIdle(final EntityRenderer renderer) {
        if (!isPlayerModel(renderer)) {
            SchedulerUtil.runLater(() -> {
                if (!isPlayerModel(renderer)) {
                    final EntityRenderer playerRenderer = spawnEmoteEntity(CustomEntityManager.playerModelId, renderer.getSkin(), renderer.getEntity());
                    playerRenderer.playAnimationLoop("idle");
                }
            }, 1L);
        } else {
            renderer.playAnimationLoop("idle");
        }
    }

    /**
     * Attached as interactive, persistent and with removePlayerEntity on. The skin is set only
     * when one is given, then the renderer is prepared and its state updated.
     */
    private static EntityRenderer spawnEmoteEntity(final String modelId, @Nullable final String skin, final LivingEntity livingEntity) {
        final EntityRenderer renderer = getInstance().attachCustomEntity(modelId, livingEntity, true);
        if (skin != null) {
            renderer.changePlayerSkin(skin);
        }
        renderer.prepare();
        renderer.updateState();
        return renderer;
    }

    public CustomEntityData getPlayerModel() {
        return (CustomEntityData) this.customEntities.get(CustomEntityManager.playerModelId);
    }

    public List getAnimationNames() {
        return this.animationNames;
    }

    /**
     * Without all, models that have emotes are left out.
     */
    public List getEntityIds(final boolean all) {
        final List keys = new ArrayList();
        for (final Map.Entry entry : (Set<Map.Entry>) getInstance().customEntities.entrySet()) {
            if (!all && ((CustomEntityData) entry.getValue()).model.hasEmotes) {
                continue;
            }
            keys.add((String) entry.getKey());
        }
        return keys;
    }

    /**
     * Player animations [idle, wave] give [wave]; an emote model with dance and sit then adds
     * both, and its id goes into excludedModelIds.
     */
    public void loadAnimationNames() {
        final List animationNames = new ArrayList();
        // Emote models and owners are listed again from the models loaded now.
        this.excludedModelIds.clear();
        this.emoteOwners.clear();
        final CustomEntityData playerModel = getInstance().getPlayerModel();
        if (playerModel != null) {
            animationNames.addAll(playerModel.model.getAnimationsNames());
            // List.remove(Object) removes only the first "idle".
            animationNames.remove("idle");
        }
        for (final Map.Entry entry : (Set<Map.Entry>) this.customEntities.entrySet()) {
            final CustomEntityData data = (CustomEntityData) entry.getValue();
            if (!data.model.hasEmotes) {
                continue;
            }
            data.model.emotes.forEach((animName, emote) -> animationNames.add(animName));
            this.excludedModelIds.add(data.model.getNamespacedID());
            data.model.emotes.forEach((animName, emote) -> this.emoteOwners.put(animName, data));
        }
        // The new list is built in a local and assigned only at the end. An emote name used by two
        // models keeps whichever owner was visited last.
        this.animationNames = animationNames;
    }

    /**
     * The same list is cleared and refilled in place by loadAnimationNames, so a caller holding it
     * sees the next reload.
     */
    public List getExcludedModelIds() {
        return this.excludedModelIds;
    }

    /**
     * Cleared and refilled in place by loadAnimationNames, like excludedModelIds.
     */
    public HashMap getEmoteOwners() {
        return this.emoteOwners;
    }

    public static boolean isPlayerModel(final EntityRenderer renderer) {
        return renderer.getModelId().equals(CustomEntityManager.playerModelId);
    }

    /**
     * Fires the end event with cause STOP before stopping, while the animator still reports the
     * current animation, and returns false when the player has no emote.
     */
    public boolean stopEmote(final Player player) {
        final EmotePlayer emote = this.getEmotePlayer(player);
        if (emote != null) {
            PacketRegistry.callEvent(new PlayerEmoteEndEvent(player, emote.renderer.animator.getCurrentAnimationName(null), PlayerEmoteEndEvent.Cause.STOP));
            this.stopEmotePlayer(emote, false, false);
            return true;
        }
        return false;
    }

    /**
     * A renderer already destroyed gets no FINISHED event and is not stopped again.
     */
    private void onEmoteFinished(final EmotePlayer emote) {
        if (emote.renderer.destroyed) {
            return;
        }
        PacketRegistry.callEvent(new PlayerEmoteEndEvent(emote.player, emote.renderer.animator.getCurrentAnimationName(null), PlayerEmoteEndEvent.Cause.FINISHED));
        // The first argument is true here, whereas stopEmote passes false to stopEmotePlayer.
        this.stopRenderer(emote.renderer, true, false);
    }

    static {
        // All four keys use the itemsadder namespace, so data written to an entity under them is
        // found again by later reads of the same keys.
        mountSeatKey = new NamespacedKey("itemsadder", "entity_mount_seat");
        mountSeatCustomEntityKey = new NamespacedKey("itemsadder", "entity_mount_seat_custom_entity");
        customEntityKey = new NamespacedKey("itemsadder", "custom_entity");
        customEntityPlayerSkinKey = new NamespacedKey("itemsadder", "custom_entity_player_skin");
        playerModelId = "_iainternal:player";
        playerModelPath = "_iainternal/models/entity/player/";
        playerAnimationsSuffix = "player_animations";
        playerAdvancedAnimationsSuffix = "player_advanced_animations";
        playerFolderName = "player";
        playerAnimationsResource = "internal/player/player.player_animations";
        embeddedValue = "ewogICJ0aW1lc3RhbXAiIDogMTY0MzE3MDI3Mjg4NywKICAicHJvZmlsZUlkIiA6ICIzZmM3ZmRmOTM5NjM0YzQxOTExOTliYTNmN2NjM2ZlZCIsCiAgInByb2ZpbGVOYW1lIiA6ICJZZWxlaGEiLAogICJzaWduYXR1cmVSZXF1aXJlZCIgOiB0cnVlLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTQ5MWUyZDMwNzFmNmYxNGQ5MTY3OGU4YTRjZWE2ZGIyMzUxMDI4MTVjNmZmM2QxOWIwYmI5ZTE2ZjlhYjUyZCIsCiAgICAgICJtZXRhZGF0YSIgOiB7CiAgICAgICAgIm1vZGVsIiA6ICJzbGltIgogICAgICB9CiAgICB9CiAgfQp9";
    }
}
