/*
 * Shows the bathroom as a Tiled map drawn in layers, with two scene2d stages on top, and records
 * which of four named objects the player has touched. The constructor loads the map, viewport and
 * stages and caches the layer indices. initActors then fills the progress map, turns the map's
 * mainStage objects into actors and adds the UI. Each frame advances both stages and, when the
 * game allows it, draws map layers and stages in turn. Leaving the screen through hide disposes
 * everything it created.
 */
package sk.talberel.beddingsongs.sceens.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.BackButton;
import sk.talberel.beddingsongs.actors.BackType;
import sk.talberel.beddingsongs.actors.BlackTransition;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.HomeMenuScreen;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.ActorFactory;
import sk.talberel.beddingsongs.utils.Assets;

public class BathroomScreen extends GameScreen {
    private KidsWorld game;
    private ActorFactory factory;

    private OrthographicCamera camera;
    private Viewport viewport;

    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    private GameStage mainStage;
    /**
     * Each index is kept in a one-element array because the renderer's render method takes an
     * array of layer indices; getIndex gives -1 for a name the map lacks.
     */
    private int background[];
    private int hint[];
    private int staticObjects[];
    private int staticObjectsTop[];

    public BathroomScreen(KidsWorld game) {
        super(game);
        factory = new ActorFactory();
        this.game = game;
        factory.setScreen(this);

        camera = new OrthographicCamera();

        // The null check comes first so platforms without the iOS helper fall to FillViewport,
        // which keeps the 1920x1080 aspect ratio and crops; StretchViewport instead distorts that
        // area to fill the window.
        if(game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()){
            viewport = new StretchViewport(1920f, 1080f, camera);
        } else {
            viewport = new FillViewport(1920f, 1080f, camera);
        }
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());

        map = new TmxMapLoader().load("maps/home/bathroom.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);

        mainStage = new GameStage(viewport);
        setMainStage(mainStage);
        uiStage = new GameStage(viewport);

        MapLayers layers = map.getLayers();
        background = new int[]{layers.getIndex("background")};
        hint = new int[]{layers.getIndex("hint")};
        staticObjects = new int[]{layers.getIndex("staticObjects")};
        staticObjectsTop = new int[]{layers.getIndex("staticObjectsTop")};
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        renderer.setView(camera);

        // The stages act even when drawing is suppressed below, so actor actions keep running;
        // act() without an argument uses the frame's delta time.
        mainStage.act();
        uiStage.act();

        if(game.isCanRenderGameScreen()) {
            // The call order sets depth: background, static objects, stage actors, then
            // staticObjectsTop over the actors, then the hint layer, and the UI stage on top of
            // all.
            renderer.render(background);
            renderer.render(staticObjects);
            mainStage.draw();
            renderer.render(staticObjectsTop);
            renderer.render(hint);
            uiStage.draw();
        }
    }

    @Override
    public void show() {
        // The multiplexer tries processors in this order until one handles an event, so this
        // screen only sees input that neither stage consumed.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(mainStage);
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Keeps Android from closing the app, so keyDown receives Input.Keys.BACK.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void hide() {
        // A screen is never shown again once it is left, so leaving it frees it.
        dispose();
    }

    @Override
    public void dispose() {
        mainStage.dispose();
        uiStage.dispose();
        map.dispose();
        renderer.dispose();
    }

    @Override
    public void initActors() {
        // The progress entries must exist before initMainStage wires the listeners that set them,
        // and showHint runs once all actors are placed.
        initHashMap();
        initMainStage();
        initUi();
        showHint();
    }

    @Override
    public void initHashMap() {
        gameProgress.put("sink", false);
        gameProgress.put("bath", false);
        gameProgress.put("washing_machine", false);
        gameProgress.put("plant_bathroom", false);
    }

    /**
     * Must match the keys in initHashMap; an object with any other name still becomes an actor but
     * gets no listener and no progress entry.
     */
    private boolean isGameName(String actorName) {
        switch (actorName) {
            case "sink":
            case "bath":
            case "washing_machine":
            case "plant_bathroom":
                return true;
            default:
                return false;
        }
    }

    private void initMainStage() {
        MapObjects objects = map.getLayers().get("mainStage").getObjects();

        for (MapObject object : objects) {
            // The cast throws if the factory returns something other than a GameActor, and an
            // object without a name property makes toString throw a NullPointerException.
            GameActor actor = (GameActor) factory.getActor(object.getProperties());
            String actorName = object.getProperties().get("name").toString();
            mainStage.addActor(actor);

            if(isGameName(actorName)) {
                actor.setName(actorName);
                gameActors.add(actor);

                actor.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Repeated taps just write true again; returning ClickListener's own
                        // touchDown result keeps its press tracking working.
                        gameProgress.put(actorName, true);
                        updateHint(actorName);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
            }
        }
    }

    private void initUi() {
        uiStage.addActor(new BackButton(BackType.BATHROOM, game));
        uiStage.addActor(new BlackTransition(false));
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back is ignored until Assets reports loaded. setScreen hides this screen, which disposes
        // it, before the bathroom assets are unloaded and the tap sound plays.
        if(keycode == Input.Keys.BACK && Assets.isLoaded()) {
            game.setScreen(new HomeMenuScreen(game));
            Assets.unloadBathroom();
            Sound tap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));
            tap.play(game.masterVolume);
            tap.dispose();
        }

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

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
