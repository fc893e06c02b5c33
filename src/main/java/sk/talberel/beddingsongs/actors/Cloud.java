package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * A main menu cloud that drifts right at 50 units per second and wraps back in from the left, like
 * ForestCloud. Its type picks the big or the small image.
 */
public class Cloud extends Actor {
    private Texture texture;

    public Cloud(CloudType type, float x, float y, float width, float height) {
        if (type == CloudType.BIG) {
            texture = new Texture(Gdx.files.internal("menu/cloud_big.png"));
        } else {
            texture = new Texture(Gdx.files.internal("menu/cloud_small.png"));
        }
        setBounds(x, y, width, height);
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(50, 0, 1)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (getX() >= getWidth() / 2 + 1920) {
            setX(0 - getWidth());
        }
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
