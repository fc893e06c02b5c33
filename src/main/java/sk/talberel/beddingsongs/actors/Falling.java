/*
 * A tappable planet or star actor that sways in place until touched, then flies a ballistic arc to
 * a target point while turning, and finally asks its screen for a replacement. The constructor
 * builds the animation from the atlas matching the type, works out the launch velocity and
 * attaches two touch listeners: one starts the flight, the other plays a sound. Once isClicked is
 * set, act places the actor on the closed-form trajectory each step and draw starts advancing the
 * animation. The screen must be set with setScreen before the first touch and before the flight
 * ends, since both paths dereference it.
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

import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class Falling extends GameActor {


    private SpaceScreen screen;
    private FallingType type;

    private Animation<TextureRegion> animation;

    /**
     * Flight defaults; setValues replaces them but does not recompute initialVelocity, so a
     * setVectorX or setVectorY call with state true must follow for new values to shape the path.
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
    /**
     * Sign multipliers applied to the whole displacement on each axis in act; with 1 the path ends
     * exactly at the target after totalTime.
     */
    private int vectorX = 1;
    private int vectorY = 1;
    /**
     * Animation clock, held at zero by draw until the first touch.
     */
    private float stateTime;
    /**
     * Set once by the first touch; it gates both the flight in act and the animation in draw.
     */
    private boolean isClicked = false;

    private Vector2 initialVelocity;

    private Action fly;

    public Falling(FallingType type, float startX, float startY, float width, float height, boolean spawned){
        this.type = type;

        setBounds(startX, startY, width, height);

        // Each case in getAtlasRegion yields regions, shown at 0.4 s per frame.
        if(getAtlasRegion() != null)
            animation = new Animation<TextureRegion>(.4f, getAtlasRegion());

        this.sourceX = startX;
        this.sourceY = startY;
        stateTime = 0f;

        // velocity needed to reach the target in totalTime under constant gravity
        initialVelocity = new Vector2((targetX - sourceX) / totalTime - gravityX * vectorX * totalTime/2, (targetY - sourceY)/ totalTime - gravityY * vectorY * totalTime/2);
        // It sways forever: +10° over 1.8 s, then back, a 3.6 s cycle. It is kept in a
        // field so the first touch can remove it.
        fly = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.rotateBy(10,1.8f),
                Actions.rotateBy(-10,1.8f)));
        addAction(fly);
        // Only the first touch acts: it drops the sway, marks the actor as flying and starts the
        // turn; returning true claims the touch for this actor.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!isClicked) {
                    removeAction(fly);
                    isClicked = true;
                    beginRotate();
                }
                return true;

            }
        });
        // When not spawned, the actor starts at zero size and grows to its bounds over 0.8 s;
        // setBounds already placed it, so only the size animates.
        if(!spawned) {
            setSize(0, 0);
            addAction(Actions.sizeTo(width, height, 0.8f));
        }
        initSoundListener();
    }

    public FallingType getType() {
        return type;
    }

    public void setScreen(SpaceScreen screen){
        this.screen = screen;
    }

    public void setValues(float targetX, float targetY, float gravityX, float gravityY, float totalTime, float rotation, float sourceRotation){
        this.targetX = targetX;
        this.targetY = targetY;
        this.gravityX = gravityX;
        this.gravityY = gravityY;
        this.totalTime = totalTime;
        this.rotation = rotation;
        this.sourceRotation = sourceRotation;
    }

    /**
     * Recomputes the launch velocity only when state is true; with state false the new sign is
     * applied to the old velocity.
     */
    public void setVectorX(int vector, boolean state){
        this.vectorX = vector;
        if(state) {
            initialVelocity = new Vector2((targetX - sourceX) / totalTime - gravityX * vectorX * totalTime / 2, (targetY - sourceY) / totalTime - gravityY * vectorY * totalTime / 2);
        }
    }
    public void setVectorY(int vector, boolean state){
        this.vectorY = vector;
        if(state) {
            initialVelocity = new Vector2((targetX - sourceX) / totalTime - gravityX * vectorX * totalTime / 2, (targetY - sourceY) / totalTime - gravityY * vectorY * totalTime / 2);
        }
    }

    /**
     * Snaps to sourceRotation, discarding any sway offset, then turns to the absolute angle
     * rotation over totalTime, so spin and travel end together.
     */
    private void beginRotate(){
        setRotation(sourceRotation);
        addAction(Actions.rotateTo(rotation, totalTime));
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        stateTime += Gdx.graphics.getDeltaTime();

        // Pinning stateTime at zero shows the first frame until the touch; afterwards frames loop
        // every 0.4 s.
        if(!isClicked)
            stateTime = 0f;

        TextureRegion frame = animation.getKeyFrame(stateTime, true);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Origin at half width and height makes the rotation pivot on the centre.
        batch.draw(frame, this.getX(),this.getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(isClicked) {
            // With the defaults and sourceX 1000, initialVelocity.x is -100 + 300 = 200, and at t
            // = 10 x = 1000 + (200 - 300) * 10 = 0, the target; currentTime can pass totalTime by
            // up to one delta on the last step.
            if (currentTime < totalTime) {
                currentTime += delta;

                this.setX(sourceX + vectorX * (initialVelocity.x + gravityX * currentTime / 2) * currentTime);
                this.setY(sourceY + vectorY * (initialVelocity.y + gravityY * currentTime / 2) * currentTime);
            } else {
                // After the flight the actor leaves the screen's gameActors list and asks for a
                // new one of the same type, passing false.
                screen.gameActors.remove(this);
                switch (type) {
                    case PLANET:
                        screen.spawnPlanet(false);
                        break;
                    case STAR:
                        screen.spawnStar(false);
                        break;
                }
                this.remove();
            }
        }
    }

    /**
     * Fetches the sound at construction, so the asset must already be loaded; this listener plays
     * it on every touch, including those after the flight began.
     */
    private void initSoundListener(){
        Sound clickSound = Assets.manager.get("sounds/space/meteor/meteor.mp3");
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickSound.play(screen.getGame().masterVolume);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Both atlases are fetched before the switch, so both must be loaded even though only one is
     * used.
     */
    private Array<TextureAtlas.AtlasRegion> getAtlasRegion(){
        TextureAtlas planets = Assets.manager.get("space/planet/planet.atlas");
        TextureAtlas stars = Assets.manager.get("space/space_star/space_star.atlas");

        switch (type){
            case PLANET:
                return planets.getRegions();
            case STAR:
                return stars.getRegions();
            default:
                return null;
        }
    }


}
