/*
 * Makes a tappable image lean over and back. The constructor picks the picture and a signed lean
 * angle from the movement type, and the touch listener calls onClick, which queues a timed action
 * sequence. The turning flag is shared between onClick and that sequence; draw shows the current
 * rotation.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Turns out about its bottom edge and back when tapped: the bunny leans out from behind its tree,
 * the big monster from behind its rock. A tap while it is out does not start another turn.
 */
public class RotationOnClickActor extends GameActor {
    /**
     * Length of each half of the turn, out and back.
     */
    private static final float TURN_TIME = 0.5f;

    private TextureRegion textureRegion;
    /**
     * Degrees to turn; libGDX counts positive as counterclockwise, so the bunny (-40) tips
     * clockwise and the monster (25) the other way.
     */
    private float angle;
    private boolean turning = false;

    public RotationOnClickActor(MovementType type, float x, float y, float width, float height) {
        if (type == MovementType.ROTATION_BUNNY) {
            textureRegion = new TextureRegion(new Texture(Gdx.files.internal("forest/bunny.png")));
            angle = -40;
        } else if (type == MovementType.ROTATION_MONSTER) {
            textureRegion = new TextureRegion(new Texture(Gdx.files.internal("space/big_monster.png")));
            angle = 25;
        }
        setBounds(x, y, width, height);
        // Pivot at the bottom centre; draw passes this origin, so the image turns about its base.
        setOrigin(width / 2, 0);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onClick();
                return true;
            }
        });
    }

    public void onClick() {
        // rotateBy is relative, so a second sequence started mid-turn would add its angle on top.
        // Trace: tap at 0 s, out by 0.5 s, held to 1.5 s, back by 2 s; taps before then return
        // here.
        if (turning) {
            return;
        }
        turning = true;
        addAction(Actions.sequence(
                Actions.rotateBy(angle, TURN_TIME),
                Actions.delay(1f),
                Actions.rotateBy(-angle, TURN_TIME),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared only after the return turn, so the next tap starts from the
                        // resting rotation.
                        turning = false;
                    }
                })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1,
                getRotation());
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving its stage ends this actor, so what it loaded for itself is freed.
        if (stage == null) {
            textureRegion.getTexture().dispose();
        }
    }
}
