/*
 * Drives the home menu and its five room screens through the simulated device and checks three
 * things. First, the integers stored as "<room>_achievements" in the "Kids World" preferences
 * decide which rooms show a badge and where the hand points. Second, tapping every tracked actor
 * in a room sets that room's value to 1. Third, leaving a room, by its back button or the Android
 * back key, returns to the home menu and frees the room's atlases. ROOMS, ROOM_BUTTONS,
 * ROOM_SCREENS and TRACKED are parallel arrays that share one index per room, so their orders must
 * agree.
 */
package sk.talberel.beddingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sk.talberel.beddingsongs.actors.Achievement;
import sk.talberel.beddingsongs.actors.BlackTransition;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.actors.MenuButton;
import sk.talberel.beddingsongs.actors.MenuButtonEnum;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.HomeMenuScreen;
import sk.talberel.beddingsongs.sceens.LoadingScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.sceens.home.BathroomScreen;
import sk.talberel.beddingsongs.sceens.home.BedroomScreen;
import sk.talberel.beddingsongs.sceens.home.KitchenScreen;
import sk.talberel.beddingsongs.sceens.home.LibraryScreen;
import sk.talberel.beddingsongs.sceens.home.LivingroomScreen;
import sk.talberel.beddingsongs.utils.Assets;

/** The home: its menu of five rooms, each room to its badge, and back. */
public class HomeTest extends GameTest {
    /**
     * This order must match the menu's button order asserted in the first test. Each name also
     * builds the preference key and the image paths, for example "kitchen_achievements".
     */
    static final String[] ROOMS = {"bathroom", "bedroom", "kitchen", "library", "livingroom"};
    /**
     * These are the tap points for each room in ROOMS order. roomAt also expects a hand or badge
     * to sit within one unit of these points, for example (960, 800) for the bedroom.
     */
    static final float[][] ROOM_BUTTONS = {{390, 800}, {960, 800}, {1530, 800}, {675, 280}, {1245, 280}};
    /**
     * The entry at index i is the screen class that waitFor expects after tapping the room at
     * ROOMS[i].
     */
    static final List<Class<?>> ROOM_SCREENS = Arrays.asList(BathroomScreen.class, BedroomScreen.class,
            KitchenScreen.class, LibraryScreen.class, LivingroomScreen.class);
    /** Each room's tracked actors, and whether a tap on it sounds. */
    static final String[][] TRACKED = {{"sink", "bath", "washing_machine", "plant_bathroom"},
            {"window", "radio", "alarm"}, {"microwave", "oven", "glass"}, {"cuckoo", "piano", "cactus"},
            {"fireplace", "dog_livingroom", "phone", "fruits"}};
    /**
     * For these names the test accepts a tap that adds no sound. Every other tracked name must add
     * at least one.
     */
    static final List<String> SILENT = Arrays.asList("plant_bathroom", "oven", "cactus");

    @Test
    public void theHandPointsAtAnUnfinishedRoomAndFinishedRoomsShowTheirBadge() throws Exception {
        HomeMenuScreen home = enter(HOME, HomeMenuScreen.class);
        List<MenuButtonEnum> order = new ArrayList<>();
        // Reads the screen's buttons list and casts each item to MenuButton, so the asserted order
        // is the list's own order.
        for (Object button : (List<?>) field(home, "buttons")) {
            order.add(((MenuButton) button).getType());
        }
        assertEquals(Arrays.asList(MenuButtonEnum.BATHROOM, MenuButtonEnum.BEDROOM, MenuButtonEnum.KITCHEN,
                MenuButtonEnum.LIBRARY, MenuButtonEnum.LIVINGROOM), order);
        // With no room finished, exactly one hand and no badge are expected.
        assertEquals(1, overlays(home, "hand").size());
        assertEquals(0, overlays(home, "batches").size());

        Preferences preferences = Gdx.app.getPreferences("Kids World");
        preferences.putInteger("bathroom_achievements", 1);
        preferences.putInteger("kitchen_achievements", 1);
        // The values are flushed before the menu is rebuilt by reenterHome, so the new menu sees
        // them.
        preferences.flush();
        // This is repeated four times because the check below accepts any of the three unfinished
        // rooms, so each rebuilt menu may point the hand at a different one.
        for (int i = 0; i < 4; i++) {
            home = reenterHome();
            List<ImageActor> hand = overlays(home, "hand");
            assertEquals(1, hand.size());
            String room = roomAt(hand.get(0));
            assertTrue(room, room.equals("bedroom") || room.equals("library") || room.equals("livingroom"));
            List<ImageActor> badges = overlays(home, "batches");
            assertEquals(2, badges.size());
            // Badges follow ROOMS order, so bathroom comes first and kitchen second, and each
            // image sits under home/menu/batches/.
            assertEquals("home/menu/batches/bathroom.png", imagePath(badges.get(0)));
            assertEquals("bathroom", roomAt(badges.get(0)));
            assertEquals("kitchen", roomAt(badges.get(1)));
        }

        // With every room finished, the hand disappears and all five badges show.
        for (String room : ROOMS) {
            preferences.putInteger(room + "_achievements", 1);
        }
        preferences.flush();
        home = reenterHome();
        assertEquals(0, overlays(home, "hand").size());
        assertEquals(5, overlays(home, "batches").size());
    }

    @Test
    public void aTapJustInsideEachCornerOfARoomButtonReachesThatRoomsButton() throws Exception {
        Preferences preferences = Gdx.app.getPreferences("Kids World");
        // The loop runs twice, with every room at 0 and then at 1. The first pass enters the home
        // menu from the main menu; the second rebuilds it with reenterHome. The expected badge
        // count is finished × 5, so 0 and then 5.
        for (int finished = 0; finished <= 1; finished++) {
            for (String room : ROOMS) {
                preferences.putInteger(room + "_achievements", finished);
            }
            preferences.flush();
            HomeMenuScreen home = finished == 0 ? enter(HOME, HomeMenuScreen.class) : reenterHome();
            assertEquals(finished * ROOMS.length, overlays(home, "batches").size());
            // The hand and the badges are at the peak of their pulse.
            device.run(1);
            for (Object item : (List<?>) field(home, "buttons")) {
                MenuButton button = (MenuButton) item;
                // These four points sit one unit inside each corner, in button-local coordinates,
                // and are offset by the button's x and y for the stage hit.
                for (float[] corner : new float[][] {{1, 1}, {button.getWidth() - 1, 1}, {1, button.getHeight() - 1},
                        {button.getWidth() - 1, button.getHeight() - 1}}) {
                    Actor hit = home.getMainStage().hit(button.getX() + corner[0], button.getY() + corner[1], true);
                    // The actor hit may be a hand or badge lying over the button. It passes only
                    // if it carries the very same listener object (identity compare), so an
                    // overlay without that listener would swallow the tap.
                    assertTrue(button.getType() + " at " + corner[0] + ", " + corner[1],
                            hit.getListeners().contains(button.getListeners().first(), true));
                }
            }
        }
    }

    @Test
    public void theHandOpensItsRoomThroughAFadeAndTheLoadingScreen() throws Exception {
        HomeMenuScreen home = enter(HOME, HomeMenuScreen.class);
        device.run(1);
        ImageActor hand = overlays(home, "hand").get(0);
        String room = roomAt(hand);
        // The hand is centred on its room button (see roomAt), so tapping at its x and y presses
        // that room.
        device.tap(hand.getX(), hand.getY());
        // The fade is on the home UI stage straight after the tap, before the screen changes.
        assertEquals(1, count(home.getUiStage(), BlackTransition.class));

        LoadingScreen loading = waitFor(LoadingScreen.class);
        assertEquals("loading/" + room + ".png", imagePath(loading.getLoadingActor()));
        // The room's index in ROOMS selects the screen class to wait for.
        GameScreen screen = (GameScreen) waitFor(ROOM_SCREENS.get(Arrays.asList(ROOMS).indexOf(room)));
        device.frame();
        assertEquals(1, count(screen.getUiStage(), BlackTransition.class));
        // The last UI actor is taken to be the fade. One frame into the room its alpha is already
        // below 1, meaning it is fading in.
        assertTrue(screen.getUiStage().getActors().peek().getColor().a < 1);
    }

    @Test
    public void everyRoomIsWonByTappingItsActorsAndShowsItsBadge() throws Exception {
        HomeMenuScreen home = enter(HOME, HomeMenuScreen.class);
        for (int room = 0; room < ROOMS.length; room++) {
            // Rooms are visited in ROOMS order, and each one returns to the home menu before the
            // next is tapped.
            device.tap(ROOM_BUTTONS[room][0], ROOM_BUTTONS[room][1]);
            GameScreen screen = (GameScreen) waitFor(ROOM_SCREENS.get(room));
            device.run(0.2f);
            assertEquals(TRACKED[room].length, screen.gameActors.size());
            String thumbnail = null;
            // The hint thumbnail is the UI ImageActor at x 1825, and the last match wins. If none
            // is found, thumbnail stays null and startsWith throws.
            for (Actor image : screen.getUiStage().getActors()) {
                if (image instanceof ImageActor && image.getX() == 1825) {
                    thumbnail = imagePath((ImageActor) image);
                }
            }
            assertTrue(thumbnail, thumbnail.startsWith("home/" + ROOMS[room] + "/hint/"));

            for (String name : TRACKED[room]) {
                // The value must still be 0 before every tap, so only the last tracked actor may
                // win the room.
                assertEquals(0, Gdx.app.getPreferences("Kids World").getInteger(ROOMS[room] + "_achievements"));
                GameActor actor = actor(name);
                int sounds = soundsPlayed().length;
                tap(actor);
                assertTrue(name, (Boolean) field(actor, "playAnimation"));
                int expected = SILENT.contains(name) ? 0 : 1;
                // The check uses >= so that a tap may play extra sounds.
                assertTrue(name, soundsPlayed().length - sounds >= expected);
            }
            // After the last tap the value is exactly 1, and one Achievement actor appears on the
            // room's main stage.
            assertEquals(1, Gdx.app.getPreferences("Kids World").getInteger(ROOMS[room] + "_achievements"));
            assertEquals(1, count(screen.getMainStage(), Achievement.class));

            // The room's fade-in covers its back button for its first second.
            device.run(1);
            device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
            home = waitFor(HomeMenuScreen.class);
            boolean badge = false;
            for (ImageActor image : overlays(home, "batches")) {
                // This ORs over all badges, so any badge image ending in "<room>.png" counts.
                badge |= imagePath(image).endsWith(ROOMS[room] + ".png");
            }
            assertTrue(ROOMS[room], badge);
        }

        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);
        List<ImageActor> strip = strip();
        for (int room = 0; room < ROOMS.length; room++) {
            // Strip items 9 to 13 are the room badges in ROOMS order. For example, kitchen is item
            // 11, as in MainMenuTest's expected list.
            assertEquals("batches/unlocked/" + ROOMS[room] + ".png",
                    imagePath(strip.get(9 + room)));
        }
    }

    @Test
    public void backFromARoomReturnsToTheHomeMenuAndUnloadsTheRoom() {
        // This takes a snapshot of graphics() on the main menu, compared once the test is back
        // there.
        List<Integer> menu = graphics();
        enter(HOME, HomeMenuScreen.class);
        device.tap(ROOM_BUTTONS[2][0], ROOM_BUTTONS[2][1]);
        GameScreen kitchen = (GameScreen) waitFor(KitchenScreen.class);
        // The wait is 1.2 s because the room's fade-in covers the back button for its first
        // second.
        device.run(1.2f);
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        assertEquals(1, count(kitchen.getUiStage(), BlackTransition.class));
        // The back button only starts a fade: the kitchen stays the current screen until the fade
        // ends.
        assertTrue(game().getScreen() == kitchen);
        waitFor(HomeMenuScreen.class);
        assertFalse(Assets.manager.isLoaded("home/kitchen/oven/oven.atlas"));

        device.tap(ROOM_BUTTONS[3][0], ROOM_BUTTONS[3][1]);
        waitFor(LibraryScreen.class);
        device.run(0.2f);
        // Unlike the back button, the Android back key switches at once; the home menu is current
        // with no wait.
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game().getScreen() instanceof HomeMenuScreen);
        assertFalse(Assets.manager.isLoaded("home/library/piano/piano.atlas"));

        // The screens and actors left behind have freed what they loaded.
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);
        assertEquals(menu, graphics());
    }

    /**
     * Going back to the main menu and entering HOME again builds a new HomeMenuScreen, which the
     * tests use to see preferences they changed.
     */
    private HomeMenuScreen reenterHome() {
        device.tap(BACK_BUTTON[0], BACK_BUTTON[1]);
        waitFor(MainMenuScreen.class);
        return enter(HOME, HomeMenuScreen.class);
    }

    /** The hand or badge overlays on the home menu, by the folder or name of their image. */
    private static List<ImageActor> overlays(HomeMenuScreen home, String image) throws Exception {
        // Matches any direct actor of the main stage whose image path contains the given text,
        // such as "hand" or "batches".
        List<ImageActor> found = new ArrayList<>();
        for (Actor actor : home.getMainStage().getActors()) {
            if (actor instanceof ImageActor && imagePath((ImageActor) actor).contains(image)) {
                found.add((ImageActor) actor);
            }
        }
        return found;
    }

    /** The room whose button an overlay is centred on. */
    private static String roomAt(ImageActor overlay) {
        // A room matches only if both x and y are within one unit of its button point. Otherwise
        // the result is "none", which no assertion accepts.
        for (int room = 0; room < ROOMS.length; room++) {
            if (Math.abs(overlay.getX() - ROOM_BUTTONS[room][0]) < 1 && Math.abs(overlay.getY() - ROOM_BUTTONS[room][1]) < 1) {
                return ROOMS[room];
            }
        }
        return "none";
    }
}
