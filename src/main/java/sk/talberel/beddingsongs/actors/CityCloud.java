/*
 * A cloud drifts right at 50 units per second forever and wraps back to just off the left edge
 * once it passes the right side. Each cloud shows one fixed region from the clouds atlas, picked
 * at random.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import sk.talberel.beddingsongs.utils.Assets;

public class CityCloud extends Actor {

    private Animation<TextureRegion> animation;
    private int type;

    public CityCloud(float x, float y, float width, float height) {
        // With a one-second frame duration, key frame time 0 to 3 maps to region 0 to 3, clamped
        // to the last region if the atlas holds fewer.
        animation = new Animation<>(1, getAtlasRegion());

        setSize(width, height);
        setPosition(x, y);

        type = new Random().nextInt(4);
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(50, 0, 1)));
    }

    private Array<TextureAtlas.AtlasRegion> getAtlasRegion() {
        return ((TextureAtlas) Assets.manager.get("city/clouds/clouds.atlas")).getRegions();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        TextureRegion frame = animation.getKeyFrame(type);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(frame, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Example: a 200-wide cloud wraps once x reaches 2020 and restarts at x -200, fully off
        // screen.
        if (getX() >= 1920 + getWidth() / 2) {
            setX(-getWidth());
        }
    }
}
