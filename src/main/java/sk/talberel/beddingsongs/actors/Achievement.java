/*
 * Shows the badge picture for one AchievementType as a scene2d actor, centred at (960, 540). The
 * actor pops in, pulses, pops out over five seconds and then removes itself from its stage. The
 * constructor picks and loads a texture, queues the actions and wraps the texture in a region.
 * draw renders that region around the actor's position, and setStage frees the texture once
 * removal detaches the actor.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Achievement extends Actor {

    /**
     * Each instance loads its own texture, which is released in setStage and not by an asset
     * manager.
     */
    private Texture texture;
    private TextureRegion textureRegion;

    public Achievement(AchievementType type) {
        // Each of the fourteen AchievementType values has a case, so texture is set for every type
        // before the region is built below.
        switch (type) {
            case SPACE_1:
                texture = new Texture(Gdx.files.internal("batches/unlocked/4.png"));
                break;
            case SPACE_2:
                texture = new Texture(Gdx.files.internal("batches/unlocked/5.png"));
                break;
            case SPACE_3:
                texture = new Texture(Gdx.files.internal("batches/unlocked/6.png"));
                break;

            case FOREST_1:
                texture = new Texture(Gdx.files.internal("batches/unlocked/1.png"));
                break;
            case FOREST_2:
                texture = new Texture(Gdx.files.internal("batches/unlocked/2.png"));
                break;
            case FOREST_3:
                texture = new Texture(Gdx.files.internal("batches/unlocked/3.png"));
                break;

            case CITY_1:
                texture = new Texture(Gdx.files.internal("batches/unlocked/7.png"));
                break;
            case CITY_2:
                texture = new Texture(Gdx.files.internal("batches/unlocked/8.png"));
                break;
            case CITY_3:
                texture = new Texture(Gdx.files.internal("batches/unlocked/9.png"));
                break;

            case BATHROOM:
                texture = new Texture(Gdx.files.internal("batches/unlocked/bathroom.png"));
                break;
            case BEDROOM:
                texture = new Texture(Gdx.files.internal("batches/unlocked/bedroom.png"));
                break;
            case KITCHEN:
                texture = new Texture(Gdx.files.internal("batches/unlocked/kitchen.png"));
                break;
            case LIBRARY:
                texture = new Texture(Gdx.files.internal("batches/unlocked/library.png"));
                break;
            case LIVINGROOM:
                texture = new Texture(Gdx.files.internal("batches/unlocked/livingroom.png"));
                break;
        }

        // This position is the badge's centre, not its corner, because draw offsets by half the
        // size. Starting at size zero lets the first action grow the badge from nothing.
        setPosition(1920F / 2, 1080F / 2);
        setSize(0, 0);
        // Timing: 1 s growing to 500 by 500, then three pulses of 0.5 s up to 600 and 0.5 s back
        // to 500 (3 s), then 1 s shrinking to 0. That is 5 s in all before removeActor detaches it
        // and setStage disposes the texture.
        addAction(Actions.sequence(Actions.sizeTo(500, 500, 1F),
                Actions.repeat(3, Actions.sequence(Actions.sizeBy(100, 100, .5F), Actions.sizeBy(-100, -100, .5F))),
                Actions.sizeTo(0, 0, 1F),
                Actions.removeActor()));

        textureRegion = new TextureRegion(texture);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Drawing from x minus half the width keeps the badge centred while sizeTo and sizeBy
        // change its size. Rotation pivots about that centre, and the actor's own scale is not
        // applied.
        batch.draw(textureRegion,
                getX() - getWidth() / 2,
                getY() - getHeight() / 2,
                getWidth() / 2, getHeight() / 2,
                getWidth(), getHeight(),
                1f, 1f,
                getRotation());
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
