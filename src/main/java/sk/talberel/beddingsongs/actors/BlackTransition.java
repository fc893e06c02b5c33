/*
 * A full-screen black overlay fades over one second. With fadeIn true it goes from clear to black
 * and stays; otherwise it goes from black to clear and then removes itself. Each instance loads
 * its own texture and disposes it when it leaves the stage.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

public class BlackTransition extends GameActor {

    private Texture texture;

    public BlackTransition(boolean fadeIn) {
        texture = new Texture(Gdx.files.internal("black_transition.png"));

        if (fadeIn) {
            // Order matters: the instant fade runs first and sets alpha to zero, so the one-second
            // fade then starts from zero.
            addAction(Actions.fadeOut(0));
            addAction(Actions.fadeIn(1));
        } else {
            addAction(Actions.fadeIn(0));
            addAction(Actions.fadeOut(1));
            // Removal after one second, once fully clear, triggers setStage(null) and so frees the
            // texture.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    BlackTransition.this.remove();
                }
            }, 1);
        }

        setBounds(0, 0, 1920, 1080);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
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
