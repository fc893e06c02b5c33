/*
 * Main menu screen built from the Tiled map "maps/menu.tmx". A background stage on a FillViewport
 * holds the image, clouds and stars. A UI stage on a FitViewport holds the world buttons, their
 * animated decorations, a row of achievement icons and a volume slider. Both stages share one
 * camera. Input passes through the two stages and then this screen, which lets horizontal drags in
 * a band near the bottom scroll the achievement row, while render() pushes that row back whenever
 * it leaves its allowed range. The slider's value is copied into the game's master volume every
 * frame, and playTap() uses it.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.AnimatedActor;
import sk.talberel.beddingsongs.actors.Cloud;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.actors.MenuButton;
import sk.talberel.beddingsongs.actors.Star;
import sk.talberel.beddingsongs.actors.VolumeCircle;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.ActorFactory;

public class MainMenuScreen extends InputAdapter implements Screen, InputProcessor {

    private OrthographicCamera camera;
    private Viewport viewport;
    private GameStage stage;
    private Viewport uiViewport;
    private GameStage uiStage;
    private TiledMap map;
    private final KidsWorld game;
    private MenuButton forestButton;
    private MenuButton spaceButton;
    private MenuButton cityButton;
    private MenuButton homeButton;
    private VolumeCircle volumeCircle;
    private List<Star> stars;
    private ArrayList<ImageActor> achievements;
    /**
     * Last touch x, scaled to the 1920-wide world; set on touch-down and advanced on every drag so
     * each drag step moves by only the distance since the previous event.
     */
    private float startX = 0;

    private Sound tap;
    private Texture background;

    public void playTap(){
        // Called from the buttons and the volume slider, which receive this screen through
        // setScreen.
        tap.play(game.masterVolume);
    }

    public MainMenuScreen(final KidsWorld game) {
        stars = new ArrayList<>();
        achievements = new ArrayList<>();
        this.game = game;
        camera = new OrthographicCamera();
        viewport = new FillViewport(1920f, 1080f, camera);
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());
        stage = new GameStage(viewport);

        background = new Texture("menu/1920x1080.png");
        stage.addActor(new Image(background));

        // Shares the camera with the background viewport, which is why render() applies each
        // viewport just before drawing its own stage.
        uiViewport = new FitViewport(1920f, 1080f, camera);
        uiStage = new GameStage(uiViewport);

        map = new TmxMapLoader().load("maps/menu.tmx");
        // initButtons must run before initAnimated, which links each decoration to a button field
        // and would get null otherwise. render() later reads achievement index 13, so the map's
        // achievement layer needs at least fourteen objects.
        initClouds();
        initButtons();
        initStars();
        initAnimated();
        initAchievements();
        initUi();
        forestButton.setTouchable(Touchable.enabled);

        if(game.adInterface != null) {
            game.adInterface.showBannerAd(true);
            game.adInterface.loadInterstitialAd();
        }

        tap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));

    }

    private void initUi(){
        uiStage.addActor(new ImageActor(50, 50, 30, 300, "buttons/volume_bar.png"));
        volumeCircle = new VolumeCircle();
        volumeCircle.setTouchable(Touchable.enabled);
        volumeCircle.setCurrentVolume(game.masterVolume);
        volumeCircle.setScreen(this);
        uiStage.addActor(volumeCircle);
    }

    private void initButtons() {
        // Buttons are assigned by their position in the layer: index 0 forest, 1 space, 2 city, 3
        // home. The layer needs at least four objects, and each must be built as a MenuButton or
        // the cast throws.
        MapObjects objects = map.getLayers().get("buttons").getObjects();
        List<MapProperties> propertiesList = new ArrayList<>();
        for (MapObject object : objects) {
            propertiesList.add(object.getProperties());
        }
        ActorFactory factory = new ActorFactory();
        forestButton = (MenuButton) factory.getActor(propertiesList.get(0));
        spaceButton = (MenuButton) factory.getActor(propertiesList.get(1));
        cityButton = (MenuButton) factory.getActor(propertiesList.get(2));
        homeButton = (MenuButton) factory.getActor(propertiesList.get(3));

        forestButton.setGame(game);
        spaceButton.setGame(game);
        cityButton.setGame(game);
        homeButton.setGame(game);

        forestButton.setScreen(this);
        spaceButton.setScreen(this);
        cityButton.setScreen(this);
        homeButton.setScreen(this);

        uiStage.addActor(forestButton);
        uiStage.addActor(spaceButton);
        uiStage.addActor(cityButton);
        uiStage.addActor(homeButton);
    }

    private void initClouds() {
        MapObjects objects = map.getLayers().get("clouds").getObjects();
        List<MapProperties> propertiesList = new ArrayList<>();
        for (MapObject object : objects) {
            propertiesList.add(object.getProperties());
        }
        ActorFactory factory = new ActorFactory();
        Cloud cloud1 = (Cloud) factory.getActor(propertiesList.get(0));
        Cloud cloud2 = (Cloud) factory.getActor(propertiesList.get(1));
        stage.addActor(cloud1);
        stage.addActor(cloud2);
    }

    private void initAchievements() {
        MapObjects objects = map.getLayers().get("achievements").getObjects();
        ActorFactory factory = new ActorFactory();
        for (MapObject object : objects) {
            ImageActor image = (ImageActor)factory.getActor(object.getProperties());
            achievements.add(image);
            uiStage.addActor(image);
        }
    }

    private void initStars() {
        MapObjects objects = map.getLayers().get("stars").getObjects();
        ActorFactory factory = new ActorFactory();
        for (MapObject object : objects) {
            Star star = (Star) factory.getActor(object.getProperties());
            stars.add(star);
        }
        for (Star star : stars) {
            stage.addActor(star);
        }
    }

    private void initAnimated() {
        MapObjects objects = map.getLayers().get("button_decorations").getObjects();
        List<MapProperties> propertiesList = new ArrayList<>();
        for (MapObject object : objects) {
            propertiesList.add(object.getProperties());
        }
        ActorFactory factory = new ActorFactory();
        // The decorations are paired with buttons by the same index order, so both map layers must
        // list their objects in matching order.
        AnimatedActor animatedForestButton = (AnimatedActor) factory.getActor(propertiesList.get(0));
        AnimatedActor animatedSpaceButton = (AnimatedActor) factory.getActor(propertiesList.get(1));
        AnimatedActor animatedCityButton = (AnimatedActor) factory.getActor(propertiesList.get(2));
        AnimatedActor animatedHomeButton = (AnimatedActor) factory.getActor(propertiesList.get(3));

        animatedForestButton.setMenuButton(forestButton);
        animatedSpaceButton.setMenuButton(spaceButton);
        animatedCityButton.setMenuButton(cityButton);
        animatedHomeButton.setMenuButton(homeButton);

        uiStage.addActor(animatedForestButton);
        uiStage.addActor(animatedSpaceButton);
        uiStage.addActor(animatedCityButton);
        uiStage.addActor(animatedHomeButton);
    }

    @Override
    public void show() {
        // The multiplexer offers each event to the background stage, then the UI stage, then this
        // screen, stopping at the first one that reports it handled.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);


        // Only the background stage fades in from transparent over half a second; the UI stage
        // appears at full opacity.
        stage.getRoot().getColor().a = 0;
        stage.getRoot().addAction(Actions.fadeIn(0.5f));

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Index 13 is used as the row's reference. If it passes x 2800 the whole row slides left,
        // and if it drops below 1600 the whole row slides right, at 3000 units per second. At
        // delta 0.016 that is 48 units per frame, and all icons move equally so their spacing
        // stays fixed.
        if(achievements.get(13).getX() > 2800){
            for (ImageActor image: achievements) {
                image.setX(image.getX() - delta*3000);
            }
        }
        if(achievements.get(13).getX() < 1600){
            for (ImageActor image: achievements) {
                image.setX(image.getX() + delta*3000);
            }
        }
        camera.update();
        uiStage.act(delta);
        stage.act(delta);
        viewport.apply();
        stage.draw();
        uiViewport.apply();
        uiStage.draw();
        // Copied every frame, so a tap played on the next frame already uses the new slider level.
        game.masterVolume = volumeCircle.getCurrentVolume();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        uiViewport.update(width, height);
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
        map.dispose();
        stage.dispose();
        uiStage.dispose();
        background.dispose();
        tap.dispose();
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Touch coordinates are scaled to the 1920x1080 world. On a 1280x720 window a touch at
        // (640, 600) becomes x 960 and y 900. Because touch y counts down from the top, the band
        // 800 to 1050 lies near the bottom of the screen.
        float sx = (screenX * 1920f) / Gdx.graphics.getWidth();
        float dx = sx - startX;
        int sy = (int)((screenY * 1080f) / Gdx.graphics.getHeight());
        if(sy > 800 && sy < 1050) {
            for (ImageActor image: achievements) {
                // The shift is queued as an action and only applied when the UI stage next acts in
                // render().
                image.addAction(Actions.moveBy(dx,0));
            }
        }
        // Updated even outside the band, so a drag entering the band does not jump by the distance
        // covered outside it.
        startX = sx;
        // Passes the scaled y on; InputAdapter's default returns false, so the drag counts as
        // unhandled.
        return super.touchDragged(screenX, sy, pointer);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Sets the drag origin so the first drag step measures from where the finger landed.
        startX = (screenX * 1920f) / Gdx.graphics.getWidth();
        return super.touchDown(screenX, screenY, pointer, button);
    }
}
