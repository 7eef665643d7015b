/*
 * Checks the player commands by console lines: the list, give and refusal of /gun and /grenade,
 * the item /mount gives, the clickable chat of /pack, and the reload commands, which must take
 * edited config files while the server runs.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.elmelin.objects.Bullet;
import org.elmelin.objects.GrenadeItem;
import org.elmelin.objects.Gun;
import org.junit.jupiter.api.Test;

/** The commands. */
class CommandsTest extends StandinTest {

    @Test
    void gunListsGivesAndRefuses() {
        // The list comes before a 1-tick wait; an unknown name gets a red refusal line, and slot 0
        // holds only the shotgun.
        List<String> printed = run("join Steve", "Steve /gun", "wait 1", "Steve /gun Pump Action Shotgun", "Steve /gun Foo", "inv Steve");
        assertPrinted(printed, "Steve chat: /gun <name>", "Steve chat: §eAvailable guns:", "Steve chat: AK47", "Steve chat: Desert Eagle",
                "Steve chat: Pump Action Shotgun", "Steve chat: AWP", "Steve chat: Uzi", "Steve chat: USP",
                "Steve slot 0: DIAMOND_HOE:3 x8 \"§aPump Action Shotgun\"", "Steve chat: §cFoo is not an available gun!");
    }

    @Test
    void grenadeListsGivesAndRefuses() {
        // The refusal wording differs from /gun: grenades are called a "type".
        assertPrinted(run("join Steve", "Steve /grenade", "wait 1", "Steve /grenade Flash Bang", "Steve /grenade Foo", "inv Steve"),
                "Steve chat: /grenade <name>", "Steve chat: §eAvailable grenades:", "Steve chat: Tear Gas",
                "Steve slot 0: RECORD_6 x5 \"§cFlash Bang\"", "Steve chat: §cFoo is not an available type!");
    }

    @Test
    void mountGivesTheMachineGunPotato() {
        assertPrinted(run("join Steve", "Steve /mount", "inv Steve"), "Steve slot 0: POTATO_ITEM x1 \"§4Machine Gun\"");
    }

    @Test
    void packSendsTheLinkAndInstructionButtons() {
        // Two chat buttons, each opening the pack link on click and showing hover text; only that
        // the printed line contains this text is checked.
        assertPrinted(run("join Steve", "Steve /pack"),
                "Steve chat: §4§l[ LINK ]  {click OPEN_URL https://resources.example/GunPack.zip} {hover This will open the following link: https://resources.example/GunPack.zip}§4§l [ INSTRUCTIONS ] {click OPEN_URL https://resources.example/GunPack.zip} {hover Sound Details\\n\\n");
    }

    @Test
    void reloadCommandsTakeEditsWithoutARestart() throws Exception {
        // The edits change the files in this test's folder before any reload command runs.
        edit("effects.yml", "- zombie", "- skeleton");
        edit("effects.yml", "near miss: effect.miss", "near miss: effect.whiz");
        edit("grenades.yml", "Tear Gas:", "Pepper Spray:");
        edit("guns.yml", "USP:", "Glock:");
        // These shorter command spellings are expected to reload too; the 6-tick wait lets any
        // scheduled reload work run before the fields are read.
        run("join Steve", "Steve /reffect", "Steve /rgrenade", "Steve /rgun", "wait 6");
        // The zombie entry was replaced in place, so the list keeps the file's order with PLAYER
        // first.
        assertEquals(Arrays.asList(EntityType.PLAYER, EntityType.SKELETON), Bullet.possibleEntities);
        assertEquals("effect.whiz", Bullet.nearMiss);
        assertTrue(GrenadeItem.types.containsKey("Pepper Spray"));
        assertTrue(Gun.types.containsKey("Glock"));
        // Renamed entries are given under their new names.
        assertPrinted(run("Steve /gun Glock", "Steve /grenade Pepper Spray", "inv Steve"), "\"§aGlock\"", "\"§cPepper Spray\"");
    }
}
