/*
 * A back button actor sits in the top-left corner of a scene and, when touched while a GameScreen
 * is showing, returns the player to a menu. The BackType given at construction picks both the icon
 * and the route. The five indoor rooms fade to black, then after one second switch to
 * HomeMenuScreen and unload that room's assets. FOREST, SPACE, CITY and HOME switch to
 * MainMenuScreen at once. Each button loads its own texture and tap sound and frees them when it
 * is taken off its stage.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.HomeMenuScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class BackButton extends Actor {

    /**
     * Created in the constructor and owned by this actor, like tap below; setStage disposes both
     * when the actor leaves its stage.
     */
    private Texture texture;
    private Sound tap;

    /**
     * Indoor rooms get the back_home icon and the four other types the plain back icon. The switch
     * covers all nine BackType values, so a non-null type always leaves texture set.
     */
    public BackButton(final BackType type, final KidsWorld game) {
        switch (type) {
            case FOREST:
                texture = new Texture(Gdx.files.internal("buttons/back.png"));
                break;
            case SPACE:
                texture = new Texture(Gdx.files.internal("buttons/back.png"));
                break;
            case CITY:
                texture = new Texture(Gdx.files.internal("buttons/back.png"));
                break;
            case HOME:
                texture = new Texture(Gdx.files.internal("buttons/back.png"));
                break;
            case BATHROOM:
                texture = new Texture(Gdx.files.internal("buttons/back_home.png"));
                break;
            case BEDROOM:
                texture = new Texture(Gdx.files.internal("buttons/back_home.png"));
                break;
            case KITCHEN:
                texture = new Texture(Gdx.files.internal("buttons/back_home.png"));
                break;
            case LIBRARY:
                texture = new Texture(Gdx.files.internal("buttons/back_home.png"));
                break;
            case LIVINGROOM:
                texture = new Texture(Gdx.files.internal("buttons/back_home.png"));
                break;
        }

        // In the 1920 by 1080 layout the other actors use, x 40 and y 920 with a 125 square puts
        // the button's top edge at 1045, near the top-left corner.
        setBounds(40, 920, 125, 125);

        // Loaded per button rather than taken from Assets.manager, so each button holds its own
        // copy and frees it in setStage.
        tap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.mp3"));

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches are ignored unless a GameScreen is showing, because the fade overlay
                // goes on that screen's UI stage; the return below still claims the touch either
                // way.
                if (game.getScreen() instanceof GameScreen) {
                    final GameScreen screen = (GameScreen) game.getScreen();
                    // The tap sounds before any branch, so every route plays it at the game's
                    // master volume.
                    tap.play(game.masterVolume);
                    switch (type) {
                        case BATHROOM:
                            // A fading-in BlackTransition reaches full black after one second, the
                            // same as the timer delay, so the screen switch happens behind a black
                            // frame.
                            screen.getUiStage().addActor(new BlackTransition(true));
                            // The delay is in seconds; the task captured screen so it can check it
                            // is still current when it runs.
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    // The back key may have left the room during the fade; then
                                    // there is nothing left to do.
                                    if (game.getScreen() != screen) {
                                        return;
                                    }
                                    // The home menu is set first and the room's assets are
                                    // unloaded afterwards, once the room screen is no longer the
                                    // one shown.
                                    game.setScreen(new HomeMenuScreen(game));
                                    Assets.unloadBathroom();
                                }
                            }, 1);
                            break;
                        case BEDROOM:
                            screen.getUiStage().addActor(new BlackTransition(true));
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    if (game.getScreen() != screen) {
                                        return;
                                    }
                                    game.setScreen(new HomeMenuScreen(game));
                                    Assets.unloadBedroom();
                                }
                            }, 1);
                            break;
                        case KITCHEN:
                            screen.getUiStage().addActor(new BlackTransition(true));
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    if (game.getScreen() != screen) {
                                        return;
                                    }
                                    game.setScreen(new HomeMenuScreen(game));
                                    Assets.unloadKitchen();
                                }
                            }, 1);
                            break;
                        case LIBRARY:
                            screen.getUiStage().addActor(new BlackTransition(true));
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    if (game.getScreen() != screen) {
                                        return;
                                    }
                                    game.setScreen(new HomeMenuScreen(game));
                                    Assets.unloadLibrary();
                                }
                            }, 1);
                            break;
                        case LIVINGROOM:
                            screen.getUiStage().addActor(new BlackTransition(true));
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    if (game.getScreen() != screen) {
                                        return;
                                    }
                                    game.setScreen(new HomeMenuScreen(game));
                                    Assets.unloadLivingroom();
                                }
                            }, 1);
                            break;
                        case FOREST:
                            // Outdoor scenes and HOME switch immediately with no fade; the HOME
                            // branch unloads nothing here.
                            game.setScreen(new MainMenuScreen(game));
                            // UNLOADOWANIE LES
                            Assets.unloadForest();
                            break;
                        case SPACE:
                            game.setScreen(new MainMenuScreen(game));
                            Assets.unloadSpace();
                            break;
                        case CITY:
                            game.setScreen(new MainMenuScreen(game));
                            Assets.unloadCity();
                            break;
                        case HOME:
                            game.setScreen(new MainMenuScreen(game));
                            break;
                    }
                }
                // Returning true makes this listener receive the rest of the touch, whichever
                // branch ran.
                return true;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        // The actor's tint and the parent alpha both apply. Alpha is reset to 1 afterwards so
        // later draws in the same batch are not faded, though the tint's colour stays on the
        // batch.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(color.r, color.g, color.b, 1.0f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving its stage ends this actor, so what it loaded for itself is freed.
        if (stage == null) {
            texture.dispose();
            tap.dispose();
        }
    }
}
