/*
 * A girl sprite that loops an idle or a walking animation, chosen through setMoving, and removes
 * itself once it has dropped fully below the bottom of the stage; when it belongs to a CityScreen
 * it asks that screen for a new girl three seconds later.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class Girl extends GameActor {

    /**
     * Shared by both animations and advanced in draw rather than act, so the frames move only
     * while the actor is drawn.
     */
    private float stateTime = 0;
    private boolean isMoving = false;
    private GameScreen screen;
    private Animation<TextureRegion> idleAnimation;
    private Animation<TextureRegion> walkingAnimation;

    public Girl(float x, float y, float width, float height, GameScreen screen, boolean instant) {
        this.screen = screen;
        setBounds(x, y, width, height);
        idleAnimation = new Animation<>(
                0.5f,
                Assets.manager.get("city/girl/normal/animation.atlas", TextureAtlas.class).getRegions()
        );
        walkingAnimation = new Animation<>(
                0.2f,
                Assets.manager.get("city/girl/action/animation.atlas", TextureAtlas.class).getRegions()
        );
        // A non-instant girl starts at zero size and grows to the given size over 0.8 seconds.
        if (!instant) {
            setSize(0, 0);
            addAction(Actions.sizeTo(width, height, 0.8f));
        }

        setZIndex(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion region;
        if (isMoving) {
            region = walkingAnimation.getKeyFrame(stateTime, true);
        } else {
            region = idleAnimation.getKeyFrame(stateTime, true);
        }

        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // The origin is at the centre, so any rotation turns her around her middle.
        batch.draw(region, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // True only once the top edge is below zero: with height 200, y must drop under -200.
        if (getY() < 0 - getHeight()) {
            if (screen instanceof CityScreen) {
                // The task outlives the removal below; passing false makes the new girl grow in
                // rather than appear at full size.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        ((CityScreen) screen).spawnGirl(false);
                    }
                }, 3);
            }

            remove();
        }
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }
}
