/*
 * Checks hand-held guns end to end: a right click fires Bullets that move 4 blocks a tick in
 * quarter-block steps, damage the first listed living entity they pass through and spend a round;
 * range, solid blocks and unlisted types stop damage, multi-target guns pierce, near misses are
 * heard, the shotgun fires pellets, holding fire repeats, and reloads come on the last round, on
 * left click, and shell by shell.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Shooting and reloading hand-held guns. */
class ShootTest extends StandinTest {

    @Test
    void aShotHitsTheZombieAheadAndSpendsARound() {
        // Yaw −90 faces +x; the bullet, at eye height 65.62, passes through the box of the zombie
        // 5 blocks ahead.
        List<String> printed = run("join Steve", "Steve /gun Desert Eagle", "spawn zombie 5.5 64 0.5", "Steve look -90 0", "Steve right", "wait 5", "inv Steve");
        // The 6.0 damage leaves the zombie 14.0 of 20, and the clip drops from 6 to 5.
        assertPrinted(printed, "Steve hears deagle.close VOICE", "ZOMBIE 2 took 6.0 damage, health 14.0", "Steve slot 0: DIAMOND_HOE:2 x5 ");
    }

    @Test
    void onlyAMultiTargetGunGoesOnAfterAHit() {
        // The AWP goes to slot 0 and the Desert Eagle to slot 1; zombies stand 5 and 8 blocks
        // ahead.
        run("join Steve", "spawn zombie 5.5 64 0.5", "spawn zombie 8.5 64 0.5", "Steve look -90 0", "Steve /gun AWP", "Steve /gun Desert Eagle");
        // The AWP's bullet is multishot, so step() goes on after the first hit and the second
        // zombie takes 15.0 too; the hit set keeps either from being hit twice.
        assertPrinted(run("Steve right", "wait 5"), "ZOMBIE 2 took 15.0", "ZOMBIE 3 took 15.0");
        List<String> printed = run("Steve slot 1", "Steve right", "wait 5");
        // The near zombie, left with 5 of 20 after the AWP, dies to 6.0, and the Desert Eagle's
        // bullet ends at that hit, so the far one is untouched.
        assertPrinted(printed, "ZOMBIE 2 took 6.0", "ZOMBIE 2 died");
        assertNotPrinted(printed, "ZOMBIE 3");
    }

    @Test
    void wallsRangeAndUnlistedTypesStopTheDamage() throws Exception {
        // With a range of 10, step() ends a bullet once flown passes 10, short of the zombie at
        // 12.5.
        edit("guns.yml", "range: 300", "range: 10");
        // The skeleton is not in possibleEntities, and the stone at −3 65 0 sits at eye height
        // before the zombie behind it, so the second shot ends when step() reaches a solid block.
        List<String> printed = run("join Steve", "Steve /rguns", "wait 5", "Steve /gun AWP",
                "spawn skeleton 3.5 64 0.5", "spawn zombie 12.5 64 0.5", "block -3 65 0 stone", "spawn zombie -5.5 64 0.5",
                "Steve look -90 0", "Steve right", "wait 21", "Steve look 90 0", "Steve right", "wait 5", "inv Steve");
        // Both shots still spend a round, 8 down to 6, though nothing takes damage.
        assertPrinted(printed, "Steve slot 0: DIAMOND_HOE:4 x6 ");
        assertNotPrinted(printed, "took");
    }

    @Test
    void aPlayerPassedCloselyHearsTheNearMissAndOneHitDoesNot() {
        // One player stands a block beside the path, the other in it 10 blocks ahead.
        List<String> printed = run("join Steve", "join Alex", "join Bob", "Alex tp 5.5 64 1.5", "Bob tp 10.5 64 0.5",
                "Steve /gun AWP", "Steve look -90 0", "Steve right", "wait 5");
        // The passed player's eye comes within 2 blocks, so fly() plays the near miss once the
        // bullet is more than 2 away; the hit player is in the hit set and hears none, and the
        // shooter is never added.
        assertPrinted(printed, "Alex hears effect.miss VOICE", "Bob took 15.0");
        assertNotPrinted(printed, "Bob hears effect.miss", "Steve hears effect.miss");
    }

    @Test
    void theShotgunFiresSevenPellets() {
        List<String> printed = run("join Steve", "Steve /gun Pump Action Shotgun", "Steve look -90 0", "Steve right", "wait 5");
        // each pellet leaves a large smoke particle at every block from 2 to 8
        assertEquals(49, printed.stream().filter(line -> line.startsWith("particles SMOKE_LARGE x"))
                .mapToInt(line -> Integer.parseInt(line.substring(line.indexOf('x') + 1))).sum());
        // The seven pellets share a single shot sound.
        assertEquals(1, count(printed, "Steve hears pump_action.close"));
    }

    @Test
    void holdingRightClickKeepsFiringEveryTicksBetweenShots() {
        run("join Steve", "Steve /gun AK47", "Steve /gun Desert Eagle", "Steve look 0 -90");
        // a click keeps "clicking" for 5 ticks: the AK47 fires at 0, 2 and 4, then at 6 and 8 after a second click at 4
        assertEquals(5, count(run("Steve right", "wait 4", "Steve right", "wait 20"), "ak.close"));
        // The Desert Eagle fires only once from one click in 20 ticks.
        assertEquals(1, count(run("Steve slot 1", "Steve right", "wait 20"), "deagle.close"));
        // Five AK47 rounds leave 25 of 30, one Desert Eagle round 5 of 6.
        assertPrinted(run("inv Steve"), "slot 0: DIAMOND_HOE:1 x25 ", "slot 1: DIAMOND_HOE:2 x5 ");
    }

    @Test
    void theLastRoundStartsAReload() {
        run("join Steve", "Steve /gun Desert Eagle", "Steve look 0 -90");
        // Shots 11 ticks apart bring the clip from 6 to 1.
        for (int shot = 1; shot <= 5; shot++) run("Steve right", "wait 11");
        assertPrinted(run("inv Steve"), "x1 \"§aDesert Eagle\"");
        List<String> printed = run("Steve right", "inv Steve");
        // Firing the last round starts the reload at once, while the empty gun still shows a stack
        // of 1 with the glint.
        assertPrinted(printed, "deagle.close", "Steve hears deagle.reloadstart RECORDS", "x1 \"§aDesert Eagle\" (glint)");
        // 31 ticks later the reload ends and the clip is back to 6.
        assertPrinted(run("wait 31", "inv Steve"), "deagle.reloadend RECORDS", "x6 \"§aDesert Eagle\"");
    }

    @Test
    void leftClickReloadsOnlyAGunThatIsNotFull() {
        run("join Steve", "Steve /gun Desert Eagle");
        // A full gun ignores left click: nothing at all is printed in 40 ticks.
        assertTrue(run("Steve left", "wait 40").isEmpty());
        List<String> printed = run("Steve look 0 -90", "Steve right", "wait 11", "Steve left", "wait 15", "inv Steve");
        // After 15 ticks the bar is half filled and the gun still shows 5 with the glint.
        assertPrinted(printed, "Steve hears deagle.reloadstart RECORDS", "Steve action bar: §eReloading Desert Eagle §a█§a█§a█§a█§a█§7█", "x5 \"§aDesert Eagle\" (glint)");
        assertNotPrinted(printed, "reloadend");
        // 16 ticks more end it, with all 10 segments of the bar filled.
        assertPrinted(run("wait 16", "inv Steve"), "Steve hears deagle.reloadend RECORDS", "§eReloading Desert Eagle §a█§a█§a█§a█§a█§a█§a█§a█§a█§a█", "x6 \"§aDesert Eagle\"");
    }

    @Test
    void theShotgunLoadsOneShellAtATime() {
        // One shell is fired from 8 before the left click starts loading.
        run("join Steve", "Steve /gun Pump Action Shotgun", "Steve look 0 -90", "Steve right", "wait 21", "Steve left");
        assertEquals(1, count(run("wait 5"), "Steve hears pump_action.insertshell MASTER"));
        // Shell sounds come one at a time: 1 within 5 ticks, 6 more within the next 30.
        assertEquals(6, count(run("wait 30"), "Steve hears pump_action.insertshell MASTER"));
        // The gun shows 8 again 6 ticks later.
        assertPrinted(run("wait 6", "inv Steve"), "x8 \"§aPump Action Shotgun\"");
    }
}
