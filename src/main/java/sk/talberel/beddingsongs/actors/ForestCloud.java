/*
 * A fixed cloud picture, picked at random per cloud, that drifts right at 50 pixels per second and
 * jumps back past the left edge once it passes the right.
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

public class ForestCloud extends Actor {

    /**
     * Initialised before the constructor body, so the clouds atlas must be loaded before any cloud
     * is created; one-second frames make a state time of n select region n.
     */
    private Animation<TextureRegion> animation = new Animation<TextureRegion>(1, getAtlasRegion());
    private int type;

    public ForestCloud(float x, float y, float width, float height){
        setSize(width, height);
        setPosition(x,y);
        // Random 0 to 4, used as the state time in draw to pick one of the first five regions; the
        // default play mode clamps to the last region when fewer exist.
        type = new Random().nextInt(5);

        // Moves 50 px per second forever; act handles the wrap.
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(50,0,1)));
    }

    private Array<TextureAtlas.AtlasRegion> getAtlasRegion(){
        TextureAtlas clouds = Assets.manager.get("forest/clouds/clouds.atlas");

        return clouds.getRegions();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        TextureRegion frame = animation.getKeyFrame(type);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(frame, this.getX(),this.getY(), getWidth(), getHeight());
    }

    /**
     * With width 400 the cloud jumps from x 2120 to -400, just off the left side.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // wrap around to the left once the cloud drifts past the right edge
        if(this.getX() >= (getWidth()/2) + 1920)
            this.setX(0 - getWidth());
    }

}
