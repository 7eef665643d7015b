package org.elmelin.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * Shapes made of block positions, for the area effects of grenades.
 */
public class Curves {

    /**
     * The block positions around the location's block no farther from it than the radius. With
     * hollow, only the shell: those farther than radius - 1.
     */
    public static List<Location> generateSphere(Location centre, int radius, boolean hollow) {
        List<Location> sphere = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    double distance = Math.sqrt(x * x + y * y + z * z);
                    if (distance <= radius && !(hollow && distance <= radius - 1)) {
                        sphere.add(new Location(centre.getWorld(), centre.getBlockX() + x, centre.getBlockY() + y, centre.getBlockZ() + z));
                    }
                }
            }
        }
        return sphere;
    }
}
