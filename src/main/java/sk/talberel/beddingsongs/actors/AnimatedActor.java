/*
 * Plays a looping frame animation for one AnimatedType as a scene2d actor that reacts to touch.
 * Both constructors choose a frame duration, then take frames from a sprite sheet they load and
 * split themselves, or else from atlas regions picked by the kind of screen. Only then do they
 * size, place and attach touch listeners. A touch can spawn one FlyActor of the kind set by
 * setSpawn, play a per-screen click sound and, after setMenuButton, run a menu action; act wraps
 * the vehicle types around a 1920-wide area, and setStage disposes whatever the actor loaded
 * itself.
 */
package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.ForestScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class AnimatedActor extends GameActor {
    /**
     * Built once in a constructor, with the chosen speed as the seconds each frame stays on
     * screen.
     */
    private Animation<TextureRegion> animation;
    /**
     * Seconds accumulated in draw, so the animation advances only while the actor is drawn.
     */
    private float stateTime;
    /**
     * Decides which atlases and click sound apply, supplies the master volume, and receives
     * spawned fly actors on its main stage.
     */
    private GameScreen screen;
    /**
     * Which fly actor a touch spawns; null makes the spawn listener do nothing.
     */
    private Spawn spawn;
    private AnimatedType type;
    /**
     * Stays null for type and screen pairs without a sound, which makes the sound listener silent.
     */
    private Sound clickSound;
    /** A sprite sheet or menu atlas this actor loaded itself; Assets.manager owns the others. */
    private Disposable ownTexture;

    /**
     * Types not named below keep a frame duration of 0, and the play mode stays Animation's
     * default.
     */
    public AnimatedActor(AnimatedType type, float x, float y, float width, float height, GameScreen screen) {
        this.screen = screen;
        this.type = type;
        float speed = 0F;

        if (type == AnimatedType.RED_BIRD) {
            speed = 0.25F;
        }
        if (type == AnimatedType.ROCKET) {
            speed = 0.5F;
        }
        if (type == AnimatedType.WATER) {
            speed = 0.4F;
        }
        if (type == AnimatedType.GENERATOR) {
            speed = 0.3F;
        }
        if (type == AnimatedType.WATER_PLANT_1 || type == AnimatedType.WATER_PLANT_2) {
            speed = 0.3F;
        }
        if (type == AnimatedType.BUTTERFLY) {
            speed = 0.3F;
        }
        if (type == AnimatedType.FLOWER) {
            speed = 0.3F;
        }

        // A sheet is tried first, and atlas regions are looked up only when the type has no sheet.
        // The sheet's texture goes into ownTexture because this actor created it.
        TextureRegion[] sheet = getTextureRegion();
        Array<TextureAtlas.AtlasRegion> regions = sheet == null ? getAtlasRegion() : null;
        if (sheet != null) {
            animation = new Animation<>(speed, sheet);
            ownTexture = sheet[0].getTexture();
        } else if (regions != null) {
            animation = new Animation<>(speed, regions);
        } else {
            // With neither source of frames, construction stops here, before size, position and
            // every listener are set.
            return;
        }
        setSize(width, height);
        setPosition(x, y);
        stateTime = 0F;
        // Returning true claims the touch. The sound listener added next still runs on the same
        // touch, because the actor notifies all of its listeners.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                spawnFlyActor();
                return true;
            }
        });
        initSoundListener();
    }

    /**
     * Unlike the first constructor, unnamed types default to a 0.25 s frame, METEOR also gets a
     * rocking rotation, and the given play mode is applied to the animation.
     */
    public AnimatedActor(AnimatedType type, float x, float y, float width, float height, Animation.PlayMode playMode, GameScreen screen) {
        this.screen = screen;
        this.type = type;
        float speed = 0.25F;

        switch (type) {
            case ROCKET:
                speed = 0.5F;
                break;
            case WATER:
                speed = 0.4F;
                break;
            case BUTTERFLY:
                speed = 0.3F;
                break;
            case LILLY:
                speed = 0.4F;
                break;

            case WATER_PLANT_1:
                speed = 0.3F;
                break;
            case WATER_PLANT_2:
                speed = 0.3F;
                break;

            case FOREST_PLANT_1:
                // Random per instance, so plants of one type animate at different rates:
                // Math.random() in [0, 1) plus 0.1, capped at 0.5. For example, 0.2 gives 0.3 and
                // 0.7 gives 0.5.
                speed = Math.min((float) Math.random() + .1F, 0.5F);
                break;
            case FOREST_PLANT_2:
                speed = Math.min((float) Math.random() + .1F, 0.5F);
                break;
            case METEOR:
                speed = 0.6F;
                // Rotates 10 degrees one way over 2 s and back over 2 s, forever, using the
                // actor's rotation, which draw applies about the centre.
                addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                        Actions.rotateBy(10, 2),
                        Actions.rotateBy(-10, 2)
                )));
                break;
            case GENERATOR:
                speed = 0.3F;
                break;
            case FLOWER:
                speed = 0.5F;
                break;
            case FOUNTAIN:
                speed = 0.5F;
                break;
            case CITY_CAR:
                speed = 0.7F;
                break;
            case MENU_BEAR:
                speed = 0.4F;
                break;
        }

        TextureRegion[] sheet = getTextureRegion();
        Array<TextureAtlas.AtlasRegion> regions = sheet == null ? getAtlasRegion() : null;
        if (sheet != null) {
            animation = new Animation<>(speed, sheet);
            ownTexture = sheet[0].getTexture();
        } else if (regions != null) {
            animation = new Animation<>(speed, regions);
        } else {
            return;
        }
        // Set only after the animation exists; on the early return above, the play mode is never
        // applied.
        animation.setPlayMode(playMode);
        setSize(width, height);
        setPosition(x, y);
        stateTime = 0F;
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                spawnFlyActor();
                return true;
            }
        });
        initSoundListener();
    }

    /**
     * Takes the click sound from Assets.manager, so those sounds must already be loaded, then adds
     * a listener that plays it at the game's master volume.
     */
    private void initSoundListener() {
        if (screen instanceof ForestScreen) {
            // In both forest and city screens FLOWER gets the same bee sound, and the two water
            // plants share one plant sound.
            switch (type) {
                case FLOWER:
                    clickSound = Assets.manager.get("sounds/city/bee/bee.mp3", Sound.class);
                    break;
                case WATER_PLANT_1:
                    clickSound = Assets.manager.get("sounds/forest/plant/plant.mp3", Sound.class);
                    break;
                case WATER_PLANT_2:
                    clickSound = Assets.manager.get("sounds/forest/plant/plant.mp3", Sound.class);
                    break;
            }
        } else if (screen instanceof CityScreen) {
            switch (type) {
                case FLOWER:
                    clickSound = Assets.manager.get("sounds/city/bee/bee.mp3", Sound.class);
                    break;
            }
        }
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (clickSound != null)
                    clickSound.play(screen.getGame().masterVolume);
                // Delegating keeps ClickListener's own press tracking and lets it decide whether
                // the touch is accepted.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Spawns at most one flying actor per kind. It scans the top-level actors of this actor's
     * stage for a FlyActor of the same type and stops if one exists. Otherwise it builds one with
     * fixed start, size and setValues arguments and adds it to the screen's main stage.
     */
    private void spawnFlyActor() {
        if (spawn != null) {
            if (spawn == Spawn.BUTTERFLY) {
                for (Actor a : getStage().getActors()) {
                    if (a instanceof FlyActor && ((FlyActor)a).getType() == AnimatedType.BUTTERFLY){
                        return;
                    }
                }
                FlyActor flyActor = new FlyActor(AnimatedType.BUTTERFLY, screen, 0, 200, 58, 50);
                flyActor.setScreen(screen);
                flyActor.setValues(100, 900, -60, 10, 10, 105, -90);
                flyActor.beginRotate();
                flyActor.setZIndex(2);
                screen.getMainStage().addActor(flyActor);
            } else if (spawn == Spawn.RED_BIRD) {
                for (Actor a : getStage().getActors()) {
                    if (a instanceof FlyActor && ((FlyActor)a).getType() == AnimatedType.RED_BIRD){
                        return;
                    }
                }
                // The red bird starts at x 1920, y 100, with setVectorX(-1, false) and its y scale
                // set to -1.
                FlyActor flyActor = new FlyActor(AnimatedType.RED_BIRD, screen, 1920, 100, 100, 100);
                flyActor.setScreen(screen);
                flyActor.setValues(0, 0, 5, 30, 7, 160, 200);
                flyActor.setVectorX(-1, false);
                flyActor.beginRotate();
                flyActor.setScaleX(1);
                flyActor.setScaleY(-1);
                flyActor.setZIndex(2);
                screen.getMainStage().addActor(flyActor);
            } else if (spawn == Spawn.BEE) {
                for (Actor a : getStage().getActors()) {
                    if (a instanceof FlyActor && ((FlyActor)a).getType() == AnimatedType.BEE){
                        return;
                    }
                }

                // The bee starts 100 above this actor's corner and, unlike the other two, keeps
                // its default z index.
                FlyActor flyActor = new FlyActor(AnimatedType.BEE, screen, getX(), getY() + 100, 100, 66);
                flyActor.setScreen(screen);
                flyActor.setValues(1920, 1080, 50, 30, 7, 0, -90);
                flyActor.beginRotate();
                screen.getMainStage().addActor(flyActor);
            }

        }
    }

    /**
     * Frames and click sound are chosen in the constructor, so a new screen here changes only
     * spawning and the volume used.
     */
    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public void setSpawn(Spawn spawn) {
        this.spawn = spawn;
    }

    /**
     * Each call adds another listener, so calling it twice runs onClick twice per touch.
     */
    public void setMenuButton(final MenuButton menuButton) {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                menuButton.onClick();
                return true;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Uses the graphics frame delta rather than act's delta. Looping is requested, so
        // stateTime can grow without bound and still map to a frame.
        stateTime += Gdx.graphics.getDeltaTime();
        TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Drawn from the bottom-left corner at getX, getY and rotated about the centre; actor
        // scale is not applied here.
        batch.draw(currentFrame,
                getX(), getY(),
                getWidth() / 2, getHeight() / 2,
                getWidth(), getHeight(),
                1F, 1F,
                getRotation());
    }

    @Override
    public void act(float delta) {
        // Actions run first, so the wrap checks see the position after this frame's movement.
        super.act(delta);
        switch (type) {
            case AMBULANCE:
            case POLICE:
                // Once past x 1920 the vehicle moves to sit just out of view on the left: with
                // width 300, x 1925 becomes -300.
                if (getX() > 1920F) {
                    setX(-getWidth());
                }
                break;

            case FIRECAR:
                // FIRECAR wraps the other way: once wholly left of 0, for example below -300 with
                // width 300, it restarts at 1920.
                if (getX() < 0 - getWidth()) {
                    setX(1920F);
                }
                break;

        }
    }

    /**
     * Loads a new Texture on each call and splits it into an even grid, read row by row into a
     * flat frame array. The caller stores that texture in ownTexture; other types return null so
     * the atlas path is tried.
     */
    private TextureRegion[] getTextureRegion() {
        if (type == AnimatedType.RED_BIRD) {
            Texture walkSheet = new Texture(Gdx.files.internal("menu/Bird/bird.png"));
            // Four columns in one row: a 400 by 100 sheet gives four 100 by 100 frames, left to
            // right.
            TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / 4, walkSheet.getHeight() / 1);

            TextureRegion[] walkFrames = new TextureRegion[4 * 1];
            int index = 0;
            for (int i = 0; i < 1; i++) {
                for (int j = 0; j < 4; j++) {
                    walkFrames[index++] = tmp[i][j];
                }
            }

            return walkFrames;
        } else if (type == AnimatedType.ROCKET) {
            Texture walkSheet = new Texture(Gdx.files.internal("menu/rocket/rocket.png"));
            // One column of two rows, so the frames run top to bottom.
            TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / 1, walkSheet.getHeight() / 2);

            TextureRegion[] walkFrames = new TextureRegion[1 * 2];
            int index = 0;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 1; j++) {
                    walkFrames[index++] = tmp[i][j];
                }
            }

            return walkFrames;
        } else if (type == AnimatedType.WATER) {
            Texture walkSheet = new Texture(Gdx.files.internal("forest/water/water.png"));
            // Five stacked frames, read top to bottom.
            TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / 1, walkSheet.getHeight() / 5);

            TextureRegion[] walkFrames = new TextureRegion[5 * 1];
            int index = 0;
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 1; j++) {
                    walkFrames[index++] = tmp[i][j];
                }
            }

            return walkFrames;
        } else if (type == AnimatedType.WATER_PLANT_1) {
            Texture walkSheet = new Texture(Gdx.files.internal("forest/water_plant_1/water_plant_1.png"));
            // Four stacked frames here, while WATER_PLANT_2 below lays its four side by side.
            TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / 1, walkSheet.getHeight() / 4);

            TextureRegion[] walkFrames = new TextureRegion[1 * 4];
            int index = 0;
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 1; j++) {
                    walkFrames[index++] = tmp[i][j];
                }
            }

            return walkFrames;
        } else if (type == AnimatedType.WATER_PLANT_2) {
            Texture walkSheet = new Texture(Gdx.files.internal("forest/water_plant_2/water_plant_2.png"));
            TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / 4, walkSheet.getHeight() / 1);

            TextureRegion[] walkFrames = new TextureRegion[1 * 4];
            int index = 0;
            for (int i = 0; i < 1; i++) {
                for (int j = 0; j < 4; j++) {
                    walkFrames[index++] = tmp[i][j];
                }
            }

            return walkFrames;
        }

        return null;
    }

    /**
     * Chooses atlases by the kind of screen. Forest, space and city atlases come from
     * Assets.manager, which holds them, so they must be loaded first and are not disposed here.
     * Any other screen, including a null one, handles only the two menu types, loading their
     * atlases directly into ownTexture. A type with no match for the current screen falls through
     * to null.
     */
    private Array<TextureAtlas.AtlasRegion> getAtlasRegion() {
        if (screen instanceof ForestScreen) {
            // All of this screen's atlases are fetched, though at most one is returned.
            TextureAtlas forest_plant_1_Atlas = Assets.manager.get("forest/forest_plant_1/forest_plant_1.atlas");
            TextureAtlas forest_plant_2_Atlas = Assets.manager.get("forest/forest_plant_2/forest_plant_2.atlas");
            TextureAtlas lillyAtlas = Assets.manager.get("forest/lilly/lilly.atlas");
            TextureAtlas butterflyAtlas = Assets.manager.get("forest/butterfly/butterfly.atlas");
            switch (type) {
                case BUTTERFLY:
                    return butterflyAtlas.getRegions();
                case LILLY:
                    return lillyAtlas.getRegions();
                case FOREST_PLANT_1:
                    return forest_plant_1_Atlas.getRegions();
                case FOREST_PLANT_2:
                    return forest_plant_2_Atlas.getRegions();
            }
        } else if (screen instanceof SpaceScreen) {
            TextureAtlas meteorAtlas = Assets.manager.get("space/meteor/meteor.atlas");

            switch (type) {
                case METEOR:
                    return meteorAtlas.getRegions();
            }
        } else if (screen instanceof CityScreen) {
            TextureAtlas generatorAtlas = Assets.manager.get("city/generator/generator.atlas");
            TextureAtlas flowerAtlas = Assets.manager.get("city/flower/flower.atlas");
            TextureAtlas fountainAtlas = Assets.manager.get("city/fountain/fountain.atlas");
            TextureAtlas ambulanceAtlas = Assets.manager.get("city/ambulance/ambulance.atlas");
            TextureAtlas policeAtlas = Assets.manager.get("city/police/police.atlas");
            TextureAtlas firecarAtlas = Assets.manager.get("city/firecar/firecar.atlas");

            switch (type) {
                case GENERATOR:
                    return generatorAtlas.getRegions();
                case FLOWER:
                    return flowerAtlas.getRegions();
                case FOUNTAIN:
                    return fountainAtlas.getRegions();

                case AMBULANCE:
                    return ambulanceAtlas.getRegions();
                case POLICE:
                    return policeAtlas.getRegions();
                case FIRECAR:
                    return firecarAtlas.getRegions();
            }
        } else {
            switch (type) {
                case CITY_CAR:
                    TextureAtlas cityCar = new TextureAtlas(Gdx.files.internal("menu/city_car/city_car.atlas"));
                    ownTexture = cityCar;
                    return cityCar.getRegions();
                case MENU_BEAR:
                    TextureAtlas menuBear = new TextureAtlas(Gdx.files.internal("menu/home_bear/home_bear.atlas"));
                    ownTexture = menuBear;
                    return menuBear.getRegions();
            }
        }

        return null;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving its stage ends this actor, so what it loaded for itself is freed.
        if (stage == null && ownTexture != null) {
            ownTexture.dispose();
        }
    }
}
