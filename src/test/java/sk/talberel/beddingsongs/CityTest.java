/*
 * Plays through the city scene with taps in world coordinates and timed frame steps, and reads
 * private scene and actor state by reflection through the inherited field helper. The tests cover
 * entry from the menu, the red car, traffic light, girl and motorcycle timeline, one emergency run
 * at a time, tap sounds, the badge for twelve distinct taps, and unloading on leave. The seconds
 * passed to device.run follow the scene's own durations.
 */
package sk.talberel.beddingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import sk.talberel.beddingsongs.actors.Achievement;
import sk.talberel.beddingsongs.actors.AnimatedType;
import sk.talberel.beddingsongs.actors.CityCloud;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.Girl;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.LoadingScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.Assets;

/** The city, from the main menu's City button to its badges and back. */
public class CityTest extends GameTest {
    /**
     * Exactly the keys of the scene's gameProgress map; the traffic light and the girl are not
     * among them.
     */
    static final List<String> TRACKED = Arrays.asList("dog", "red_car", "plane", "helicopter", "boy_and_pigeon",
            "grey_cloud", "flower", "generator", "motorcycle", "ambulance", "police", "firecar");

    @Test
    public void theCityButtonLoadsTheCityWithItsActors() throws Exception {
        device.tap(CITY[0], CITY[1]);
        // The City tap first shows a LoadingScreen with the city loading image; waitFor then steps
        // frames until CityScreen replaces it.
        assertEquals("loading/city.png", imagePath(((LoadingScreen) game().getScreen()).getLoadingActor()));
        CityScreen city = waitFor(CityScreen.class);

        for (String name : TRACKED) {
            actor(name);
        }
        assertTrue(field(city, "girl") instanceof Girl);
        assertEquals(6, count((GameStage) field(city, "cloudStage"), CityCloud.class));
        // Half a second later police must be at a larger X and the fire car at a smaller one, so
        // the two drive in opposite directions unprompted.
        float police = actor("police").getX(), firecar = actor("firecar").getX();
        device.run(0.5f);
        assertTrue(actor("police").getX() > police && actor("firecar").getX() < firecar);
    }

    @Test
    public void theRedCarsRideRunsOnItsTimelineAndBlocksTheMotorcycle() throws Exception {
        CityScreen city = enter(CITY, CityScreen.class);
        GameActor redCar = actor("red_car"), motorcycle = actor("motorcycle");
        GameActor plane = actor("plane"), helicopter = actor("helicopter");
        Girl girl = (Girl) field(city, "girl");
        Object light = field(city, "trafficLight");
        tap(plane);
        tap(helicopter);
        tap(redCar);

        // Trace from the red car tap: at 1.2 s the light is type 0 and the car is between X 100
        // and 800. At 1.8 s the light is type 1 and the girl stands. At 2.4 s she walks and the
        // car is held at 800.
        device.run(1.2f);
        assertEquals(0, field(light, "type"));
        assertTrue(redCar.getX() > 100 && redCar.getX() < 800);
        device.run(0.6f);
        assertEquals(1, field(light, "type"));
        assertFalse((Boolean) field(girl, "isMoving"));
        device.run(0.6f);
        assertTrue((Boolean) field(girl, "isMoving"));
        assertEquals(800, redCar.getX(), 0.01f);

        // Taps during that hold start neither vehicle: at 2.7 s the car is still at 800 and the
        // motorcycle at 1650.
        tap(redCar);
        tap(motorcycle);
        device.run(0.3f);
        assertEquals(800, redCar.getX(), 0.01f);
        assertEquals(1650, motorcycle.getX(), 0.01f);

        // At 5.2 s the light is type 0 again, the car is past 800 and the girl is off the stage.
        // At 7.6 s a new Girl is on the stage. At 10.5 s the car is back at 100 and the plane and
        // helicopter are new actors.
        device.run(2.5f);
        assertEquals(0, field(light, "type"));
        assertTrue(redCar.getX() > 800);
        assertTrue(girl.getStage() == null);

        device.run(2.4f);
        Girl next = (Girl) field(city, "girl");
        assertNotSame(girl, next);
        assertTrue(next.getStage() != null);

        device.run(2.9f);
        assertEquals(100, redCar.getX(), 0.01f);
        assertNotSame(plane, actor("plane"));
        assertNotSame(helicopter, actor("helicopter"));

        // After the cycle the motorcycle rides. A red car tap during that ride leaves the car at
        // 100 a second later, and the motorcycle is back at 1650 after 3.6 s more.
        tap(motorcycle);
        device.run(1);
        assertTrue(motorcycle.getX() < 1650);
        tap(redCar);
        device.run(1);
        assertEquals(100, redCar.getX(), 0.01f);
        device.run(3.6f);
        assertEquals(1650, motorcycle.getX(), 0.01f);
    }

    @Test
    public void oneEmergencyRunAtATime() throws Exception {
        enter(CITY, CityScreen.class);
        GameActor ambulance = actor("ambulance"), police = actor("police"), firecar = actor("firecar");
        // Pins the ambulance at X 150 before tapping, since the vehicles keep moving on their own.
        ambulance.setX(150);
        int sounds = soundsPlayed().length;
        tap(ambulance);
        assertEquals(sounds + 1, soundsPlayed().length);
        float ambulanceX = ambulance.getX();

        police.setX(150);
        tap(police);
        // A police tap during the ambulance's run plays no sound. A second later each vehicle
        // carries exactly one MoveBy, and police is within 30 of X 150.
        assertEquals(sounds + 1, soundsPlayed().length);
        device.run(1);
        assertEquals(1, moveBys(ambulance));
        assertEquals(1, moveBys(police));
        assertEquals(1, moveBys(firecar));
        assertTrue(Math.abs(police.getX() - 150) < 30);
        assertTrue(ambulance.getX() - ambulanceX > 500 || ambulance.getX() < ambulanceX);
    }

    @Test
    public void tappedActorsAnimateAndSound() throws Exception {
        CityScreen city = enter(CITY, CityScreen.class);
        for (String name : Arrays.asList("boy_and_pigeon", "grey_cloud", "generator", "dog", "flower")) {
            int sounds = soundsPlayed().length;
            tap(actor(name));
            // Each tap must add exactly one played sound; the name is the failure message.
            assertEquals(name, sounds + 1, soundsPlayed().length);
        }
        assertTrue((Boolean) field(actor("boy_and_pigeon"), "wasClicked"));
        assertTrue((Boolean) field(actor("generator"), "playAnimation"));
        tap(actor("flower"));
        assertEquals(1, flying(city.getMainStage(), AnimatedType.BEE));
    }

    @Test
    public void twelveDistinctTapsWinTheFirstCityBadge() throws Exception {
        CityScreen city = enter(CITY, CityScreen.class);
        // The traffic light is scenery: its tap counts toward nothing.
        tap(actor("traffic_light"));
        // The map starts keyed by exactly the tracked names, all false, and the traffic light tap
        // changed neither.
        assertEquals(new HashSet<>(TRACKED), city.gameProgress.keySet());
        assertFalse(city.gameProgress.containsValue(true));
        for (String name : TRACKED) {
            // Checked before every tap, so no badge may come before the twelfth distinct name.
            assertEquals(0, Gdx.app.getPreferences("Kids World").getInteger("city_achievements"));
            GameActor actor = actor(name);
            if (name.equals("police") || name.equals("firecar")) {
                // A vehicle's tap counts only once the run before it is over.
                device.run(9.2f);
            }
            if (name.equals("ambulance") || name.equals("police") || name.equals("firecar")) {
                actor.setX(150);
            }
            tap(actor);
        }
        // The twelfth tap stores 1 under city_achievements and puts one Achievement on the main
        // stage.
        assertEquals(1, Gdx.app.getPreferences("Kids World").getInteger("city_achievements"));
        assertEquals(1, count(city.getMainStage(), Achievement.class));

        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);
        List<ImageActor> strip = strip();
        assertEquals("batches/unlocked/7.png", imagePath(strip.get(6)));
    }

    @Test
    public void backLeavesForTheMainMenuAndUnloadsTheCity() {
        // Managed texture and shader counts on the menu, the baseline that both ways out must
        // return to.
        List<Integer> menu = graphics();
        enter(CITY, CityScreen.class);
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        assertTrue(game().getScreen() instanceof MainMenuScreen);
        assertFalse(Assets.manager.isLoaded("city/red_car/red_car.atlas"));

        enter(CITY, CityScreen.class);
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game().getScreen() instanceof MainMenuScreen);
        assertFalse(Assets.manager.isLoaded("city/red_car/red_car.atlas"));
        // The screens and actors left behind have freed what they loaded.
        assertEquals(menu, graphics());
    }

    /**
     * Counts actions by toString, which in libGDX is the class name without its Action suffix, so
     * MoveByAction reads MoveBy.
     */
    private static int moveBys(Actor actor) {
        int found = 0;
        for (Action action : actor.getActions()) {
            if (action.toString().equals("MoveBy")) {
                found++;
            }
        }
        return found;
    }
}
