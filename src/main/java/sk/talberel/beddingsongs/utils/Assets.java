/*
 * Keeps, per scene, the paths of its texture atlases and sounds, and queues or frees them on one
 * static AssetManager. Each loadX passes its scene's two arrays to load, which queues every atlas
 * as TextureAtlas, every sound as Sound and then the shared win sound. Each unloadX passes the
 * same arrays to unload, which removes them in the same grouping. Nothing is read until isLoaded
 * is polled, and each call does one step of the manager's work. The constructor must run first,
 * since every static method reads the manager field it sets.
 */
package sk.talberel.beddingsongs.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The atlases and sounds that the actors of each scene take from the shared manager. A scene's
 * load queues them, LoadingScreen polls isLoaded until they are in, and the scene's unload frees
 * them when the player leaves. Every scene also loads the win sound that GameScreen plays.
 */
public class Assets {
    /**
     * Public and static, so code outside this class can query it directly, as the scene tests do
     * with manager.isLoaded(path). It stays null until an Assets is constructed, and each
     * construction replaces it.
     */
    public static AssetManager manager;

    /**
     * Queued by every scene's load and removed by every unload. AssetManager keeps a reference
     * count per path, so each load adds one reference that the matching unload takes back.
     */
    private static final String WIN_SOUND = "sounds/batch_win.mp3";

    /**
     * The default resolver of new AssetManager() reads these paths as internal files. A path that
     * does not exist is only reported when isLoaded processes it.
     */
    private static final String[] FOREST_ATLASES = {
            "forest/raccoon/raccoon.atlas", "forest/blue_bird/blue_bird.atlas",
            "forest/squirrel/squirrel.atlas", "forest/brown_bird/brown_bird.atlas",
            "forest/frog_1/frog_1.atlas", "forest/frog_2/frog_2.atlas",
            "forest/forest_plant_1/forest_plant_1.atlas", "forest/forest_plant_2/forest_plant_2.atlas",
            "forest/lilly/lilly.atlas", "forest/butterfly/butterfly.atlas",
            "forest/red_bird/red_bird.atlas", "forest/nut/nut.atlas", "forest/clouds/clouds.atlas"};
    private static final String[] FOREST_SOUNDS = {
            "sounds/forest/plant/plant.mp3", "sounds/forest/raccoon/raccoon.mp3",
            "sounds/forest/bird/bird.mp3", "sounds/forest/squirrel/squirrel.mp3",
            "sounds/forest/frog/frog.mp3"};

    private static final String[] SPACE_ATLASES = {
            "space/alien/alien.atlas", "space/rocket/rocket.atlas", "space/cat/cat.atlas",
            "space/meteor/meteor.atlas", "space/blue_monster/blue_monster.atlas",
            "space/green_monster/green_monster.atlas", "space/astronaut/astronaut.atlas",
            "space/planet/planet.atlas", "space/space_star/space_star.atlas",
            "space/planets_order/planets_order.atlas"};
    private static final String[] SPACE_SOUNDS = {
            "sounds/space/meteor/meteor.mp3", "sounds/space/rocket/rocket.mp3",
            "sounds/space/cat/meow.mp3", "sounds/space/monster_1/monster_1.mp3",
            "sounds/space/monster_2/monster_2.mp3", "sounds/space/astronaut/astronaut.mp3",
            "sounds/space/alien/alien.mp3"};

    /**
     * The boy_and_pigeon and girl entries each have two files named animation.atlas, in different
     * folders. The manager keys assets by full path, so they stay two separate atlases.
     */
    private static final String[] CITY_ATLASES = {
            "city/dog/dog.atlas", "city/ambulance/ambulance.atlas", "city/firecar/firecar.atlas",
            "city/traffic_light/traffic_light.atlas", "city/red_car/red_car.atlas",
            "city/boy/boy.atlas", "city/grey_cloud/grey_cloud.atlas",
            "city/generator/generator.atlas", "city/flower/flower.atlas",
            "city/fountain/fountain.atlas", "city/police/police.atlas",
            "city/lightning/lightning.atlas", "city/motorcycle/motorcycle.atlas",
            "city/boy_and_pigeon/normal/animation.atlas", "city/boy_and_pigeon/clicked/animation.atlas",
            "city/girl/normal/animation.atlas", "city/girl/action/animation.atlas",
            "city/clouds/clouds.atlas", "city/plane/plane.atlas", "city/helicopter/helicopter.atlas",
            "city/bee/bee.atlas"};
    private static final String[] CITY_SOUNDS = {
            "sounds/city/dog/dog.mp3", "sounds/city/lightning/lightning.mp3",
            "sounds/city/wind/wind.mp3", "sounds/city/bee/bee.mp3",
            "sounds/city/pigeon/pigeon.mp3", "sounds/city/plane/plane.mp3",
            "sounds/city/helicopter/helicopter.mp3", "sounds/city/traffic/traffic.mp3",
            "sounds/city/ambulance/ambulance.mp3", "sounds/city/police/police.mp3",
            "sounds/city/firecar/firecar.mp3", "sounds/city/motorcycle/motorcycle.mp3"};

    private static final String[] BATHROOM_ATLASES = {
            "home/bathroom/bath/bath.atlas", "home/bathroom/hairdryer/hairdryer.atlas",
            "home/bathroom/plant/plant.atlas", "home/bathroom/sink/sink.atlas",
            "home/bathroom/toilet/toilet.atlas", "home/bathroom/washing_machine/washing_machine.atlas"};
    private static final String[] BATHROOM_SOUNDS = {
            "sounds/home/bathroom/water.mp3", "sounds/home/bathroom/hairdryer.mp3",
            "sounds/home/bathroom/toilet.mp3", "sounds/home/bathroom/washing_machine.mp3"};

    private static final String[] BEDROOM_ATLASES = {
            "home/bedroom/lamp/lamp.atlas", "home/bedroom/window/window.atlas",
            "home/bedroom/globe/globe.atlas", "home/bedroom/alarm/alarm.atlas",
            "home/bedroom/bear/bear.atlas", "home/bedroom/radio/radio.atlas",
            "home/bedroom/rocket/rocket.atlas", "home/bedroom/planes/planes.atlas"};
    /**
     * Two of these paths sit in the forest and space folders. A path named by several scenes is
     * one asset in the manager and is freed only when its last reference is unloaded.
     */
    private static final String[] BEDROOM_SOUNDS = {
            "sounds/home/lamp.mp3", "sounds/forest/bird/bird.mp3", "sounds/home/bedroom/alarm.mp3",
            "sounds/space/astronaut/astronaut.mp3", "sounds/home/bedroom/radio.mp3"};

    private static final String[] KITCHEN_ATLASES = {
            "home/kitchen/cooker/cooker.atlas", "home/kitchen/kettle/kettle.atlas",
            "home/kitchen/lamp/lamp.atlas", "home/kitchen/mixer/mixer.atlas",
            "home/kitchen/fridge/fridge.atlas", "home/kitchen/microwave/microwave.atlas",
            "home/kitchen/glass/glass.atlas", "home/kitchen/oven/oven.atlas"};
    private static final String[] KITCHEN_SOUNDS = {
            "sounds/home/kitchen/cooker.mp3", "sounds/home/kitchen/kettle.mp3", "sounds/home/lamp.mp3",
            "sounds/home/kitchen/mixer.mp3", "sounds/home/kitchen/fridge.mp3",
            "sounds/home/kitchen/microwave.mp3", "sounds/home/kitchen/glass.mp3"};

    private static final String[] LIBRARY_ATLASES = {
            "home/library/cat/cat.atlas", "home/library/aquarium/aquarium.atlas",
            "home/library/cactus/cactus.atlas", "home/library/piano/piano.atlas",
            "home/library/cuckoo/cuckoo.atlas"};
    private static final String[] LIBRARY_SOUNDS = {
            "sounds/space/cat/meow.mp3", "sounds/home/library/cuckoo.mp3",
            "sounds/home/library/piano.mp3"};

    private static final String[] LIVINGROOM_ATLASES = {
            "home/livingroom/phone/phone.atlas", "home/livingroom/chandelier/chandelier.atlas",
            "home/livingroom/dog/dog.atlas", "home/livingroom/fireplace/fireplace.atlas",
            "home/livingroom/lamp/lamp.atlas", "home/livingroom/fruits/fruits.atlas"};
    private static final String[] LIVINGROOM_SOUNDS = {
            "sounds/home/livingroom/phone.mp3", "sounds/home/lamp.mp3", "sounds/city/dog/dog.mp3",
            "sounds/home/livingroom/fire.mp3", "sounds/space/astronaut/astronaut.mp3"};

    /**
     * Assigns the shared static manager; all loading state lives there, not in the instance.
     */
    public Assets() {
        manager = new AssetManager();
    }

    /**
     * Loads a step of the queue and tells whether everything queued is in.
     */
    public static boolean isLoaded() {
        // Must be called repeatedly, because each call does only a bounded step. An asset that
        // fails to load raises its error from this call, not from the load that queued it.
        return manager.update();
    }

    /**
     * Each loadX and unloadX pair hands the same two arrays to load and unload, so an unload
     * removes exactly the references its load added. Calling an unload without its load fails,
     * because AssetManager.unload throws for a path it neither holds nor has queued.
     */
    public static void loadForest() {
        load(FOREST_ATLASES, FOREST_SOUNDS);
    }

    public static void unloadForest() {
        unload(FOREST_ATLASES, FOREST_SOUNDS);
    }

    public static void loadSpace() {
        load(SPACE_ATLASES, SPACE_SOUNDS);
    }

    public static void unloadSpace() {
        unload(SPACE_ATLASES, SPACE_SOUNDS);
    }

    public static void loadCity() {
        load(CITY_ATLASES, CITY_SOUNDS);
    }

    public static void unloadCity() {
        unload(CITY_ATLASES, CITY_SOUNDS);
    }

    public static void loadBathroom() {
        load(BATHROOM_ATLASES, BATHROOM_SOUNDS);
    }

    public static void unloadBathroom() {
        unload(BATHROOM_ATLASES, BATHROOM_SOUNDS);
    }

    public static void loadBedroom() {
        load(BEDROOM_ATLASES, BEDROOM_SOUNDS);
    }

    public static void unloadBedroom() {
        unload(BEDROOM_ATLASES, BEDROOM_SOUNDS);
    }

    public static void loadKitchen() {
        load(KITCHEN_ATLASES, KITCHEN_SOUNDS);
    }

    public static void unloadKitchen() {
        unload(KITCHEN_ATLASES, KITCHEN_SOUNDS);
    }

    public static void loadLibrary() {
        load(LIBRARY_ATLASES, LIBRARY_SOUNDS);
    }

    public static void unloadLibrary() {
        unload(LIBRARY_ATLASES, LIBRARY_SOUNDS);
    }

    public static void loadLivingroom() {
        load(LIVINGROOM_ATLASES, LIVINGROOM_SOUNDS);
    }

    public static void unloadLivingroom() {
        unload(LIVINGROOM_ATLASES, LIVINGROOM_SOUNDS);
    }

    /**
     * Only records path and type in the manager's queue. Queuing a path already held under the
     * same type adds a reference instead of a second copy, which is why several scenes can queue
     * shared sounds and the win sound.
     */
    private static void load(String[] atlases, String[] sounds) {
        for (String atlas : atlases) {
            manager.load(atlas, TextureAtlas.class);
        }
        for (String sound : sounds) {
            manager.load(sound, Sound.class);
        }
        // Queued once per scene load, so its count matches the scene loads not yet unloaded.
        manager.load(WIN_SOUND, Sound.class);
    }

    /**
     * Each manager.unload drops one reference and disposes the asset when the count reaches zero,
     * so a path still referenced elsewhere survives.
     */
    private static void unload(String[] atlases, String[] sounds) {
        for (String atlas : atlases) {
            manager.unload(atlas);
        }
        for (String sound : sounds) {
            manager.unload(sound);
        }
        // Balances the single win-sound reference that load added for this scene.
        manager.unload(WIN_SOUND);
    }
}
