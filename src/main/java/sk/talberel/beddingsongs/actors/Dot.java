/*
 * A small forest particle falls at 50 units per second and wraps back above the top once it is
 * half below the bottom, so dots rain down without end. Each dot owns its texture and frees it
 * when it leaves its stage.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import java.util.Random;

public class Dot extends Actor {

    private Texture texture;

    public Dot() {
        texture = new Texture(Gdx.files.internal("forest/dot.png"));

        Random random = new Random();

        // Size is 5 plus a random fraction of 0 to 29, so it lies from 5 up to under 34; when
        // nextInt gives 0 the dot is exactly 5.
        float size = 5 + random.nextFloat() * random.nextInt(30);
        setSize(size, size);

        // Starts anywhere across the width and up to y 999, so dots are spread over the view from
        // the first frame.
        setPosition(random.nextInt(1920), random.nextInt(1000));
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(0, -50, 1)));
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
    public void act(float delta) {
        super.act(delta);

        // Example: a 20-high dot wraps once y is at or below -10 and jumps to 1100, just above the
        // 1080-high view.
        if (getY() <= 0 - getHeight() / 2) {
            setY(1080 + getHeight());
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
