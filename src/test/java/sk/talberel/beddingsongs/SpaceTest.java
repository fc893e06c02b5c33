/*
 * Drives the Space screen from the main menu's Space button. It covers loading, the ten actors,
 * how tapped actors animate, sound and return to rest, and how flying actors leave and are
 * replaced by fresh ones. It also covers comets recycled from the top, the first badge after ten
 * distinct taps, and unloading on leaving. Time passes only through device.run, so every position
 * check depends on the seconds run before it.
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
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sk.talberel.beddingsongs.actors.Achievement;
import sk.talberel.beddingsongs.actors.Comet;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.actors.Planet;
import sk.talberel.beddingsongs.sceens.LoadingScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.Assets;

/** Space, from the main menu's Space button to its badges and back. */
public class SpaceTest extends GameTest {
    /**
     * The three flyers leave the screen when tapped and are replaced. Together with the seven
     * staying actors they make the ten gameActors counted below.
     */
    static final List<String> FLYING = Arrays.asList("alien", "star", "planet");
    static final List<String> STAYING = Arrays.asList("blue_monster", "green_monster", "big_monster", "cat", "rocket",
            "meteor", "astronaut");

    @Test
    public void theSpaceButtonLoadsSpaceWithItsActors() throws Exception {
        device.tap(SPACE[0], SPACE[1]);
        // Straight after the tap, the current screen is the loading screen showing the space
        // image.
        assertEquals("loading/space.png", imagePath(((LoadingScreen) game().getScreen()).getLoadingActor()));
        SpaceScreen space = waitFor(SpaceScreen.class);
        device.run(1.2f);

        for (String name : FLYING) {
            actor(name);
        }
        for (String name : STAYING) {
            actor(name);
        }
        assertEquals(10, space.gameActors.size());
        GameStage planets = (GameStage) field(space, "planetsStage");
        assertEquals(3, count(planets, Planet.class));
        float planetX = planets.getActors().first().getX();
        device.run(0.3f);
        // After 0.3 s the first planet in planetsStage has moved to a larger x.
        assertTrue(planets.getActors().first().getX() > planetX);
        assertEquals(14, count((GameStage) field(space, "spaceObjectsStage"), Comet.class));
    }

    @Test
    public void tappedActorsAnimateAndSoundAndTheMonstersComeBackHome() throws Exception {
        enter(SPACE, SpaceScreen.class);
        for (String name : Arrays.asList("rocket", "cat", "meteor")) {
            int sounds = soundsPlayed().length;
            tap(actor(name));
            // Each of these taps adds exactly one sound.
            assertEquals(name, sounds + 1, soundsPlayed().length);
            assertTrue(name, (Boolean) field(actor(name), "playAnimation"));
        }
        tap(actor("meteor"));
        int rocking = 0;
        // A second tap on the meteor must not add a second RepeatAction, so exactly one is
        // counted.
        for (Action action : actor("meteor").getActions()) {
            rocking += action instanceof RepeatAction ? 1 : 0;
        }
        assertEquals("the meteor rocks once however often it is tapped", 1, rocking);

        GameActor blue = actor("blue_monster"), green = actor("green_monster"), astronaut = actor("astronaut");
        GameActor big = actor("big_monster");
        int sounds = soundsPlayed().length;
        tap(blue);
        tap(green);
        tap(astronaut);
        tap(big);
        // Four taps add only three sounds, so one of these four taps plays none.
        assertEquals(sounds + 3, soundsPlayed().length);
        // At 0.8 s the monsters are 40 above their rest y of 100, the astronaut is 40 right of x
        // 1000 and tilted −20°, and the big monster is tilted more than 5°.
        device.run(0.8f);
        assertEquals(140, blue.getY(), 0.5f);
        assertEquals(140, green.getY(), 0.5f);
        assertEquals(1040, astronaut.getX(), 0.5f);
        assertEquals(-20, astronaut.getRotation(), 0.5f);
        assertTrue(big.getRotation() > 5);

        // Three seconds later all four are back at rest.
        device.run(3);
        assertEquals(100, blue.getY(), 0.5f);
        assertEquals(100, green.getY(), 0.5f);
        assertEquals(1000, astronaut.getX(), 0.5f);
        assertEquals(0, astronaut.getRotation(), 0.5f);
        assertEquals(0, big.getRotation(), 0.5f);
    }

    @Test
    public void aMonsterTappedAgainWhileAwayDoesNotRiseTwice() {
        enter(SPACE, SpaceScreen.class);
        GameActor blue = actor("blue_monster"), astronaut = actor("astronaut");
        // Both actors are tapped three times: at 0 s, at 0.3 s and at 1.3 s, each while the
        // earlier move is still running.
        tap(blue);
        tap(astronaut);
        device.run(0.3f);
        tap(blue);
        tap(astronaut);
        device.run(1);
        tap(blue);
        tap(astronaut);

        float highest = 0, furthest = 0;
        // Steps of 0.02 s, at most 200 of them (4 s), track the peak. The loop continues while
        // blue is above rest or still has actions; highest == 0 forces at least one step. A peak
        // of 140 shows the repeated taps never stacked the rise.
        for (int i = 0; i < 200 && (blue.getY() > 100.5f || blue.hasActions() || highest == 0); i++) {
            device.run(0.02f);
            highest = Math.max(highest, blue.getY());
            furthest = Math.max(furthest, astronaut.getX());
        }
        assertEquals(140, highest, 0.5f);
        assertEquals(1040, furthest, 0.5f);
        device.run(1.5f);
        assertEquals(100, blue.getY(), 0.5f);
        assertEquals(1000, astronaut.getX(), 0.5f);
    }

    @Test
    public void theAlienStarAndPlanetFlyOffAndNewOnesGrowInAtTheirStart() {
        SpaceScreen space = enter(SPACE, SpaceScreen.class);
        GameActor alien = actor("alien"), star = actor("star"), planet = actor("planet");
        tap(alien);
        tap(star);
        tap(planet);
        device.run(1);
        // After 1 s all three have left their start x: alien 420, star 1700 and planet 100.
        assertTrue(alien.getX() != 420 && star.getX() != 1700 && planet.getX() != 100);

        // By 5.6 s in total, each old actor is off its stage and a different actor with the same
        // name is on stage at the start x.
        device.run(4.6f);
        for (GameActor gone : Arrays.asList(alien, star, planet)) {
            assertTrue(gone.getStage() == null);
            GameActor next = actor(gone.getName());
            assertNotSame(gone, next);
            assertTrue(next.getStage() != null);
        }
        assertEquals(10, space.gameActors.size());
        assertEquals(420, actor("alien").getX(), 0.01f);
        assertEquals(1700, actor("star").getX(), 0.01f);
        assertEquals(100, actor("planet").getX(), 0.01f);
        // The new planet starts narrower than 200 and reaches 200 within a second.
        assertTrue(actor("planet").getWidth() < 200);
        device.run(1);
        assertEquals(200, actor("planet").getWidth(), 0.01f);
    }

    @Test
    public void aCometLeavingTheBottomIsReplacedFromTheTop() throws Exception {
        SpaceScreen space = enter(SPACE, SpaceScreen.class);
        device.run(1.2f);
        GameStage objects = (GameStage) field(space, "spaceObjectsStage");
        Comet low = null;
        for (Actor actor : objects.getActors()) {
            if (actor instanceof Comet) {
                low = (Comet) actor;
            }
        }
        // Uses the last comet in stage order and places it one unit above y = −width. After 0.2 s
        // it has left, and a new comet keeps the count at 14.
        low.setY(-low.getWidth() + 1);
        device.run(0.2f);
        assertTrue(low.getStage() == null);
        assertEquals(14, count(objects, Comet.class));
    }

    @Test
    public void tenDistinctTapsWinTheFirstSpaceBadge() throws Exception {
        SpaceScreen space = enter(SPACE, SpaceScreen.class);
        // The flyers plus the first six staying actors make nine distinct taps. A second cat tap
        // does not count, so the value stays 0.
        for (String name : FLYING) {
            tap(actor(name));
        }
        for (String name : STAYING.subList(0, 6)) {
            tap(actor(name));
        }
        tap(actor("cat"));
        assertEquals(0, Gdx.app.getPreferences("Kids World").getInteger("space_achievements"));

        // The astronaut is the tenth distinct actor and wins the badge.
        tap(actor("astronaut"));
        assertEquals(1, Gdx.app.getPreferences("Kids World").getInteger("space_achievements"));
        assertEquals(1, count(space.getMainStage(), Achievement.class));
        // After the win no actor is still marked as tapped in gameProgress.
        assertFalse(space.gameProgress.containsValue(true));

        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);
        List<ImageActor> strip = strip();
        // Space's first badge is strip item 3, whose unlocked image is 4.png.
        assertEquals("batches/unlocked/4.png", imagePath(strip.get(3)));
    }

    @Test
    public void backLeavesForTheMainMenuAndUnloadsSpace() {
        List<Integer> menu = graphics();
        enter(SPACE, SpaceScreen.class);
        device.run(1);
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        // Unlike a room in the home, Space has the main menu current straight after the back
        // button is tapped.
        assertTrue(game().getScreen() instanceof MainMenuScreen);
        assertFalse(Assets.manager.isLoaded("space/alien/alien.atlas"));

        enter(SPACE, SpaceScreen.class);
        device.run(1);
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game().getScreen() instanceof MainMenuScreen);
        assertFalse(Assets.manager.isLoaded("space/alien/alien.atlas"));
        // The screens and actors left behind have freed what they loaded.
        assertEquals(menu, graphics());
    }
}
