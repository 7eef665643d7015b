package org.elmelin.objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.elmelin.ThaneGuns;

/**
 * A bullet in flight. speedClock moves every live bullet on each tick until a solid block, its
 * range or, without multi-target shooting, its first hit ends it.
 */
public class Bullet {
    /**
     * The entity types a bullet damages, set from "damageable entities" in effects.yml.
     */
    public static List<EntityType> possibleEntities = new ArrayList<>();
    /**
     * The sound a player hears when a bullet passes within 2 blocks without hitting him.
     */
    public static String nearMiss;

    private static List<Bullet> bullets = new ArrayList<>();
    /**
     * Blocks flown per tick, in steps of STEP blocks.
     */
    private static final double SPEED = 4, STEP = 0.25;

    private Location location;
    private Vector direction;
    private Player shooter;
    private float damage;
    private int range;
    private Particle particle;
    private Map.Entry<Integer, Integer> particleRange;
    private int frequency;
    private boolean multishot;
    private double flown = 0;
    private Set<Entity> hit = new HashSet<>();
    /**
     * Players the bullet came near: they hear the near miss once it has passed them or ended,
     * unless it hit them.
     */
    private Set<Player> near = new HashSet<>();
    private Set<Player> heard = new HashSet<>();

    private Bullet(Location location, Vector direction, Player shooter, float damage, int range, Particle particle,
                   Map.Entry<Integer, Integer> particleRange, int frequency, boolean multishot) {
        this.location = location;
        this.direction = direction;
        this.shooter = shooter;
        this.damage = damage;
        this.range = range;
        this.particle = particle;
        this.particleRange = particleRange;
        this.frequency = frequency;
        this.multishot = multishot;
    }

    /**
     * Fires a bullet from the location along that location's own direction, each axis of it moved
     * by a random amount within plus or minus accuracy x volatility.
     */
    public static void spawn(Location location, Player shooter, float damage, float accuracy, float volatility, int range, Particle particle,
                             Map.Entry<Integer, Integer> particleRange, int frequency, boolean multishot) {
        double spread = accuracy * volatility;
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Vector direction = location.getDirection().add(new Vector((random.nextDouble() * 2 - 1) * spread,
                (random.nextDouble() * 2 - 1) * spread, (random.nextDouble() * 2 - 1) * spread)).normalize();
        bullets.add(new Bullet(location.clone(), direction, shooter, damage, range, particle, particleRange, frequency, multishot));
    }

    public static void speedClock() {
        new BukkitRunnable() {
            @Override
            public void run() {
                bullets.removeIf(bullet -> !bullet.fly());
            }
        }.runTaskTimer(ThaneGuns.getPlugin(), 1, 1);
    }

    /**
     * Moves the bullet on by SPEED blocks, or until it ends.
     * @return whether the bullet still flies
     */
    private boolean fly() {
        boolean alive = true;
        for (double moved = 0; moved < SPEED && alive; moved += STEP) alive = step();
        for (Player player : new ArrayList<>(near)) {
            if (!alive || player.getEyeLocation().distance(location) > 2) {
                near.remove(player);
                if (!hit.contains(player)) player.playSound(location, nearMiss, SoundCategory.VOICE, 1f, 1f);
            }
        }
        return alive;
    }

    private boolean step() {
        location.add(direction.clone().multiply(STEP));
        flown += STEP;
        if (flown > range || location.getBlock().getType().isSolid()) return false;

        if (flown >= particleRange.getKey() && flown <= particleRange.getValue() && flown % frequency == 0)
            location.getWorld().spawnParticle(particle, location, 1, 0, 0, 0);

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player != shooter && !heard.contains(player) && player.getWorld().equals(location.getWorld())
                    && player.getEyeLocation().distance(location) <= 2) {
                heard.add(player);
                near.add(player);
            }
        }

        for (Entity entity : location.getWorld().getNearbyEntities(location, 0, 0, 0)) {
            if (entity instanceof LivingEntity && entity != shooter && !hit.contains(entity) && possibleEntities.contains(entity.getType())) {
                hit.add(entity);
                ((LivingEntity) entity).damage(damage, shooter);
                if (!multishot) return false;
            }
        }
        return true;
    }
}
