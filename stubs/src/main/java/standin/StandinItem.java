/* Stand-in server (stubs/): a dropped item, moved each tick by gravity and drag and stopped by solid blocks. */
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class StandinItem extends StandinEntity implements Item {
    private ItemStack stack;

    StandinItem(StandinWorld world, Location location, ItemStack stack) {
        super(world, EntityType.DROPPED_ITEM, location);
        this.stack = stack;
    }

    /** Gravity 0.04, then each axis in turn: a move into a solid block is not made and zeroes that axis; then drag 0.98. */
    @Override
    void tick() {
        double[] motion = {velocity.getX(), velocity.getY() - 0.04, velocity.getZ()};
        for (int axis = 0; axis < 3; axis++) {
            Location next = location.clone().add(axis == 0 ? motion[0] : 0, axis == 1 ? motion[1] : 0, axis == 2 ? motion[2] : 0);
            if (next.getBlock().getType().isSolid()) motion[axis] = 0;
            else location = next;
        }
        velocity = new Vector(motion[0], motion[1], motion[2]).multiply(0.98);
    }

    @Override
    public ItemStack getItemStack() {
        return stack.clone();
    }

    @Override
    public void setItemStack(ItemStack stack) {
        this.stack = stack.clone();
    }

    @Override
    public void setPickupDelay(int delay) {
    }
}
