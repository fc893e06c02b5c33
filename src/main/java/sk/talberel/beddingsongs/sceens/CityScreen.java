/*
 * Runs the city scene of a tap-to-animate kids' game: it loads the Tiled map "maps/city.tmx",
 * builds actors from the map's object layers through ActorFactory, and places them on five stages
 * that share one 1920x1080 viewport. Each frame, render advances every stage and then draws map
 * layers and stages in a fixed back-to-front order. Taps on named actors set that name's entry in
 * gameProgress to true and call updateHint. Scripted sequences, driven by scene2d actions and
 * Timer tasks, move the red car, girl, traffic light and motorcycle, and let the ambulance, police
 * car and fire engine overtake one another. initActors must run before the first render, because
 * render uses the girl, red car and motorcycle fields directly.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.AnimatedActor;
import sk.talberel.beddingsongs.actors.BackButton;
import sk.talberel.beddingsongs.actors.BackType;
import sk.talberel.beddingsongs.actors.CityCloud;
import sk.talberel.beddingsongs.actors.FlyOnClick;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.Girl;
import sk.talberel.beddingsongs.actors.MoveAndAnimateOnClick;
import sk.talberel.beddingsongs.actors.TrafficLight;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.ActorFactory;
import sk.talberel.beddingsongs.utils.Assets;

public class CityScreen extends GameScreen {

    private Girl girl;
    private MoveAndAnimateOnClick motorcycle, redCar;
    private TrafficLight trafficLight;
    /**
     * Each of these stays null unless the background_cars layer holds an object with that exact
     * name.
     */
    private AnimatedActor ambulance = null, police = null, firecar = null;

    private ActorFactory factory = new ActorFactory();
    private KidsWorld game;
    private OrthographicCamera camera;
    private Viewport viewport;
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;
    private GameStage mainStage;
    private GameStage animatedStage;
    private GameStage cloudStage;
    private GameStage backgroundCarsStage;

    /**
     * Each array holds a single layer index, because OrthogonalTiledMapRenderer.render takes an
     * array of indices; keeping one array per layer lets render draw map layers in between the
     * stages.
     */
    private int sky[];
    private int ground[];
    private int hint[];
    private int imageObjects[];
    private int greyCloud[];

    public CityScreen(KidsWorld game) {
        super(game);
        this.game = game;
        if (game.adInterface != null) {
            game.adInterface.hideBannerAd();
        }
        factory.setScreen(this);
        camera = new OrthographicCamera();
        if (game.iosUtilsInterface != null && game.iosUtilsInterface.isIOSX()) {
            // StretchViewport fills the whole screen and can distort the image, while FillViewport
            // keeps the 16:9 aspect ratio and crops whatever overflows.
            viewport = new StretchViewport(1920f, 1080f, camera);
        } else {
            viewport = new FillViewport(1920f, 1080f, camera);
        }
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());
        map = new TmxMapLoader().load("maps/city.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);
        // All stages share this viewport and camera, so drawing and touch hit-testing use the same
        // 1920x1080 world coordinates as the map.
        mainStage = new GameStage(viewport);
        uiStage = new GameStage(viewport);
        animatedStage = new GameStage(viewport);
        cloudStage = new GameStage(viewport);
        backgroundCarsStage = new GameStage(viewport);

        MapLayers mapLayers = map.getLayers();
        sky = new int[]{mapLayers.getIndex("background_sky")};
        ground = new int[]{mapLayers.getIndex("background_ground")};
        hint = new int[]{mapLayers.getIndex("hint")};
        imageObjects = new int[]{mapLayers.getIndex("image_objects")};
        greyCloud = new int[]{mapLayers.getIndex("grey_cloud")};

        setMainStage(mainStage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        renderer.setView(camera);

        // setZIndex moves an actor to that index in the main stage's child list. Reapplying it
        // every frame keeps the girl behind the red car and the red car behind the motorcycle,
        // even after other actors such as the plane and helicopter are added.
        redCar.setZIndex(2);
        motorcycle.setZIndex(3);
        girl.setZIndex(1);

        // Stages act even when drawing is skipped below, so actions and animations keep advancing
        // while the screen is hidden from view.
        mainStage.act();
        animatedStage.act();
        uiStage.act();
        cloudStage.act();
        backgroundCarsStage.act();
        if (game.isCanRenderGameScreen()) {
            // The order here is the depth order, from back to front: sky, ground, clouds,
            // background cars, image_objects layer, animated stage, main stage, grey cloud, hint
            // layer and UI. Anything drawn later covers what was drawn before.
            renderer.render(sky);
            renderer.render(ground);

            cloudStage.draw();
            backgroundCarsStage.draw();
            renderer.render(imageObjects);
            animatedStage.draw();
            mainStage.draw();
            renderer.render(greyCloud);
            renderer.render(hint);
            uiStage.draw();
        }
        super.render(delta);
    }

    @Override
    public void show() {
        // Touches reach the main stage first, then the UI and the background cars. The screen
        // itself comes last, so keyDown only sees events the stages leave unhandled. The animated
        // and cloud stages are not added, so their actors receive no input.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(mainStage);
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(backgroundCarsStage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK keeps the platform from closing the app and lets keyDown handle the key
        // instead.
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Frees each stage's resources, then the tiled map and its renderer, which were all
        // created in the constructor.
        mainStage.dispose();
        uiStage.dispose();
        animatedStage.dispose();
        backgroundCarsStage.dispose();
        cloudStage.dispose();
        map.dispose();
        renderer.dispose();
    }

    @Override
    public void initActors() {
        // The progress keys are created before any actor exists, so every listener that writes a
        // key finds it already in the map.
        initHashMap();

        // The girl is spawned before initMainStage, so the red car sequence can move her as soon
        // as its listener is added.
        spawnGirl(true);
        initMainStage();
        initAnimated();
        spawnPlane(true);
        spawnHelicopter(true);
        initUi();
        initClouds();
        initBackgroundCars();
        showHint();
    }

    /**
     * Keys match actor names, because the main stage listener stores progress under each object's
     * name.
     */
    @Override
    public void initHashMap() {
        gameProgress.put("dog", false);
        gameProgress.put("red_car", false);
        gameProgress.put("plane", false);
        gameProgress.put("helicopter", false);
        gameProgress.put("boy_and_pigeon", false);
        gameProgress.put("grey_cloud", false);
        gameProgress.put("flower", false);
        gameProgress.put("generator", false);
        gameProgress.put("motorcycle", false);
        gameProgress.put("ambulance", false);
        gameProgress.put("police", false);
        gameProgress.put("firecar", false);
    }

    private void initClouds() {
        // The first loop places three clouds on screen: for example, nextInt(1000)=420 and
        // nextInt(300)=150 give (420, 950). The second loop starts three more at x between -999
        // and 0 and y from 800 to 999, just off the left edge.
        for (int i = 0; i < 3; i++) {
            Random rn = new Random();
            CityCloud cloud = new CityCloud(rn.nextInt(1000), rn.nextInt(300) + 800, 150, 90);
            cloudStage.addActor(cloud);
        }
        for (int i = 0; i < 3; i++) {
            Random rn = new Random();
            CityCloud cloud = new CityCloud(-rn.nextInt(1000), rn.nextInt(200) + 800, 150, 90);
            cloudStage.addActor(cloud);
        }
    }

    private void initBackgroundCars() {
        MapLayer mapLayer = map.getLayers().get("background_cars");
        for (MapObject object :
                mapLayer.getObjects()) {
            GameActor gameActor = (GameActor) factory.getActor(object.getProperties());
            // The name is set from the map so that later code and gameActors can tell the cars
            // apart.
            gameActor.setName(object.getProperties().get("name").toString());
            gameActors.add(gameActor);
            backgroundCarsStage.addActor(gameActor);
            if (object.getProperties().get("name").equals("police")) {
                // The police car starts somewhere from x=600 to 1799 and keeps drifting right. It
                // is wrapped in a RepeatAction, so canMoveBy still treats it as free.
                gameActor.setX(new Random().nextInt(1200) + 600);
                // It drifts forever, 50 px per 0.5 s, i.e. 100 px/s to the right.
                gameActor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(50, 0, .5f)));
                police = (AnimatedActor) gameActor;
            }
            if (object.getProperties().get("name").equals("ambulance")) {
                // Starting from 100 to 549 minus its own width puts the ambulance's right edge
                // near the left part of the road.
                gameActor.setX(new Random().nextInt(450) + 100 - gameActor.getWidth());
                gameActor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(50, 0, .5f)));
                ambulance = (AnimatedActor) gameActor;
            }
            if (object.getProperties().get("name").equals("firecar")) {
                gameActor.setX(new Random().nextInt(1700) + 100);
                // The fire engine drifts left at 100 px/s, against the other two.
                gameActor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(-50, 0, .5f)));
                firecar = (AnimatedActor) gameActor;
            }
        }
        if (ambulance != null) {
            ambulance.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A run only starts when none of the three cars has a one-off MoveBy in
                    // progress, so taps during a 9-second run are ignored.
                    if (canMoveBy(ambulance) && canMoveBy(police) && canMoveBy(firecar)) {
                        // The tapped car dashes 6000 px ahead within 9 s. The other two shift 840
                        // px over the same 9 s, the police car to the left and the fire engine to
                        // the right, so the tapped one appears to overtake them.
                        ambulance.addAction(Actions.moveBy(6000, 0, 9));
                        police.addAction(Actions.moveBy(-840, 0, 9));
                        firecar.addAction(Actions.moveBy(840, 0, 9));
                        Sound ambulanceSound = Assets.manager.get("sounds/city/ambulance/ambulance.mp3");
                        if (ambulanceSound != null) {
                            ambulanceSound.play(game.masterVolume);
                        }
                        gameProgress.put("ambulance", true);
                        updateHint("ambulance");
                    }
                    // Passing the event to ClickListener keeps its pressed and tap tracking
                    // working.
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        if (police != null) {
            police.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (canMoveBy(ambulance) && canMoveBy(police) && canMoveBy(firecar)) {
                        police.addAction(Actions.moveBy(6000, 0, 9));
                        ambulance.addAction(Actions.moveBy(-840, 0, 9));
                        firecar.addAction(Actions.moveBy(840, 0, 9));
                        Sound policeSound = Assets.manager.get("sounds/city/police/police.mp3");
                        if (policeSound != null) {
                            policeSound.play(game.masterVolume);
                        }
                        gameProgress.put("police", true);
                        updateHint("police");
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        if (firecar != null) {
            firecar.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (canMoveBy(ambulance) && canMoveBy(police) && canMoveBy(firecar)) {
                        // The fire engine drifts left, so its dash is -6000, while the ambulance
                        // and police car both shift 840 px left.
                        firecar.addAction(Actions.moveBy(-6000, 0, 9));
                        ambulance.addAction(Actions.moveBy(-840, 0, 9));
                        police.addAction(Actions.moveBy(-840, 0, 9));
                        Sound firecarSound = Assets.manager.get("sounds/city/firecar/firecar.mp3");
                        if (firecarSound != null) {
                            firecarSound.play(game.masterVolume);
                        }
                        gameProgress.put("firecar", true);
                        updateHint("firecar");
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
    }

    /**
     * Returns false while the actor holds a plain MoveBy action. In libGDX, Action.toString
     * returns the class name without its "Action" suffix, so a MoveByAction reads "MoveBy". The
     * endless drift is a RepeatAction and reads "Repeat", so it does not count. Once a one-off
     * moveBy finishes, it is removed and the car counts as free again.
     */
    private boolean canMoveBy(Actor actor) {
        for (Action action :
                actor.getActions()) {
            if (action.toString().equals("MoveBy")) {
                return false;
            }
        }
        return true;
    }

    private void initUi() {
        uiStage.addActor(new BackButton(BackType.CITY, game));
    }

    private void initAnimated() {
        MapLayer mapLayer = map.getLayers().get("animated");
        for (MapObject object :
                mapLayer.getObjects()) {
            // Animated actors get no name, no progress listener and no entry in gameActors.
            animatedStage.addActor(factory.getActor(object.getProperties()));
        }
    }

    private void initMainStage() {
        MapLayer mapLayer = map.getLayers().get("mainStage");
        for (MapObject object :
                mapLayer.getObjects()) {
            GameActor gameActor = (GameActor) factory.getActor(object.getProperties());
            String name = object.getProperties().get("name").toString();
            gameActor.setName(name);
            mainStage.addActor(gameActor);
            gameActors.add(gameActor);
            // Only these three names get extra handling. Every other actor just gets the progress
            // listener added below.
            switch (name) {
                case "traffic_light":
                    trafficLight = (TrafficLight) gameActor;
                    break;
                case "red_car":
                    redCar = (MoveAndAnimateOnClick) gameActor;
                    // This starting index is only provisional, because render resets the red car,
                    // motorcycle and girl every frame.
                    redCar.setZIndex(1);
                    redCar.addListener(new ClickListener(){
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            onRedCarClick();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    break;
                case "motorcycle":
                    motorcycle = (MoveAndAnimateOnClick) gameActor;
                    motorcycle.addListener(new ClickListener(){
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            onMotorcycleClick();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    break;
            }
            // This listener sits beside any specific one above, so tapping the red car or
            // motorcycle records progress even when their guard refuses to start a sequence.
            gameActor.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    gameProgress.put(name, true);
                    updateHint(name);
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
    }

    public void spawnPlane(boolean initial) {
        FlyOnClick plane = new FlyOnClick(400, 700, 300, 90,
                FlyOnClick.FlyOnClickType.PLANE, initial);
        plane.setValues(1920f, 1080f,
                100, 100, 8, 45, 0);
        plane.setScreen(this);
        mainStage.addActor(plane);
        plane.setName("plane");
        gameActors.add(plane);
        plane.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameProgress.put("plane", true);
                updateHint("plane");
                // Returning true claims the touch, so the touch-up and later events go to this
                // plane.
                return true;
            }
        });
    }

    public void spawnGirl(boolean initial) {
        girl = new Girl(1500, 160, 136, 300, this, initial);
        mainStage.addActor(girl);
    }

    public void spawnHelicopter(boolean initial) {
        FlyOnClick helicopter = new FlyOnClick(1200, 650, 250, 130,
                FlyOnClick.FlyOnClickType.HELICOPTER, initial);
        helicopter.setValues(0, 1080f,
                -200, 100, 8, -30, 0);
        helicopter.setScreen(this);
        mainStage.addActor(helicopter);
        helicopter.setName("helicopter");
        gameActors.add(helicopter);
        helicopter.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameProgress.put("helicopter", true);
                updateHint("helicopter");
                return true;
            }
        });
    }

    private void onMotorcycleClick() {
        // The motorcycle only starts when both vehicles sit exactly at their home x. Since moveTo
        // ends exactly on its target, this equality holds again once each return trip finishes.
        if (redCar.getX() == redCar.getHomeX() && motorcycle.getX() == motorcycle.getHomeX()) {
            Sound motorcycleSound = Assets.manager.get("sounds/city/motorcycle/motorcycle.mp3");
            if (motorcycleSound != null) {
                motorcycleSound.play(game.masterVolume);
            }
            motorcycle.setPlayAnimation(true);
            // Timeline: from 0 to 4 s it drives off the left edge to x = -width. At 4.5 s it moves
            // back home over 1 s, so it is idle again at 5.5 s.
            motorcycle.addAction(Actions.moveTo(-motorcycle.getWidth(), motorcycle.getY(), 4));
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    motorcycle.addAction(Actions.moveTo(motorcycle.getHomeX(),
                            motorcycle.getHomeY(), 1));
                }
            }, 4.5f);
        }
    }

    private void onRedCarClick() {
        if (redCar.getX() == redCar.getHomeX() && motorcycle.getX() == motorcycle.getHomeX()) {
            Sound trafficSound = Assets.manager.get("sounds/city/traffic/traffic.mp3");
            if (trafficSound != null) {
                trafficSound.play(game.masterVolume);
            }
            redCar.setPlayAnimation(true);
            // Timeline: from 0 to 2 s the car drives until its right edge reaches x=1100. At 1.5 s
            // the light switches to type 1. At 2 s the girl walks down. At 3 s the animation
            // restarts. At 5 s the light returns to type 0 and the car drives past x=1920 by 9 s.
            // At 9.5 s it jumps home within 0.5 s.
            redCar.addAction(Actions.moveTo(1100 - redCar.getWidth(), redCar.getY(), 2));
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    trafficLight.setType(1);
                }
            }, 1.5f);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    girl.setMoving(true);
                    // She moves 20 px left and down by 240 plus her own height in 2.5 s, which
                    // takes her top edge 240 px below her starting bottom edge.
                    girl.addAction(Actions.moveBy(-20, -240 - girl.getHeight(), 2.5f));
                }
            }, 2f);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    redCar.setPlayAnimation(true);
                }
            }, 3f);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    trafficLight.setType(0);
                    // The target lies one car width beyond the right edge, so the whole car leaves
                    // the view before it returns home.
                    redCar.addAction(Actions.moveTo(1920f + redCar.getWidth(),
                            redCar.getHomeY(), 4));
                    redCar.setPlayAnimation(true);
                }
            }, 5f);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    trafficLight.setType(0);
                    redCar.addAction(Actions.moveTo(redCar.getHomeX(),
                            redCar.getHomeY(), 0.5f));
                }
            }, 9.5f);
        }
    }


    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            if (Assets.isLoaded()) {
                // The menu screen is set first and only then are the city assets unloaded, so this
                // screen is no longer in use when its sounds are freed.
                game.setScreen(new MainMenuScreen(game));
                Assets.unloadCity();
                // A new Sound is made on each press of BACK and freed once play is called.
                Sound tap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));
                tap.play(game.masterVolume);
                tap.dispose();
            }
        }
        // Returning false lets the key event continue to any later processor.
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
