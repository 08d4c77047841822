package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.util.Consumer;

/**
 * A live custom entity: its model's bones, shown by packets to its viewers (one RenderedPart each),
 * placed at a location or following the living entity it is attached to, and animated by its
 * animator.
 */
public class EntityRenderer {
    public final CustomEntityData customEntity;
    public final CustomEntityData.Settings settings;
    public final Handle handle = new Handle();
    public final Map<String, Bone> bones = new LinkedHashMap<>();
    public final Map<String, MountSeat> seats = new LinkedHashMap<>();
    public final List<Passenger> passengers = new ArrayList<>();
    public final List<RenderedPart> parts = new CopyOnWriteArrayList<>();
    public final Animator animator = new Animator();
    public boolean persistent, stationary, centered, fixedViewers;
    public volatile boolean destroyed;
    public boolean emotePlaying;
    /** Viewers farther than this get fewer updates. */
    public double detailDistance = 32;
    public Location lastLocation;
    volatile boolean visible = true;
    private boolean emoteMode;
    private boolean spawnedEntity;
    private String skin;
    private EmoteData idleAnimation, walkAnimation, flyAnimation, attackAnimation, deathAnimation;
    /** The emote that hides the player's equipment slots it lists from the other viewers. */
    private EmoteData hidingEquipment;
    /** A player riding the model owns it: others cannot hurt it. */
    private UUID owner;
    public boolean hasOwner;

    public EntityRenderer(CustomEntityData data, boolean interactive) {
        this.customEntity = data;
        this.settings = data.settings;
        data.model.bones.forEach((name, bone) -> bones.put(name, bone.copy()));
        bones.values().stream().filter(b -> b.seat).forEach(b -> {
            MountSeat seat = new MountSeat(this, b);
            seats.put(b.name, seat);
            passengers.add(seat.getMount());
        });
        idleAnimation = getAnimation("idle");
        walkAnimation = getAnimation("walk");
        flyAnimation = getAnimation("fly");
        attackAnimation = getAnimation("attack");
        deathAnimation = getAnimation("death");
        updateBounds();
    }

    /**
     * The entity the model follows (null for a model placed without one), and where it stands.
     */
    public static class Handle {
        LivingEntity entity;
        Location location, previous;

        public boolean hasEntity() {
            return entity != null;
        }

        public World getWorld() {
            return location.getWorld();
        }

        /** Records where the entity is now, keeping where it was at the last update. */
        public void update() {
            previous = location;
            if (entity != null)
                location = entity.getLocation();
        }
    }

    /**
     * Plays one animation at a time, one tick per update. Animations played on purpose take the
     * place of the idle, walk and fly ones until they end; a paused animator keeps its pose.
     */
    public static class Animator {
        EmoteData current;
        float tick;
        boolean loop, paused, explicit, ending;
        Runnable onEnd;

        void play(EmoteData animation, int start, boolean loop, Runnable onEnd, boolean explicit) {
            this.current = animation;
            this.tick = start;
            this.loop = loop;
            this.onEnd = onEnd;
            this.explicit = explicit;
            this.paused = false;
            this.ending = false;
        }

        void update() {
            if (current == null || paused || ending)
                return;
            if (++tick < current.duration)
                return;
            if (loop) {
                tick = 0;
                return;
            }
            // The finished animation stays current until its end task has run on the server
            // thread, so the task reads its name; then, unless the task played another, none is.
            ending = true;
            Runnable end = onEnd;
            SchedulerUtil.runSync(() -> {
                if (end != null)
                    end.run();
                if (ending) {
                    current = null;
                    explicit = ending = false;
                }
            });
        }

        public boolean isPlaying() {
            return current != null && !paused;
        }

        public void reset() {
            tick = 0;
        }

        public void pause() {
            paused = true;
        }

        public String getCurrentAnimationName(String fallback) {
            return current == null ? fallback : current.name;
        }
    }

    public LivingEntity getEntity() {
        return handle.entity;
    }

    public Location getLocation() {
        return handle.entity != null ? handle.entity.getLocation() : handle.location.clone();
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    public String getModelId() {
        return customEntity.model.getNamespacedID();
    }

    public int[] getEntityIds() {
        return bones.values().stream().mapToInt(b -> b.entityId).toArray();
    }

    /** Places the model at the location without an entity. */
    public void placeAt(Location location) {
        handle.location = location.clone();
        lastLocation = location.clone();
        updateState();
        refresh();
    }

    /** Spawns the model's ghost entity at the location and follows it. */
    public void spawnAt(Location location) {
        spawnedEntity = true;
        attachTo((LivingEntity) location.getWorld().spawnEntity(location, customEntity.ghostEntity), true);
    }

    public void spawnWithCallback(Location location, Consumer<Entity> callback) {
        spawnAt(location);
        if (callback != null)
            callback.accept(handle.entity);
    }

    /**
     * Follows the living entity; a persistent renderer marks it so the model comes back after a
     * restart.
     */
    public void attachTo(LivingEntity entity, boolean hideEntity) {
        handle.entity = entity;
        handle.location = entity.getLocation();
        lastLocation = handle.location;
        if (persistent)
            customEntity.applyToEntity(entity, null, false);
        updateState();
        refresh();
    }

    /**
     * Shows the skin on the model's player heads, to its viewers too: a player's name (the skin of
     * their profile; the default one when they are not online or have none), a skin URL, or the
     * texture value itself.
     */
    public void changePlayerSkin(String skin) {
        this.skin = skin;
        if (handle.entity != null && !(handle.entity instanceof Player))
            CustomEntityManager.setCustomEntityPlayerSkin(handle.entity, skin);
        String value = textureValue(skin);
        bones.values().forEach(bone -> bone.setSkin(value));
        getActiveParts().forEach(RenderedPart::sendMoves);
    }

    /** The "textures" value the client reads for the skin. */
    private static String textureValue(String skin) {
        if (skin.matches("\\w{1,16}")) {
            Player player = Bukkit.getPlayerExact(skin);
            URL url = player == null ? null : player.getPlayerProfile().getTextures().getSkin();
            if (url == null)
                return CustomEntityManager.embeddedValue;
            skin = url.toString();
        }
        if (skin.startsWith("http"))
            return Base64.getEncoder().encodeToString(("{\"textures\":{\"SKIN\":{\"url\":\"" + skin + "\"}}}").getBytes(StandardCharsets.UTF_8));
        return skin;
    }

    public String getSkin() {
        return skin;
    }

    private RenderedPart partOf(Player player) {
        for (RenderedPart part : parts)
            if (part.target.equals(player))
                return part;
        return null;
    }

    /**
     * @param send whether the bones are shown to the viewer now (when in range)
     */
    public void addViewer(Player player, boolean send) {
        if (partOf(player) != null)
            return;
        RenderedPart part = new RenderedPart(this, player);
        parts.add(part);
        if (send && handle.location != null)
            part.tick();
    }

    public void addWorldViewers(World world) {
        for (Player player : world.getPlayers())
            addViewer(player, true);
    }

    public void removeViewer(Player player) {
        RenderedPart part = partOf(player);
        if (part == null)
            return;
        if (!part.hidden)
            part.hide();
        parts.remove(part);
    }

    /** Drops the viewer without sending anything (the client has already forgotten the bones). */
    public void forgetViewer(Player player) {
        parts.remove(partOf(player));
    }

    public void resetViewers() {
        parts.clear();
    }

    public RenderedPart getViewerState(Player player) {
        RenderedPart part = partOf(player);
        return part != null ? part : new RenderedPart(this, player);
    }

    /** Takes the viewer's part back (or first) and shows or hides it by range. */
    public void applyViewerState(RenderedPart part) {
        if (!parts.contains(part))
            parts.add(part);
        part.tick();
    }

    public void resendTo(Player player) {
        RenderedPart part = partOf(player);
        if (part == null)
            return;
        if (!part.hidden)
            part.hide();
        part.tick();
    }

    public void updateFor(Player player) {
        RenderedPart part = partOf(player);
        if (part != null)
            part.sendMoves();
    }

    public List<RenderedPart> getActiveParts() {
        List<RenderedPart> active = new ArrayList<>();
        for (RenderedPart part : parts)
            if (!part.hidden)
                active.add(part);
        return active;
    }

    /** Shows the bones to the viewers in range that do not see them. */
    public void refresh() {
        if (handle.location == null)
            return;
        for (RenderedPart part : parts)
            part.tick();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible)
            refresh();
        else
            getActiveParts().forEach(RenderedPart::hide);
    }

    public void sendFullDetail(RenderedPart part) {
        part.sendMoves();
    }

    public void sendLowDetail(RenderedPart part) {
        part.sendMoves();
    }

    /** Drops the viewers that left the server. */
    public void tickSlow() {
        parts.removeIf(part -> !part.target.isOnline());
    }

    /** Takes in the players who came into the world since (fixed viewers excepted). */
    public void tickSecond() {
        if (!fixedViewers && !destroyed)
            addWorldViewers(getWorld());
    }

    public Handle getMotion() {
        return handle;
    }

    public boolean isMoving() {
        return handle.previous != null && handle.previous.getWorld() == handle.location.getWorld()
                && handle.previous.distanceSquared(handle.location) > 1e-4;
    }

    public boolean isFlying() {
        return handle.entity != null && !handle.entity.isOnGround();
    }

    /** Advances the animation one tick and moves the bones. */
    public void updatePositions() {
        animator.update();
        updateState();
    }

    /** Puts each bone at its offset from the model's location, turned with it, plus the animation's move. */
    public void updateState() {
        Location at = getLocation();
        double yaw = Math.toRadians(at.getYaw()), cos = Math.cos(yaw), sin = Math.sin(yaw);
        EmoteData animation = animator.current;
        for (Bone bone : bones.values()) {
            double[] move = animation == null ? new double[3] : animation.offsetAt(bone.name, animator.tick);
            double x = bone.offsetX + move[0], z = bone.offsetZ + move[2];
            bone.moveTo(at.getX() + x * cos - z * sin, at.getY() + bone.offsetY + move[1],
                    at.getZ() + x * sin + z * cos, at.getYaw());
        }
    }

    /** Wider models keep full detail farther away. */
    public void updateBounds() {
        double radius = 0;
        for (Bone bone : bones.values())
            radius = Math.max(radius, Math.hypot(bone.offsetX, bone.offsetZ));
        detailDistance = 32 + 8 * radius;
    }

    public void prepare() {
        animator.reset();
        updateState();
    }

    public boolean hasPassengers() {
        for (Passenger passenger : passengers)
            if (passenger.hasPassenger())
                return true;
        return false;
    }

    public Passenger getFreeSeat() {
        for (Passenger passenger : passengers)
            if (!passenger.hasPassenger())
                return passenger;
        return null;
    }

    public void despawn() {
        getActiveParts().forEach(RenderedPart::hide);
        parts.clear();
    }

    /**
     * Hides the model; the ghost entity it spawned goes with it, an entity it was attached to only
     * when keepEntity is false (a player never).
     */
    public void stop(boolean keepEntity, boolean fadeOut) {
        destroyed = true;
        hideEquipment(null);
        despawn();
        if (handle.entity != null && (spawnedEntity || !keepEntity && !(handle.entity instanceof Player)))
            handle.entity.remove();
    }

    public void destroy() {
        stop(false, false);
    }

    /**
     * Hides from the other viewers the equipment slots of the player that the emote lists, or, for
     * none, shows those the last emote hid again.
     */
    private void hideEquipment(EmoteData emote) {
        EmoteData listed = emote != null ? emote : hidingEquipment;
        hidingEquipment = emote;
        if (listed == null || !(handle.entity instanceof Player player))
            return;
        Map<EquipmentSlot, Boolean> slots = Map.of(EquipmentSlot.HEAD, listed.hideHelmet, EquipmentSlot.HAND, listed.hideMainHand, EquipmentSlot.OFF_HAND, listed.hideOffHand);
        for (RenderedPart part : parts)
            slots.forEach((slot, hide) -> {
                if (hide && part.target != player)
                    part.target.sendEquipmentChange(player, slot, emote != null ? new ItemStack(Material.AIR) : player.getInventory().getItem(slot));
            });
    }

    public void setEmoteMode(boolean emoteMode) {
        this.emoteMode = emoteMode;
    }

    public EmoteData getAnimation(String name) {
        return customEntity.model.animations.get(name);
    }

    public Animator getAnimator() {
        return animator;
    }

    /** Switches the default animation (idle, walk or fly) unless one is played on purpose or paused. */
    public void setAnimation(EmoteData animation) {
        if (!animator.explicit && !animator.paused && animation != animator.current)
            animator.play(animation, 0, true, null, false);
    }

    /**
     * Plays the animation for that many seconds, over again as needed; 0 plays it once, for its
     * own length.
     */
    public void playAnim(String name, int secondsDuration) {
        EmoteData animation = getAnimation(name);
        playAnimation(name, 0, secondsDuration > 0, null);
        if (animation != null && secondsDuration > 0)
            SchedulerUtil.runLater(() -> {
                // Time is up: the animation ends at the next update.
                if (animator.current == animation) {
                    animator.loop = false;
                    animator.tick = animation.duration;
                }
            }, secondsDuration * (long) CustomEntityManager.ticksPerSecond);
    }

    /**
     * An unknown animation plays nothing.
     */
    public void playAnimation(String name, int startTick, boolean loop, Runnable onFinish) {
        EmoteData animation = getAnimation(name);
        if (animation == null)
            return;
        emotePlaying = emoteMode;
        if (emoteMode)
            hideEquipment(animation);
        animator.play(animation, startTick, loop, () -> {
            emotePlaying = false;
            if (onFinish != null)
                onFinish.run();
        }, true);
    }

    /**
     * Plays the animation once; none plays nothing.
     */
    public void playAnimation(EmoteData animation, int startTick) {
        if (animation != null)
            playAnimation(animation.name, startTick, false, null);
    }

    /**
     * Plays the animation once, then runs the task (at once when there is no animation).
     */
    public void playAnimationThen(EmoteData animation, int startTick, Runnable then) {
        if (animation == null)
            then.run();
        else
            playAnimation(animation.name, startTick, false, then);
    }

    /** The options of the emote playing (null when none plays). */
    public EmoteData getOptions() {
        return emotePlaying ? animator.current : null;
    }

    public EmoteData getAttackAnimation() {
        return attackAnimation;
    }

    public EmoteData getDeathAnimation() {
        return deathAnimation;
    }

    public boolean canFly() {
        return settings.canFly;
    }

    void setOwner(Player player) {
        owner = player.getUniqueId();
        hasOwner = true;
    }

    public boolean isOwner(Player player) {
        return player.getUniqueId().equals(owner);
    }

    public void onDamaged() {
        playDamageEffect(false);
    }

    /**
     * Plays the model's "hurt" animation, unless another animation is played on purpose.
     */
    public void playDamageEffect(boolean fire) {
        if (!animator.explicit)
            playAnim("hurt", 0);
    }

    /** The riders get off and the model waits for its death animation. */
    public void onDeath() {
        CustomEntityManager.getInstance().removeAllPassengers(this);
    }

    /** The model is hidden while its entity goes through a portal. */
    public void onPortalEnter() {
        setVisible(false);
    }

    public void onPortalExit() {
        setVisible(true);
    }

    public void moveTo(Location location) {
        if (handle.entity != null)
            handle.entity.teleport(location);
    }

    public void playAnimationLoop(String name) {
        playAnimation(name, 0, true, null);
    }

    public EmoteData getIdleAnimation() {
        return idleAnimation;
    }

    public EmoteData getWalkAnimation() {
        return walkAnimation;
    }

    public EmoteData getFlyAnimation() {
        return flyAnimation;
    }

    public void setIdleAnimation(EmoteData animation) {
        this.idleAnimation = animation;
    }

    public void setWalkAnimation(EmoteData animation) {
        this.walkAnimation = animation;
    }

    public void setFlyAnimation(EmoteData animation) {
        this.flyAnimation = animation;
    }

    public void setDeathAnimation(EmoteData animation) {
        this.deathAnimation = animation;
    }

    /** The rider slot of the seat bone of that name, or null. */
    public Passenger getSeat(String name) {
        MountSeat seat = seats.get(name);
        return seat == null ? null : seat.getMount();
    }

    /** The player who owns the model, or null. */
    public Player getOwner() {
        for (Player player : Bukkit.getOnlinePlayers())
            if (isOwner(player))
                return player;
        return null;
    }

    public void setAttackAnimation(EmoteData animation) {
        this.attackAnimation = animation;
    }
}
