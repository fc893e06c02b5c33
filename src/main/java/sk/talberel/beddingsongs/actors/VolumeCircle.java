package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.MathUtils;

import sk.talberel.beddingsongs.sceens.MainMenuScreen;

/**
 * The knob of the main menu's volume bar, which is drawn at x 50, y 50, 30 wide and 300 high. Its
 * centre's height on the bar is the volume: 0 at the bottom, 1 at the top. Letting go plays the tap
 * at the new level.
 */
public class VolumeCircle extends Actor {
    private static final float BAR_X = 50, BAR_Y = 50, BAR_WIDTH = 30, BAR_HEIGHT = 300, SIZE = 70;

    private Texture texture;
    private MainMenuScreen screen;

    public VolumeCircle() {
        texture = new Texture(Gdx.files.internal("buttons/volume_circle.png"));
        setSize(SIZE, SIZE);
        setX(BAR_X + BAR_WIDTH / 2 - SIZE / 2);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // x and y are local to the knob, so the knob's own y plus y is the finger's height.
                setCurrentVolume((getY() + y - BAR_Y) / BAR_HEIGHT);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                screen.playTap();
            }
        });
    }

    public void setScreen(MainMenuScreen screen) {
        this.screen = screen;
    }

    public float getCurrentVolume() {
        return (getY() + SIZE / 2 - BAR_Y) / BAR_HEIGHT;
    }

    public void setCurrentVolume(float volume) {
        setY(BAR_Y + MathUtils.clamp(volume, 0f, 1f) * BAR_HEIGHT - SIZE / 2);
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
