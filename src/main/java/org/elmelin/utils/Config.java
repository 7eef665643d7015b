/*
 * Writes default YAML settings for guns, effects and grenades into the plugin's data folder, then
 * reads them back into the static registries and fields of Gun, Bullet, GrenadeItem, Grenade and
 * ThaneGuns. File work runs on asynchronous scheduler tasks, and setEffects passes its results to
 * a synchronous task before assigning them. The gun and grenade loaders scan the folders beside
 * the data folder whose names appear in ThaneGuns.addons, which setEffects fills, and they start
 * after delays of 4 and 5 ticks. loadExplosions registers an action for each default grenade name,
 * and those keys match the section names that createGrenadeConfig writes.
 */
package org.elmelin.utils;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.elmelin.ThaneGuns;
import org.elmelin.objects.Bullet;
import org.elmelin.objects.Grenade;
import org.elmelin.objects.GrenadeItem;
import org.elmelin.objects.Gun;

/**
 * Holds only static methods and keeps no state of its own. Every result is written into static
 * fields of other classes.
 */
public class Config {

    /**
     * Starts one asynchronous task that writes each default file only when it is absent, so values
     * a server owner has edited are never overwritten. An exception in one step is printed and
     * ends the task, so files later in the order are not created on that run.
     */
    public static void createConfigs(){
        new BukkitRunnable(){
            @Override
            public void run() {
                try{
                    File gun = new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/guns.yml");
                    if(!gun.exists()){
                        createGunConfig(gun);
                    }
                    File effects = new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/effects.yml");
                    if(!effects.exists()){
                        createEffectConfig(effects);
                    }
                    File grenades = new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/grenades.yml");
                    if(!grenades.exists()){
                        createGrenadeConfig(grenades);
                    }
                    // The explosions folder is made here even when grenades.yml already exists;
                    // createGrenadeConfig alone would only make it alongside a new grenades.yml.
                    File explosions = new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/explosions");
                    if(!explosions.exists()){
                        explosions.mkdirs();
                    }
                }catch (Exception exc){
                    exc.printStackTrace();
                }
            }
        }.runTaskAsynchronously(ThaneGuns.getPlugin());

    }


    /**
     * Writes six default gun sections. createNewFile leaves an empty file, so loadConfiguration
     * starts with no keys, and nothing reaches disk until the save at the end. The keys present
     * here decide which fallbacks loadGuns uses, for example range 100 when 'range' is missing.
     */
    public static void createGunConfig(File f) throws IOException {
        f.createNewFile();
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
        ConfigurationSection ak47 = yml.createSection("AK47");
        // A skin is a material name, a colon and a durability; loadGuns splits it, so 'Diamond
        // Hoe:1' becomes DIAMOND_HOE with durability 1.
        ak47.set("skin", "Diamond Hoe:1");
        ak47.set("reload time",40);
        ak47.set("clip size", 30);
        ak47.set("ticks between shots", 2);
        ak47.set("damage per bullet", 3);
        ak47.set("accuracy", 0.04);
        ak47.set("volatility", 1.5);
        ak47.set("close shot sound", "ak.close");
        ak47.set("far shot sound", "ak.far");
        ak47.set("reload start sound", "ak.reloadstart");
        ak47.set("reload stop sound", "ak.reloadend");
        /*
         * Pistol
         */
        ConfigurationSection deagle = yml.createSection("Desert Eagle");
        deagle.set("skin", "Diamond Hoe:2");
        deagle.set("reload time",30);
        deagle.set("clip size", 6);
        deagle.set("ticks between shots", 10);
        deagle.set("damage per bullet", 6);
        deagle.set("accuracy", 0.04);
        deagle.set("volatility", 1.1);
        deagle.set("close shot sound", "deagle.close");
        deagle.set("far shot sound", "deagle.far");
        deagle.set("reload start sound", "deagle.reloadstart");
        deagle.set("reload stop sound", "deagle.reloadend");
        /*
         * Shotgun
         */
        ConfigurationSection pumpAction = yml.createSection("Pump Action Shotgun");
        pumpAction.set("skin", "Diamond Hoe:3");
        // Only this gun sets 'bullets per shot'; the others fall back to 1 in loadGuns.
        pumpAction.set("bullets per shot", 7);
        pumpAction.set("reload time",40);
        pumpAction.set("clip size", 8);
        pumpAction.set("ticks between shots", 20);
        pumpAction.set("damage per bullet", 12);
        pumpAction.set("accuracy", 0.07);
        pumpAction.set("volatility", 1.2);
        pumpAction.set("range", 25);
        pumpAction.set("close shot sound", "pump_action.close");
        pumpAction.set("far shot sound", "pump_action.far");
        // A single 'reload sound' in place of start and stop sounds makes loadGuns set
        // bulletLoading to true and use this sound for both reload start and reload end.
        pumpAction.set("reload sound", "pump_action.insertshell");
        // Stored in the readable form 'smoke large'; loadGuns upper-cases it and turns the space
        // back into an underscore to find SMOKE_LARGE.
        pumpAction.set("particle",Particle.SMOKE_LARGE.name().toLowerCase().replaceAll("_", " "));
        pumpAction.set("particle frequency",1);
        // loadGuns reads this as a pair of its first two entries, here 2 and 8; guns without it
        // get a pair from 2 up to their range.
        pumpAction.set("particle range", new ArrayList<Integer>(){{
            add(2);
            add(8);
        }});
        /*
         * AWP
         */
        ConfigurationSection awp = yml.createSection("AWP");
        awp.set("skin", "Diamond Hoe:4");
        awp.set("reload time",50);
        awp.set("clip size", 8);
        awp.set("ticks between shots", 20);
        awp.set("damage per bullet", 15);
        // Written as the integer 0; getDouble in loadGuns still reads it as 0.0.
        awp.set("accuracy", 0);
        awp.set("volatility", 1.2);
        awp.set("range", 300);
        awp.set("close shot sound", "awp.close");
        awp.set("far shot sound", "awp.far");
        awp.set("reload start sound", "awp.reloadstart");
        awp.set("reload stop sound", "awp.reloadend");
        // Only the AWP sets 'max zoom' and 'multi-target shooting'; loadGuns gives the other guns
        // a zoom of 1 and multishot false.
        awp.set("max zoom", 8);
        awp.set("multi-target shooting", true);
        /*
         * Uzi
         */
        ConfigurationSection uzi = yml.createSection("Uzi");
        uzi.set("skin", "Diamond Hoe:5");
        uzi.set("reload time",40);
        uzi.set("clip size", 30);
        uzi.set("ticks between shots", 1);
        uzi.set("damage per bullet", 2);
        uzi.set("accuracy", 0.07);
        uzi.set("volatility", 1.5);
        uzi.set("range", 50);
        uzi.set("close shot sound", "uzi.close");
        uzi.set("far shot sound", "uzi.far");
        uzi.set("reload start sound", "uzi.reloadstart");
        uzi.set("reload stop sound", "uzi.reloadend");
        /*
         * USP
         */
        ConfigurationSection usp = yml.createSection("USP");
        usp.set("skin", "Diamond Hoe:6");
        usp.set("reload time",30);
        usp.set("clip size", 10);
        usp.set("ticks between shots", 5);
        usp.set("damage per bullet", 5);
        usp.set("accuracy", 0.03);
        usp.set("volatility", 1.2);
        usp.set("close shot sound", "usp.close");
        usp.set("far shot sound", "usp.far");
        usp.set("reload start sound", "usp.reloadstart");
        usp.set("reload stop sound", "usp.reloadend");
        yml.save(f);
    }
    /**
     * Writes the shared sound names and entity settings read by setEffects and the grenade sound
     * getters. Entity types are stored as lower-case enum names. 'addons' lists the single folder
     * name ThaneGuns, so the loaders read only a folder of that name until more names are added.
     */
    public static void createEffectConfig(File f) throws IOException {
        f.createNewFile();
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
        yml.set("near miss", "effect.miss");
        yml.set("sniper zoom sound", "sniper.zoom");
        yml.set("grenade throw", "grenade.throw");
        yml.set("grenade bounce", "grenade.bounce");
        yml.set("grenade pinpull", "grenade.pinpull");
        yml.set("grenade effect refresh rate", 3);
        yml.set("damageable entities", new ArrayList<String>(){{
            add(EntityType.PLAYER.name().toLowerCase());
            add(EntityType.ZOMBIE.name().toLowerCase());
        }});
        yml.set("addons",new ArrayList<String>(){{
            add("ThaneGuns");
        }});
        yml.save(f);
    }

    /**
     * Besides writing five default grenade sections, this makes sure the explosions folder exists.
     * Each section name becomes the key loadNades registers, so a renamed section no longer
     * matches any key that loadExplosions registers.
     */
    public static void createGrenadeConfig(File f) throws IOException {
        f.createNewFile();

        File folder = new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/explosions");
        if(!folder.exists()){
            folder.mkdirs();
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
        /*
         * Frag
         */
        ConfigurationSection frag = yml.createSection("Frag Grenade");
        // loadNades turns 'record 3' into the material RECORD_3 by upper-casing it and replacing
        // the space with an underscore.
        frag.set("item", "record 3");
        frag.set("bounces", true);
        frag.set("fuse length", 100);
        frag.set("close sound", "frag.close");
        frag.set("far sound", "frag.far");
        frag.set("stack size", 5);
        /*
         * Smoke
         */
        ConfigurationSection smoke = yml.createSection("Smoke Grenade");
        smoke.set("item", "record 4");
        smoke.set("bounces", true);
        smoke.set("fuse length", 100);
        smoke.set("close sound", "smoke.close");
        smoke.set("far sound", "smoke.far");
        smoke.set("stack size", 5);
        /*
         * Molotov
         */
        ConfigurationSection molotov = yml.createSection("Molotov");
        molotov.set("item", "record 5");
        // Only the Molotov is written with bounces false.
        molotov.set("bounces", false);
        molotov.set("fuse length", 100);
        molotov.set("close sound", "molotov.close");
        molotov.set("far sound", "molotov.far");
        molotov.set("stack size", 5);
        /*
         * Flash bang
         */
        ConfigurationSection flashBang = yml.createSection("Flash Bang");
        flashBang.set("item", "record 6");
        flashBang.set("bounces", true);
        flashBang.set("fuse length", 100);
        flashBang.set("close sound", "flashbang.close");
        flashBang.set("far sound", "flashbang.far");
        flashBang.set("stack size", 5);
        /*
         * Tear Gas
         */
        ConfigurationSection tearGas = yml.createSection("Tear Gas");
        tearGas.set("item", "record 7");
        tearGas.set("bounces", true);
        tearGas.set("fuse length", 100);
        tearGas.set("close sound", "teargas.close");
        tearGas.set("far sound", "teargas.far");
        tearGas.set("stack size", 5);
        yml.save(f);
    }


    /**
     * Reads effects.yml and builds the list of damageable types on an asynchronous task, then
     * passes everything to a synchronous task that assigns the static fields, so those fields
     * change only on the main thread. A name that is not an EntityType makes valueOf throw before
     * that hand-off, and no field is assigned on that run.
     */
    public static void setEffects(){
        new BukkitRunnable(){
            @Override
            public void run() {
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/effects.yml"));
                List<EntityType> entityTypes = new ArrayList<>();
                // A single entry of 'all', in any letter case, selects every living entity type. A
                // single entry with any other value is looked up the same way as each entry of a
                // longer list.
                if(yml.getStringList("damageable entities").size()==1){
                    String string= yml.getStringList("damageable entities").get(0);
                    if(string.equalsIgnoreCase("all")){
                        for(EntityType type: EntityType.values()){
                            // isAlive keeps only living types, so 'all' excludes non-living
                            // entities such as dropped items and arrows.
                            if(type.isAlive()){
                                entityTypes.add(type);
                            }
                        }
                    }else{
                        // Names are upper-cased and spaces become underscores, so 'cave spider'
                        // finds CAVE_SPIDER.
                        entityTypes.add(EntityType.valueOf(string.toUpperCase().replaceAll(" ","_").replaceAll("__", "_").replaceAll("_ ", "").trim()));
                    }
                }else{
                    for(String string: yml.getStringList("damageable entities")){
                        entityTypes.add(EntityType.valueOf(string.toUpperCase().replaceAll(" ","_").replaceAll("__", "_").replaceAll("_ ", "").trim()));
                    }
                }
                // Kept exactly as written; loadGuns and loadNades match folder names against it
                // with contains, which is case-sensitive.
                List<String> addons = yml.getStringList("addons");
                new BukkitRunnable(){
                    @Override
                    public void run() {
                        // The list replaces any earlier one as a whole rather than being merged
                        // with it.
                        Bullet.possibleEntities = entityTypes;
                        ThaneGuns.addons = addons;
                        // With an empty 'addons' list, get(0) throws here, after possibleEntities
                        // and addons are set but before nearMiss and zoomSound are.
                        Bukkit.getLogger().info(addons.get(0));
                        Bullet.nearMiss = yml.getString("near miss");
                        Gun.zoomSound = yml.getString("sniper zoom sound");
                    }
                }.runTask(ThaneGuns.getPlugin());

            }
        }.runTaskAsynchronously(ThaneGuns.getPlugin());

    }
    /**
     * Each of these getters loads effects.yml from disk on every call, so an edit to the file
     * takes effect on the next call, at the cost of a file read each time.
     */
    public static String getPinpull(){
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/effects.yml"));
        return yml.getString("grenade pinpull");
    }
    public static String getGrenadeThrow(){
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/effects.yml"));
        return yml.getString("grenade throw");
    }

    public static String getGrenadeBounce(){
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(ThaneGuns.getPlugin().getDataFolder().getAbsolutePath()+"/effects.yml"));
        return yml.getString("grenade bounce");
    }


    /**
     * Runs 5 ticks later on an asynchronous task, one tick after loadGuns starts. Grenades load
     * only from folders named in ThaneGuns.addons, so the result depends on setEffects having
     * assigned that list by then.
     */
    public static void loadNades(){
        new BukkitRunnable(){
            @Override
            public void run() {
                 // A listed folder without grenades.yml gives loadConfiguration an empty
                 // configuration, so it adds no types.
                 for(File file: ThaneGuns.getPlugin().getDataFolder().getParentFile().listFiles()){
                    if(file.isDirectory()&&ThaneGuns.addons.contains(file.getName())){
                        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(file.getAbsolutePath()+"/grenades.yml"));
                        for(String string: yml.getKeys(false)){
                            ConfigurationSection section = yml.getConfigurationSection(string);
                            // A section name found in two addon folders replaces the earlier
                            // entry, so the surviving entry depends on the order listFiles
                            // returns. The item string is normalized like the entity names in
                            // setEffects, and a missing int key reads as 0 and a missing boolean
                            // as false.
                            GrenadeItem.types.put(section.getName(), new GrenadeItem(
                                    section.getName(),
                                    Material.valueOf(
                                            section.getString("item")
                                            .toUpperCase()
                                            .replaceAll(" ", "_")
                                            .replaceAll("__", "_")
                                            .trim()),
                                    section.getInt("stack size"),
                                    (short)0,
                                    section.getBoolean("bounces"),
                                    section.getInt("fuse length"),
                                    section.getString("close sound"),
                                    section.getString("far sound")
                            ));
                        }
                    }
                }
            }
        }.runTaskLaterAsynchronously(ThaneGuns.getPlugin(),5);
    }

    /**
     * Registers the actions for the five default grenade names. Unlike the other loaders, this
     * runs on the calling thread and reads no file, so an addon grenade with any other name gets
     * no entry here.
     */
    public static void loadExplosions(){
                Grenade.types.put("Frag Grenade",grenade->{
                    // Explosion of power 3 at the item's location at the moment the action runs.
                    grenade.getItem().getWorld().createExplosion(grenade.getItem().getLocation(), 3);
                });

                Grenade.types.put("Smoke Grenade",grenade->{
                    // The sphere radius grows from 1 to 8, one step per tick. Each point gets its
                    // own timer that spawns 3 large smoke particles every 3 ticks from delay 0,
                    // and the timer is cancelled 200 ticks later, giving 67 bursts per point.
                    for(int i = 1; i<=8;i++){
                        // The loop variable is copied because a lambda or inner class may capture
                        // only effectively final locals.
                        int finalI = i;
                        Bukkit.getScheduler().runTaskLater(ThaneGuns.getPlugin(),()->{
                            // One timer is created per point of every sphere, so the number of
                            // tasks grows with how many points Curves.generateSphere returns for
                            // radius 1 through 8.
                            for(Location location: Curves.generateSphere(grenade.getItem().getLocation(), finalI, true)){
                                BukkitTask task = Bukkit.getScheduler().runTaskTimer(ThaneGuns.getPlugin(),()-> location.getWorld().spawnParticle(Particle.SMOKE_LARGE,location,3,0.03,0.03,0.03),0,3);
                                // Without this separate delayed cancel the repeating task would
                                // keep spawning particles indefinitely.
                                Bukkit.getScheduler().runTaskLater(ThaneGuns.getPlugin(),task::cancel,200);
                            }
                        },i);

                    }
                });

                Grenade.types.put("Molotov",grenade->{
                    // Fire spreads from radius 1 to 5 over ticks 1 to 5. Only air blocks resting
                    // on a solid block catch, and each is set back to air 100 ticks later if it
                    // is still fire.
                    for(int i = 1; i<=5;i++){
                        int finalI = i;
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                for(Location location: Curves.generateSphere(grenade.getItem().getLocation(),finalI,true)){
                                    if((location.getBlock().getType()==Material.AIR)&&location.getBlock().getRelative(BlockFace.DOWN).getType().isSolid()){
                                        location.getBlock().setType(Material.FIRE);
                                        // The check leaves the block alone if anything else has
                                        // replaced the fire during those 100 ticks.
                                        Bukkit.getScheduler().runTaskLater(ThaneGuns.getPlugin(),()->{
                                            if(location.getBlock().getType()==Material.FIRE) location.getBlock().setType(Material.AIR);
                                        },100);
                                    }
                                }
                            }
                        }.runTaskLater(ThaneGuns.getPlugin(),i);
                    }
                });

                Grenade.types.put("Flash Bang",grenade->{
                    // getNearbyEntities takes half-extents, so the search box spans 200 blocks
                    // along each axis and is centred on the grenade item.
                    List<Entity> entities = grenade.getItem().getNearbyEntities(100,100,100);

                    for(Entity entity: entities){
                        if(entity instanceof  LivingEntity){
                            LivingEntity livingEntity = (LivingEntity)entity;
                            // Entities without line of sight to the item get neither blindness nor
                            // a ringing sound.
                            if(livingEntity.hasLineOfSight(grenade.getItem())){
                                // The vector runs from the grenade to the entity, so the angle is
                                // 0 when the entity looks straight away from the grenade and about
                                // 3.14 radians when it looks straight at it. Only an entity whose
                                // view is within 2 radians of the grenade, an angle from pi - 2 up,
                                // is blinded. Blindness lasts 200 ticks per radian at amplifier 1,
                                // so 1.5 radians gives 300 ticks and a straight look 628.
                                double radian = livingEntity.getEyeLocation().getDirection().angle(livingEntity.getLocation().toVector().subtract(grenade.getItem().getLocation().toVector()));
                                if(radian>=Math.PI-2){
                                    livingEntity.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,(int)Math.round((100*2)*radian),1,false,false));
                                }
                                // Players also hear a ringing sound picked by distance, checked
                                // from the smallest band up: at 8 blocks the long one, at 25 the
                                // normal one, at 45 the short one, and none beyond 60. This is
                                // independent of the blindness angle, so a player looking away
                                // still hears it.
                                if(livingEntity instanceof Player){
                                    Player player = (Player)livingEntity;
                                    double distance = player.getLocation().distance(grenade.getItem().getLocation());
                                    if(distance<=10){
                                        // The volume is 10 to the 6th, cast to int. In Minecraft a
                                        // volume above 1 widens the range over which a sound is
                                        // heard rather than making it louder.
                                        player.playSound(player.getEyeLocation(),"flashbang.earringlong", SoundCategory.VOICE, (int)Math.pow(10,6),1);
                                        continue;
                                    }
                                    if(distance<=30){
                                        player.playSound(player.getEyeLocation(),"flashbang.earringnormal",SoundCategory.VOICE, (int)Math.pow(10,6),1);
                                        continue;
                                    }
                                    if(distance<=60){
                                        player.playSound(player.getEyeLocation(),"flashbang.earringshort",SoundCategory.VOICE, (int)Math.pow(10,6),1);
                                        continue;
                                    }
                                }
                            }
                        }
                    }

                });

                Grenade.types.put("Tear Gas",grenade->{
                    // Unlike the smoke grenade, tear gas builds a single sphere of radius 8 at
                    // once and skips points inside solid blocks. Each remaining point gets a
                    // portal particle timer every 3 ticks, cancelled after 200 ticks.
                    for(Location location: Curves.generateSphere(grenade.getItem().getLocation(),8,true)){
                        if(!location.getBlock().getType().isSolid()){
                            // The world is read from the grenade item on every run rather than
                            // from the captured location.
                            BukkitTask task = Bukkit.getScheduler().runTaskTimer(ThaneGuns.getPlugin(),()-> grenade.getItem().getLocation().getWorld().spawnParticle(Particle.PORTAL,location,3,0.3,0.3,0.3),0,3);
                            Bukkit.getScheduler().runTaskLater(ThaneGuns.getPlugin(),task::cancel,200);
                        }
                    }
                });

    }
    /**
     * Runs 4 ticks later on an asynchronous task. Like loadNades, it reads guns.yml from each
     * folder named in ThaneGuns.addons and registers each section in Gun.types under its name.
     * Each optional key has a fixed fallback, and every Gun is built with Gun.defaultShot() as its
     * last argument.
     */
    public static void loadGuns(){
        new BukkitRunnable(){
            @Override
            public void run() {
                for(File file: ThaneGuns.getPlugin().getDataFolder().getParentFile().listFiles()){
                    if(file.isDirectory()&&ThaneGuns.addons.contains(file.getName())){

                        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(file.getAbsolutePath()+"/guns.yml"));
                        for(String string: yml.getKeys(false)){
                            ConfigurationSection section = yml.getConfigurationSection(string);
                            Material skin;
                            short durability;
                            // With a colon, the text before it is the material and the text after
                            // it is the durability, so 'Diamond Hoe:1' gives DIAMOND_HOE and 1;
                            // without a colon the durability is 0. A missing 'skin' key makes
                            // getString return null, so contains throws and the task stops for all
                            // later guns.
                            if(section.getString("skin").contains(":")){
                                 skin = Material.valueOf(section.getString("skin").substring(0,section.getString("skin").indexOf(":")).toUpperCase().replaceAll(" ", "_").replaceAll("__","_").replaceAll("_ ","").trim());
                                 // Short.valueOf throws NumberFormatException for text that is not
                                 // a whole number within the short range, such as '1.5' or
                                 // '40000'.
                                 durability = Short.valueOf(section.getString("skin").substring(section.getString("skin").indexOf(":")+1).trim());
                            }else{
                                skin = Material.valueOf(section.getString("skin").toUpperCase().replaceAll(" ", "_").replaceAll("__","_").replaceAll("_ ","").trim());
                                durability = 0;
                            }
                            int bulletsPerShot;
                            if(section.contains("bullets per shot")){
                                bulletsPerShot = section.getInt("bullets per shot");
                            }else{
                                bulletsPerShot = 1;
                            }
                            // These keys have no fallback: getInt and getDouble return 0 when a
                            // key is missing, so a gun without 'clip size' is built with a clip of
                            // 0.
                            int reloadTime = section.getInt("reload time");
                            int clipSize = section.getInt("clip size");
                            int ticksBetweenShots = section.getInt("ticks between shots");
                            // Read as doubles so that integer values, such as the AWP's accuracy
                            // of 0, also work; the result is then narrowed to float.
                            float damage =(float)section.getDouble("damage per bullet");
                            float accuracy = (float)section.getDouble("accuracy");
                            float volatility;
                            if(section.contains("volatility")){
                                volatility =(float) section.getDouble("volatility");
                            }else{
                                volatility = 1;
                            }
                            int range;
                            if(section.contains("range")){
                                range = section.getInt("range");
                            }else{
                                range = 100;
                            }
                            String closeSound = section.getString("close shot sound");
                            String farSound = section.getString("far shot sound");

                            String reloadStartSound;
                            String reloadEndSound;
                            boolean bulletLoading;

                            // The presence of 'reload start sound' picks the reload style. With
                            // it, there are separate start and stop sounds and bulletLoading is
                            // false; without it, 'reload sound' serves both and bulletLoading is
                            // true, as for the pump-action default. If neither key is set, both
                            // sounds are null and bulletLoading is true.
                            if(section.contains("reload start sound")){
                                reloadStartSound =section.getString("reload start sound");
                                reloadEndSound = section.getString("reload stop sound");
                                bulletLoading = false;
                            }else{
                                reloadStartSound = section.getString("reload sound");
                                reloadEndSound = section.getString("reload sound");
                                bulletLoading = true;
                            }
                            int zoom;
                            if(section.contains("max zoom")){
                                zoom = section.getInt("max zoom");
                            }else{
                                zoom = 1;
                            }
                            Particle particle;
                            if(section.contains("particle")){
                                // Accepts readable names such as 'smoke large' and maps them to
                                // SMOKE_LARGE; an unknown name throws and stops the task.
                                particle = Particle.valueOf(section.getString("particle").toUpperCase().replaceAll(" ", "_").replaceAll("__","_").replaceAll("_ ","").trim());
                            }else{
                                particle = Particle.SPELL_INSTANT;
                            }
                            Map.Entry<Integer,Integer> particleRange;
                            if(section.contains("particle range")){
                                // Only the first two list entries are used, and a list with fewer
                                // than two makes get throw. The fallback pair runs from 2 to the
                                // gun's own range, so the Uzi, with range 50 and no particle keys,
                                // gets (2, 50), and a gun without 'range' gets (2, 100).
                                particleRange = new AbstractMap.SimpleEntry<>(section.getIntegerList("particle range").get(0),section.getIntegerList("particle range").get(1));
                            }else{
                                particleRange = new AbstractMap.SimpleEntry<>(2,range);
                            }
                            // Guns without 'particle frequency' get 8; the pump-action default
                            // sets 1.
                            int frequency;
                            if(section.contains("particle frequency")){
                                frequency = section.getInt("particle frequency");
                            }else{
                                frequency = 8;
                            }
                            boolean multishot;
                            if(section.contains("multi-target shooting")){
                                multishot = section.getBoolean("multi-target shooting");
                            }else{
                                multishot = false;
                            }

                            // Keyed by the section name, the same name passed to the Gun, so an
                            // entry already in Gun.types under that name is replaced.
                            Gun.types.put(section.getName(),new Gun(
                                    section.getName(),
                                    skin,
                                    durability,
                                    bulletsPerShot,
                                    reloadTime,
                                    clipSize,
                                    ticksBetweenShots,
                                    damage,
                                    accuracy,
                                    volatility,
                                    range,
                                    closeSound,
                                    farSound,
                                    reloadStartSound,
                                    reloadEndSound,
                                    bulletLoading,
                                    zoom,
                                    particle,
                                    particleRange,
                                    frequency,
                                    multishot,
                                    Gun.defaultShot()
                            ));
                        }
                    }
                }
            }
        }.runTaskLaterAsynchronously(ThaneGuns.getPlugin(),4);
    }



}
