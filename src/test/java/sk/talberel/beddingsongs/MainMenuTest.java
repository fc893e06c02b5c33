/*
 * Checks the main menu, where each test starts. Dragging the volume knob sets game().masterVolume,
 * and the next sound plays at that level, including after a 4:3 resize. Dragging the badge strip
 * moves it, and it springs back. Stored achievement counts choose each badge's locked or unlocked
 * image.
 */
package sk.talberel.beddingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.List;

import org.junit.Test;

import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.sceens.HomeMenuScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;

/** The main menu's volume knob and its strip of badges. */
public class MainMenuTest extends GameTest {

    @Test
    public void theVolumeKnobSetsTheMasterVolumeAndTapsAtTheNewLevel() throws Exception {
        // Dragging from y 350 down to 30 in 8 steps turns the volume to 0.
        device.drag(65, 350, 65, 30, 8);
        device.frame();
        assertEquals(0f, game().masterVolume, 0.001f);

        // Dragging to y 200 gives about half volume, within 0.02.
        device.drag(65, 50, 65, 200, 8);
        device.frame();
        assertEquals(0.5f, game().masterVolume, 0.02f);
        float[] played = soundsPlayed();
        assertEquals(0.5f, played[played.length - 1], 0.02f);

        // On a 4:3 window the menu is drawn at 0.75 to the unit, 135 px up, and taps follow it.
        device.resize(1440, 1080);
        // Menu units are mapped to pixels as y × 0.75 + 135, so 200 becomes 285 and 400 becomes
        // 435, which gives full volume.
        device.drag(65 * 0.75f, 135 + 200 * 0.75f, 65 * 0.75f, 135 + 400 * 0.75f, 8);
        device.frame();
        assertEquals(1f, game().masterVolume, 0.001f);
    }

    @Test
    public void theBadgeStripMovesWithADragAndSpringsBack() throws Exception {
        List<ImageActor> strip = strip();
        float start = strip.get(13).getX();

        device.drag(1000, 110, 400, 110, 6);
        assertTrue(strip.get(13).getX() < 1600);

        device.run(1);
        assertTrue(strip.get(13).getX() >= 1600 && strip.get(13).getX() <= start);
        // The strip moves as one piece: the gap from item 0 to item 13 stays start − 150.
        assertEquals(strip.get(13).getX() - strip.get(0).getX(), start - 150, 0.01f);
    }

    @Test
    public void anEarnedBadgeShowsItsUnlockedImage() throws Exception {
        Preferences preferences = Gdx.app.getPreferences("Kids World");
        preferences.putInteger("forest_achievements", 2);
        preferences.putInteger("city_achievements", 3);
        preferences.putInteger("kitchen_achievements", 1);
        preferences.flush();
        enter(HOME, HomeMenuScreen.class);
        // Going to home and back rebuilds the main menu so that it reads the new values.
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);

        // Each count unlocks that many badges in its group. Forest at 2 opens items 0 and 1, city
        // at 3 opens items 6 to 8, and kitchen at 1 opens item 11.
        String[] expected = {"unlocked/1", "unlocked/2", "locked", "locked", "locked", "locked", "unlocked/7",
                "unlocked/8", "unlocked/9", "locked", "locked", "unlocked/kitchen", "locked", "locked"};
        List<ImageActor> strip = strip();
        for (int i = 0; i < expected.length; i++) {
            assertEquals("batches/" + expected[i] + ".png", imagePath(strip.get(i)));
        }
    }
}
