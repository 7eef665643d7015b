/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.entity;

import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    EulerAngle getHeadPose();

    void setHeadPose(EulerAngle pose);

    void setVisible(boolean visible);

    void setArms(boolean arms);

    void setBasePlate(boolean basePlate);
}
