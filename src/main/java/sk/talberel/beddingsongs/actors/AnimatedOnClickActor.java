/*
 * Builds a scene2d actor that shows a frame animation for one AnimatedType and plays it, with an
 * optional sound, when touched. The constructor picks the frame duration, repeat count and any
 * endless rocking for the type. It loads the frames either from a single sheet file or from the
 * atlas that Assets.manager holds for the current screen class, then attaches two click listeners:
 * one starts playback and may spawn a nut, the other plays the sound. draw advances a shared
 * stateTime only while playAnimation is set, decides when a pass has ended and the repeat budget
 * is spent, and draws the current frame rotated around the actor's centre. The sheet the actor
 * loads for itself is disposed when the actor leaves its stage.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import sk.talberel.beddingsongs.sceens.CityScreen;
import sk.talberel.beddingsongs.sceens.ForestScreen;
import sk.talberel.beddingsongs.sceens.GameScreen;
import sk.talberel.beddingsongs.sceens.SpaceScreen;
import sk.talberel.beddingsongs.sceens.home.BathroomScreen;
import sk.talberel.beddingsongs.sceens.home.BedroomScreen;
import sk.talberel.beddingsongs.sceens.home.KitchenScreen;
import sk.talberel.beddingsongs.sceens.home.LibraryScreen;
import sk.talberel.beddingsongs.sceens.home.LivingroomScreen;
import sk.talberel.beddingsongs.utils.Assets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * trieda reprezentujuca stage actora v hre.
 */
public class AnimatedOnClickActor extends GameActor {

    /**
     * Read at construction to choose the atlas set by screen class, and later for the main stage
     * when a nut is spawned and for the game's master volume on each click; setScreen replaces it.
     */
    private GameScreen screen;             //aplikacny screen
    /**
     * Drives every per-type branch here (duration, repeats, looping, rocking, sound and frames)
     * and is fixed for the actor's lifetime.
     */
    private AnimatedType type;             //aka typ animacie
    /**
     * Built once in the constructor; it stays null when neither the sheet nor an atlas yields
     * frames, because the constructor returns early in that case.
     */
    private Animation<TextureRegion> animation; //samotna animacia s texturou

    // flagy pre spustenie/prehratie animacie
    private float stateTime;
    /**
     * stateTime counts seconds since playback began and is zeroed on every draw while
     * playAnimation is false; playAnimation is set by the click listener and cleared in draw once
     * the repeat budget is spent.
     */
    private boolean playAnimation = false;
    /**
     * How many passing end checks draw lets through before it stops playback; 0 stops at the first
     * one.
     */
    private int animationRepeat = 0;
    /**
     * Counts passing end checks during the current playback; draw compares it with animationRepeat
     * and sets it back to 0 on stop.
     */
    private int currentAnimationCount = 0;
    /**
     * True for the types given the LOOP play mode; it makes draw shift its end check by half the
     * animation duration.
     */
    private boolean loopAnimation = false;
    /**
     * Guards the meteor so its endless rocking action is added on the first click only and not
     * stacked again on later clicks.
     */
    private boolean rocking = false;
    // BEAR's sheet, which this actor loads itself; the atlases stay with Assets.manager.
    private Texture sheet;

    //zvuk pri kliku
    private Sound clickSound;

    /**
     * x, y, width and height set the actor's bounds; screen must already be the screen whose class
     * owns this type's atlas, because getAtlasRegion picks the atlas set by that class.
     */
    public AnimatedOnClickActor(AnimatedType type, float x, float y, float
            width, float height, GameScreen screen) {
        this.type = type;
        this.screen = screen;

        //inicializacia spracovania animaci
        //podla typu animacie sa nastavi rychlost prehravania ktora je vpodstate
        // priamo
        //umerna dlzke prehrania
        float duration = 0.15f;
        // duration is how long each frame is shown, so one forward pass lasts frame count times
        // duration; types that only break keep 0.15 s, and a type missing from this switch reaches
        // default and gets 0.
        switch (type) {

            //les
            case BEAR:
                break;
            case RACCOON:
                break;
            case BLUE_BIRD:
                break;
            case SQUIRREL:
                duration = 0.25f;
                break;
            case BROWN_BIRD:
                duration = 0.25f;
                break;
            case FROG_1:
                duration = 0.25f;
                break;
            case FROG_2:
                // A nonzero animationRepeat keeps playback going past the first passing end check
                // in draw; see draw for how the count is taken.
                animationRepeat = 8;
                duration = 0.25f;
                break;

            //space
            case ALIEN:
                // The rotation actions added here run forever from construction, independent of
                // clicks; draw passes getRotation to the batch so the frames turn with them.
                duration = 0.3f;
                //rotacia na alieny
                addAction(forever(sequence(Actions.rotateBy(15, 1.5f), Actions.rotateBy(-15,
                        1.5f))));
                break;
            case ROCKET:
                // ROCKET also restarts stateTime in draw after each pass, so a repeat of 3 gives
                // four passes per click, as traced in draw.
                animationRepeat = 3;
                duration = 0.2f;
                //rotovanie rakety
                addAction(forever(sequence(Actions.rotateBy(5, 3f), Actions.rotateBy(-5, 3f))));
                break;
            case CAT:
                duration = 0.4f;
                //rotacia macky
                addAction(forever(sequence(Actions.rotateBy(20, 1.5f), Actions.rotateBy(-20,
                        1.5f))));
                break;
            case METEOR:
                // METEOR gets no rotation here; its rocking is added by the click listener on the
                // first touch.
                animationRepeat = 8;
                duration = 0.25f;
                break;

            //city
            case DOG:
                break;
            case AMBULANCE:
                // Like the other vehicles, AMBULANCE restarts stateTime after each pass, so a
                // repeat of 2 gives three passes per click.
                animationRepeat = 2;
                duration = 0.2f;
                break;
            case FIRECAR:
                animationRepeat = 2;
                duration = 0.2f;
                break;
            case TRAFFIC_LIGHT:
                duration = 0.4f;
                break;
            case RED_CAR:
                animationRepeat = 3;
                duration = 0.2f;
                break;
            case BOY:
                animationRepeat = 3;
                duration = 0.6f;
                break;
            case GREY_CLOUD:
                duration = 0.25f;
                break;
            case GENERATOR:
                animationRepeat = 3;
                duration = 0.3f;
                break;

            //home bedroom
            case LAMP:
                // LAMP is one of the types that draw gives a fixed 0.5 s end offset, so its pass
                // length also depends on that constant.
                animationRepeat = 6;
                duration = 0.5f;
                break;
            case WINDOW:
                // For a LOOP type the end check first passes after exactly one full pass, so 0
                // here means one pass per click.
                animationRepeat = 0;
                duration = 0.25f;
                break;
            case GLOBE:
                animationRepeat = 0;
                duration = 0.125f;
                break;
            case ALARM:
                duration = 0.2f;
                break;
            case PLANES:
                break;
            case BEAR_BEDROOM:
                duration = 0.5f;
                break;
            case RADIO:
                break;
            case ROCKET_BEDROOM:
                break;

            //kitchen
            case COOKER:
                animationRepeat = 8;
                break;
            case KETTLE:
                duration = 0.4f;
                break;
            case LAMP_KITCHEN:
                duration = 0.75f;
                break;
            case MIXER:
                animationRepeat = 8;
                break;
            case FRIDGE:
                duration = 0.5f;
                break;
            case MICROWAVE:
                break;
            case GLASS:
                duration = 0.25f;
                break;
            case OVEN:
                duration = 0.75f;
                break;

            //livingroom
            case PHONE:
                duration = 0.25f;
                break;
            case CHANDELIER:
                duration = 0.6f;
                break;
            case DOG_LIVINGROOM:
                duration = 0.25f;
                break;
            case FIREPLACE:
                duration = 0.25f;
                break;
            case LAMP_LIVINGROOM:
                duration = 0.6f;
                break;
            case FRUITS:
                duration = 0.25f;
                break;

            //library
            case CAT_LIBRARY:
                duration = 0.25f;
                break;
            case AQUARIUM_LIBRARY:
                animationRepeat = 0;
                duration = 0.2f;
                break;
            case CACTUS:
                duration = 0.25f;
                break;
            case CUCKOO:
                duration = 0.25f;
                break;
            case PIANO:
                duration = 0.25f;
                break;

            //bathroom:
            case BATH:
                duration = 0.25f;
                break;
            case HAIRDRYER:
                duration = 0.25f;
                break;
            case PLANT_BATH:
                duration = 0.25f;
                break;
            case SINK:
                duration = 0.25f;
                break;
            case TOILET:
                duration = 0.25f;
                break;
            case WASHING_MACHINE:
                duration = 0.25f;
                break;
            default:
                // Types not listed above, RED_BIRD among them, end up with a zero frame duration.
                duration = 0;
        }
        //ziskanie animacie
        TextureRegion[] frames = getTextureRegion();
        // The atlas is only consulted when the sheet loader returns null, which happens for every
        // type except BEAR.
        Array<TextureAtlas.AtlasRegion> regions = frames == null ? getAtlasRegion() : null;
        if (frames != null) {
            animation = new Animation<>(duration, frames);
            // All five BEAR frames share one texture, so the first frame's texture is the sheet
            // created in getTextureRegion, kept here so setStage can dispose it.
            sheet = frames[0].getTexture();
        } else if (regions != null) {
            animation = new Animation<>(duration, regions);
        } else {
            // No frames for this type on this screen: the actor is left without size, position,
            // listeners or sound.
            return;
        }
        //loopovanie animacie
        if (type == AnimatedType.GENERATOR || type == AnimatedType.GLOBE ||
                type == AnimatedType.AQUARIUM_LIBRARY || type == AnimatedType
                .WINDOW) {
            // LOOP jumps back to frame 0 after the last frame, and loopAnimation makes the end
            // check in draw pass after exactly one pass.
            animation.setPlayMode(Animation.PlayMode.LOOP);
            loopAnimation = true;
        } else //standardne sa animacia loopuje pingpongovo - tam a spet
        {
            // Ping-pong runs the frames forward then back without repeating the end frames, so a
            // cycle over n frames is 2n-2 frames long; with BEAR's 5 frames of 0.15 s that is 8
            // frames, 1.2 s.
            animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        }
        //rozmer
        setSize(width, height);
        //pozicia
        setPosition(x, y);
        //cas animacie
        stateTime = 0f;

        //pridanie clickListenera pre spustenie animacie
        addListener(new ClickListener() {
            // spawnNut must run before playAnimation is set, since it reads the flag to skip
            // spawning while a squirrel animation is already playing; returning true marks the
            // touch as handled.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int
                    pointer, int button) {
                //spawn orecha pre veveru
                spawnNut();
                //zaroven play animacie pri kliku
                playAnimation = true;
                // Only the meteor starts rocking on click; the other rocking types get their
                // rotation in the constructor. The rocking starts on the first click only.
                if (type == AnimatedType.METEOR && !rocking) {
                    // Set before the action is added so later meteor clicks skip this block; the
                    // meteor then rocks 10 degrees each way, 2 s per swing.
                    rocking = true;
                    addAction(forever(sequence(Actions.rotateBy(10, 2f),
                            Actions.rotateBy(-10, 2f))));
                }
                return true;
            }
        });
        // The sound listener is added after the play listener, so on each touch the play listener
        // runs first and the sound listener second.
        initSoundListener();
    }

    //nastavi zvuk, ktory sa prehra po kliku na actora
    private void initSoundListener() {
        // Sounds come from Assets.manager.get, which throws if the file was not loaded beforehand;
        // types that only break, and any type not listed, leave clickSound null and stay silent.
        switch (type) {
            //forest
            case BEAR:
                clickSound = Assets.manager.get("sounds/forest/plant/plant" +
                        ".mp3", Sound.class);
                break;
            case RACCOON:
                clickSound = Assets.manager.get("sounds/forest/raccoon/raccoon" +
                        ".mp3", Sound.class);
                break;
            case BLUE_BIRD:
                // Several types share one loaded Sound, e.g. both birds and WINDOW use the bird
                // file; each play call starts a new instance, so quick repeated clicks overlap.
                clickSound = Assets.manager.get("sounds/forest/bird/bird.mp3",
                        Sound.class);
                break;
            case SQUIRREL:
                clickSound = Assets.manager.get("sounds/forest/squirrel" +
                        "/squirrel" +
                        ".mp3", Sound.class);
                break;
            case BROWN_BIRD:
                clickSound = Assets.manager.get("sounds/forest/bird/bird.mp3",
                        Sound.class);
                break;
            case RED_BIRD:
                clickSound = Assets.manager.get("sounds/forest/bird/bird.mp3",
                        Sound.class);
                break;
            case FROG_1:
                clickSound = Assets.manager.get("sounds/forest/frog/frog" +
                        ".mp3", Sound.class);
                break;
            case FROG_2:
                clickSound = Assets.manager.get("sounds/forest/frog/frog" +
                        ".mp3", Sound.class);
                break;

            //space
            case METEOR:
                clickSound = Assets.manager.get("sounds/space/meteor/meteor" +
                        ".mp3", Sound.class);
                break;
            case ALIEN:
                break;
            case ROCKET:
                clickSound = Assets.manager.get("sounds/space/rocket/rocket" +
                        ".mp3", Sound.class);
                break;
            case CAT:
                clickSound = Assets.manager.get("sounds/space/cat/meow.mp3",
                        Sound.class);
                break;

            //city
            case BOY:
                break;
            case TRAFFIC_LIGHT:
                break;
            case FIRECAR:
                break;
            case GREY_CLOUD:
                clickSound = Assets.manager.get("sounds/city/lightning/lightning" +
                        ".mp3", Sound.class);
                break;
            case GENERATOR:
                clickSound = Assets.manager.get("sounds/city/wind/wind.mp3",
                        Sound.class);
                break;
            case DOG:
                clickSound = Assets.manager.get("sounds/city/dog/dog.mp3",
                        Sound.class);
                break;
            case AMBULANCE:
                break;
            case RED_CAR:
                break;

            //bedroom
            case LAMP:
                clickSound = Assets.manager.get("sounds/home/lamp" +
                        ".mp3", Sound.class);
                break;
            case WINDOW:
                clickSound = Assets.manager.get("sounds/forest/bird/bird.mp3",
                        Sound.class);
                break;
            case GLOBE:
                break;
            case ALARM:
                clickSound = Assets.manager.get("sounds/home/bedroom/alarm" +
                        ".mp3", Sound.class);
                break;
            case PLANES:
                break;
            case BEAR_BEDROOM:
                clickSound = Assets.manager.get
                        ("sounds/space/astronaut/astronaut.mp3", Sound.class);
                break;
            case RADIO:
                clickSound = Assets.manager.get("sounds/home/bedroom/radio" +
                        ".mp3", Sound.class);
                break;
            case ROCKET_BEDROOM:
                break;

            //kitchen
            case COOKER:
                clickSound = Assets.manager.get("sounds/home/kitchen/cooker" +
                        ".mp3", Sound.class);
                break;
            case KETTLE:
                clickSound = Assets.manager.get("sounds/home/kitchen/kettle" +
                        ".mp3", Sound.class);
                break;
            case LAMP_KITCHEN:
                clickSound = Assets.manager.get("sounds/home/lamp" +
                        ".mp3", Sound.class);
                break;
            case MIXER:
                clickSound = Assets.manager.get("sounds/home/kitchen/mixer" +
                        ".mp3", Sound.class);
                break;
            case FRIDGE:
                clickSound = Assets.manager.get("sounds/home/kitchen/fridge" +
                        ".mp3", Sound.class);
                break;
            case MICROWAVE:
                clickSound = Assets.manager.get("sounds/home/kitchen" +
                        "/microwave.mp3", Sound.class);
                break;
            case GLASS:
                clickSound = Assets.manager.get("sounds/home/kitchen/glass" +
                        ".mp3", Sound.class);
                break;
            case OVEN:
                break;

            //livingroom
            case PHONE:
                clickSound = Assets.manager.get("sounds/home/livingroom/phone"
                        + ".mp3", Sound.class);
                break;
            case CHANDELIER:
                clickSound = Assets.manager.get("sounds/home/lamp" +
                        ".mp3", Sound.class);
                break;
            case DOG_LIVINGROOM:
                clickSound = Assets.manager.get("sounds/city/dog/dog.mp3",
                        Sound.class);
                break;
            case FIREPLACE:
                clickSound = Assets.manager.get("sounds/home/livingroom" +
                        "/fire" +
                        ".mp3", Sound.class);
                break;
            case LAMP_LIVINGROOM:
                clickSound = Assets.manager.get("sounds/home/lamp" +
                        ".mp3", Sound.class);
                break;
            case FRUITS:
                clickSound = Assets.manager.get("sounds/space/astronaut/astronaut.mp3",
                        Sound.class);
                break;

            //library
            case CAT_LIBRARY:
                clickSound = Assets.manager.get("sounds/space/cat/meow.mp3",
                        Sound.class);
                break;
            case AQUARIUM_LIBRARY:
                break;
            case CACTUS:
                break;
            case CUCKOO:
                clickSound = Assets.manager.get("sounds/home/library/cuckoo" +
                        ".mp3", Sound.class);
                break;
            case PIANO:
                clickSound = Assets.manager.get("sounds/home/library/piano" +
                        ".mp3", Sound.class);
                break;

            //bathroom
            case BATH:
                clickSound = Assets.manager.get("sounds/home/bathroom/water" +
                        ".mp3", Sound.class);
                break;
            case HAIRDRYER:
                clickSound = Assets.manager.get("sounds/home/bathroom/hairdryer" +
                        ".mp3", Sound.class);
                break;
            case SINK:
                clickSound = Assets.manager.get("sounds/home/bathroom/water" +
                        ".mp3", Sound.class);
                break;
            case TOILET:
                clickSound = Assets.manager.get("sounds/home/bathroom/toilet" +
                        ".mp3", Sound.class);
                break;
            case PLANT_BATH:
                break;
            case WASHING_MACHINE:
                clickSound = Assets.manager.get("sounds/home/bathroom/washing_machine" +
                        ".mp3", Sound.class);
                break;

            default:

        }

        //pridanie zvuku
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int
                    pointer, int button) {
                // clickSound is null for the silent types, so this check runs on every click.
                if (clickSound != null) {
                    // The volume is read through the current screen's game at click time, so a
                    // change to masterVolume applies from the next click.
                    clickSound.play(screen.getGame().masterVolume);
                }
                // Delegating to ClickListener lets this listener track the press as a normal
                // click, unlike the play listener, which returns true directly.
                return super.touchDown(event, x, y, pointer, button);

            }
        });
    }

    //vztvori flyActor typ orecha po kliknuti na veverku
    private void spawnNut() {
        // The local copy shadows the field; because the listener calls spawnNut first, it holds
        // the state from before this click.
        boolean playAnimation = this.playAnimation;
        //ak sa animacia prave neprehrava
        if (type == AnimatedType.SQUIRREL && !playAnimation) {

            //ak uz raz bol orech spawnuty neni potreba spawnovat dalsi
            for (Actor actor : screen.getMainStage().getActors()) {
                // Only one nut may exist on the main stage at a time: finding any FlyActor of type
                // NUT there ends the method.
                if (actor instanceof FlyActor &&
                        ((FlyActor) actor).getType() == AnimatedType.NUT) {
                    return;
                }
            }

            // The nut starts 100 units right of and 50 units above the squirrel's bottom-left
            // corner, 50 by 50 in size; e.g. a squirrel at (300, 200) spawns it at (400, 250).
            FlyActor nut = new FlyActor(AnimatedType.NUT, screen, getX() +
                    100f, getY() + 50f, 50f, 50f);
            nut.setValues(500, 0, 0, 60, 10, 0, 0);
            // The nut rocks 45 degrees each way, 0.3 s per swing, forever.
            nut.addAction(forever(sequence(Actions.rotateBy(45, 0.3f),
                    Actions.rotateBy(-45, 0.3f))));
            nut.setVectorY(-1, true);
            nut.setVectorX(-1, true);
            screen.getMainStage().addActor(nut);
        }
    }

    //metoda pre zmenu screenu
    public void setScreen(GameScreen screen) {
        // Only later uses see the new screen, namely nut spawning and the volume read; the frames
        // were chosen in the constructor and are not reloaded.
        this.screen = screen;
    }

    //metoda volana v kazdom cykle hry
    @Override
    public void draw(Batch batch, float parentAlpha) {
        //vykreslenie
        super.draw(batch, parentAlpha);
        //ak je typ veverky actor s nutom musi byt nad nutom
        if (type == AnimatedType.SQUIRREL) {
            // Puts the squirrel back at z index 1 on every draw, since adding actors such as the
            // nut changes the order of the parent's children.
            setZIndex(1);
        }

        //ak sa nema animovat zresetuj animaciu
        if (playAnimation) {
            // getDeltaTime gives the seconds since the last frame, so stateTime is real playing
            // time; zeroing it while idle makes each click start at frame 0.
            stateTime += Gdx.graphics.getDeltaTime();
        } else {
            stateTime = 0f;
        }

        //posun casu pre kontrolu konca animacie
        float timer = loopAnimation ? animation.getAnimationDuration() / 2 : 0;

        //niektore typy maju vlastny posun casu
        if (type == AnimatedType.FROG_2 || type == AnimatedType.BOY || type ==
                AnimatedType.LAMP || type == AnimatedType.BEAR_BEDROOM || type
                == AnimatedType.LAMP_LIVINGROOM || type == AnimatedType
                .CHANDELIER || type == AnimatedType.OVEN || type == AnimatedType
                .LAMP_KITCHEN) {
            // The end check passes once timer + stateTime - D/2 reaches D, where D is frame count
            // times frame duration, because isAnimationFinished tests whether that time lies past
            // the last frame. LOOP types (timer D/2) therefore end at stateTime D, ping-pong types
            // (timer 0) at 1.5 D, and the types listed here at 1.5 D - 0.5 s. Example: BEAR has 5
            // frames of 0.15 s, D = 0.75 s, so its check first passes at stateTime 1.125 s.
            timer = 0.5f;
        }

        //zisti ci je animacia dokoncena
        if (animation.isAnimationFinished(timer + stateTime - animation
                .getAnimationDuration() / 2)) {
            //po dosiahnuti poctu opakovani sa animacia zastavi
            if (animationRepeat == currentAnimationCount) {
                // With a repeat of 0, playback stops at the first passing check. Otherwise each
                // passing draw adds one to the count while playing, and playback stops when the
                // count equals animationRepeat; types not reset below stay past the threshold, so
                // for them the count rises once per draw call.
                playAnimation = false;
                currentAnimationCount = 0;
            }

            //tieto typy zacinaju animaciu odznova
            if (type == AnimatedType.ROCKET || type == AnimatedType.METEOR ||
                    type == AnimatedType.AMBULANCE || type == AnimatedType
                    .FIRECAR || type == AnimatedType.RED_CAR) {
                // These five types go back to frame 0 after each passing check, so each pass
                // counts once. Example: ROCKET with a repeat of 3 counts 1, 2 and 3 on its first
                // three passes and stops at the fourth, when the count equals 3.
                stateTime = 0f;
            }

            //pocitadlo opakovani
            if (playAnimation) {
                currentAnimationCount++;
            } else if (type == AnimatedType.FROG_2) {
                // FROG_2 also counts on the draw where it stops, so its counter is left at 1
                // rather than 0 for the next play.
                currentAnimationCount++;
            }
        }

        //do korektneho framu
        TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);

        //pre nastavenie transparentnosti podla thisActor
        Color color = getColor();
        // Tints the batch with the actor's colour and multiplies alpha by parentAlpha so fades on
        // the actor or its parents show on the frame; the following draw uses half the width and
        // height as origin, so rotation turns the frame around its centre at scale 1.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        //vykreslenie samotne
        batch.draw(currentFrame, getX(), getY(), getWidth() / 2,
                getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation
                        ());
    }

    //vytvori snimky animacie z textury
    private TextureRegion[] getTextureRegion() {
        //vytvorenie TextureRegionov podla typu
        if (type == AnimatedType.BEAR) {
            //forest
            Texture texture = new Texture(Gdx.files.internal("forest/bear" +
                    "/bear.png"));
            // The bear sheet is one row of five equal frames; integer division gives each frame's
            // width, e.g. a 1000-pixel-wide sheet yields 200-pixel frames. A new Texture is
            // created on every call, so each BEAR actor holds its own copy, freed in setStage.
            TextureRegion[][] frames = TextureRegion.split(texture, texture
                    .getWidth() / 5, texture.getHeight() / 1);
            // split returns a rows-by-columns grid; the loops flatten its single row into frames
            // in order from left to right.
            TextureRegion[] animationFrames = new TextureRegion[5];
            int index = 0;
            for (int i = 0; i < 1; i++) {
                for (int j = 0; j < 5; j++) {
                    animationFrames[index++] = frames[i][j];
                }
            }
            return animationFrames;
        } else {
            // null tells the constructor to look in the current screen's atlases instead.
            return null;
        }
    }

    //vrati regiony z atlasu podla screenu a typu
    private Array<TextureAtlas.AtlasRegion> getAtlasRegion() {
        //vytvorenie TextRegionov podla screenu a typu
        if (screen instanceof ForestScreen) {

            //les
            TextureAtlas raccoonAtlas = Assets.manager.get("forest/raccoon" +
                    "/raccoon.atlas");
            // The screen's class picks which atlas set is fetched, then type picks one; every
            // atlas of that screen is fetched even though one is returned, so all of them must
            // already be loaded in Assets.manager or get throws.
            TextureAtlas birdAtlas = Assets.manager.get("forest/blue_bird/blue_bird.atlas");
            TextureAtlas squirrelAtlas = Assets.manager.get("forest/squirrel" +
                    "/squirrel.atlas");
            TextureAtlas brownBirdAtlas = Assets.manager.get("forest/brown_bird/brown_bird.atlas");
            TextureAtlas frog1Atlas = Assets.manager.get("forest/frog_1/frog_1.atlas");
            TextureAtlas frog2Atlas = Assets.manager.get("forest/frog_2/frog_2.atlas");

            //switch pre vratenie spravnych regionov
            switch (type) {
                case RACCOON:
                    // getRegions returns every region of the atlas in its stored order, and each
                    // one becomes a frame of the animation.
                    return raccoonAtlas.getRegions();
                case BLUE_BIRD:
                    return birdAtlas.getRegions();
                case SQUIRREL:
                    return squirrelAtlas.getRegions();
                case BROWN_BIRD:
                    return brownBirdAtlas.getRegions();
                case FROG_1:
                    return frog1Atlas.getRegions();
                case FROG_2:
                    return frog2Atlas.getRegions();
            }
            // Reached by types with no atlas on the forest screen; a type from another screen,
            // e.g. CAT here, gets null and the constructor returns early.
            return null;
        } else if (screen instanceof SpaceScreen) {
            //space
            TextureAtlas alienAtlas = Assets.manager.get("space/alien" +
                    "/alien.atlas");
            TextureAtlas rocketAtlas = Assets.manager.get("space/rocket" +
                    "/rocket.atlas");
            TextureAtlas catAtlas = Assets.manager.get("space/cat" +
                    "/cat.atlas");
            TextureAtlas meteorAtlas = Assets.manager.get("space/meteor" +
                    "/meteor.atlas");
            switch (type) {
                case METEOR:
                    return meteorAtlas.getRegions();
                case ALIEN:
                    return alienAtlas.getRegions();
                case ROCKET:
                    return rocketAtlas.getRegions();
                case CAT:
                    return catAtlas.getRegions();
            }
            return null;
        } else if (screen instanceof CityScreen) {
            //city
            TextureAtlas dogAtlas = Assets.manager.get("city/dog/dog.atlas");
            TextureAtlas ambulanceAtlas = Assets.manager.get("city/ambulance/ambulance.atlas");
            TextureAtlas firecarAtlas = Assets.manager.get("city/firecar/firecar.atlas");
            TextureAtlas trafficLightAtlas = Assets.manager.get("city/traffic_light/traffic_light.atlas");
            TextureAtlas redCarAtlas = Assets.manager.get("city/red_car/red_car.atlas");
            TextureAtlas boyAtlas = Assets.manager.get("city/boy/boy.atlas");
            TextureAtlas cloudAtlas = Assets.manager.get("city/grey_cloud/grey_cloud.atlas");
            TextureAtlas generatorAtlas = Assets.manager.get("city/generator/generator.atlas");
            switch (type) {
                case DOG:
                    return dogAtlas.getRegions();
                case AMBULANCE:
                    return ambulanceAtlas.getRegions();
                case FIRECAR:
                    return firecarAtlas.getRegions();
                case TRAFFIC_LIGHT:
                    return trafficLightAtlas.getRegions();
                case RED_CAR:
                    return redCarAtlas.getRegions();
                case BOY:
                    return boyAtlas.getRegions();
                case GREY_CLOUD:
                    return cloudAtlas.getRegions();
                case GENERATOR:
                    return generatorAtlas.getRegions();

            }
            return null;
        } else if (screen instanceof BedroomScreen) {
            //bedroom - home
            TextureAtlas lampAtlas = Assets.manager.get("home/bedroom/lamp/lamp.atlas");
            TextureAtlas windowAtlas = Assets.manager.get("home/bedroom/window/window.atlas");
            TextureAtlas globeAtlas = Assets.manager.get("home/bedroom/globe/globe.atlas");
            TextureAtlas alarmAtlas = Assets.manager.get("home/bedroom/alarm/alarm.atlas");
            // The bedroom has its own bear and rocket atlases, separate from the forest bear sheet
            // and the space rocket atlas; only BEAR_BEDROOM and ROCKET_BEDROOM use them.
            TextureAtlas bearAtlas = Assets.manager.get("home/bedroom/bear/bear.atlas");
            TextureAtlas radioAtlas = Assets.manager.get("home/bedroom/radio/radio.atlas");
            TextureAtlas rocketAtlas = Assets.manager.get("home/bedroom/rocket/rocket.atlas");
            TextureAtlas planesAtlas = Assets.manager.get("home/bedroom/planes/planes.atlas");
            switch (type) {
                case LAMP:
                    return lampAtlas.getRegions();
                case WINDOW:
                    return windowAtlas.getRegions();
                case GLOBE:
                    return globeAtlas.getRegions();
                case ALARM:
                    return alarmAtlas.getRegions();
                case PLANES:
                    return planesAtlas.getRegions();
                case BEAR_BEDROOM:
                    return bearAtlas.getRegions();
                case RADIO:
                    return radioAtlas.getRegions();
                case ROCKET_BEDROOM:
                    return rocketAtlas.getRegions();

            }
            return null;
        } else if (screen instanceof KitchenScreen) {
            //kitchen
            TextureAtlas cookerAtlas = Assets.manager.get("home/kitchen/cooker/cooker.atlas");
            TextureAtlas kettleAtlas = Assets.manager.get("home/kitchen/kettle/kettle.atlas");
            // LAMP_KITCHEN uses the kitchen's own lamp atlas, not the bedroom one that LAMP uses.
            TextureAtlas lampAtlas = Assets.manager.get("home/kitchen/lamp/lamp.atlas");
            TextureAtlas mixerAtlas = Assets.manager.get("home/kitchen/mixer/mixer.atlas");
            TextureAtlas fridgeAtlas = Assets.manager.get("home/kitchen/fridge/fridge.atlas");
            TextureAtlas microwaveAtlas = Assets.manager.get
                    ("home/kitchen/microwave/microwave.atlas");
            TextureAtlas glassAtlas = Assets.manager.get("home/kitchen/glass/glass.atlas");
            TextureAtlas ovenAtlas = Assets.manager.get("home/kitchen/oven/oven.atlas");
            switch (type) {
                case COOKER:
                    return cookerAtlas.getRegions();
                case KETTLE:
                    return kettleAtlas.getRegions();
                case LAMP_KITCHEN:
                    return lampAtlas.getRegions();
                case MIXER:
                    return mixerAtlas.getRegions();
                case FRIDGE:
                    return fridgeAtlas.getRegions();
                case MICROWAVE:
                    return microwaveAtlas.getRegions();
                case GLASS:
                    return glassAtlas.getRegions();
                case OVEN:
                    return ovenAtlas.getRegions();

            }
            return null;
        } else if (screen instanceof LivingroomScreen) {
            //livingroom
            TextureAtlas phoneAtlas = Assets.manager.get("home/livingroom/phone/phone.atlas");
            TextureAtlas chandelierAtlas = Assets.manager.get
                    ("home/livingroom/chandelier/chandelier.atlas");
            TextureAtlas dogAtlas = Assets.manager.get("home/livingroom/dog/dog.atlas");
            TextureAtlas fireAtlas = Assets.manager.get("home/livingroom/fireplace/fireplace.atlas");
            TextureAtlas lampAtlas = Assets.manager.get("home/livingroom/lamp/lamp.atlas");
            TextureAtlas fruitsAtlas = Assets.manager.get("home/livingroom/fruits/fruits.atlas");
            switch (type) {
                case PHONE:
                    return phoneAtlas.getRegions();
                case DOG_LIVINGROOM:
                    return dogAtlas.getRegions();
                case FIREPLACE:
                    return fireAtlas.getRegions();
                case FRUITS:
                    return fruitsAtlas.getRegions();
                case LAMP_LIVINGROOM:
                    return lampAtlas.getRegions();
                case CHANDELIER:
                    return chandelierAtlas.getRegions();
            }
            return null;
        } else if (screen instanceof LibraryScreen) {
            //library
            TextureAtlas catAtlas = Assets.manager.get("home/library/cat/cat.atlas");
            TextureAtlas aquariumAtlas = Assets.manager.get("home/library/aquarium/aquarium.atlas");
            TextureAtlas cactusAtlas = Assets.manager.get("home/library/cactus/cactus.atlas");
            TextureAtlas pianoAtlas = Assets.manager.get("home/library/piano/piano.atlas");
            TextureAtlas cuckooAtlas = Assets.manager.get("home/library/cuckoo/cuckoo.atlas");
            switch (type) {
                case CAT_LIBRARY:
                    return catAtlas.getRegions();
                case AQUARIUM_LIBRARY:
                    return aquariumAtlas.getRegions();
                case CACTUS:
                    return cactusAtlas.getRegions();
                case CUCKOO:
                    return cuckooAtlas.getRegions();
                case PIANO:
                    return pianoAtlas.getRegions();

            }
            return null;
        } else if (screen instanceof BathroomScreen) {
            //bathroom
            TextureAtlas bathAtlas = Assets.manager.get("home/bathroom/bath/bath.atlas");
            TextureAtlas hairdryerAtlas = Assets.manager.get
                    ("home/bathroom/hairdryer/hairdryer.atlas");
            TextureAtlas plantAtlas = Assets.manager.get("home/bathroom/plant/plant.atlas");
            TextureAtlas sinkAtlas = Assets.manager.get("home/bathroom/sink/sink.atlas");
            TextureAtlas toiletAtlas = Assets.manager.get("home/bathroom/toilet/toilet.atlas");
            TextureAtlas washingMachineAtlas = Assets.manager.get
                    ("home/bathroom/washing_machine/washing_machine.atlas");
            switch (type) {
                case BATH:
                    return bathAtlas.getRegions();
                case HAIRDRYER:
                    return hairdryerAtlas.getRegions();
                case PLANT_BATH:
                    return plantAtlas.getRegions();
                case SINK:
                    return sinkAtlas.getRegions();
                case TOILET:
                    return toiletAtlas.getRegions();
                case WASHING_MACHINE:
                    return washingMachineAtlas.getRegions();
            }
            return null;
        } else {
            // Any other screen class gets no atlas frames, so BEAR is the only type that can be
            // built on it.
            return null;
        }
    }

    /**
     * Scene2d calls setStage with null when the actor leaves its stage, directly or along with a
     * parent group; only a BEAR actor holds a sheet, and that texture is disposed at that point.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving its stage ends this actor, so what it loaded for itself is freed.
        if (stage == null && sheet != null) {
            sheet.dispose();
        }
    }
}
