/*
 * Checks what another plugin can plug in: a gun registered through Gun.setGun with its own firing
 * callback, a grenade registered through Grenade.setGrenade with an explosion set by
 * Grenade.setExplosion, a folder named under addons in effects.yml whose guns.yml and grenades.yml
 * are read on reload, and the zoom calls of a scoped gun. Each test drives the server through run
 * with console lines and checks the printed lines by substring.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.elmelin.objects.Grenade;
import org.elmelin.objects.GrenadeItem;
import org.elmelin.objects.Gun;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** What other plugins can add and call. */
class AddonTest extends StandinTest {

    @Test
    void anAddonGunFiresItsOwnShot() {
        // The callback appends to this list, so the test sees how many times it ran and what
        // getAmmo read each time.
        List<String> shots = new ArrayList<>();
        Gun.setGun("Blaster", new Gun("Blaster", Material.DIAMOND_HOE, (short) 9, 1, 20, 12, 5, 2, 0, 1, 50, "blaster.close", "blaster.far",
                "blaster.start", "blaster.end", false, 1, Particle.PORTAL, new AbstractMap.SimpleEntry<>(1, 10), 2, false,
                (gun, player) -> shots.add(player.getName() + " fires with " + gun.getAmmo())));
        // The registered gun is given under its own name and item, and after the right click the
        // item still shows 12.
        assertPrinted(run("join Steve", "Steve /gun Blaster", "Steve right", "inv Steve"), "Steve slot 0: DIAMOND_HOE:9 x12 \"§aBlaster\"");
        // One right click runs the callback exactly once, and getAmmo reads 12 at that moment.
        assertEquals(Collections.singletonList("Steve fires with 12"), shots);
    }

    @Test
    void anAddonGrenadeGoesOffWithItsOwnExplosion() {
        Grenade.setGrenade("Stun Grenade", new GrenadeItem("Stun Grenade", Material.RECORD_5, 2, (short) 0, false, 40, "stun.close", "stun.far"));
        // the thrown item leads back to its grenade
        Grenade.setExplosion("Stun Grenade", grenade -> Grenade.getGrenade(grenade.getItem()).getThrower().sendMessage("stunned"));
        assertPrinted(run("join Steve", "Steve /grenade Stun Grenade", "inv Steve"), "Steve slot 0: RECORD_5 x2 \"§cStun Grenade\"");
        // Thrown straight down (pitch 90), within 5 ticks the registered explosion has sent the
        // thrower its message, alongside the grenade's close sound.
        assertPrinted(run("Steve look 30 90", "Steve right", "wait 5"), "Steve chat: stunned", "Steve hears stun.close");
    }

    @Test
    void aFolderListedUnderAddonsHasItsGunsAndGrenadesLoaded() throws Exception {
        File armory = new File(folder, "plugins/Armory");
        armory.mkdirs();
        // The addon's files sit in their own folder beside the plugin's and use the same keys as
        // the plugin's guns.yml and grenades.yml.
        Files.write(new File(armory, "guns.yml").toPath(), ("Musket:\n  skin: Diamond Hoe:7\n  reload time: 60\n  clip size: 1\n  ticks between shots: 20\n"
                + "  damage per bullet: 10\n  accuracy: 0.1\n  close shot sound: musket.close\n  far shot sound: musket.far\n  reload sound: musket.load\n")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(armory, "grenades.yml").toPath(), ("Dynamite:\n  item: record 4\n  bounces: false\n  fuse length: 60\n"
                + "  close sound: boom.close\n  far sound: boom.far\n  stack size: 3\n").getBytes(StandardCharsets.UTF_8));
        // Listing the folder's name after ThaneGuns is what makes the reload commands read its
        // files.
        edit("effects.yml", "- ThaneGuns", "- ThaneGuns\n- Armory");
        // Effects are reloaded first and given 2 ticks before the gun and grenade reloads; the
        // built-in AK47 is still given, so addon entries are added alongside the plugin's own
        // rather than in their place.
        assertPrinted(run("join Steve", "Steve /reffects", "wait 2", "Steve /rguns", "Steve /rnades", "wait 6", "Steve /gun Musket", "Steve /grenade Dynamite",
                "Steve /gun AK47", "inv Steve"), "DIAMOND_HOE:7 x1 \"§aMusket\"", "RECORD_4 x3 \"§cDynamite\"", "DIAMOND_HOE:1 x30 \"§aAK47\"");
    }

    @Test
    void theZoomCallsStepWithinTheirBounds() {
        run("join Steve", "Steve /gun AWP");
        StandinPlayer steve = server.player("Steve");
        Gun awp = Gun.getGun(steve.getInventory().getItemInMainHand());
        // The count starts before setZoom, so the packet from setZoom is counted too.
        int from = server.lines.size();
        awp.setZoom(2, steve);
        List<Integer> zooms = new ArrayList<>();
        awp.increaseZoom(2, steve);
        zooms.add(awp.getZoom());
        awp.increaseZoomSquared(steve);
        zooms.add(awp.getZoom());
        awp.decreaseZoomSquared(steve);
        zooms.add(awp.getZoom());
        awp.decreaseZoomSquared(steve);
        zooms.add(awp.getZoom());
        awp.increaseZoomSquared(steve);
        zooms.add(awp.getZoom());
        awp.increaseZoom(6, steve);
        zooms.add(awp.getZoom());
        awp.decreaseZoom(2, steve);
        zooms.add(awp.getZoom());
        awp.decreaseZoom(1, steve);
        zooms.add(awp.getZoom());
        // Trace: set 2, then +2 gives 4, squared up stays 4, squared down 2, squared down stays 2,
        // squared up 4, +6 stays 4, −2 gives 2, −1 stays 2, so the AWP's zoom never leaves 2 to 4;
        // setZoom plus the four calls that changed it make the five abilities packets counted
        // next.
        assertEquals(Arrays.asList(4, 4, 2, 2, 4, 4, 2, 2), zooms);
        // one abilities packet for each step taken
        assertEquals(5, count(server.lines.subList(from, server.lines.size()), "Steve abilities"));
    }
}
