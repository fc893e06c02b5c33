/*
 * An animated creature or object that starts flying as soon as it acts: each step places it on a
 * closed-form ballistic path from its start point, and it removes itself once totalTime has
 * elapsed. The constructor picks a frame duration by type and loads frames from an atlas chosen by
 * both the screen class and the type, so the screen must be stored before that lookup. setValues,
 * beginRotate and the vector setters let callers shape the path and the spin. draw uses this
 * class's own scale fields and rotates about the bottom-left corner.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.ForestScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class FlyActor extends Actor {

    private AnimatedType type;
    private Animation<TextureRegion> animation;

    private GameScreen screen;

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
    private float scaleX = 1f;
    private float scaleY = 1f;


    private Vector2 initialVelocity;
    public FlyActor(AnimatedType type, GameScreen screen, float x, float y, float width, float height) {
        this.type = type;
        this.screen = screen;

        // Frame duration per type; NUT and any type not listed keep 0.
        float time = 0f;

        if(type == AnimatedType.BUTTERFLY)
            time = .1f;
        if(type == AnimatedType.RED_BIRD)
            time = .125f;
        if(type == AnimatedType.NUT)
            time = 0f;
        if(type == AnimatedType.BEE)
            time = .1f;

        // getAtlasRegion reads this.screen, assigned above; it returns null for a type the screen
        // class does not cover, leaving animation null.
        if(getAtlasRegion() != null)
            animation = new Animation<TextureRegion>(time, getAtlasRegion());
        setSize(width, height);
        this.sourceX = x;
        this.sourceY = y;
        stateTime = 0f;

        // velocity needed to reach the target in totalTime under constant gravity
        initialVelocity = new Vector2((targetX - sourceX) / totalTime - gravityX * vectorX * totalTime/2, (targetY - sourceY)/ totalTime - gravityY * vectorY * totalTime/2);
        this.setPosition(x,y);
    }

    public void setScreen(GameScreen screen){
        this.screen = screen;
    }

    /**
     * Replaces the flight parameters without recomputing initialVelocity; call setVectorX or
     * setVectorY with state true afterwards for them to take effect.
     */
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
     * Nothing in this class calls it: callers invoke it to snap to sourceRotation and turn to
     * rotation over totalTime.
     */
    public void beginRotate(){
        setRotation(sourceRotation);
        addAction(Actions.rotateTo(rotation, totalTime));
    }

    /**
     * Scale is kept in this class's fields rather than Actor's; draw reads these, so only these
     * setters change the drawn scale.
     */
    @Override
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion frame = animation.getKeyFrame(stateTime, true);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Origin 0,0 makes scaling and rotation pivot on the bottom-left corner.
        batch.draw(frame, this.getX(),this.getY(), 0, 0, getWidth(), getHeight(), scaleX, scaleY, getRotation());

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // A nut is put at z-index 2 every step and removed once it drops below y 500, which can
        // end it before totalTime.
        if(type == AnimatedType.NUT){
            setZIndex(2);
            if(getY() < 500)
                this.remove();
        }

        // With the defaults and a start of (1000, 0), initialVelocity is (200, 108 - 50 = 58), and
        // at t = 10 y = (58 + 50) * 10 = 1080, so the path ends at (0, 1080).
        if(currentTime < totalTime) {
            currentTime += delta;

            this.setX(sourceX + vectorX*(initialVelocity.x + gravityX * currentTime / 2) * currentTime);
            this.setY(sourceY + vectorY*(initialVelocity.y + gravityY * currentTime / 2) * currentTime);
        }
        else{
            this.remove();
        }
    }

    /**
     * Atlases are fetched per screen branch, so a forest screen needs all three forest atlases
     * loaded, and a city screen the bee atlas.
     */
    private Array<TextureAtlas.AtlasRegion> getAtlasRegion(){
        if(screen instanceof ForestScreen) {
            TextureAtlas butterfly = Assets.manager.get("forest/butterfly/butterfly.atlas");
            TextureAtlas red_bird = Assets.manager.get("forest/red_bird/red_bird.atlas");
            TextureAtlas nut = Assets.manager.get("forest/nut/nut.atlas");

           if (type == AnimatedType.BUTTERFLY)
                return butterfly.getRegions();
            else if (type == AnimatedType.RED_BIRD)
               return red_bird.getRegions();
           else if (type == AnimatedType.NUT)
                return nut.getRegions();
        }
        else if(screen instanceof  CityScreen){
            TextureAtlas bees = Assets.manager.get("city/bee/bee.atlas");
            if(type == AnimatedType.BEE)
                return bees.getRegions();
        }

        return null;
    }

    public AnimatedType getType() {
        return type;
    }

    public void setType(AnimatedType type) {
        this.type = type;
    }

    /**
     * Sets the sign of the x displacement; the velocity is recomputed only when state is true,
     * else the old one is kept.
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

}
