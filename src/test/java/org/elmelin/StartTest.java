/*
 * Checks start-up on the StandinServer: the default files are written, the gun and grenade types
 * load from them, the scheduled clocks all end on stop, and a freshly started server reads back an
 * edit to guns.yml.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.elmelin.objects.Grenade;
import org.elmelin.objects.GrenadeItem;
import org.elmelin.objects.Gun;
import org.junit.jupiter.api.Test;

import standin.StandinServer;

/** Start, defaults, clocks, disabling and restarts. */
class StartTest extends StandinTest {

    @Test
    void startWritesAndLoadsTheDefaultsAndRunsTheClocks() {
        for (String name : new String[]{"guns.yml", "effects.yml", "grenades.yml", "explosions"}) assertTrue(file(name).exists(), name);
        // Exactly the six default guns load from the written guns.yml, no more and no fewer.
        assertEquals(new HashSet<>(Arrays.asList("AK47", "Desert Eagle", "Pump Action Shotgun", "AWP", "Uzi", "USP")), Gun.types.keySet());
        HashSet<String> grenades = new HashSet<>(Arrays.asList("Frag Grenade", "Smoke Grenade", "Molotov", "Flash Bang", "Tear Gas"));
        assertEquals(grenades, GrenadeItem.types.keySet());
        // The items and the thrown grenades must carry the same five names, so one set serves both
        // checks.
        assertEquals(grenades, Grenade.types.keySet());
        // the five clocks: bullets, zoom, two for bouncing, the mounted gun's bar
        assertEquals(5, server.scheduler.pending());
        server.stop();
        assertEquals(0, server.scheduler.pending());
    }

    @Test
    void anEditedFileSurvivesARestart() throws Exception {
        // The default clip size of 6 becomes 7 in the written file while the first server still
        // runs.
        edit("guns.yml", "clip size: 6", "clip size: 7");
        server.stop();
        // A new server on the same folder reads the edited file, not the defaults.
        server = StandinServer.start(folder, getClass().getClassLoader(), new PrintStream(new ByteArrayOutputStream()));
        // The clip size shows as the stack amount, so x7 proves the edit was loaded.
        assertPrinted(run("join Steve", "Steve /gun Desert Eagle", "inv Steve"), "slot 0: DIAMOND_HOE:2 x7 \"§aDesert Eagle\"");
    }
}
