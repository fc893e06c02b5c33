package sk.talberel.beddingsongs.stages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A stage of one screen. The screens that share a viewport share its world coordinates.
 */
public class GameStage extends Stage {
    public GameStage(Viewport viewport) {
        super(viewport);
    }
}
