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
 * A main menu star that twinkles: it fades to a third and back, each star at its own pace.
 */
public class Star extends Actor {
    private Texture texture;

    public Star(float x, float y, float width, float height) {
        texture = new Texture(Gdx.files.internal("menu/star.png"));
        setBounds(x, y, width, height);
        float pace = 0.5f + (float) Math.random();
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0.3f, pace), Actions.alpha(1f, pace))));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(color.r, color.g, color.b, 1.0f);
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
