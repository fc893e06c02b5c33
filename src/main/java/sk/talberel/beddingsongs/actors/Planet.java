/*
 * A planet strip that slides right forever, 200 px every 0.8 s, and on passing the right edge
 * jumps back left and shows another frame of the planets atlas.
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

import sk.talberel.beddingsongs.utils.Assets;

public class Planet extends Actor {


    /**
     * Set to 3 for the planet that hides once type reaches 8 and shows again when it would reach
     * 11.
     */
    private int planetOrder = 0;
    private Animation<TextureRegion> animation;
    /**
     * Frame index: with one-second frames, getKeyFrame(type) returns frame number type.
     */
    private int type;

    public Planet(float x, float y, float width, float height) {
        animation = new Animation<>(1f, getAtlasRegion());
        setSize(width, height);
        setPosition(x, y);
        type = 0;
        this.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(200, 0, 0.8f)));
    }

    public void setPlanetOrder(int planetOrder) {
        this.planetOrder = planetOrder;
    }

    private Array<TextureAtlas.AtlasRegion> getAtlasRegion() {
        TextureAtlas planets = Assets.manager.get("space/planets_order/planets_order.atlas");

        return planets.getRegions();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        TextureRegion region = animation.getKeyFrame(type);

        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        batch.draw(region, getX(), getY(), 0, 0, getWidth(), getHeight(), 1, 1, getRotation());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Wraps once x reaches 1920 plus half the width: with width 400, at 2120 it moves to -400.
        if (getX() >= (getWidth()/2) + 1920) {
            setX(0 - getWidth());
            // Steps of 3 cycle 0, 3, 6, 9 to 0 and 1, 4, 7, 10 to 1; for planetOrder 3, the
            // sequence 2, 5, 8 hides it at 8, and 11 shows it again as 2.
            type += 3;
            if (type == 9) {
                type = 0;
            }
            if (type == 10) {
                type = 1;
            }

            if (type == 8 && planetOrder == 3) {
                addAction(Actions.fadeOut(0));
            }
            if (type == 11 && planetOrder == 3) {
                addAction(Actions.fadeIn(0));
                type = 2;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
