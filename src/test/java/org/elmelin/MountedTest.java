/*
 * Checks the mounted machine gun from the /mount potato: eating it sets a barrier block with two
 * armor stands, one turning as the gun and one the eater rides, fills the hotbar and shows 300
 * rounds. The tests then cover aiming limits, firing, reloading by left click or by a hit on a
 * stand, getting off and back on, picking it up, protection from stripping, the seat freed on
 * death or quit, and two guns at once. Entity ids follow spawn order, so with two players online
 * the stands are 3 and 4.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.Test;

/** The mounted machine gun. */
class MountedTest extends StandinTest {

    @Test
    void eatingThePotatoPlacesTheGunAndSeatsTheEater() {
        List<String> printed = run("join Steve", "Steve /mount", "Steve eat", "wait 2", "inv Steve");
        // With one player online, who is entity 1, the stands are 2 and 3, and the eater rides 3.
        assertPrinted(printed, "block 0 64 0 BARRIER", "spawned ARMOR_STAND 2 at 0.5 63.4 1.5", "spawned ARMOR_STAND 3 at 0.5 62.7 0.5",
                "Steve got on ARMOR_STAND 3", "Steve action bar: §7Ammunition: §a300§8 / §7300");
        // Every hotbar slot from 0 to 8 holds the gun's item while seated.
        for (int slot = 0; slot < 9; slot++) assertPrinted(printed, "Steve slot " + slot + ": WOOD_HOE:2 x1");
    }

    @Test
    void theGunTurnsWithinItsLimitsAndFiresAlongItsAim() {
        run("join Steve", "Steve /mount", "Steve eat", "spawn zombie 4.5 64 5.5", "Steve look -45 10", "wait 1");
        // Entity 2 is the stand whose head pose follows the rider's look.
        ArmorStand gun = (ArmorStand) server.world.entity(2);
        // Head pose angles are in radians, yaw as Y and pitch as X.
        assertEquals(Math.toRadians(-45), gun.getHeadPose().getY(), 1e-6);
        assertEquals(Math.toRadians(10), gun.getHeadPose().getX(), 1e-6);
        run("Steve look 100 0", "wait 1");
        // A yaw of 100 is past the gun's turn limit, so the yaw stays at −45 while the pitch still
        // follows to 0.
        assertEquals(Math.toRadians(-45), gun.getHeadPose().getY(), 1e-6);
        assertEquals(0, gun.getHeadPose().getX(), 1e-6);
        // The zombie at 4.5, 5.5 lies along the kept −45 yaw, toward +x and +z, so the round fired
        // there hits it for 3.0 and spends one of 300.
        assertPrinted(run("Steve right", "wait 5"), "ZOMBIE 4 took 3.0 damage", "Steve action bar: §7Ammunition: §a299§8 / §7300");
    }

    @Test
    void leftClickOrAHitOnTheGunReloadsAndNoRoundIsFiredMeanwhile() {
        run("join Steve", "Steve /mount", "Steve eat", "spawn zombie 0.5 64 5.5", "Steve right", "wait 2");
        // While reloading, a right click fires nothing: no damage line appears in 100 ticks.
        List<String> printed = run("Steve left", "Steve right", "wait 100");
        assertPrinted(printed, "Steve hears mounts.m.reloadstart RECORDS", "Steve action bar: §eReloading M249 §a█§a█§a█§a█§a█§7█");
        assertNotPrinted(printed, "reloadend", "took");
        // Two ticks more end the reload and restore 300 rounds.
        assertPrinted(run("wait 2"), "Steve hears mounts.m.reloadend RECORDS", "Ammunition: §a300");
        // A hit on stand 2 starts a reload as a left click does.
        printed = run("Steve right", "wait 2", "Steve hit 2", "wait 102");
        assertPrinted(printed, "ZOMBIE 4 took 3.0", "Ammunition: §a299", "mounts.m.reloadstart", "mounts.m.reloadend", "Ammunition: §a300");
        // The hit stand itself takes no damage.
        assertNotPrinted(printed, "ARMOR_STAND 2 took");
    }

    @Test
    void sneakingGetsOffAndTheFreeBaseSeatsOrIsPickedUp() {
        // the potato is eaten from the off hand, and the gun in the main hand stays
        run("join Steve", "Steve /gun AWP", "Steve /mount", "Steve slot 1", "Steve swap", "Steve slot 0", "Steve eat", "wait 2");
        // Getting off gives back the hotbar as it was: the AWP in slot 0 with its 8 rounds, and
        // slot 1 and the off hand empty since the potato was eaten.
        assertPrinted(run("Steve sneak", "wait 2", "inv Steve"), "Steve got off ARMOR_STAND 3", "Steve slot 0: DIAMOND_HOE:4 x8", "Steve slot 1: empty", "Steve off hand: empty");
        // a hit on the free gun reloads it too
        assertNotPrinted(run("Steve hit 2", "wait 102"), "Could not pass event");
        // Right-clicking the barrier seats the player again and refills the hotbar; the reload
        // from the hit left 300, so one shot shows 299.
        assertPrinted(run("Steve unsneak", "Steve slot 1", "Steve right 0 64 0", "wait 2", "Steve right", "wait 2", "inv Steve"),
                "Steve got on ARMOR_STAND 3", "Steve slot 0: WOOD_HOE:2", "Ammunition: §a299");
        // Getting off and standing up again leaves the gun free to be picked up.
        run("Steve sneak", "wait 2", "Steve unsneak");
        // Left-clicking the barrier of a free gun removes the block and both stands and gives the
        // potato back into the selected slot 1.
        assertPrinted(run("Steve left 0 64 0", "inv Steve"), "block 0 64 0 AIR", "removed ARMOR_STAND 2", "removed ARMOR_STAND 3",
                "Steve slot 1: POTATO_ITEM x1 \"§4Machine Gun\"");
    }

    @Test
    void theStandsCannotBeStripped() {
        // The plain stand spawned after the gun's two is entity 5.
        run("join Steve", "join Alex", "Steve /mount", "Steve eat", "spawn armor_stand 3.5 64 0.5");
        // Using either of the gun's stands swaps no equipment.
        assertNotPrinted(run("Alex use 3", "Alex use 4"), "swapped");
        // a stand without a name is no gun's
        List<String> printed = run("Alex use 5", "Alex hit 5");
        // A plain stand behaves as usual, swapping its helmet and taking damage, and no event
        // handler fails on it.
        assertPrinted(printed, "Alex swapped AIR for the helmet of ARMOR_STAND 5", "ARMOR_STAND 5 took 1.0");
        assertNotPrinted(printed, "Could not pass event");
        // The gun stand keeps its wooden hoe head and the seat stand its iron block.
        assertEquals(Material.WOOD_HOE, ((ArmorStand) server.world.entity(3)).getEquipment().getHelmet().getType());
        assertEquals(Material.IRON_BLOCK, ((ArmorStand) server.world.entity(4)).getEquipment().getHelmet().getType());
    }

    @Test
    void dyingOrQuittingFreesTheSeat() {
        run("join Steve", "join Alex", "Steve /mount", "Steve eat", "wait 2");
        // Death frees stand 4, the seat, so the other player gets on by right-clicking the
        // barrier; quitting frees it the same way.
        assertPrinted(run("Steve die", "wait 2", "Alex right 0 64 0"), "Steve got off ARMOR_STAND 4", "Alex got on ARMOR_STAND 4");
        assertPrinted(run("Alex quit", "wait 2", "Steve right 0 64 0"), "Alex got off ARMOR_STAND 4", "Steve got on ARMOR_STAND 4");
    }

    @Test
    void twoGunsKeepTheirOwnSeatsAndAmmunition() {
        run("join Steve", "join Alex", "Alex tp 10.5 64 0.5", "Steve /mount", "Alex /mount", "Steve eat", "Alex eat", "wait 2", "Steve look 0 -30");
        // Each gun counts its own rounds: two shots leave one at 298, one shot the other at 299.
        assertPrinted(run("Steve right", "Steve right", "Alex right", "wait 2"), "Steve action bar: §7Ammunition: §a298", "Alex action bar: §7Ammunition: §a299");
        List<String> printed = run("Steve sneak", "wait 2");
        assertPrinted(printed, "Steve got off ARMOR_STAND 4");
        // Sneaking takes only the sneaker off; the other player stays seated.
        assertNotPrinted(printed, "Alex got off");
    }
}
