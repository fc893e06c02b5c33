package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import sk.talberel.beddingsongs.utils.Assets;

/**
 * The city's traffic light. It draws frame type of its atlas: 0 lets the cars go, 1 stops them so
 * the girl can cross. It is scenery, not one of the things to find: it takes no touches.
 */
public class TrafficLight extends GameActor {
    private Array<TextureAtlas.AtlasRegion> frames;
    private int type = 0;

    public TrafficLight(float x, float y, float width, float height) {
        frames = Assets.manager.get("city/traffic_light/traffic_light.atlas", TextureAtlas.class).getRegions();
        setBounds(x, y, width, height);
        setTouchable(Touchable.disabled);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(frames.get(type), getX(), getY(), getWidth(), getHeight());
    }
}
