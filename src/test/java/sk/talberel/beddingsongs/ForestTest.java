/*
 * Plays through the forest scene from the menu's Forest button: the actors, clouds and dots it
 * creates, the interstitial on a later entry, companions spawned by taps, the badge tier that
 * climbs with each round of ten distinct taps, the blinking hint, and unloading on leave. hinted
 * finds the single actor carrying the blink action and fails if none or several do.
 */
package sk.talberel.beddingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import sk.talberel.beddingsongs.actors.Achievement;
import sk.talberel.beddingsongs.actors.AnimatedType;
import sk.talberel.beddingsongs.actors.Dot;
import sk.talberel.beddingsongs.actors.ForestCloud;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.sceens.ForestScreen;
import sk.talberel.beddingsongs.sceens.LoadingScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.Assets;

/** The forest, from the main menu's Forest button to its badges and back. */
public class ForestTest extends GameTest {
    /**
     * Must equal the set of names in forest.gameActors. The badge test taps the first nine, then
     * water_plant2, to complete a round.
     */
    static final List<String> TRACKED = Arrays.asList("squirrel", "bunny", "bear", "blue_bird", "raccoon",
            "brown_bird", "water_plant1", "frog_2", "frog_1", "water_plant2");

    @Test
    public void theForestButtonLoadsTheForestAndInterstitialsShowAsTheFrequencyAllows() throws Exception {
        int sounds = soundsPlayed().length;
        device.tap(FOREST[0], FOREST[1]);
        LoadingScreen loading = (LoadingScreen) game().getScreen();
        assertEquals("loading/forest.png", imagePath(loading.getLoadingActor()));
        // The button tap itself plays one sound, before the forest loads.
        assertEquals(sounds + 1, soundsPlayed().length);

        ForestScreen forest = waitFor(ForestScreen.class);
        HashSet<String> names = new HashSet<>();
        for (GameActor actor : forest.gameActors) {
            names.add(actor.getName());
        }
        assertEquals(new HashSet<>(TRACKED), names);
        GameStage clouds = (GameStage) field(forest, "cloudStage");
        // Eight clouds and twenty dots sit on their own stages, and the first cloud drifts to a
        // larger X within 0.3 s.
        assertEquals(8, count(clouds, ForestCloud.class));
        assertEquals(20, count((GameStage) field(forest, "dotsStage"), Dot.class));
        float cloudX = clouds.getActors().first().getX();
        device.run(0.3f);
        assertTrue(clouds.getActors().first().getX() > cloudX);
        InterstitialAd interstitial = device.getLauncher().getInterstitialAd();
        // No interstitial on the first entry; leaving and entering again shows one while the game
        // keeps drawing.
        assertEquals(0, interstitial.getShownCount());

        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        enter(FOREST, ForestScreen.class);
        assertEquals(1, interstitial.getShownCount());
        assertTrue(game().isCanRenderGameScreen());

        // That ad is used up: asked for another at once, the game starts a load and keeps drawing.
        game().adInterface.showInterstitialAd();
        assertEquals(1, interstitial.getShownCount());
        assertTrue(game().isCanRenderGameScreen());
    }

    @Test
    public void tappedActorsAnimateSpawnAndSound() throws Exception {
        ForestScreen forest = enter(FOREST, ForestScreen.class);

        int sounds = soundsPlayed().length;
        tap(actor("raccoon"));
        assertEquals(sounds + 1, soundsPlayed().length);
        assertTrue((Boolean) field(actor("raccoon"), "playAnimation"));

        // Two rounds of taps on the squirrel and both water plants still leave one nut, one
        // butterfly and one red bird flying.
        for (int i = 0; i < 2; i++) {
            tap(actor("squirrel"));
            tap(actor("water_plant1"));
            tap(actor("water_plant2"));
        }
        assertEquals(1, flying(forest.getMainStage(), AnimatedType.NUT));
        assertEquals(1, flying(forest.getMainStage(), AnimatedType.BUTTERFLY));
        assertEquals(1, flying(forest.getMainStage(), AnimatedType.RED_BIRD));

        GameActor bunny = actor("bunny");
        float frogX = actor("frog_1").getX();
        tap(bunny);
        device.run(0.4f);
        // At 0.4 s after the bunny tap the bunny is tilted and frog_1 has moved; after 2 s more
        // the bunny is upright.
        assertNotEquals(0f, bunny.getRotation(), 1f);
        assertNotEquals(frogX, actor("frog_1").getX(), 1f);
        device.run(2);
        assertEquals(0f, bunny.getRotation(), 0.01f);
    }

    @Test
    public void tenDistinctTapsWinAndTheBadgeTierClimbsToThree() throws Exception {
        ForestScreen forest = enter(FOREST, ForestScreen.class);
        for (String name : TRACKED.subList(0, 9)) {
            tap(actor(name));
        }
        // bear was among the first nine, so this tenth tap repeats a name and leaves the tier at
        // 0.
        tap(actor("bear"));
        assertEquals(0, Gdx.app.getPreferences("Kids World").getInteger("forest_achievements"));

        // Round 0 taps only water_plant2, which completes ten distinct names and gives tier 1. The
        // full rounds after it give 2, then 3, then stay at 3.
        int[] tiers = {1, 2, 3, 3};
        for (int round = 0; round < tiers.length; round++) {
            int sounds = soundsPlayed().length;
            for (String name : round == 0 ? TRACKED.subList(9, 10) : TRACKED) {
                tap(actor(name));
            }
            assertEquals(tiers[round], Gdx.app.getPreferences("Kids World").getInteger("forest_achievements"));
            assertTrue(count(forest.getMainStage(), Achievement.class) >= 1);
            assertTrue(soundsPlayed().length >= sounds + 2);
            // Each win clears gameProgress to all false, so the next round needs all ten names
            // again.
            assertFalse(forest.gameProgress.containsValue(true));
        }

        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);
        List<ImageActor> strip = strip();
        for (int i = 0; i < 3; i++) {
            assertEquals("batches/unlocked/" + (i + 1) + ".png", imagePath(strip.get(i)));
        }
    }

    @Test
    public void theHintBlinksAfterFourSecondsAndMovesWhenItsActorIsTapped() throws Exception {
        ForestScreen forest = enter(FOREST, ForestScreen.class);
        GameActor hinted = hinted(forest);
        // Of the two ui images, the one at X 1825 shows the hint picture named after the blinking
        // actor, which starts fully opaque.
        assertEquals(2, count(forest.getUiStage(), ImageActor.class));
        for (Actor image : forest.getUiStage().getActors()) {
            if (image.getX() == 1825) {
                assertEquals("forest/hint/" + hinted.getName() + ".png", imagePath((ImageActor) image));
            }
        }
        assertEquals(1f, hinted.getColor().a, 0.001f);

        // By 4.6 s the blink has begun and its alpha is below 0.9.
        device.run(4.6f);
        assertTrue(hinted.getColor().a < 0.9f);

        GameActor other = null;
        for (GameActor actor : forest.gameActors) {
            // Skips the frogs and keeps the last other actor in list order.
            if (actor != hinted && !actor.getName().startsWith("frog")) {
                other = actor;
            }
        }
        tap(other);
        // A tap on another actor leaves the hint in place. Tapping the hinted actor moves the hint
        // to a third one and restores its own alpha to 1.
        assertTrue(hinted == hinted(forest));

        tap(hinted);
        GameActor moved = hinted(forest);
        assertTrue(moved != hinted && moved != other);
        assertEquals(1f, hinted.getColor().a, 0.001f);
    }

    @Test
    public void backLeavesForTheMainMenuAndUnloadsTheForest() {
        List<Integer> menu = graphics();
        enter(FOREST, ForestScreen.class);
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        assertTrue(game().getScreen() instanceof MainMenuScreen);
        assertFalse(Assets.manager.isLoaded("forest/raccoon/raccoon.atlas"));

        device.tap(FOREST[0], FOREST[1]);
        // A back key on the loading screen does not stop the load: ForestScreen still arrives, and
        // a second back returns to the menu.
        device.key(KeyEvent.KEYCODE_BACK);
        waitFor(ForestScreen.class);
        device.run(0.2f);
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game().getScreen() instanceof MainMenuScreen);
        assertFalse(Assets.manager.isLoaded("forest/raccoon/raccoon.atlas"));
        // The screens and actors left behind have freed what they loaded.
        assertEquals(menu, graphics());
    }

    private static GameActor hinted(ForestScreen forest) {
        GameActor hinted = null;
        for (GameActor actor : forest.gameActors) {
            if (blinks(actor)) {
                assertTrue("one actor blinks", hinted == null);
                hinted = actor;
            }
        }
        assertTrue("an actor blinks", hinted != null);
        return hinted;
    }
}
