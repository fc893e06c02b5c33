package sk.talberel.beddingsongs;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import sk.talberel.beddingsongs.actors.AnimatedType;
import sk.talberel.beddingsongs.actors.FlyActor;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.client.ApiClient;
import sk.talberel.beddingsongs.sceens.GameScreen;
import stubs.AdFrequencyServer;
import stubs.GameDevice;

/**
 * Starts the game as a player would: the ad-frequency server stand-in, then AndroidLauncher on the
 * device stand-in, once the server (frequency 3) has answered. Positions are the 1920x1080 world's; the menu's buttons are where menu.tmx puts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static final float[] FOREST = {285, 625}, SPACE = {735, 625}, CITY = {1185, 625}, HOME = {1635, 625};
    protected static final float[] BACK_BUTTON = {100, 980};

    protected AdFrequencyServer server;
    protected GameDevice device;

    @Before
    public void startGame() throws Exception {
        server = new AdFrequencyServer(0, ApiClient.APP_ID, 3);
        System.setProperty(ApiClient.DEV_SERVER_PROPERTY, server.getUrl());
        device = GameDevice.start();
        while (server.getAnswered() == 0) {
            device.run(0.05f);
        }
        device.run(0.1f);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected KidsWorld game() {
        return device.getGame();
    }

    /** Runs frames until the game shows a screen of that class, for at most 10 s. */
    @SuppressWarnings("unchecked")
    protected <T> T waitFor(Class<T> screenClass) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!screenClass.isInstance(game().getScreen())) {
            if (System.nanoTime() > end) {
                fail("still on " + game().getScreen().getClass().getSimpleName() + ", not " + screenClass.getSimpleName());
            }
            device.run(0.05f);
        }
        return (T) game().getScreen();
    }

    protected <T> T enter(float[] button, Class<T> screenClass) {
        device.tap(button[0], button[1]);
        T screen = waitFor(screenClass);
        device.run(0.2f);
        return screen;
    }

    protected GameActor actor(String name) {
        List<GameActor> actors = ((GameScreen) game().getScreen()).gameActors;
        for (int i = actors.size() - 1; i >= 0; i--) {
            if (name.equals(actors.get(i).getName())) {
                return actors.get(i);
            }
        }
        throw new AssertionError("no actor " + name);
    }

    protected void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        device.tap(centre.x, centre.y);
    }

    protected <T extends Actor> int count(Stage stage, Class<T> type) {
        int found = 0;
        for (Actor actor : stage.getActors()) {
            if (type.isInstance(actor)) {
                found++;
            }
        }
        return found;
    }

    /** The main menu's strip of badges, in map order. */
    @SuppressWarnings("unchecked")
    protected List<ImageActor> strip() throws Exception {
        return (List<ImageActor>) field(game().getScreen(), "achievements");
    }

    /** The file an image actor draws. */
    protected static String imagePath(ImageActor image) throws Exception {
        Texture texture = (Texture) field(image, "texture");
        return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
    }

    /** The textures and shader programs (each sprite batch has its own) that the game holds. */
    protected static List<Integer> graphics() {
        return Arrays.asList(Texture.getNumManagedTextures(), ShaderProgram.getNumManagedShaderPrograms());
    }

    /** How many flying companions of that type are on the stage. */
    protected static int flying(Stage stage, AnimatedType type) {
        int found = 0;
        for (Actor actor : stage.getActors()) {
            if (actor instanceof FlyActor && ((FlyActor) actor).getType() == type) {
                found++;
            }
        }
        return found;
    }

    /** Whether the hint's blink is on this actor. */
    protected static boolean blinks(Actor actor) {
        for (Action action : actor.getActions()) {
            if (action.toString().equals("Delay(Repeat(Sequence(Alpha, Alpha)))")) {
                return true;
            }
        }
        return false;
    }

    /** The volumes of the sounds played so far, in order. */
    protected static float[] soundsPlayed() throws Exception {
        Object soundPool = field(Gdx.audio, "soundPool");
        List<?> played = (List<?>) field(Shadow.extract(soundPool), "playedSounds");
        float[] volumes = new float[played.size()];
        for (int i = 0; i < volumes.length; i++) {
            volumes[i] = (Float) field(played.get(i), "leftVolume");
        }
        return volumes;
    }

    protected static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
