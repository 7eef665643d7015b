/*
 * Checks thrown grenades by what they print: a frag's bounces and fuse, smoke that grows and
 * clears, a molotov's fire, a flash bang's blindness and ear ringing, and a pin pulled by left
 * click whose fuse counts down while another item is held. A right click throws, and "look 30 90"
 * aims straight down.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Pulling pins and throwing grenades. */
class GrenadeTest extends StandinTest {

    @Test
    void aFragFliesBouncesAndExplodesWithPowerThreeWhenItsFuseEnds() {
        // The item spawns at the thrower's eye, 1.62 above feet at 64, and one grenade leaves the
        // stack, leaving 4.
        assertPrinted(run("join Steve", "Steve /grenade Frag Grenade", "Steve look 30 -20", "Steve right", "inv Steve"),
                "spawned DROPPED_ITEM 2 at 0.5 65.62 0.5", "Steve hears grenade.throw RECORDS", "Steve slot 0: RECORD_3 x4 \"§cFrag Grenade\"");
        // For 99 ticks it bounces but never goes off.
        List<String> flight = run("wait 99");
        assertPrinted(flight, "Steve hears grenade.bounce RECORDS");
        assertNotPrinted(flight, "explosion");
        // The explosion comes on tick 100 and the thrown item is then removed.
        assertPrinted(run("wait 1"), "explosion of power 3.0 at", "Steve hears frag.far VOICE", "removed DROPPED_ITEM 2");
    }

    @Test
    void smokeGrowsToRadiusEightAndClearsAfterTwoHundredTicks() {
        run("join Steve", "Steve /grenade Smoke Grenade", "Steve look 30 90", "Steve right", "wait 100");
        List<String> smoke = run("wait 210").stream().filter(line -> line.startsWith("particles SMOKE_LARGE x")).collect(Collectors.toList());
        // radius 1 is the shell of the six blocks beside the centre, each puffing 3 particles
        assertEquals("particles SMOKE_LARGE x18", smoke.get(0));
        // This counts the same set as the union of Curves.generateSphere's hollow shells for radii
        // 1 to 8: each shell keeps distances above r − 1 and up to r, so together they hold every
        // position with 0 < x²+y²+z² ≤ 64, the centre left out.
        int blocks = 0;
        for (int x = -8; x <= 8; x++) for (int y = -8; y <= 8; y++) for (int z = -8; z <= 8; z++) if (x * x + y * y + z * z > 0 && x * x + y * y + z * z <= 64) blocks++;
        // every block out to radius 8 puffs every 3 ticks for 200 ticks: 67 times
        assertEquals(3 * 67 * blocks, smoke.stream().mapToInt(line -> Integer.parseInt(line.substring(23))).sum());
        // Twenty ticks later no particles of any kind are printed, so the smoke has cleared.
        assertNotPrinted(run("wait 20"), "particles");
    }

    @Test
    void aMolotovBurnsTheGroundAroundItOnImpactForAHundredTicks() {
        // The stone at 2 64 0 stands inside the burn radius to show fire goes on top of a solid
        // block, not into it.
        run("join Steve", "Steve /grenade Molotov", "block 2 64 0 stone", "Steve look 30 90");
        List<String> printed = run("Steve right", "wait 10");
        assertPrinted(printed, "Steve hears molotov.close");
        List<String> fires = printed.stream().filter(line -> line.endsWith(" FIRE")).collect(Collectors.toList());
        // More than 40 fire blocks are set on impact, each checked below for its layer and its
        // distance.
        assertTrue(fires.size() > 40);
        // only on air over solid blocks: the ground, and the top of the stone block
        assertPrinted(fires, "block 2 65 0 FIRE");
        assertNotPrinted(fires, "block 2 64 0");
        for (String fire : fires) {
            String[] at = fire.split(" ");
            assertTrue(at[2].equals("64") || fire.equals("block 2 65 0 FIRE"), fire);
            // The horizontal distance is from the block column at 0, 0 and must not pass 5.
            assertTrue(Math.hypot(Integer.parseInt(at[1]), Integer.parseInt(at[3])) <= 5, fire);
        }
        // Within the next 100 ticks each fire block turns back to air: one AIR line for every FIRE
        // line.
        assertEquals(fires.size(), count(run("wait 100"), " AIR"));
    }

    @Test
    void aFlashBangBlindsEveryoneWhoSeesItAndRingsEachPlayersEarsByDistance() {
        // Alex looks straight at it, Bob sideways, Dan straight away from it, Carl is behind a wall
        List<String> printed = run("join Steve", "join Alex", "join Bob", "join Carl", "join Dan", "Alex tp 5.5 64 0.5", "Alex look 90 0", "Bob tp 20.5 64 0.5",
                "Carl tp -5.5 64 0.5", "Dan tp 0.5 64 5.5", "block -3 64 0 stone", "block -3 65 0 stone", "Steve /grenade Flash Bang", "Steve look 30 90", "Steve right", "wait 100");
        // Seen from 5 blocks the blindness lasts 628 ticks, from 20 blocks sideways 314, half as
        // long; the ringing is the long sound close by and the normal one farther off.
        assertPrinted(printed, "Alex potion effect BLINDNESS for 628 ticks", "Alex hears flashbang.earringlong",
                "Bob potion effect BLINDNESS for 314 ticks", "Bob hears flashbang.earringnormal", "Dan hears flashbang.earringlong");
        // The two-block stone wall at x −3 shields the player behind it from both effects, and the
        // one facing away hears the ringing but is not blinded.
        assertNotPrinted(printed, "Carl potion", "Carl hears flashbang.earring", "Dan potion");
    }

    @Test
    void aPulledPinCountsTheFuseDownAndThrowsTheGrenadeItself() {
        // The grenade goes to slot 0 and the Desert Eagle to slot 1.
        run("join Steve", "Steve /grenade Tear Gas", "Steve /gun Desert Eagle", "Steve look 30 90");
        // the fuse of 100 ticks burns in 100 ticks, and the grenade goes though the gun is held by then
        List<String> printed = run("Steve left", "Steve slot 1", "wait 100");
        // The pin sound plays on left click, and the fuse shows once a second with one decimal,
        // from 4.9 down to 0.9.
        assertPrinted(printed, "Steve hears grenade.pinpull RECORDS", "Fuse: §24.9", "Fuse: §a3.9", "Fuse: §e2.9", "Fuse: §c1.9", "Fuse: §40.9");
        // Nothing is thrown during the fuse's 100 ticks.
        assertNotPrinted(printed, "grenade.throw");
        // Within 4 more ticks it is thrown by itself and goes off, one grenade is gone from slot
        // 0, and the Desert Eagle in slot 1 keeps its 6 rounds.
        assertPrinted(run("wait 4", "inv Steve"), "Steve hears grenade.throw", "Steve hears teargas.close", "particles PORTAL", "Steve slot 0: RECORD_7 x4",
                "Steve slot 1: DIAMOND_HOE:2 x6");
    }
}
