/*
 * An animated scene actor loops a normal animation. When touched, it plays a clicked animation
 * once and then returns to the loop, with a sound on every touch. The ChangeAnimationType picks
 * the frame time, the atlases and the sound. The atlases must already be loaded in Assets.manager,
 * and their frames are only fetched when the screen is a CityScreen. Animation time is kept in
 * stateTime, which draw advances and the touch listener resets.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class ChangeAnimationOnClickActor extends GameActor {
    private Animation<TextureRegion> normalAnimation, clickedAnimation;
    private GameScreen screen;
    private ChangeAnimationType type;
    private float stateTime;

    /**
     * True while the clicked animation is playing; a touch sets it and draw clears it once that
     * animation has finished.
     */
    private boolean wasClicked = false;
    private Sound clickSound;

    public ChangeAnimationOnClickActor(final ChangeAnimationType type, float x, float y, float width, float height, GameScreen screen) {
        this.screen = screen;
        this.type = type;

        setBounds(x, y, width, height);

        // BOY_AND_PIGEON shows each frame for 0.3 seconds, and both of its animations share this
        // pace.
        float frameTime = 0;
        switch (type) {
            case BOY_AND_PIGEON: {
                frameTime = 0.3f;
                break;
            }
        }

        if (getNormalAnimationAtlasRegion() != null) {
            normalAnimation = new Animation<>(frameTime, getNormalAnimationAtlasRegion());
        }
        if (getClickedAnimationAtlasRegion() != null) {
            clickedAnimation = new Animation<>(frameTime, getClickedAnimationAtlasRegion());
        }

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // A touch during the clicked animation does not restart it; only the first touch
                // after it ends resets stateTime to zero.
                if (!wasClicked) {
                    wasClicked = true;
                    stateTime = 0;
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        initSoundClickListener();
    }

    private void initSoundClickListener() {
        switch (type) {
            case BOY_AND_PIGEON:
                clickSound = Assets.manager.get("sounds/city/pigeon/pigeon.mp3", Sound.class);
                break;
        }
        // This second listener plays the sound on every touch, including touches that do not
        // restart the animation; clickSound stays null for types with no sound.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (clickSound != null) {
                    clickSound.play(screen.getGame().masterVolume);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Time advances from the graphics delta in draw, not from act, so the animation only moves
        // while the actor is being drawn.
        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion frame;
        // In the default play mode an animation is finished once stateTime divided by the frame
        // time passes the last frame index. With five frames at 0.3 seconds that happens from
        // about 1.5 seconds, after which the normal loop restarts from zero.
        if (clickedAnimation.isAnimationFinished(stateTime) && wasClicked) {
            stateTime = 0;
            wasClicked = false;
        }

        if (!wasClicked) {
            frame = normalAnimation.getKeyFrame(stateTime, true);
        } else {
            frame = clickedAnimation.getKeyFrame(stateTime, true);
        }

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The origin is the centre, so any rotation turns the image about its middle, at scale 1.
        batch.draw(frame, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
    }

    private Array<TextureAtlas.AtlasRegion> getNormalAnimationAtlasRegion() {
        if (screen instanceof CityScreen) {
            TextureAtlas textureAtlas = Assets.manager.get("city/boy_and_pigeon/normal/animation.atlas");
            switch (type) {
                case BOY_AND_PIGEON: {
                    return textureAtlas.getRegions();
                }
            }
        }
        return null;
    }

    private Array<TextureAtlas.AtlasRegion> getClickedAnimationAtlasRegion() {
        if (screen instanceof CityScreen) {
            TextureAtlas textureAtlas = Assets.manager.get("city/boy_and_pigeon/clicked/animation.atlas");
            switch (type) {
                case BOY_AND_PIGEON: {
                    return textureAtlas.getRegions();
                }
            }
        }
        return null;
    }

    public enum ChangeAnimationType {
        BOY_AND_PIGEON
    }
}
