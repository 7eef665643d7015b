/* Stand-in server (stubs/): an armour stand, which keeps its head pose and carries riders. */
package standin;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.util.EulerAngle;

public class StandinArmorStand extends StandinLiving implements ArmorStand {
    private EulerAngle headPose = new EulerAngle(0, 0, 0);

    StandinArmorStand(StandinWorld world, Location location) {
        super(world, EntityType.ARMOR_STAND, location);
    }

    @Override
    public EulerAngle getHeadPose() {
        return headPose;
    }

    @Override
    public void setHeadPose(EulerAngle pose) {
        headPose = pose;
    }

    /**
     * Visibility, arms and base plate are ignored in this stub, unlike Bukkit, where they change
     * how the stand shows.
     */
    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setArms(boolean arms) {
    }

    @Override
    public void setBasePlate(boolean basePlate) {
    }
}
