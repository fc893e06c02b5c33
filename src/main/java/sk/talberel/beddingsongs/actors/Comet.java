/*
 * A comet flies diagonally down and to the left at a random speed and size. Once it has fallen
 * below the screen, it calls spawnComet on its SpaceScreen and then removes itself. Removal
 * disposes the texture each comet loads for itself. One constructor takes a start position; the
 * other starts the comet above the view at a random x.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import java.util.Random;

import sk.talberel.beddingsongs.sceens.SpaceScreen;

public class Comet extends Actor {

    private Texture texture;
    private SpaceScreen screen;

    /**
     * Base speed, raised in the constructor by a random 0 to 149.
     */
    private int speed = 50;

    public Comet(float x, float y, SpaceScreen screen) {
        this.screen = screen;

        texture = new Texture(Gdx.files.internal("space/comet.png"));

        Random random = new Random();
        // Integer division halves the size half the time. For example, 100 + 37 gives 137, or 68
        // when divided by 2, so sizes run from 100 to 149 or from 50 to 74.
        float size = (100 + random.nextInt(50)) / (random.nextInt(2) + 1);

        setSize(size, size);
        setPosition(x, y);

        // Speed ends between 50 and 199 units per second on each axis, so the path is always at 45
        // degrees.
        speed += random.nextInt(150);

        Action action = Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(-speed, -speed, 1));
        addAction(action);
    }

    public Comet(SpaceScreen screen) {
        this.screen = screen;

        texture = new Texture(Gdx.files.internal("space/comet.png"));

        Random random = new Random();
        float size = (100 + random.nextInt(50)) / (random.nextInt(2) + 1);

        setSize(size, size);
        // Starts above the 1080-high view at y 1200, with x from 600 to 2099.
        setPosition(600 + random.nextInt(1500), 1200);

        speed += random.nextInt(150);

        Action action = Actions.repeat(RepeatAction.FOREVER, Actions.moveBy(-speed, -speed, 1));
        addAction(action);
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

        // Uses the width as the drop margin, which works because comets are square. A 120-size
        // comet is replaced once y is below -120, fully off screen.
        if (getY() < 0 - getWidth()) {
            screen.spawnComet();
            remove();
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
