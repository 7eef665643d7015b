/* Stand-in server (stubs/): an entity of the flat world, with the sizes of the game's entities. */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class StandinEntity implements Entity {
    /** A player riding an armour stand sits this far above it: the stand's mounted height 1.975 x 0.75, less a player's 0.35. */
    static final double RIDING_OFFSET = 1.13125;

    final StandinWorld world;
    final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    int id;
    Location location;
    Vector velocity = new Vector(0, 0, 0);
    StandinEntity vehicle;
    String customName;
    boolean removed;

    StandinEntity(StandinWorld world, EntityType type, Location location) {
        this.world = world;
        this.type = type;
        this.location = location.clone();
    }

    double width() {
        return type == EntityType.DROPPED_ITEM ? 0.25 : type == EntityType.ARMOR_STAND ? 0.5 : 0.6;
    }

    double height() {
        switch (type) {
            case DROPPED_ITEM: return 0.25;
            case ARMOR_STAND: return 1.975;
            case PLAYER: return 1.8;
            default: return 1.95;
        }
    }

    double eyeHeight() {
        return height() * 0.85;
    }

    /** Whether the entity's body meets the box of the given half sizes around a location. */
    boolean overlaps(Location centre, double x, double y, double z) {
        double half = width() / 2;
        return !removed && Math.abs(location.getX() - centre.getX()) <= half + x && Math.abs(location.getZ() - centre.getZ()) <= half + z
                && centre.getY() + y >= location.getY() && centre.getY() - y <= location.getY() + height();
    }

    void tick() {
    }

    @Override
    public String toString() {
        return type + " " + id;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>(world.getNearbyEntities(location, x, y, z));
        nearby.remove(this);
        return nearby;
    }

    @Override
    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        StandinEntity rider = (StandinEntity) passenger;
        rider.leaveVehicle();
        rider.vehicle = this;
        passengers.add(rider);
        rider.location = new Location(world, location.getX(), location.getY() + RIDING_OFFSET, location.getZ(), rider.location.getYaw(), rider.location.getPitch());
        world.server.print(rider + " got on " + this);
        return true;
    }

    boolean leaveVehicle() {
        if (vehicle == null) return false;
        vehicle.passengers.remove(this);
        world.server.print(this + " got off " + vehicle);
        vehicle = null;
        return true;
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public void remove() {
        if (removed) return;
        for (Entity passenger : getPassengers()) ((StandinEntity) passenger).leaveVehicle();
        leaveVehicle();
        removed = true;
        world.removeEntity(this);
        world.server.print("removed " + this);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    /**
     * Only one value is kept per key, so a second plugin's value replaces the first, unlike
     * Bukkit, which keeps one value per owning plugin.
     */
    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, Collections.singletonList(value));
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, Collections.emptyList());
    }

    /**
     * These setters ignore their argument in this stub, unlike Bukkit, where they change the shown
     * name tag, damage taken, sounds, gravity, fall distance, burning and portal cooldown.
     */
    @Override
    public void setCustomNameVisible(boolean visible) {
    }

    @Override
    public void setInvulnerable(boolean invulnerable) {
    }

    @Override
    public void setSilent(boolean silent) {
    }

    @Override
    public void setGravity(boolean gravity) {
    }

    @Override
    public void setFallDistance(float distance) {
    }

    @Override
    public void setFireTicks(int ticks) {
    }

    @Override
    public void setPortalCooldown(int cooldown) {
    }
}
