/*
 * Shows a splash image and a "Loading" caption while the assets for one target screen load, then
 * switches the game to that screen. The constructor picks the splash texture from the target's
 * type, show() starts the matching Assets load, and render() polls Assets.isLoaded() every frame.
 * Once loading finishes, render() builds the target's actors, hands control to it and deals with
 * the interstitial ad if an ad interface exists.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.sceens.home.BathroomScreen;
import sk.talberel.beddingsongs.sceens.home.BedroomScreen;
import sk.talberel.beddingsongs.sceens.home.KitchenScreen;
import sk.talberel.beddingsongs.sceens.home.LibraryScreen;
import sk.talberel.beddingsongs.sceens.home.LivingroomScreen;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.Assets;

public class LoadingScreen
        implements Screen {
    /**
     * Owner whose setScreen and render flag are driven from render() once loading completes.
     */
    private KidsWorld game;
    private OrthographicCamera camera;
    private BitmapFont font = new BitmapFont();
    private SpriteBatch batch = new SpriteBatch();
    private GameStage mainStage;
    private ImageActor loadingActor;
    /**
     * Target screen; its runtime type selects the splash texture, the asset set to load and the
     * background colour.
     */
    private GameScreen screen;

    public LoadingScreen(KidsWorld game, GameScreen screen){
        this.screen = screen;
        this.game = game;
        camera = new OrthographicCamera();
        Viewport viewport = new FillViewport(1920f, 1080f, camera);
        camera.setToOrtho(false, viewport.getScreenWidth(), viewport.getScreenHeight());
        mainStage = new GameStage(viewport);

        String texture = "";

        // The type checks run in order and the first match wins, so a screen type matching none
        // keeps the initial texture value.
        if(screen instanceof ForestScreen){
            texture = "loading/forest.png";
        }
        else if(screen instanceof SpaceScreen){
            texture = "loading/space.png";
        }
        else if(screen instanceof CityScreen){
            texture = "loading/city.png";
        }
        else if(screen instanceof BathroomScreen){
            texture = "loading/bathroom.png";
        }
        else if(screen instanceof BedroomScreen) {
            texture = "loading/bedroom.png";
        }
        else if(screen instanceof KitchenScreen) {
            texture = "loading/kitchen.png";
        }
        else if(screen instanceof LibraryScreen) {
            texture = "loading/library.png";
        }
        else if(screen instanceof LivingroomScreen){
            texture = "loading/livingroom.png";
        }
        // The 400x400 image sits at the centre of the 1920x1080 world, since 760 + 200 = 960 and
        // 340 + 200 = 540.
        loadingActor = new ImageActor(760, 340, 400, 400, texture);
        mainStage.addActor(loadingActor);
    }

    /**
     * True for the five home-room screens, which get a black background in render() instead of the
     * dark blue-grey used for the others.
     */
    private boolean isHomeLoading(){
        return (screen instanceof BathroomScreen || screen instanceof BedroomScreen || screen instanceof KitchenScreen
            || screen instanceof  LibraryScreen || screen instanceof  LivingroomScreen);
    }

    @Override
    public void show() {
        if(game.adInterface != null) {
            game.adInterface.hideBannerAd();
        }

        // Uses the same type order as the constructor, so the splash shown matches the assets
        // being loaded.
        if(screen instanceof ForestScreen){
            Assets.loadForest();
        }
        else if(screen instanceof SpaceScreen){
            Assets.loadSpace();
        }
        else if(screen instanceof CityScreen){
            Assets.loadCity();
        }
        else if(screen instanceof BathroomScreen){
            Assets.loadBathroom();
        }
        else if(screen instanceof BedroomScreen){
            Assets.loadBedroom();
        }
        else if(screen instanceof KitchenScreen){
            Assets.loadKitchen();
        }
        else if(screen instanceof LibraryScreen){
            Assets.loadLibrary();
        }
        else if(screen instanceof LivingroomScreen){
            Assets.loadLivingroom();
        }
    }

    @Override
    public void render(float delta) {
        if(!isHomeLoading())
            Gdx.gl.glClearColor(0.1f, 0.12f, 0.16f, 1);
        else Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        mainStage.draw();

        // The batch has no camera projection set here, so the caption is placed in window pixels
        // rather than world units. For a 1080-pixel-tall window it sits at 1080 / 3.5 ≈ 308.6,
        // horizontally centred by subtracting half the measured text width.
        batch.begin();
        GlyphLayout layout = new GlyphLayout(font, "Loading");
        font.getData().setScale(2.5f);
        font.draw(batch, layout, Gdx.graphics.getWidth() / 2f - layout.width / 2,
                Gdx.graphics.getHeight() / 3.5f);
        batch.end();

        // Until loading finishes this frame only redraws the splash. Every branch below calls
        // initActors() before setScreen(), so the target's actors exist from its first frame.
        if (Assets.isLoaded()) {
            if(game.adInterface != null){
                // After a failed ad, a new one is requested and the game screen is allowed to
                // render at once.
                if(game.adInterface.interstitialAdFailed()){
                    game.adInterface.loadInterstitialAd();
                    screen.initActors();
                    game.setScreen(screen);
                    game.setCanRenderGameScreen(true);
                }
                else {
                    // With an ad ready, the interstitial is shown only when the game asks for it,
                    // and the render flag is not set in this branch.
                    if(game.adInterface.interstitialAdLoaded()){
                        game.adInterface.loadInterstitialAd();
                        screen.initActors();
                        game.setScreen(screen);
                        if(game.isNeedToShowInterstitial())
                            game.adInterface.showInterstitialAd();
                    }
                    else {
                        screen.initActors();
                        game.setScreen(screen);
                        game.adInterface.loadInterstitialAd();
                        game.setCanRenderGameScreen(true);
                    }
                }
            }
            else {
                screen.initActors();
                game.setScreen(screen);
                game.setCanRenderGameScreen(true);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    public ImageActor getLoadingActor(){
        return loadingActor;
    }

    public BitmapFont getBitmapFontLoading() {
        return font;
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
        font.dispose();
        batch.dispose();
        mainStage.dispose();
    }
}
