/*
 * Builds and runs the space scene: a Tiled map supplies the background layers and the object
 * placements, and actors are spread over four game stages plus the inherited UI stage, all sharing
 * one camera and viewport. The constructor loads the map and creates the stages; initActors must
 * then be called to fill them, recording a progress flag per named actor and refreshing the hint
 * when one is touched. Each frame, render interleaves individual tile layers with stage draws so
 * actors appear between map layers, then advances every stage. The screen itself is the last input
 * processor, used only for the back key.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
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
import sk.talberel.beddingsongs.actors.Comet;
import sk.talberel.beddingsongs.actors.Falling;
import sk.talberel.beddingsongs.actors.FallingType;
import sk.talberel.beddingsongs.actors.FlyOnClick;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.Planet;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.ActorFactory;
import sk.talberel.beddingsongs.utils.Assets;

public class SpaceScreen extends GameScreen {

    /**
     * Builds actors from map object properties; it is given this screen so the actors it creates
     * can refer back to it.
     */
    private ActorFactory factory = new ActorFactory();
    private KidsWorld game;
    private OrthographicCamera camera;
    private Viewport viewport;

    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    private GameStage mainStage;
    private GameStage monstersStage;
    private GameStage spaceObjectsStage;
    private GameStage planetsStage;

    /**
     * Keeps the actors built from the map's object layers; items are appended and the latest is
     * read back with size() - 1.
     */
    private List<AnimatedOnClickActor> objectsList = new ArrayList<AnimatedOnClickActor>();
    private List<Actor> spaceObjectsList = new ArrayList<Actor>();
    private List<GameActor> monstersList = new ArrayList<GameActor>();

    /**
     * Each array holds one layer index, so renderer.render draws a single layer at a time and
     * stages can be drawn between layers; the indices are looked up once here rather than by name
     * every frame.
     */
    private int[] background;
    private int[] clouds;
    private int[] planet;
    private int[] rocks;
    private int[] hint;

    public SpaceScreen(final KidsWorld game) {
        super(game);
        this.game = game;
        factory.setScreen(this);

        camera = new OrthographicCamera();

        // All stages use a 1920x1080 virtual world; on the iOS path it is stretched to the screen,
        // otherwise it fills the screen and may be cropped.
        if (game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()) {
            viewport = new StretchViewport(1920, 1080, camera);
        } else {
            viewport = new FillViewport(1920, 1080, camera);
        }

        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());

        map = new TmxMapLoader().load("maps/space.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);

        // Every stage shares the same viewport, so the single update in resize rescales them all.
        mainStage = new GameStage(viewport);
        monstersStage = new GameStage(viewport);
        spaceObjectsStage = new GameStage(viewport);
        planetsStage = new GameStage(viewport);
        uiStage = new GameStage(viewport);

        MapLayers mapLayers = map.getLayers();

        background = new int[]{mapLayers.getIndex("background")};
        clouds = new int[]{mapLayers.getIndex("clouds")};
        planet = new int[]{mapLayers.getIndex("planet")};
        rocks = new int[]{mapLayers.getIndex("rocks")};
        hint = new int[]{mapLayers.getIndex("hint")};
    }

    @Override
    public GameStage getMainStage() {
        return mainStage;
    }

    public void spawnComet() {
        spaceObjectsStage.addActor(new Comet(this));
    }

    @Override
    public void initActors() {
        initHashMap();
        initObjects();
        initSpaceObjects();
        initMonsters();
        initPlanet();
        initComets();
        spawnAlien(true);
        spawnStar(true);
        spawnPlanet(true);
        initUi();
        showHint();
    }

    private void initUi() {
        uiStage.addActor(new BackButton(BackType.SPACE, game));
    }

    @Override
    public void initHashMap() {
        // All ten progress keys start false; the touch listeners set a key to true under the
        // actor's name.
        gameProgress.put("blue_monster", false);
        gameProgress.put("green_monster", false);
        gameProgress.put("big_monster", false);
        gameProgress.put("cat", false);
        gameProgress.put("rocket", false);
        gameProgress.put("alien", false);
        gameProgress.put("meteor", false);
        gameProgress.put("star", false);
        gameProgress.put("planet", false);
        gameProgress.put("astronaut", false);
    }

    public void spawnAlien(boolean spawnInWorld) {
        // spawnInWorld is passed to the actor unchanged; initActors always passes true.
        FlyOnClick alien = new FlyOnClick(420, 420, 186, 250, FlyOnClick.FlyOnClickType.ALIEN, spawnInWorld);
        alien.setValues(750, 150, -100, 100, 5, 60, 0);
        alien.setScreen(this);
        mainStage.addActor(alien);
        alien.setName("alien");

        gameActors.add(alien);
        alien.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameProgress.put("alien", true);
                updateHint("alien");
                return true;
            }
        });
    }

    public void spawnStar(boolean spawnInWorld) {
        Falling falling = new Falling(FallingType.STAR, 1700, 400, 200, 200, spawnInWorld);
        falling.setValues(100, 100, -80, 50, 5, 0, 0);
        falling.setVectorY(-1, true);
        falling.setScreen(this);
        falling.setName("star");
        spaceObjectsStage.addActor(falling);
        gameActors.add(falling);
        falling.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameProgress.put("star", true);
                updateHint("star");
                return true;
            }
        });
    }

    public void spawnPlanet(boolean spawnInWorld) {
        Falling falling = new Falling(FallingType.PLANET, 100, 600, 200, 200, spawnInWorld);
        falling.setValues(1000, 100, -80, 50, 5, 90, 50);
        falling.setVectorY(-1, true);
        falling.setScreen(this);
        falling.setName("planet");
        spaceObjectsStage.addActor(falling);
        gameActors.add(falling);
        falling.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameProgress.put("planet", true);
                updateHint("planet");
                return true;
            }
        });
    }

    /**
     * Adds 7 comets at once at random spots, x from 500 to 1919 and y from 300 to 899, then
     * schedules 7 more with delays under one second, giving 14 comets after about a second.
     */
    private void initComets() {
        for (int i = 0; i < 7; i++) {
            Random random = new Random();
            spaceObjectsStage.addActor(new Comet(random.nextInt(1420) + 500, random.nextInt(600) + 300, this));
        }

        for (int i = 0; i < 7; i++) {
            Random random = new Random();
            // Each task calls spawnComet, which uses the comet constructor without a position.
            Timer.schedule(new Timer.Task() {
                               @Override
                               public void run() {
                                   spawnComet();
                               }
                           },
                    random.nextFloat());
        }
    }

    private void initPlanet() {
        // The three planets start at x = -100, -700 and -1400 on the same row; only the third gets
        // an order, and the first keeps the default type.
        Planet planetActor = new Planet(-100, 850, 120, 120);
        Planet planetActor2 = new Planet(-700, 850, 120, 120);
        Planet planetActor3 = new Planet(-1400, 850, 120, 120);
        planetActor3.setPlanetOrder(3);
        planetActor2.setType(1);
        planetActor3.setType(2);
        planetsStage.addActor(planetActor);
        planetsStage.addActor(planetActor2);
        planetsStage.addActor(planetActor3);
    }

    private void initObjects() {
        // Every object on the "mainStage" layer must produce an AnimatedOnClickActor and carry a
        // "name" property, otherwise the cast or toString fails.
        for (MapObject object : map.getLayers().get("mainStage").getObjects()) {
            objectsList.add((AnimatedOnClickActor) factory.getActor(object.getProperties()));
            objectsList.get(objectsList.size() - 1).setScreen(this);
            mainStage.addActor(objectsList.get(objectsList.size() - 1));

            // Copied into a final local per loop pass, so each listener records its own object's
            // name.
            final String name = object.getProperties().get("name").toString();
            objectsList.get(objectsList.size() - 1).setName(name);

            gameActors.add(objectsList.get(objectsList.size() - 1));
            objectsList.get(objectsList.size() - 1).addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    gameProgress.put(name, true);
                    updateHint(name);
                    return true;
                }
            });
        }
    }

    private void initMonsters() {
        // Same pattern as initObjects, but the cast is to GameActor and no screen is set.
        for (MapObject object : map.getLayers().get("monsters").getObjects()) {
            monstersList.add((GameActor) factory.getActor(object.getProperties()));
            monstersStage.addActor(monstersList.get(monstersList.size() - 1));

            final String name = object.getProperties().get("name").toString();
            monstersList.get(monstersList.size() - 1).setName(name);

            gameActors.add(monstersList.get(monstersList.size() - 1));
            monstersList.get(monstersList.size() - 1).addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    gameProgress.put(name, true);
                    updateHint(name);
                    return true;
                }
            });
        }
    }

    private void initSpaceObjects() {
        // Space objects get no name, no listener and are not added to gameActors; the screen is
        // set only for the two animated types, and other actor types are added as they are.
        for (MapObject object : map.getLayers().get("space_objects").getObjects()) {
            spaceObjectsList.add(factory.getActor(object.getProperties()));
            if (spaceObjectsList.get(spaceObjectsList.size() - 1) instanceof AnimatedOnClickActor) {
                ((AnimatedOnClickActor) spaceObjectsList.get(spaceObjectsList.size() - 1)).setScreen(this);
            } else if (spaceObjectsList.get(spaceObjectsList.size() - 1) instanceof AnimatedActor) {
                ((AnimatedActor) spaceObjectsList.get(spaceObjectsList.size() - 1)).setScreen(this);
            }

            spaceObjectsStage.addActor(spaceObjectsList.get(spaceObjectsList.size() - 1));
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The clear runs even when drawing is suppressed below, so the screen then shows only the
        // clear colour.
        Gdx.gl.glClearColor(.1f, .12f, .16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        renderer.setView(camera);

        // Draws back to front: background and clouds, space objects, planets, the planet layer,
        // monsters, rocks, the main stage, the hint layer, then the UI on top.
        if (game.isCanRenderGameScreen()) {
            renderer.render(background);
            renderer.render(clouds);
            spaceObjectsStage.draw();
            planetsStage.draw();
            renderer.render(planet);
            monstersStage.draw();
            renderer.render(rocks);
            mainStage.draw();
            renderer.render(hint);
            uiStage.draw();
        }

        // Acting happens whether or not the scene was drawn, so animations and movement keep
        // advancing; Stage.act() uses the frame's delta time, and changes show on the next frame.
        uiStage.act();
        spaceObjectsStage.act();
        monstersStage.act();
        mainStage.act();
        planetsStage.act();
    }

    @Override
    public void show() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        // Processors are asked in this order and a stage that handles an event stops it, so the UI
        // stage, though drawn on top, gets input only after the main, monster and planet stages.
        multiplexer.addProcessor(mainStage);
        multiplexer.addProcessor(monstersStage);
        multiplexer.addProcessor(planetsStage);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(spaceObjectsStage);
        // Added last so keyDown sees the back key once no stage has claimed it.
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        // Catching the back key routes it to keyDown instead of the system default.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        // The camera is not re-centred here; the viewport applies its own scaling to the shared
        // camera.
        viewport.update(width, height);
    }

    @Override
    public void hide() {
        // A screen is never shown again once it is left, so leaving it frees it.
        dispose();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void dispose() {
        // Frees the map, its renderer and all five stages, including the inherited UI stage.
        map.dispose();
        renderer.dispose();
        mainStage.dispose();
        monstersStage.dispose();
        spaceObjectsStage.dispose();
        planetsStage.dispose();
        uiStage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Ignored while Assets reports not loaded; setScreen hides this screen, which disposes it,
        // before the space assets are unloaded.
        if (keycode == Input.Keys.BACK && Assets.isLoaded()) {
            game.setScreen(new MainMenuScreen(game));
            Assets.unloadSpace();
            Sound tap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));
            tap.play(game.masterVolume);
            tap.dispose();
        }
        // Returns false even after handling the back key; as the last processor nothing else
        // receives it.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // The remaining input callbacks never claim an event.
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
