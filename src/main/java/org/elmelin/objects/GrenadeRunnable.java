/*
 * Explosion behaviour, run with the grenade that is going off.
 */
package org.elmelin.objects;

@FunctionalInterface
public interface GrenadeRunnable {
	public void run(Grenade nade);
}
