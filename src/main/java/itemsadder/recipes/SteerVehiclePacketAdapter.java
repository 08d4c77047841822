/*
 * Turns the steer-vehicle packets a player sends into velocity and rotation for the model they
 * ride. A player riding any vehicle other than an armor stand is ignored. For everyone else, the
 * seat from getPassengerSeat decides on the server thread whether the input steers the model or
 * only allows dismounting. applySteeringVelocity rotates the input by the player's yaw and scales
 * it to the ground or air speed.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Main;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

class SteerVehiclePacketAdapter extends PacketAdapter {
    public SteerVehiclePacketAdapter() {
        super(
                new AdapterParameteters()
                        .plugin(Main.getInstance())
                        .listenerPriority(ListenerPriority.MONITOR)
                        .types(PacketType.Play.Client.STEER_VEHICLE)
        );
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        if (event.isCancelled()) return;

        Player player = event.getPlayer();
        // A player with no vehicle, or one riding an armor stand, goes on. Any other vehicle ends
        // the handling here.
        if (player.getVehicle() != null && !(player.getVehicle() instanceof ArmorStand)) {
            return;
        }

        // The packet arrives on the network thread: the mount is steered on the server thread.
        SchedulerUtil.runSync(() -> {
            Passenger rider = CustomEntityManager.getInstance().getPassengerSeat(player);
            if (rider != null) {
                PacketContainer packet = event.getPacket();
                LivingEntity vehicle = rider.getRenderer().getEntity();
                boolean flying = rider.getRenderer().canFly();
                // Boolean 1 is read as the dismount key and boolean 0 as jump. Float 0 is sideways
                // input and float 1 is forward input.
                boolean dismount = packet.getBooleans().read(1);
                if (rider.canControl()) {
                    Vector motion = vehicle.getVelocity();
                    float sideways = packet.getFloat().read(0);
                    float forward = packet.getFloat().read(1);
                    boolean jump = packet.getBooleans().read(0);
                    // Jumping on the ground adds 0.5 upward. In the air it adds only 0.1, and only
                    // for models that can fly, so holding jump keeps a flyer climbing.
                    if (jump && vehicle.isOnGround()) {
                        motion.add(new Vector(0D, 0.5D, 0D));
                    }
                    else if (jump && rider.getRenderer().canFly()) {
                        motion.add(new Vector(0D, 0.1D, 0D));
                    }

                    if (dismount) {
                        // For a flying model in the air that has AI and gravity, the dismount key
                        // lowers it by 0.05 instead of dropping the rider. In every other case an
                        // unlocked seat drops the player.
                        if (flying && !vehicle.isOnGround() && vehicle.hasAI() && vehicle.hasGravity()) {
                            motion.add(new Vector(0D, -0.05D, 0D));
                        }
                        else if(!rider.isLocked()) {
                            CustomEntityManager.getInstance().removePassenger(player);
                        }
                    }

                    // The speed is chosen after jump is added, but it depends only on whether the
                    // vehicle is on the ground at this moment.
                    double speed = vehicle.isOnGround() ? rider.getRenderer().settings.groundSpeed : rider.getRenderer().settings.airSpeed;

                    motion = this.applySteeringVelocity(motion, player, sideways, forward, speed);
                    vehicle.setVelocity(motion);
                    // The model turns to the player's yaw but keeps its own pitch.
                    vehicle.setRotation(player.getEyeLocation().getYaw(), vehicle.getEyeLocation().getPitch());
                }
                else {
                    // A seat without control ignores movement. The dismount key still drops the
                    // player unless the seat is locked.
                    if(dismount && !rider.isLocked()) {
                        CustomEntityManager.getInstance().removePassenger(player);
                    }
                }
            }
        });
    }

    /**
     * Applies steering to velocity based on controls.
     * @param velocity The base velocity.
     * @param player The player controlling the entity.
     * @param sideways The sideways steering input.
     * @param forward The forward steering input.
     * @param speed The speed to multiply controls by.
     * @return a Vector of the steering input.
     */
    private Vector applySteeringVelocity(Vector velocity, Player player, float sideways, float forward, double speed) {
        // Horizontal velocity is discarded. Only the vertical part (gravity, jump) survives and is
        // added back at the end.
        velocity.setX(0D);
        velocity.setZ(0D);

        Vector steering = new Vector(sideways, 0F, forward);
        // Zero input skips the rotation and the normalize step, because normalizing a zero vector
        // would give NaN components.
        if (steering.length() > 0D) {
            double yaw = Math.toRadians(player.getLocation().getYaw());

            double cos = Math.cos(yaw);
            double sin = Math.sin(yaw);

            // Rotates the input by yaw. For example, at yaw 90 with forward 1 and sideways 0, cos
            // is 0 and sin is 1, so x = -1 and z = 0, which is the direction the player faces.
            double x = steering.getX() * cos - steering.getZ() * sin;
            double z = steering.getX() * sin + steering.getZ() * cos;

            steering.setX(x);
            steering.setZ(z);

            // After normalizing, diagonal input moves at the same speed as straight input. For
            // example, (1,0,1) becomes length 1 before it is multiplied by speed.
            steering.normalize().multiply(speed);
        }

        return steering.add(velocity);
    }
}
