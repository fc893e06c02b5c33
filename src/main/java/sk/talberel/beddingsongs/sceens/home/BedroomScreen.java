/*
 * Shows the bedroom as a Tiled map with a stage of actors drawn between its layers and a UI stage
 * above, and tracks which of three named objects the player has touched. The constructor sets up
 * the camera, viewport, map, renderer and both stages, and looks up the layer indices once.
 * initActors fills the progress map, builds an actor for each object in the map's mainStage layer
 * and adds the back button and transition. Input passes from the main stage to the UI stage to
 * this screen, and hide releases all resources.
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

public class BedroomScreen extends GameScreen {
    private KidsWorld game;
    private ActorFactory factory;

    private OrthographicCamera camera;
    private Viewport viewport;

    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    private GameStage mainStage;
    /**
     * Held as one-element arrays because the tiled renderer draws layers from an index array; a
     * layer name absent from the map yields -1.
     */
    private int background[];
    private int staticObjects[];
    private int hint[];

    public BedroomScreen(KidsWorld game){
        super(game);
        this.game = game;
        factory = new ActorFactory();
        factory.setScreen(this);

        camera = new OrthographicCamera();

        // Short-circuit evaluation lets platforms without the iOS helper skip isIOSX and use
        // FillViewport, which preserves the 1920x1080 proportions by cropping, while
        // StretchViewport scales each axis separately.
        if(game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()){
            viewport = new StretchViewport(1920f, 1080f, camera);
        } else {
            viewport = new FillViewport(1920f, 1080f, camera);
        }
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());

        map = new TmxMapLoader().load("maps/home/bedroom.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);

        mainStage = new GameStage(viewport);
        setMainStage(mainStage);
        // Both stages share the one viewport, so room actors and UI use the same 1920x1080 world
        // coordinates.
        uiStage = new GameStage(viewport);

        MapLayers layers = map.getLayers();
        background = new int[]{layers.getIndex("background")};
        staticObjects = new int[]{layers.getIndex("static_objects")};
        hint = new int[]{layers.getIndex("hint")};
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        renderer.setView(camera);

        // Acting happens outside the draw check, so actions advance even on frames where nothing
        // is drawn.
        mainStage.act();
        uiStage.act();

        if(game.isCanRenderGameScreen()) {
            // Draw order gives depth: background, then static_objects, then the stage actors, then
            // the hint layer over them, and the UI stage last.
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
        // Events go to each processor in turn until one returns true, so the screen's own key
        // handling runs only when neither stage takes the key.
        inputMultiplexer.addProcessor(mainStage);
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Stops Android's back button from leaving the app, so BACK reaches keyDown.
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
        // initHashMap runs before initMainStage so every tracked name has an entry before its
        // listener can set it; showHint comes after all actors exist.
        initHashMap();
        initMainStage();
        initUi();
        showHint();
    }

    @Override
    public void initHashMap() {
        gameProgress.put("window", false);
        gameProgress.put("radio", false);
        gameProgress.put("alarm", false);
    }

    /**
     * Has to stay in step with initHashMap; objects with other names are still added to the stage
     * but are not tracked.
     */
    private boolean isGameName(String actorName) {
        switch (actorName) {
            case "window":
            case "radio":
            case "alarm":
                return true;
            default:
                return false;
        }
    }

    private void initMainStage() {
        MapObjects objects = map.getLayers().get("mainStage").getObjects();

        for (MapObject object : objects) {
            // A factory result that is not a GameActor makes the cast throw; a map object lacking
            // a name property makes toString throw a NullPointerException.
            GameActor actor = (GameActor) factory.getActor(object.getProperties());
            String actorName = object.getProperties().get("name").toString();
            mainStage.addActor(actor);

            if(isGameName(actorName)) {
                actor.setName(actorName);
                gameActors.add(actor);

                actor.addListener(new ClickListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Each press writes true again, so duplicate taps are harmless;
                        // super.touchDown's result is returned so ClickListener still tracks the
                        // press.
                        gameProgress.put(actorName, true);
                        updateHint(actorName);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
            }
        }
    }

    private void initUi() {
        uiStage.addActor(new BackButton(BackType.BEDROOM, game));
        uiStage.addActor(new BlackTransition(false));
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only acts once Assets reports loaded. setScreen hides, and so disposes, this screen
        // before the bedroom assets are unloaded and the tap plays.
        if(keycode == Input.Keys.BACK && Assets.isLoaded()) {
            game.setScreen(new HomeMenuScreen(game));
            Assets.unloadBedroom();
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
