/*
 * Builds and runs the forest scene: a Tiled map supplies tile layers, which are drawn in groups,
 * and object layers, from which the factory builds actors. Four stages share one 1920x1080 virtual
 * viewport. initActors must run before the first render, because render reorders the bear that
 * initActors finds. Clicking a tracked actor sets its gameProgress entry to true and passes its
 * name to updateHint. Each frame draws map layers and stages interleaved from back to front, then
 * advances every stage; the back key returns to the main menu and unloads the forest assets.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.AnimatedActor;
import sk.talberel.beddingsongs.actors.AnimatedOnClickActor;
import sk.talberel.beddingsongs.actors.BackButton;
import sk.talberel.beddingsongs.actors.BackType;
import sk.talberel.beddingsongs.actors.Dot;
import sk.talberel.beddingsongs.actors.ForestCloud;
import sk.talberel.beddingsongs.actors.RotationOnClickActor;
import sk.talberel.beddingsongs.actors.Spawn;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.ActorFactory;
import sk.talberel.beddingsongs.utils.Assets;

public class ForestScreen extends GameScreen implements Screen {

    private KidsWorld game;
    private OrthographicCamera camera;
    private Viewport viewport;
    /**
     * mainStage holds the map actors and receives input first; cloudStage and dotsStage only draw
     * and act, since show never adds them to the input multiplexer.
     */
    private GameStage mainStage, cloudStage, dotsStage;

    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;
    /**
     * Each array groups map layer indices so that one renderer.render call draws the whole group
     * at its place in the frame.
     */
    private int[] background;
    private int[] background_front;
    private int[] objects;
    private int[] hint;

    private List<AnimatedActor> waterPlants = new ArrayList<AnimatedActor>();
    /**
     * Filled in a first pass over the plants layer, then added to mainStage in a second pass, in
     * the same order.
     */
    private List<AnimatedActor> forestPlants = new ArrayList<AnimatedActor>();
    private ActorFactory factory = new ActorFactory();

    /**
     * Set from the last animal whose name contains "bear"; render dereferences it every frame, so
     * the animals layer must hold such an object before render runs.
     */
    private AnimatedOnClickActor bear;

    public ForestScreen(KidsWorld game) {
        super(game);
        this.game = game;

        if (game.adInterface != null) game.adInterface.hideBannerAd();
        factory.setScreen(this);
        camera = new OrthographicCamera();
        // StretchViewport scales the 1920x1080 world to the window exactly and may distort it;
        // FillViewport keeps the aspect ratio and crops whatever overflows.
        if (game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()) {
            viewport = new StretchViewport(1920, 1080, camera);
        } else {
            viewport = new FillViewport(1920, 1080, camera);
        }
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());


        // All four stages share this viewport, so the single viewport.update in resize rescales
        // all of them.
        mainStage = new GameStage(viewport);
        cloudStage = new GameStage(viewport);
        dotsStage = new GameStage(viewport);
        uiStage = new GameStage(viewport);

        map = new TmxMapLoader().load("maps/forest.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);

        MapLayers mapLayers = map.getLayers();
        background = new int[]{mapLayers.getIndex("bg")};
        // These two layers are drawn after cloudStage, so clouds show only where bg is visible
        // behind them.
        background_front = new int[]{mapLayers.getIndex("bg_front"), mapLayers.getIndex("grass_layer")};
        objects = new int[]{mapLayers.getIndex("bunny_tree")};
        hint = new int[]{mapLayers.getIndex("hint")};

    }

    /**
     * Actors added to mainStage later draw over earlier ones, so this order puts water beneath the
     * plants, animals and bunny. initHashMap comes first so every progress key exists before any
     * listener or the hint uses it.
     */
    public void initActors() {
        initHashMap();
        initWater();
        initWaterPlants();
        initAnimals();
        initForestPlants();
        initBunnyLayer();
        initClouds();
        initDots();
        initUi();
        showHint();
    }

    private void initUi() {
        uiStage.addActor(new BackButton(BackType.FOREST, game));
    }

    @Override
    public void initHashMap() {
        // Keys match the map object names that the click listeners write; each starts false and is
        // set to true on the first touch.
        gameProgress.put("squirrel", false);
        gameProgress.put("bunny", false);
        gameProgress.put("bear", false);
        gameProgress.put("blue_bird", false);
        gameProgress.put("raccoon", false);
        gameProgress.put("brown_bird", false);
        gameProgress.put("water_plant1", false);
        gameProgress.put("frog_2", false);
        gameProgress.put("frog_1", false);
        gameProgress.put("water_plant2", false);
    }

    private void initDots() {
        for (int i = 0; i < 20; i++) {
            dotsStage.addActor(new Dot());
        }
    }

    private void initClouds() {


        // In the first loop the first argument falls in 0..999 and the second in 800..999; the
        // second loop negates the first argument, giving -999..0.
        for (int i = 0; i < 4; i++) {
            Random random = new Random();

            ForestCloud cloud = new ForestCloud(random.nextInt(1000), random.nextInt(200) + 800, 212, 100);
            cloudStage.addActor(cloud);
        }


        for (int i = 0; i < 4; i++) {
            Random random = new Random();

            ForestCloud cloud = new ForestCloud(- random.nextInt(1000), random.nextInt(200) + 800, 212, 100);

            cloudStage.addActor(cloud);
        }
    }


    private void initWater() {
        MapObjects waterObject = map.getLayers().get("water").getObjects();
        // Only the first object of the water layer becomes an actor; any others are ignored.
        AnimatedActor water = (AnimatedActor) factory.getActor(waterObject.get(0).getProperties());
        mainStage.addActor(water);
    }

    private void initWaterPlants() {
        MapObjects waterPlantsObjects = map.getLayers().get("water_plants").getObjects();
        for (MapObject object : waterPlantsObjects) {
            AnimatedActor actor = (AnimatedActor) factory.getActor(object.getProperties());
            // Copied into a final local so the anonymous listener can capture it.
            final String name = object.getProperties().get("name").toString();
            actor.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true accepts the touch, so the stage reports it as handled and the
                    // multiplexer does not pass it on to uiStage or this screen.
                    gameProgress.put(name, true);
                    updateHint(name);
                    return true;
                }
            });

            // Only these two names are given this screen and a Spawn value, BUTTERFLY and RED_BIRD
            // respectively.
            if (object.getProperties().get("name").equals("water_plant1")) {
                actor.setScreen(this);
                actor.setSpawn(Spawn.BUTTERFLY);
                mainStage.addActor(actor);
            } else if (object.getProperties().get("name").equals("water_plant2")) {
                actor.setScreen(this);
                actor.setSpawn(Spawn.RED_BIRD);
                mainStage.addActor(actor);
            } else {
                mainStage.addActor(factory.getActor(object.getProperties()));
            }
            actor.setName(name);
            // Every water plant's actor is recorded in gameActors, whichever branch ran above.
            gameActors.add(actor);
        }
    }

    private void initAnimals() {
        MapObjects animalsObjects = map.getLayers().get("animals").getObjects();
        for (MapObject object : animalsObjects) {
            // The cast assumes the factory builds an AnimatedOnClickActor for every object on the
            // animals layer; any other type throws ClassCastException.
            final AnimatedOnClickActor actor = (AnimatedOnClickActor) factory.getActor(object.getProperties());
            actor.setScreen(this);
            final String name = object.getProperties().get("name").toString();
            actor.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    gameProgress.put(name, true);
                    updateHint(name);
                    return true;
                }
            });
            if (object.getProperties().get("name").toString().contains("frog")) {
                // Each leg moves 100 units and lasts between 2 and 3 seconds. The durations are
                // drawn once here, so every frog keeps its own pace, and the two legs cancel out
                // so the frog never drifts.
                actor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                                Actions.moveBy(100, 0, (float) Math.random() + 2),
                                Actions.moveBy(-100, 0, (float) Math.random() + 2)
                        )
                ));
            }
            if (object.getProperties().get("name").toString().contains("bear")) {
                bear = actor;
            }
            actor.setName(name);
            gameActors.add(actor);
            mainStage.addActor(actor);
        }
    }

    private void initForestPlants() {
        MapObjects forestPlantsObjects = map.getLayers().get("plants").getObjects();
        for (MapObject object : forestPlantsObjects) {
            forestPlants.add((AnimatedActor) factory.getActor(object.getProperties()));
        }
        for (AnimatedActor actor : forestPlants) {
            mainStage.addActor(actor);
        }
    }

    private void initBunnyLayer() {
        MapObjects bunnyObject = map.getLayers().get("bunny_layer").getObjects();
        // Only the first object of bunny_layer is used, and the factory must return a
        // RotationOnClickActor for it.
        final RotationOnClickActor actor = (RotationOnClickActor) factory.getActor(bunnyObject.get(0).getProperties());
        final String name = bunnyObject.get(0).getProperties().get("name").toString();
        actor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameProgress.put(name, true);
                updateHint(name);
                return true;
            }
        });
        actor.setName(name);
        mainStage.addActor(actor);
        gameActors.add(actor);
    }

    @Override
    public GameStage getMainStage() {
        return mainStage;
    }

    @Override
    public void show() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        // Processors are asked in order: map actors first, then the back button's stage, then this
        // screen's key handlers.
        multiplexer.addProcessor(mainStage);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        // Without this, the Android back key would leave the app instead of reaching keyDown.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        for (AnimatedActor actor : waterPlants) {
            actor.setZIndex(mainStage.getActors().size - 1);
        }

        // Placing the bear at size - 2 keeps it just below the topmost actor; with 30 actors on
        // mainStage the bear gets index 28. It is reapplied every frame.
        bear.setZIndex(mainStage.getActors().size - 2);
        camera.update();
        renderer.setView(camera);
        // Only drawing is gated; the act calls below run every frame regardless, so animations and
        // clouds keep moving while nothing is drawn.
        if (game.isCanRenderGameScreen()) {
            // Back to front: bg tiles, clouds, front and grass tiles, map actors, dots, then
            // bunny_tree and hint tiles over the actors, with the UI last.
            renderer.render(background);
            cloudStage.draw();
            renderer.render(background_front);
            mainStage.draw();
            dotsStage.draw();
            renderer.render(objects);
            renderer.render(hint);
            uiStage.draw();
        }

        uiStage.act(delta);
        mainStage.act(delta);
        cloudStage.act(delta);
        dotsStage.act(delta);
        super.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        // Because every stage shares this viewport, this one call covers all four.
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
        // Frees the map, all four stages and the renderer; hide calls this, so the screen cannot
        // be shown again afterwards.
        map.dispose();
        mainStage.dispose();
        dotsStage.dispose();
        cloudStage.dispose();
        uiStage.dispose();
        renderer.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // The back key is ignored until Assets.isLoaded() reports true.
        if (keycode == Input.Keys.BACK && Assets.isLoaded()) {
            // The main menu screen is set before the forest assets are unloaded.
            game.setScreen(new MainMenuScreen(game));
            Assets.unloadForest();
            Sound tap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));
            tap.play(game.masterVolume);
            tap.dispose();
        }
        // Returns false even after handling the back key; this screen is the last processor in the
        // multiplexer, so no later processor receives the event.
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
        // Like the other unused input callbacks here, this returns false and consumes nothing.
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
