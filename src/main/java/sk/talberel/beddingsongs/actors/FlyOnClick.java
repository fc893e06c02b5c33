/*
 * A tappable alien, plane or helicopter that sways until its first touch, then flies a ballistic
 * arc while turning and, after a delay, shrinking, before asking its screen for a replacement. The
 * type picks both the atlas and the touch sound at construction. Two listeners handle touches: one
 * starts the flight once, the other plays the sound on each touch. act moves the actor only after
 * the first touch; at the end it removes the actor from the screen's gameActors and calls a spawn
 * method chosen by the screen class and, on a city screen, by type.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class FlyOnClick extends GameActor {

    /**
     * Selects atlas, click sound and respawn call.
     */
    public enum FlyOnClickType {
        ALIEN, PLANE, HELICOPTER,
    }

    private FlyOnClickType type;
    private Animation<TextureRegion> animation;

    private GameScreen screen;

    /**
     * Flight defaults; setValues overrides them without recomputing initialVelocity.
     */
    private float targetX = 0;
    private float targetY = 1080;
    private float gravityX = -60;
    private float gravityY = 10;
    private float totalTime = 10;
    private float currentTime = 0;
    private float rotation = 100;
    private float sourceRotation = -90;
    private float sourceX;
    private float sourceY;
    private int vectorX = 1;
    private int vectorY = 1;
    private float stateTime;
    private boolean isClicked = false;


    private Vector2 initialVelocity;

    private Action fly;
    public FlyOnClick(float x, float y, float width, float height, FlyOnClickType type, boolean spawned) {
        this.type = type;
        // getAtlasRegion falls back to the alien atlas for any unmatched type, so an atlas is
        // always chosen.
        animation = new Animation<TextureRegion>(.4f, getAtlasRegion());
        setSize(width, height);
        this.sourceX = x;
        this.sourceY = y;
        stateTime = 0f;

        // velocity needed to reach the target in totalTime under constant gravity
        initialVelocity = new Vector2((targetX - sourceX) / totalTime - gravityX * vectorX * totalTime / 2, (targetY - sourceY) / totalTime - gravityY * vectorY * totalTime / 2);
        this.setPosition(x, y);

        // Endless sway of +15° then -15°, 1.5 s each, kept in a field so the first touch can stop
        // it.
        fly = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.rotateBy(15,1.5f),
                Actions.rotateBy(-15,1.5f)));
        addAction(fly);
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!isClicked) {
                    // After a third of totalTime (3.33 s with the default 10) the actor shrinks by
                    // 50 x 67 every 0.5 s, repeating until removed; for example 200 x 268 reaches
                    // zero after four steps, 2 s later.
                    addAction(Actions.sequence(Actions.delay(totalTime / 3),
                             Actions.repeat(RepeatAction.FOREVER, Actions.sizeBy(-50,-67,0.5f))));
                    removeAction(fly);
                    isClicked = true;
                    beginRotate();
                }
                return true;
            }
        });

        // When not spawned, the actor starts at zero size and grows to the given size over 0.8 s.
        if(!spawned) {
            setSize(0, 0);
            addAction(Actions.sizeTo(width, height, 0.8f));
        }
        initSoundListener();
    }

    public FlyOnClickType getType() {
        return type;
    }

    public void setType(FlyOnClickType type) {
        this.type = type;
    }

    /**
     * Set by initSoundListener from the type; the listener checks for null before playing.
     */
    private Sound clickSound;

    private void initSoundListener(){
        switch (type){
            case ALIEN:
                clickSound = Assets.manager.get("sounds/space/alien/alien.mp3", Sound.class);
                break;
            case PLANE:
                clickSound = Assets.manager.get("sounds/city/plane/plane.mp3", Sound.class);
                break;
            case HELICOPTER:
                clickSound = Assets.manager.get("sounds/city/helicopter/helicopter.mp3", Sound.class);
                break;
        }
        // Plays on every touch, not just the first, and needs screen set, since it reads the
        // master volume from the screen's game.
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(clickSound != null)
                    clickSound.play(screen.getGame().masterVolume);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void setScreen(GameScreen screen){
        this.screen = screen;
    }

    /**
     * Snaps to sourceRotation, dropping any sway offset, then turns to rotation over totalTime so
     * spin and flight end together.
     */
    private void beginRotate(){
        setRotation(sourceRotation);
        addAction(Actions.rotateTo(rotation, totalTime));
    }


    private Array<TextureAtlas.AtlasRegion> getAtlasRegion(){
        TextureAtlas textureAtlas;

        switch (type){
            case ALIEN:
                textureAtlas = Assets.manager.get("space/alien/alien.atlas");
                break;
            case PLANE:
                textureAtlas = Assets.manager.get("city/plane/plane.atlas");
                break;
            case HELICOPTER:
                textureAtlas = Assets.manager.get("city/helicopter/helicopter.atlas");
                break;
            default:
                textureAtlas = Assets.manager.get("space/alien/alien.atlas");
                break;
        }

        return textureAtlas.getRegions();
    }

    public void setValues(float targetX, float targetY, float gravityX, float gravityY, float totalTime, float rotation, float sourceRotation) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.gravityX = gravityX;
        this.gravityY = gravityY;
        this.totalTime = totalTime;
        this.rotation = rotation;
        this.sourceRotation = sourceRotation;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion frame = animation.getKeyFrame(stateTime, true);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // stateTime advances from construction, so the animation also plays during the sway;
        // rotation pivots on the centre.
        batch.draw(frame, this.getX(), this.getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The closed-form path only runs after the first touch; currentTime can pass totalTime by
        // one delta on the last step.
        if(isClicked) {
            if (currentTime < totalTime) {
                currentTime += delta;

                this.setX(sourceX + vectorX * (initialVelocity.x + gravityX * currentTime / 2) * currentTime);
                this.setY(sourceY + vectorY * (initialVelocity.y + gravityY * currentTime / 2) * currentTime);
            } else {
                screen.gameActors.remove(this);
                // On a space screen an alien is respawned whatever the type; on a city screen only
                // PLANE and HELICOPTER trigger a respawn.
                if(screen instanceof SpaceScreen) {
                    ((SpaceScreen) screen).spawnAlien(false);
                }
                else if(screen instanceof CityScreen){
                    switch (type){
                        case PLANE:
                            ((CityScreen)screen).spawnPlane(false);
                            break;
                        case HELICOPTER:
                            ((CityScreen)screen).spawnHelicopter(false);
                            break;
                    }
                }
                this.remove();
            }
        }
    }

    /**
     * Unlike the constructor, vectorX scales only the distance term, so with either sign the path
     * ends at targetX: with sourceX 1000, targetX 0, gravityX -60, totalTime 10 and vector -1,
     * velocity x is 100 + 300 = 400 and x(10) = 1000 - (400 - 300) * 10 = 0.
     */
    public void setVectorX(int vector, boolean state){
        this.vectorX = vector;
        if(state) {
            initialVelocity = new Vector2((targetX - sourceX) * vectorX / totalTime - gravityX * totalTime / 2, (targetY - sourceY) * vectorY / totalTime - gravityY * totalTime / 2);
        }
    }
    public void setVectorY(int vector, boolean state){
        this.vectorY = vector;
        if(state) {
            initialVelocity = new Vector2((targetX - sourceX) * vectorX / totalTime - gravityX * totalTime / 2, (targetY - sourceY) * vectorY / totalTime - gravityY * totalTime / 2);
        }
    }

}
