/*
 * Single-method callback taking a Gun and Player; lambdas can implement it.
 */
package org.elmelin.objects;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface ShotRunnable {
    void run(Gun gun, Player player);
}
