/*
 * Shows the kitchen as layered Tiled map art with a stage of interactive actors and a UI stage
 * above it, and tracks which of three named objects the player has touched. The constructor
 * creates the camera, viewport, map, renderer and stages and caches the layer indices used each
 * frame. initActors seeds the progress map, makes actors from the mainStage object layer, adds the
 * UI and shows the hint. Each frame acts both stages and, when the game allows it, draws map
 * layers and stages in turn; hide disposes the screen's resources.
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

public class KitchenScreen extends GameScreen {
    private KidsWorld game;
    private ActorFactory factory;

    private OrthographicCamera camera;
    private Viewport viewport;

    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    private GameStage mainStage;
    /**
     * Wrapped in single-element arrays for the renderer's render(int[]) call; getIndex returns -1
     * for a layer the map does not contain.
     */
    private int background[];
    private int hint[];
    private int staticObjects[];

    public KitchenScreen(KidsWorld game){
        super(game);
        this.game = game;
        factory = new ActorFactory();
        factory.setScreen(this);

        camera = new OrthographicCamera();

        // The null check is evaluated first, so without the iOS helper the screen uses
        // FillViewport, which keeps the 1920x1080 aspect ratio and crops, rather than
        // StretchViewport, which distorts it.
        if(game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()){
            viewport = new StretchViewport(1920f, 1080f, camera);
        } else {
            viewport = new FillViewport(1920f, 1080f, camera);
        }
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());

        map = new TmxMapLoader().load("maps/home/kitchen.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);

        mainStage = new GameStage(viewport);
        setMainStage(mainStage);
        // The UI stage shares the main stage's viewport, so both use the same 1920x1080 world
        // units.
        uiStage = new GameStage(viewport);

        MapLayers layers = map.getLayers();
        background = new int[]{layers.getIndex("background")};
        hint = new int[]{layers.getIndex("hint")};
        staticObjects = new int[]{layers.getIndex("static_objects")};
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        renderer.setView(camera);

        // Stages act before the draw check, so actions still run on frames that are not drawn;
        // act() with no argument takes the frame's delta.
        mainStage.act();
        uiStage.act();

        if(game.isCanRenderGameScreen()) {
            // Layering comes from call order: background, static_objects, stage actors, the hint
            // layer above them, then the UI stage topmost.
            renderer.render(background);
            renderer.render(staticObjects);
            mainStage.draw();
            renderer.render(hint);
            uiStage.draw();
        }
    }

    @Override
    public void show() {
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // Each event is offered to these processors in order until one handles it, so keyDown here
        // only sees keys both stages ignored.
        inputMultiplexer.addProcessor(mainStage);
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Keeps the Android back button from exiting, so keyDown gets BACK.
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
        // Seeding the progress map first means each tracked name has an entry before its click
        // listener can change it; showHint runs last.
        initHashMap();
        initMainStage();
        initUi();
        showHint();
    }

    @Override
    public void initHashMap() {
        gameProgress.put("microwave", false);
        gameProgress.put("oven", false);
        gameProgress.put("glass", false);
    }

    /**
     * Must list the same names as initHashMap; objects named otherwise join the stage untracked.
     */
    private boolean isGameName(String actorName) {
        switch (actorName) {
            case "microwave":
            case "oven":
            case "glass":
                return true;
            default:
                return false;
        }
    }

    private void initMainStage() {
        MapObjects objects = map.getLayers().get("mainStage").getObjects();

        for (MapObject object : objects) {
            // The cast fails if the factory returns anything but a GameActor, and an object with
            // no name property makes toString throw a NullPointerException.
            GameActor actor = (GameActor) factory.getActor(object.getProperties());
            String actorName = object.getProperties().get("name").toString();
            mainStage.addActor(actor);

            if(isGameName(actorName)) {
                actor.setName(actorName);
                gameActors.add(actor);

                actor.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Tapping again rewrites true, so duplicates change nothing; returning
                        // super.touchDown keeps ClickListener's press state in step.
                        gameProgress.put(actorName, true);
                        updateHint(actorName);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
            }
        }
    }

    private void initUi() {
        uiStage.addActor(new BackButton(BackType.KITCHEN, game));
        uiStage.addActor(new BlackTransition(false));
    }

    @Override
    public boolean keyDown(int keycode) {
        // Ignored until Assets reports loaded. setScreen hides this screen, disposing it, before
        // the kitchen assets are unloaded and the tap sound plays.
        if(keycode == Input.Keys.BACK && Assets.isLoaded()) {
            game.setScreen(new HomeMenuScreen(game));
            Assets.unloadKitchen();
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
