/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable {
    Location getLocation();

    World getWorld();

    EntityType getType();

    UUID getUniqueId();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    Vector getVelocity();

    List<Entity> getNearbyEntities(double x, double y, double z);

    List<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean isInsideVehicle();

    Entity getVehicle();

    void remove();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    void setInvulnerable(boolean invulnerable);

    void setSilent(boolean silent);

    void setGravity(boolean gravity);

    void setFallDistance(float distance);

    void setFireTicks(int ticks);

    void setPortalCooldown(int cooldown);
}
