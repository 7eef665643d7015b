/*
 * Drives scripted players through the StandinServer to check the AWP scope. Sneaking zooms in,
 * slot 8 steps deeper and slot 1 steps back, and standing up or scrolling while not sneaking ends
 * the zoom. Each level shows as walking speed, action bar and an off-hand placeholder. The tests
 * also check that a gun without a scope never zooms, that creative abilities survive the zoom, and
 * that a gun stays in the main hand.
 */
package org.elmelin;

import java.util.List;

import org.bukkit.GameMode;
import org.elmelin.objects.Gun;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** Scope zoom and the hand rules for guns. */
class ZoomTest extends StandinTest {

    @Test
    void theAwpZoomsInStepsAndStandingUpCancels() {
        run("join Steve", "Steve /gun AWP");
        assertPrinted(run("Steve sneak", "wait 4", "inv Steve"), "Steve hears sniper.zoom VOICE", "Steve abilities: walking speed -0.3, flying speed 0.0, invulnerable false",
                "Steve action bar: §7Zoom Level: §88x §7 < §8 4x §7 < §a 2x", "Steve off hand: STONE_HOE:1 x1 \"\"");
        // Going to slot 8 while sneaking steps to 4x and is undone, so slot 0 stays held.
        assertPrinted(run("Steve slot 8", "wait 4", "inv Steve"), "walking speed -0.15,", "§7 < §a 4x", "Steve holds slot 0");
        assertPrinted(run("Steve slot 8", "wait 4"), "walking speed -0.01,", "§a8x");
        // 8x is the deepest level, so another step prints no abilities.
        assertNotPrinted(run("Steve slot 8", "wait 4"), "abilities");
        // Moving to slot 1 steps back out one level, from 8x to 4x.
        assertPrinted(run("Steve slot 1", "wait 4"), "walking speed -0.15,");
        assertPrinted(run("Steve unsneak", "wait 4", "inv Steve"), "walking speed 0.0,", "Steve action bar: §f ", "Steve off hand: empty");
    }

    @Test
    void aGunWithoutAScopeNeverZooms() {
        assertNotPrinted(run("join Steve", "Steve /gun Desert Eagle", "Steve sneak", "wait 4", "Steve slot 8", "wait 4", "Steve unsneak", "wait 4"),
                "abilities", "sniper.zoom", "Zoom Level");
    }

    @Test
    void scrollingAwayWithoutSneakingCancelsTheZoom() {
        run("join Steve", "Steve /gun AWP");
        StandinPlayer steve = server.player("Steve");
        // Zooms without sneaking, so the scroll that follows must end the zoom and be let through.
        Gun.getGun(steve.getInventory().getItemInMainHand()).setZoom(4, steve);
        assertPrinted(run("Steve slot 1", "inv Steve"), "walking speed 0.0,", "Steve holds slot 1", "Steve off hand: empty");
    }

    @Test
    void inCreativeTheZoomKeepsFlightAndInstantBuild() {
        run("join Steve", "Steve /gun AWP");
        server.player("Steve").setGameMode(GameMode.CREATIVE);
        // Flying speed, invulnerability, flight and instant build keep creative's values; only
        // walking speed takes the zoom.
        assertPrinted(run("Steve sneak"), "walking speed -0.3, flying speed 0.085, invulnerable true, flying false, can fly true, instant build true");
    }

    @Test
    void aGunStaysInTheMainHandAndScrollingAwayMidReloadBlanksTheBar() {
        run("join Steve", "Steve /gun Desert Eagle", "Steve /mount");
        // Swap is refused while the gun is held.
        assertPrinted(run("Steve swap", "inv Steve"), "slot 0: DIAMOND_HOE:2 x6", "off hand: empty");
        assertPrinted(run("Steve slot 1", "Steve swap", "inv Steve"), "slot 1: empty", "off hand: POTATO_ITEM x1");
        // Leaves slot 0 during the reload, so the bar showing the reload must be blanked.
        List<String> printed = run("Steve slot 0", "Steve look 0 -90", "Steve right", "wait 11", "Steve left", "wait 3", "Steve slot 1", "wait 4");
        assertPrinted(printed, "§eReloading Desert Eagle", "Steve action bar: §f ");
    }
}
