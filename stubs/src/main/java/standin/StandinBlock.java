/* Stand-in server (stubs/): a block of the one flat world, equal to any other at the same place. */
package standin;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandinBlock implements Block {
    private final StandinWorld world;
    final int x, y, z;

    StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.typeAt(this);
    }

    @Override
    public void setType(Material type) {
        world.setType(this, type);
    }

    @Override
    public Block getRelative(BlockFace face) {
        // Only the face's y offset is applied here, unlike Bukkit, whose getRelative also adds
        // getModX and getModZ.
        return new StandinBlock(world, x, y + face.getModY(), z);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StandinBlock)) return false;
        StandinBlock block = (StandinBlock) other;
        return block.world == world && block.x == x && block.y == y && block.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
