/*
 * A tappable menu tile whose image and destination both come from its MenuButtonEnum type. A touch
 * runs onClick, which for FOREST, SPACE and CITY shows a LoadingScreen around a new scene, for
 * HOME shows the home menu, and for each room adds a BlackTransition to the home menu's UI stage
 * and switches one second later. setGame must be called before the first touch; setScreen names
 * the owning screen, which decides the tap sound and lets a delayed room switch check that the
 * menu is still showing. The texture is freed when the button leaves its stage.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.ForestScreen;
import sk.talberel.beddingsongs.sceens.HomeMenuScreen;
import sk.talberel.beddingsongs.sceens.LoadingScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.sceens.home.BathroomScreen;
import sk.talberel.beddingsongs.sceens.home.BedroomScreen;
import sk.talberel.beddingsongs.sceens.home.KitchenScreen;
import sk.talberel.beddingsongs.sceens.home.LibraryScreen;
import sk.talberel.beddingsongs.sceens.home.LivingroomScreen;

public class MenuButton extends Actor {

    /**
     * Set through setGame; every branch of onClick uses it, so it must be set before the first
     * touch.
     */
    private KidsWorld game;
    private MenuButtonEnum type;
    private Sprite sprite;
    /**
     * The screen that shows this button, set through setScreen; onClick checks its class and, for
     * rooms, whether it is still the game's current screen.
     */
    private Screen screen;

    public MenuButton(MenuButtonEnum type, float x, float y, float width, float height) {
        this.type = type;
        // Every enum value has a branch here, and each button loads a Texture of its own, which
        // setStage frees.
        if (type == MenuButtonEnum.FOREST) {
            sprite = new Sprite(new Texture(Gdx.files.internal("menu/1.png")));
        } else if (type == MenuButtonEnum.SPACE) {
            sprite = new Sprite(new Texture(Gdx.files.internal("menu/2.png")));
        } else if (type == MenuButtonEnum.CITY) {
            sprite = new Sprite(new Texture(Gdx.files.internal("menu/3.png")));
        } else if (type == MenuButtonEnum.HOME) {
            sprite = new Sprite(new Texture(Gdx.files.internal("menu/4.png")));
        } else if (type == MenuButtonEnum.BATHROOM) {
            sprite = new Sprite(new Texture(Gdx.files.internal("buttons/home/bathroom.png")));
        } else if (type == MenuButtonEnum.BEDROOM) {
            sprite = new Sprite(new Texture(Gdx.files.internal("buttons/home/bedroom.png")));
        } else if (type == MenuButtonEnum.LIBRARY) {
            sprite = new Sprite(new Texture(Gdx.files.internal("buttons/home/library.png")));
        } else if (type == MenuButtonEnum.KITCHEN) {
            sprite = new Sprite(new Texture(Gdx.files.internal("buttons/home/kitchen.png")));
        } else if (type == MenuButtonEnum.LIVINGROOM) {
            sprite = new Sprite(new Texture(Gdx.files.internal("buttons/home/livingroom.png")));
        }

        setSize(width, height);
        setPosition(x, y);

        // Reacting in touchDown acts on press, not release; returning true keeps the rest of this
        // touch for this listener.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onClick();
                return true;
            }
        });
    }

    public void setGame(KidsWorld game) {
        this.game = game;
    }

    public void onClick() {
        // Only the main menu plays a tap sound; from other screens the switch is silent.
        if (screen instanceof MainMenuScreen) {
            ((MainMenuScreen) screen).playTap();
        }
        if (type == MenuButtonEnum.FOREST) {
            // World scenes are built here and handed to a LoadingScreen instead of being shown
            // directly.
            game.setScreen(new LoadingScreen(game, new ForestScreen(game)));
        } else if (type == MenuButtonEnum.SPACE) {
            game.setScreen(new LoadingScreen(game, new SpaceScreen(game)));
        } else if (type == MenuButtonEnum.CITY) {
            game.setScreen(new LoadingScreen(game, new CityScreen(game)));
        } else if (type == MenuButtonEnum.HOME) {
            // HOME opens the home menu at once, with no loading screen and no fade.
            game.setScreen(new HomeMenuScreen(game));
        } else if (type == MenuButtonEnum.BATHROOM) {
            // The fade is added only when the owner is the home menu, but the delayed switch below
            // is scheduled either way.
            if (screen instanceof HomeMenuScreen) {
                ((HomeMenuScreen) screen).getUiStage().addActor(new BlackTransition(true));
            }
            // One second gives the fade time to play before the screen changes.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // Only the first room picked switches: a second tap during the fade, or the
                    // back button, finds the home menu already left.
                    if (game.getScreen() != screen) {
                        return;
                    }
                    game.setScreen(new LoadingScreen(game, new BathroomScreen(game)));
                }
            }, 1);
        } else if (type == MenuButtonEnum.BEDROOM) {
            if (screen instanceof HomeMenuScreen) {
                ((HomeMenuScreen) screen).getUiStage().addActor(new BlackTransition(true));
            }
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // Same guard as in the bathroom branch.
                    if (game.getScreen() != screen) {
                        return;
                    }
                    game.setScreen(new LoadingScreen(game, new BedroomScreen(game)));
                }
            }, 1);

        } else if (type == MenuButtonEnum.KITCHEN) {
            if (screen instanceof HomeMenuScreen) {
                ((HomeMenuScreen) screen).getUiStage().addActor(new BlackTransition(true));
            }
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (game.getScreen() != screen) {
                        return;
                    }
                    game.setScreen(new LoadingScreen(game, new KitchenScreen(game)));
                }
            }, 1);

        } else if (type == MenuButtonEnum.LIBRARY) {
            if (screen instanceof HomeMenuScreen) {
                ((HomeMenuScreen) screen).getUiStage().addActor(new BlackTransition(true));
            }
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (game.getScreen() != screen) {
                        return;
                    }
                    game.setScreen(new LoadingScreen(game, new LibraryScreen(game)));
                }
            }, 1);

        } else if (type == MenuButtonEnum.LIVINGROOM) {
            if (screen instanceof HomeMenuScreen) {
                ((HomeMenuScreen) screen).getUiStage().addActor(new BlackTransition(true));
            }
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (game.getScreen() != screen) {
                        return;
                    }
                    game.setScreen(new LoadingScreen(game, new LivingroomScreen(game)));
                }
            }, 1);

        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // The sprite is drawn as a plain texture region at the actor's bounds, so its own position
        // and size are ignored.
        batch.draw(sprite, getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Left unset, the instanceof checks in onClick all fail and a room switch goes ahead only if
     * the game's current screen is also null.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public MenuButtonEnum getType() {
        return type;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving its stage ends this actor, so what it loaded for itself is freed.
        if (stage == null) {
            sprite.getTexture().dispose();
        }
    }
}
