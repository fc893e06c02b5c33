/*
 * Base for the game's scene screens. A subclass fills gameProgress with one name-to-clicked entry
 * per target and fills gameActors with the matching actors, and this class steers the player
 * toward an unclicked one. showHint picks a random unclicked name, puts its hint picture in a
 * fixed spot on uiStage, and after four seconds starts the actor blinking with a bouncing arrow
 * beside it. updateHint, given the name of a clicked actor, clears that blink and arrow and then
 * either moves to a new target or restarts them on the same one. Each render counts clicked
 * entries against a per-screen total; on a win it grants an achievement stored in the shared "Kids
 * World" preferences, refills progress and plays a win sound.
 */
package sk.talberel.beddingsongs.sceens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.actors.Achievement;
import sk.talberel.beddingsongs.actors.GameActor;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.sceens.home.BathroomScreen;
import sk.talberel.beddingsongs.sceens.home.BedroomScreen;
import sk.talberel.beddingsongs.sceens.home.KitchenScreen;
import sk.talberel.beddingsongs.sceens.home.LibraryScreen;
import sk.talberel.beddingsongs.sceens.home.LivingroomScreen;
import sk.talberel.beddingsongs.stages.GameStage;
import sk.talberel.beddingsongs.utils.Assets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static sk.talberel.beddingsongs.actors.AchievementType.BATHROOM;
import static sk.talberel.beddingsongs.actors.AchievementType.BEDROOM;
import static sk.talberel.beddingsongs.actors.AchievementType.CITY_1;
import static sk.talberel.beddingsongs.actors.AchievementType.CITY_2;
import static sk.talberel.beddingsongs.actors.AchievementType.CITY_3;
import static sk.talberel.beddingsongs.actors.AchievementType.FOREST_1;
import static sk.talberel.beddingsongs.actors.AchievementType.FOREST_2;
import static sk.talberel.beddingsongs.actors.AchievementType.FOREST_3;
import static sk.talberel.beddingsongs.actors.AchievementType.KITCHEN;
import static sk.talberel.beddingsongs.actors.AchievementType.LIBRARY;
import static sk.talberel.beddingsongs.actors.AchievementType.LIVINGROOM;
import static sk.talberel.beddingsongs.actors.AchievementType.SPACE_1;
import static sk.talberel.beddingsongs.actors.AchievementType.SPACE_2;
import static sk.talberel.beddingsongs.actors.AchievementType.SPACE_3;

public abstract class GameScreen implements Screen, InputProcessor {
    /**
     * Actors the hint can point at. showHint finds the target by comparing each actor's getName
     * with a gameProgress key, so names must match keys exactly.
     */
    public List<GameActor> gameActors = new ArrayList<>();

    /**
     * Maps each target name to whether it has been clicked. The count of true values decides a
     * win, and the keys still false are the hint candidates.
     */
    public HashMap<String, Boolean> gameProgress = new HashMap<>();
    /**
     * Assigned by subclasses. It must be set before showHint or updateHint run, since the hint
     * image and the arrow are added to it.
     */
    protected GameStage uiStage;
    private GameStage mainStage;
    /**
     * Name of the target currently hinted, or null when takeRandomHint found no unclicked entry.
     */
    private String currentHint = null;
    private ImageActor hintActor;
    private ImageActor hintArrow;
    /**
     * Actor currently blinking for the hint. It stays null until showHint finds a match, and while
     * it is null updateHint does nothing.
     */
    private GameActor gameActor = null;
    /**
     * Same preferences store that HomeMenuScreen reads, so the room achievement flags written in
     * render feed its badges.
     */
    private Preferences preferences;
    private KidsWorld game;

    public GameScreen(KidsWorld game) {
        preferences = Gdx.app.getPreferences("Kids World");
        this.game = game;
    }

    public KidsWorld getGame() {
        return game;
    }

    /**
     * Picks uniformly among keys whose value is false. For example, {bear=true, bunny=false,
     * frog_1=false} returns bunny or frog_1, each half the time. Returns null when every entry is
     * true or the map is empty.
     */
    private String takeRandomHint() {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> record : gameProgress.entrySet()) {
            Boolean isClicked = record.getValue();
            String actorName = record.getKey();
            if (!isClicked) {
                list.add(actorName);
            }
        }

        Random random = new Random();
        if (list.size() > 0) {
            int randomNumber = random.nextInt(list.size());
            return list.get(randomNumber);
        }

        return null;
    }

    public abstract void initActors();

    public abstract void initHashMap();

    public GameStage getMainStage() {
        return mainStage;
    }

    public void setMainStage(GameStage mainStage) {
        this.mainStage = mainStage;
    }

    /**
     * Counts true entries and compares the count with a fixed total for the concrete screen type;
     * for example, ForestScreen needs exactly 10 and KitchenScreen 3. A screen type not listed
     * here never wins, so a new scene needs a branch here and another in render.
     */
    private boolean isGameWon() {
        int countWon = 0;
        for (Map.Entry<String, Boolean> record : gameProgress.entrySet()) {
            if (record.getValue()) {
                countWon++;
            }
        }

        if (this instanceof ForestScreen) {
            if (countWon == 10) {
                return true;
            }

            return false;
        } else if (this instanceof SpaceScreen) {
            if (countWon == 10) {
                return true;
            }

            return false;
        } else if (this instanceof CityScreen) {
            if (countWon == 12) {
                return true;
            }

            return false;
        } else if (this instanceof BathroomScreen) {
            if (countWon == 4) {
                return true;
            }

            return false;
        } else if (this instanceof BedroomScreen) {
            if (countWon == 3) {
                return true;
            }

            return false;
        } else if (this instanceof KitchenScreen) {
            if (countWon == 3) {
                return true;
            }

            return false;
        } else if (this instanceof LibraryScreen) {
            if (countWon == 3) {
                return true;
            }

            return false;
        } else if (this instanceof LivingroomScreen) {
            if (countWon == 4) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Takes the name of the actor just clicked. If it is the current target, showHint chooses a
     * new one; otherwise the same target gets a fresh four-second wait, blink and arrow, so a
     * wrong tap restarts the countdown.
     */
    protected void updateHint(String clickedActor) {
        if (gameActor != null) {
            Array<Action> actions = gameActor.getActions();
            for (Action action : actions) {
                if (action instanceof DelayAction) {
                    // The blink is found by its toString text, which is what
                    // delay(repeat(sequence(fadeOut, fadeIn))) produces as added in showHint and
                    // below. Removing it and applying fadeIn(0) leaves the actor fully opaque even
                    // mid-blink, and the old arrow is dropped before a new one can be made.
                    if (action.toString().equals("Delay(Repeat(Sequence(Alpha, Alpha)))")) {
                        gameActor.removeAction(action);
                        gameActor.addAction(Actions.fadeIn(0f));

                        hintArrow.remove();
                        hintArrow = null;
                    }
                }
            }

            if (currentHint.equals(clickedActor)) {
                showHint();

            } else {
                gameActor.addAction(delay(4f, repeat(RepeatAction.FOREVER, sequence(fadeOut(1f), fadeIn(1f)))));
                initHintArrow();
            }
        }
    }

    /**
     * Positions the arrow from the target's position using the padding helpers and keeps it hidden
     * for four seconds. It then appears at once and bobs 40 units down and back up, one second
     * each way, forever. render keeps its x in step with the target, while its y is set only here.
     */
    private void initHintArrow() {
        float x = gameActor.getX() + getArrowXPadding(gameActor);
        float y = gameActor.getY() + getArrowYPadding(gameActor);
        hintArrow = new ImageActor(x, y, 65, 100, "hint_arrow.png");
        hintArrow.setDrawCenter(true);
        // Alpha is zeroed and fadeOut(0) is queued before the arrow joins the stage, so it never
        // shows during the four-second delay.
        hintArrow.getColor().a = 0;
        // For these targets the arrow's height is negated, matching getArrowYPadding, which uses a
        // negative base offset for the same names.
        if (isArrowRotated()) {
            hintArrow.setHeight(-hintArrow.getHeight());
        }

        hintArrow.addAction(fadeOut(0));
        uiStage.addActor(hintArrow);
        hintArrow.addAction(delay(4f, fadeIn(0)));
        hintArrow.addAction(repeat(RepeatAction.FOREVER, sequence(moveBy(0, -40, 1), moveBy(0, 40, 1))));
    }

    /**
     * Horizontal offset from the target's x. By default it is half the width, so a 300-wide actor
     * gives 150. Planet and star use 30, red_car adds 200 (a 400-wide car gives 400), and
     * motorcycle subtracts 120.
     */
    private float getArrowXPadding(GameActor actor) {
        float padding = actor.getWidth() / 2;
        if (actor.getName().equals("planet") || actor.getName().equals("star")) {
            padding = 30;
        }

        if (actor.getName().equals("red_car")) {
            padding += 200;
        }

        if (actor.getName().equals("motorcycle")) {
            padding -= 120;
        }

        return padding;
    }

    /**
     * Vertical offset from the target's y. By default it is the height plus 100, so a 200-high
     * actor gives 300; planet and star use the height minus 30. For rotated targets the base is
     * minus the height, and planes, globe, window and lamp_kitchen then add fixed amounts, so a
     * 300-high window gives -300 + 120 = -180.
     */
    private float getArrowYPadding(GameActor actor) {
        float padding = actor.getHeight() + 100;
        if (actor.getName().equals("planet") || actor.getName().equals("star")) {
            padding = actor.getHeight() - 30;
        }

        if (isArrowRotated()) {
            padding = -actor.getHeight();
            if (actor.getName().equals("planes")) {
                padding += 400;
            }

            if (actor.getName().equals("globe")) {
                padding += 100;
            }

            if (actor.getName().equals("window")) {
                padding += 120;
            }

            if (actor.getName().equals("lamp_kitchen")) {
                padding += 120;
            }
        }

        return padding;
    }

    /**
     * Names of targets whose arrow is flipped. It reads gameActor, so it must run only after a
     * target is chosen.
     */
    private boolean isArrowRotated() {
        if (gameActor.getName().equals("chandelier") ||
                gameActor.getName().equals("planes") ||
                gameActor.getName().equals("lamp_kitchen") ||
                gameActor.getName().equals("window") ||
                gameActor.getName().equals("globe")) {
            return true;
        }

        return false;
    }

    /**
     * Chooses the next target and starts its hint. When no unclicked name is left, nothing happens
     * here, and hintActor and gameActor are left as they were.
     */
    protected void showHint() {
        currentHint = takeRandomHint();
        String imagePath;
        if (currentHint != null) {
            for (GameActor actor : gameActors) {
                if (actor.getName().equals(currentHint)) {
                    gameActor = actor;
                    // The previous hint picture is removed before a new one is made, so at most
                    // one sits on uiStage.
                    if (hintActor != null) {
                        hintActor.remove();
                    }

                    imagePath = getHintImagePath();
                    // Names without a case in getHintImagePath get no picture but still get the
                    // arrow and the blink.
                    if (!imagePath.equals("")) {
                        hintActor = new ImageActor(1825, 985, 172, 172, imagePath);
                        hintActor.setDrawCenter(true);
                        uiStage.addActor(hintActor);
                    }

                    initHintArrow();
                    // Waits four seconds, then fades out over one second and back in over one
                    // second, endlessly. updateHint looks for exactly this action to cancel it.
                    actor.addAction(delay(4f, repeat(RepeatAction.FOREVER, sequence(fadeOut(1f), fadeIn(1f)))));
                }
            }
        }
    }

    /**
     * Maps the hint name to its picture; some files differ from the name, for example bath shows
     * duck.png and window shows bird.png. Names without a case return "".
     */
    private String getHintImagePath() {
        String absolutePath = "";
        switch (currentHint) {
            //FOREST MAP
            case "squirrel":
                absolutePath = "forest/hint/squirrel.png";
                break;

            case "bunny":
                absolutePath = "forest/hint/bunny.png";
                break;

            case "bear":
                absolutePath = "forest/hint/bear.png";
                break;

            case "blue_bird":
                absolutePath = "forest/hint/blue_bird.png";
                break;

            case "raccoon":
                absolutePath = "forest/hint/raccoon.png";
                break;

            case "brown_bird":
                absolutePath = "forest/hint/brown_bird.png";
                break;

            case "water_plant1":
                absolutePath = "forest/hint/water_plant1.png";
                break;

            case "frog_2":
                absolutePath = "forest/hint/frog_2.png";
                break;

            case "frog_1":
                absolutePath = "forest/hint/frog_1.png";
                break;

            case "water_plant2":
                absolutePath = "forest/hint/water_plant2.png";
                break;

            //SPACE MAP
            case "alien":
                absolutePath = "space/hint/alien.png";
                break;

            case "big_monster":
                absolutePath = "space/hint/big_monster.png";
                break;

            case "blue_monster":
                absolutePath = "space/hint/blue_monster.png";
                break;

            case "cat":
                absolutePath = "space/hint/cat.png";
                break;

            case "green_monster":
                absolutePath = "space/hint/green_monster.png";
                break;

            case "meteor":
                absolutePath = "space/hint/meteor.png";
                break;

            case "rocket":
                absolutePath = "space/hint/rocket.png";
                break;

            case "planet":
                absolutePath = "space/hint/planet.png";
                break;

            case "astronaut":
                absolutePath = "space/hint/astronaut.png";
                break;

            case "star":
                absolutePath = "space/hint/star.png";
                break;

            //CITY MAP
            case "dog":
                absolutePath = "city/hint/dog.png";
                break;

            case "plane":
                absolutePath = "city/hint/plane.png";
                break;

            case "red_car":
                absolutePath = "city/hint/red_car.png";
                break;

            case "helicopter":
                absolutePath = "city/hint/helicopter.png";
                break;

            case "boy_and_pigeon":
                absolutePath = "city/hint/boy_and_pigeon.png";
                break;

            case "grey_cloud":
                absolutePath = "city/hint/grey_cloud.png";
                break;

            case "flower":
                absolutePath = "city/hint/flower.png";
                break;

            case "generator":
                absolutePath = "city/hint/generator.png";
                break;

            case "police":
                absolutePath = "city/hint/police.png";
                break;

            case "ambulance":
                absolutePath = "city/hint/ambulance.png";
                break;

            case "firecar":
                absolutePath = "city/hint/firecar.png";
                break;

            case "motorcycle":
                absolutePath = "city/hint/motorcycle.png";
                break;

            //BATHROOM MAP
            case "bath":
                absolutePath = "home/bathroom/hint/duck.png";
                break;

            case "plant_bathroom":
                absolutePath = "home/bathroom/hint/plant.png";
                break;

            case "sink":
                absolutePath = "home/bathroom/hint/sink.png";
                break;

            case "washing_machine":
                absolutePath = "home/bathroom/hint/washing_machine.png";
                break;

            //BEDROOM MAP
            case "window":
                absolutePath = "home/bedroom/hint/bird.png";
                break;

            case "radio":
                absolutePath = "home/bedroom/hint/radio.png";
                break;

            case "alarm":
                absolutePath = "home/bedroom/hint/alarm.png";
                break;

            //KITCHEN MAP
            case "microwave":
                absolutePath = "home/kitchen/hint/microwave.png";
                break;

            case "oven":
                absolutePath = "home/kitchen/hint/oven.png";
                break;

            case "glass":
                absolutePath = "home/kitchen/hint/glass.png";
                break;

            //LIBRARY MAP
            case "cuckoo":
                absolutePath = "home/library/hint/cuckoo.png";
                break;

            case "piano":
                absolutePath = "home/library/hint/piano.png";
                break;

            case "cactus":
                absolutePath = "home/library/hint/cactus.png";
                break;

            //LIVINGROOM MAP
            case "fireplace":
                absolutePath = "home/livingroom/hint/fireplace.png";
                break;

            case "dog_livingroom":
                absolutePath = "home/livingroom/hint/dog.png";
                break;

            case "phone":
                absolutePath = "home/livingroom/hint/phone.png";
                break;

            case "fruits":
                absolutePath = "home/livingroom/hint/fruits.png";
                break;

        }

        return absolutePath;
    }

    @Override
    public void render(float delta) {
        // Banner ads are hidden on every frame while a scene screen renders, whenever the game
        // supplies an ad interface.
        if (game.adInterface != null) {
            game.adInterface.hideBannerAd();
        }

        // Locks the arrow's x to the target every frame so it follows a moving actor; the vertical
        // bobbing from initHintArrow is left alone.
        if (hintArrow != null) {
            hintArrow.setX(gameActor.getX() + getArrowXPadding(gameActor));
        }

        if (isGameWon()) {
            // Forest, space and city keep a level from 0 to 3. Each win shows the matching
            // achievement and raises the level by one, and at 3 the third achievement is shown
            // again without change. The five rooms only set their flag to 1.
            if (this instanceof ForestScreen) {
                switch (preferences.getInteger("forest_achievements", 0)) {
                    case 0:
                        getMainStage().addActor(new Achievement(FOREST_1));
                        preferences.putInteger("forest_achievements", 1);
                        break;

                    case 1:
                        getMainStage().addActor(new Achievement(FOREST_2));
                        preferences.putInteger("forest_achievements", 2);
                        break;

                    case 2:
                        getMainStage().addActor(new Achievement(FOREST_3));
                        preferences.putInteger("forest_achievements", 3);
                        break;

                    case 3:
                        getMainStage().addActor(new Achievement(FOREST_3));
                        break;

                }
            } else if (this instanceof SpaceScreen) {
                switch (preferences.getInteger("space_achievements", 0)) {
                    case 0:
                        getMainStage().addActor(new Achievement(SPACE_1));
                        preferences.putInteger("space_achievements", 1);
                        break;

                    case 1:
                        getMainStage().addActor(new Achievement(SPACE_2));
                        preferences.putInteger("space_achievements", 2);
                        break;

                    case 2:
                        getMainStage().addActor(new Achievement(SPACE_3));
                        preferences.putInteger("space_achievements", 3);
                        break;

                    case 3:
                        getMainStage().addActor(new Achievement(SPACE_3));
                        break;

                }
            } else if (this instanceof CityScreen) {
                switch (preferences.getInteger("city_achievements", 0)) {
                    case 0:
                        getMainStage().addActor(new Achievement(CITY_1));
                        preferences.putInteger("city_achievements", 1);
                        break;

                    case 1:
                        getMainStage().addActor(new Achievement(CITY_2));
                        preferences.putInteger("city_achievements", 2);
                        break;

                    case 2:
                        getMainStage().addActor(new Achievement(CITY_3));
                        preferences.putInteger("city_achievements", 3);
                        break;

                    case 3:
                        getMainStage().addActor(new Achievement(CITY_3));
                        preferences.putInteger("city_achievements", 3);
                        break;

                }
            } else if (this instanceof BathroomScreen) {
                getMainStage().addActor(new Achievement(BATHROOM));
                preferences.putInteger("bathroom_achievements", 1);
            } else if (this instanceof BedroomScreen) {
                getMainStage().addActor(new Achievement(BEDROOM));
                preferences.putInteger("bedroom_achievements", 1);
            } else if (this instanceof KitchenScreen) {
                getMainStage().addActor(new Achievement(KITCHEN));
                preferences.putInteger("kitchen_achievements", 1);
            } else if (this instanceof LibraryScreen) {
                getMainStage().addActor(new Achievement(LIBRARY));
                preferences.putInteger("library_achievements", 1);
            } else if (this instanceof LivingroomScreen) {
                getMainStage().addActor(new Achievement(LIVINGROOM));
                preferences.putInteger("livingroom_achievements", 1);
            }

            // Once the flag is flushed, initHashMap hands progress back to the subclass to refill
            // before showHint picks a target from it. The win sound then plays at the game's
            // master volume.
            preferences.flush();
            initHashMap();
            showHint();
            Assets.manager.get("sounds/batch_win.mp3", Sound.class).play(game.masterVolume);
        }
    }

    public GameStage getUiStage() {
        return uiStage;
    }
}
