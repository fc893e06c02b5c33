/*
 * Draws one texture, which the actor loads itself from an internal file, either from its position
 * or centred on it, tinted by the actor colour, and frees that texture when it leaves its stage.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ImageActor extends Actor {

    private Texture texture;
    private boolean drawCenter = false;

    public ImageActor(float x, float y, float width, float height, String path) {
        texture = new Texture(Gdx.files.internal(path));
        setPosition(x, y);
        setSize(width, height);
    }

    public void setDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        if (!drawCenter) {
            batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        } else {
            // Centred mode treats the position as the middle: x 500 with width 200 covers 400 to
            // 600.
            batch.draw(texture, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
        }

        // Alpha is set back to 1 so later draws on the same batch are not faded by this actor.
        batch.setColor(c.r, c.g, c.b, 1.0f);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving its stage ends this actor, so what it loaded for itself is freed.
        if (stage == null) {
            texture.dispose();
        }
    }
}
