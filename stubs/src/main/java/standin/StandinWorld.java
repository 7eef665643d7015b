/* Stand-in server (stubs/): the one flat world "world". Stone up to y 63, air above, until set; no terrain, no lighting, no rendering. */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandinWorld implements World {
    final StandinServer server;
    private final Map<StandinBlock, Material> blocks = new HashMap<>();
    private final List<StandinEntity> entities = new ArrayList<>();
    private final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);
    private int nextId = 1;

    StandinWorld(StandinServer server) {
        this.server = server;
    }

    Material typeAt(StandinBlock block) {
        return blocks.getOrDefault(block, block.y <= 63 ? Material.STONE : Material.AIR);
    }

    void setType(StandinBlock block, Material type) {
        blocks.put(block, type);
        server.print("block " + block + " " + type);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandinBlock(this, x, y, z);
    }

    <T extends StandinEntity> T add(T entity) {
        entity.id = nextId++;
        entities.add(entity);
        server.print("spawned " + entity + " at " + StandinServer.format(entity.location));
        return entity;
    }

    void removeEntity(StandinEntity entity) {
        entities.remove(entity);
    }

    public StandinEntity entity(int id) {
        return entities.stream().filter(entity -> entity.id == id).findFirst().orElse(null);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type == EntityType.ARMOR_STAND) return add(new StandinArmorStand(this, location));
        // Only armour stands and living mobs spawn here, unlike Bukkit, which also spawns entities
        // such as minecarts and arrows.
        if (!type.isAlive() || type == EntityType.PLAYER) throw new IllegalArgumentException("Cannot spawn " + type);
        return add(new StandinLiving(this, type, location));
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return add(new StandinItem(this, location, item.clone()));
    }

    @Override
    public boolean createExplosion(Location location, float power) {
        // Only printed; no blocks break and no entity is hurt, unlike Bukkit.
        server.print("explosion of power " + power + " at " + StandinServer.format(location));
        return true;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        // Location and offsets are ignored and only the count per type is kept, unlike Bukkit,
        // which shows the particles to nearby players.
        particles.merge(particle, count, Integer::sum);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> entity.overlaps(location, x, y, z)).collect(Collectors.toList());
    }

    /** Moves the entities, then prints the particles spawned this tick, a count per type. */
    void tick() {
        for (StandinEntity entity : new ArrayList<>(entities)) entity.tick();
        particles.forEach((particle, count) -> server.print("particles " + particle + " x" + count));
        particles.clear();
    }
}
