/*
 * Menu of the five home rooms, built from the "buttons" layer of a Tiled map, with each object
 * turned into an actor by ActorFactory. The constructor sets up a 1920 by 1080 world, reads each
 * room's achievement flag from the "Kids World" preferences that GameScreen writes on a win, and
 * pairs those flags with the buttons by position. One unfinished room, chosen at random, gets a
 * pulsing hand, and every finished room gets a pulsing badge; both decorations pass taps through
 * to their button. Input goes to the main stage, then the UI stage, then this screen, which
 * handles none.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.BackButton;
import sk.talberel.beddingsongs.actors.BackType;
import sk.talberel.beddingsongs.actors.BlackTransition;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.actors.MenuButton;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.ActorFactory;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeBy;

public class HomeMenuScreen extends GameScreen {
    /**
     * These fields shadow same-purpose private fields of GameScreen. setMainStage links mainStage
     * to the parent, so both refer to one stage.
     */
    private KidsWorld game;
    private OrthographicCamera camera;
    private Viewport viewport;
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    private GameStage mainStage;
    private GameStage borderStage;

    private ActorFactory factory;
    private Preferences preferences;
    /**
     * One flag per room in the fixed order bathroom, bedroom, kitchen, library, livingroom: 1 for
     * completed, and 0 when the key was never written.
     */
    private List<Integer> homePreferences = new ArrayList<>();

    /**
     * Filled in map-layer order. addHandToButton and initBadges walk it in step with
     * homePreferences, so the layer must list at least five buttons in that same room order.
     */
    private List<MenuButton> buttons = new ArrayList<MenuButton>();

    public HomeMenuScreen(final KidsWorld game) {
        super(game);
        preferences = Gdx.app.getPreferences("Kids World");

        this.game = game;
        factory = new ActorFactory();
        factory.setScreen(this);
        camera = new OrthographicCamera();
        // When the platform check passes, the world is stretched to the screen. Otherwise it fills
        // the screen while keeping its aspect ratio, which can crop the edges.
        if (game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()) {
            viewport = new StretchViewport(1920, 1080, camera);
        } else {
            viewport = new FillViewport(1920, 1080, camera);
        }

        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());
        map = new TmxMapLoader().load("maps/home_menu.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);
        mainStage = new GameStage(viewport);
        borderStage = new GameStage(viewport);
        // uiStage is the parent's protected field. It must exist before initActors runs, because
        // that method adds the transition to it.
        uiStage = new GameStage(viewport);


        borderStage.addActor(new ImageActor(0, 0, 1920, 1080, "home/border.png"));

        setMainStage(mainStage);
        // The order matters. initActors fills buttons and initHomePreferences fills
        // homePreferences, and only then can addHandToButton and initBadges pair the two lists.
        initActors();
        initHomePreferences();
        addHandToButton();
        initBadges();
        initUi();
    }

    /**
     * Does nothing once every room has its badge. Otherwise it picks one room with flag 0 at
     * random; for example, flags 1,0,0,1,1 leave bedroom and kitchen, each chosen half the time.
     */
    private void addHandToButton() {
        if (!hasAllBadges()) {
            //Buttons of rooms not completed yet
            List<MenuButton> availableButtons = new ArrayList<>();
            Iterator<MenuButton> iterator = buttons.iterator();
            for (Integer i : homePreferences) {
                if (i == 0) {
                    availableButtons.add(iterator.next());
                } else {
                    iterator.next();
                }
            }

            //Random button
            Random random = new Random();
            int randomNumber = random.nextInt(availableButtons.size());
            MenuButton menuButton = availableButtons.get(randomNumber);

            // The hand is placed at the button's center and grows by 50 in each direction over one
            // second, then shrinks back, forever.
            float x = menuButton.getX() + menuButton.getWidth() / 2;
            float y = menuButton.getY() + menuButton.getHeight() / 2;
            ImageActor hand = new ImageActor(x, y, 200, 188, "home/menu/hand.png");
            hand.setDrawCenter(true);
            hand.setOrigin(Align.center);
            hand.addAction(repeat(RepeatAction.FOREVER, sequence(
                            sizeBy(50, 50, 1),
                            sizeBy(-50, -50, 1))
                    )
            );

            x = menuButton.getX();
            y = menuButton.getY();
            float width = menuButton.getWidth();
            float height = menuButton.getHeight();
            ImageActor gradient = new ImageActor(x, y, width, height, "home/menu/gradient.png");
            // The gradient and hand are added after the buttons, so they lie on top and catch the
            // touch. Copying the button's listeners makes a tap on them act like a tap on the
            // button.
            for (EventListener listener : menuButton.getListeners()) {
                gradient.addListener(listener);
                hand.addListener(listener);
            }

            mainStage.addActor(gradient);
            mainStage.addActor(hand);
        }
    }

    /**
     * Uses the same positional pairing as addHandToButton but keeps flags equal to 1. Each
     * completed room gets a pulsing 300 by 300 badge over a gradient.
     */
    private void initBadges() {
        //Buttons of completed rooms
        List<MenuButton> availableButtons = new ArrayList<>();
        Iterator<MenuButton> iterator = buttons.iterator();
        for (Integer i : homePreferences) {
            if (i == 1) {
                availableButtons.add(iterator.next());
            } else {
                iterator.next();
            }
        }

        for (MenuButton menuButton : availableButtons) {
            String path = "";
            // Only the five room types have a picture; any other type keeps an empty path.
            switch (menuButton.getType()) {
                case BATHROOM:
                    path = "home/menu/batches/bathroom.png";
                    break;

                case BEDROOM:
                    path = "home/menu/batches/bedroom.png";
                    break;

                case KITCHEN:
                    path = "home/menu/batches/kitchen.png";
                    break;

                case LIBRARY:
                    path = "home/menu/batches/library.png";
                    break;

                case LIVINGROOM:
                    path = "home/menu/batches/livingroom.png";
                    break;

            }



            float x = menuButton.getX() + menuButton.getWidth() / 2;
            float y = menuButton.getY() + menuButton.getHeight() / 2;
            ImageActor badge = new ImageActor(x, y, 300, 300, path);
            badge.setDrawCenter(true);
            badge.setOrigin(Align.center);
            badge.addAction(repeat(RepeatAction.FOREVER, sequence(
                            sizeBy(50, 50, 1),
                            sizeBy(-50, -50, 1))
                    )
            );

            ImageActor gradient = new ImageActor(menuButton.getX(), menuButton.getY(), menuButton.getWidth(), menuButton.getHeight(), "home/menu/gradient.png");
            for (EventListener listener : menuButton.getListeners()) {
                gradient.addListener(listener);
                badge.addListener(listener);
            }

            mainStage.addActor(gradient);
            mainStage.addActor(badge);
        }
    }

    /**
     * The menu has no targets, so there is no progress to fill.
     */
    @Override
    public void initHashMap() {

    }

    @Override
    public void initActors() {
        initButtons();
        uiStage.addActor(new BlackTransition(false));
    }

    /**
     * getInteger without a default gives 0 for a missing key, so a room never won counts as not
     * completed.
     */
    private void initHomePreferences() {
        homePreferences.add(preferences.getInteger("bathroom_achievements"));
        homePreferences.add(preferences.getInteger("bedroom_achievements"));
        homePreferences.add(preferences.getInteger("kitchen_achievements"));
        homePreferences.add(preferences.getInteger("library_achievements"));
        homePreferences.add(preferences.getInteger("livingroom_achievements"));
    }

    /**
     * True only when all five flags are exactly 1.
     */
    private boolean hasAllBadges() {
        int counter = 0;
        for (Integer i : homePreferences) {
            if (i == 1) {
                counter++;
            }
        }

        if (counter == homePreferences.size()) {
            return true;
        }

        return false;
    }

    /**
     * Every object on the layer becomes an actor on mainStage. Only MenuButton actors are recorded
     * and given this screen and the game.
     */
    private void initButtons() {
        MapLayer buttonsLayer = map.getLayers().get("buttons");
        MapObjects buttonsList = buttonsLayer.getObjects();
        for (MapObject object : buttonsList) {
            Actor actor = factory.getActor(object.getProperties());
            mainStage.addActor(actor);
            if (actor instanceof MenuButton) {
                buttons.add((MenuButton) actor);
                ((MenuButton) actor).setScreen(this);
                ((MenuButton) actor).setGame(game);
            }
        }
    }

    private void initUi() {
        mainStage.addActor(new BackButton(BackType.HOME, game));
    }

    @Override
    public void show() {
        // The stages come first, so their actors get touches before this screen, whose callbacks
        // all return false. Catching the back key keeps the system from acting on the Android back
        // button itself.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(mainStage);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Replaces GameScreen.render completely, so no win check or hint arrow runs on this screen.
     */
    @Override
    public void render(float delta) {
        if (game.adInterface != null) {
            game.adInterface.hideBannerAd();
        }

        // Clears to RGB 126, 60, 48 out of 255. It then draws the tile map under mainStage, the
        // border frame over it and uiStage on top. borderStage is drawn but never acted.
        Gdx.gl.glClearColor(126 / 255f, 60 / 255f, 48 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        renderer.setView(camera);
        mainStage.act();
        uiStage.act();
        renderer.render();

        mainStage.draw();
        borderStage.draw();
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // A screen is never shown again once it is left, so leaving it frees it.
        dispose();
    }

    @Override
    public void dispose() {
        // Frees the three stages, the map and its renderer; hide calls this.
        mainStage.dispose();
        borderStage.dispose();
        uiStage.dispose();
        map.dispose();
        renderer.dispose();
    }

    /**
     * Every input callback here returns false, leaving events to the other processors in the
     * multiplexer.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
