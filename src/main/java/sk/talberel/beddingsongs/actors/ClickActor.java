/*
 * A touch target draws a picture and passes each touch on to a linked RotationOnClickActor.
 * BUNNY_TREE loads the tree texture, which this actor owns and disposes when it leaves its stage.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ClickActor extends Actor {
    private RotationOnClickActor actor;
    private TextureRegion textureRegion;

    /**
     * Must be called before the first touch, since the listener calls onClick on this field.
     */
    public void setActor(RotationOnClickActor actor) {
        this.actor = actor;
    }

    public ClickActor(ClickType type, float x, float y, float width, float height) {
        // BUNNY_TREE is the only ClickType value; it loads the tree texture here, and both draw
        // and setStage rely on it.
        if (type == ClickType.BUNNY_TREE) {
            textureRegion = new TextureRegion(new Texture(Gdx.files.internal("forest/tree.png")));
        }
        setSize(width, height);
        setPosition(x, y);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                actor.onClick();
                // Returning true claims the touch for this actor without running ClickListener's
                // own handling.
                return true;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(textureRegion, getX(), getY(), getWidth(), getHeight());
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
