/*
 * A touchable scene actor whose looping frames come from an atlas picked by screen class and
 * MovementType. On touch the monsters rise and the astronaut slides and tilts away from home, a
 * timer turns playAnimation on when that move ends, and draw advances the frames, then turns them
 * off and queues the move back. Lightning instead runs one fixed drop-and-return sequence, four
 * types also play a sound at the game's master volume, and the red car and motorcycle wrap around
 * the stage edges; the playAnimation accessors let other code start or read the animation.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class MoveAndAnimateOnClick extends GameActor {

    private MovementType type;
    private GameScreen screen;
    private Animation<TextureRegion> animation;
    private float stateTime;
    /**
     * While false, draw holds stateTime at 0, so every run starts from the first frame.
     */
    private boolean playAnimation = false;
    /**
     * Filled in by getAtlasRegion as a side effect, so that call must come before the Animation is
     * built.
     */
    private float frameDuration = 0;
    /**
     * Home position, truncated to int; the touch listener compares it with the rounded current
     * position to tell whether the actor is at rest.
     */
    private int homeY;
    private int homeX;

    /**
     * Distance in pixels and time in seconds, used for both the outward and the return move.
     */
    private int movement = 40;
    private float duration = 0.65f;

    public MoveAndAnimateOnClick(final MovementType type, float x, float y, float width, float height, final GameScreen screen) {
        this.type = type;
        this.screen = screen;

        this.homeY = (int)y;
        this.homeX = (int)x;

        setPosition(x, y);
        setSize(width, height);

        Array<TextureAtlas.AtlasRegion> regionAtlas = getAtlasRegion();
        if (regionAtlas != null) {
            animation = new Animation<>(frameDuration, regionAtlas);
        }
        animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

//        INITIATE MOVEMENT ON CLICK LISTENER
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Monsters rise only from rest, so taps during a trip are ignored; the timer
                // switches the animation on just as the 0.65 s rise ends.
                if (type == MovementType.MOVEMENT_MONSTER_GREEN || type == MovementType.MOVEMENT_MONSTER_BLUE) {
                    if (homeY == Math.round(getY())) {
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                playAnimation = true;
                            }
                        }, duration);
                        addAction(Actions.moveBy(0, movement, duration));
                    }
                } else if (type == MovementType.MOVEMENT_ASTRONAUT) {
                    // The astronaut slides 40 px right and rotates by -20 degrees, again only from
                    // rest.
                    if (homeX == Math.round(getX())) {
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                playAnimation = true;
                            }
                        }, duration);
                        addAction(Actions.moveBy(movement, 0, duration));
                        addAction(Actions.rotateBy(-20, duration));
                    }
                } else if (type == MovementType.MOVEMENT_LIGHTNING) {
                    // Lightning drops 40 px over 1 s, waits 1 s and moves back home over 1 s; this
                    // listener never sets playAnimation for it.
                    if (homeY == Math.round(getY())) {
                        addAction(Actions.sequence(
                                Actions.moveBy(0, -40, 1f),
                                Actions.delay(1f),
                                Actions.moveTo(homeX, homeY, 1f)
                        ));
                    }
                }
                return true;
            }
        });

        stateTime = 0f;

        initSoundListener();
    }

    private void initSoundListener() {

        Sound sound = null;

        // Only four types get a sound; lightning, motorcycle and the rotation types leave it null
        // and get no sound listener.
        switch (type) {
            case MOVEMENT_MONSTER_BLUE:
                sound = Assets.manager.get("sounds/space/monster_1/monster_1.mp3", Sound.class);
                break;
            case MOVEMENT_MONSTER_GREEN:
                sound = Assets.manager.get("sounds/space/monster_2/monster_2.mp3", Sound.class);
                break;
            case MOVEMENT_ASTRONAUT:
                sound = Assets.manager.get("sounds/space/astronaut/astronaut.mp3", Sound.class);
                break;
            case MOVEMENT_RED_CAR:
                sound = Assets.manager.get("sounds/city/traffic/traffic.mp3", Sound.class);
                break;
        }

        final Sound finalClickSound = sound;

        if (finalClickSound != null) {
            // A separate listener, so the sound plays on every touch, even one the movement
            // listener ignores.
            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    finalClickSound.play(screen.getGame().masterVolume);
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (playAnimation) {
            stateTime += Gdx.graphics.getDeltaTime();
        } else {
            stateTime = 0f;
        }

        // Fires once stateTime reaches one and a half animation lengths: with 0.3 s frames and,
        // say, 4 regions the length is 1.2 s, so it fires at 1.8 s; while stopped, stateTime is 0
        // and the check stays false.
        if (animation.isAnimationFinished(stateTime - animation.getAnimationDuration()/2)) {
            // Clearing the flag resets stateTime on the next draw, so the return move is queued
            // once; the red car keeps playing and is stopped further down instead.
            if (type != MovementType.MOVEMENT_RED_CAR) playAnimation = false;
            if (type == MovementType.MOVEMENT_MONSTER_GREEN || type == MovementType.MOVEMENT_MONSTER_BLUE) {
                addAction(Actions.moveBy(0, -movement, duration));
            } else if (type == MovementType.MOVEMENT_ASTRONAUT) {
                addAction(Actions.moveBy(-movement, 0, duration));
                addAction(Actions.rotateBy(20, duration));
            }
        }

        TextureRegion region = animation.getKeyFrame(stateTime, true);

        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // Wrap-around on a 1920-wide stage: the red car leaving right re-enters at -width, and the
        // motorcycle leaving left re-enters at 1920 + width.
        if (getX() > 1920 && type == MovementType.MOVEMENT_RED_CAR) {
            setX(-getWidth());
        }
        if (getX() <= -getWidth() && type == MovementType.MOVEMENT_MOTORCYCLE) {
            setX(1920 + getWidth());
        }
        // The red car stops animating when x equals homeX or 1100 - width exactly.
        if (((getX() == homeX) || (getX() == 1100 - getWidth())) && type == MovementType.MOVEMENT_RED_CAR) {
            playAnimation = false;
        }

        // Centre origin, so the astronaut's tilt turns around its middle.
        batch.draw(region, getX(), getY(), getWidth()/2, getHeight()/2, getWidth(), getHeight(), 1, 1, getRotation());
    }


    /**
     * Returns null when the screen is neither SpaceScreen nor CityScreen, or when the type has no
     * atlas on that screen.
     */
    private Array<TextureAtlas.AtlasRegion> getAtlasRegion() {
        if (screen instanceof SpaceScreen) {
            // All three atlases of the screen are fetched whatever the type, so each must already
            // be loaded.
            TextureAtlas blueMonster = Assets.manager.get("space/blue_monster/blue_monster.atlas");
            TextureAtlas greenMonster = Assets.manager.get("space/green_monster/green_monster.atlas");
            TextureAtlas astronaut = Assets.manager.get("space/astronaut/astronaut.atlas");

            switch (type) {
                case MOVEMENT_MONSTER_BLUE:
                    frameDuration = 0.3f;
                    return blueMonster.getRegions();
                case MOVEMENT_MONSTER_GREEN:
                    frameDuration = 0.2f;
                    return greenMonster.getRegions();
                case MOVEMENT_ASTRONAUT:
                    frameDuration = 0.2f;
                    return astronaut.getRegions();
            }
        } else if (screen instanceof CityScreen) {
            TextureAtlas redCar = Assets.manager.get("city/red_car/red_car.atlas");
            TextureAtlas lightning = Assets.manager.get("city/lightning/lightning.atlas");
            TextureAtlas motorcycle = Assets.manager.get("city/motorcycle/motorcycle.atlas");

            switch (type) {
                case MOVEMENT_RED_CAR:
                    frameDuration = 0.3f;
                    return redCar.getRegions();
                case MOVEMENT_LIGHTNING:
                    frameDuration = 0.2f;
                    return lightning.getRegions();
                case MOVEMENT_MOTORCYCLE:
                    frameDuration = 0.2f;
                    return motorcycle.getRegions();
            }
        }
        return null;
    }

    public boolean isPlayAnimation() {
        return playAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }

    public int getHomeY() {
        return homeY;
    }

    public int getHomeX() {
        return homeX;
    }
}
