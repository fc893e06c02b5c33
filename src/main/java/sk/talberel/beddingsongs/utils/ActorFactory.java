/*
 * Turns one Tiled map object into a scene2d actor. getActor reads the shared placement properties,
 * switches on the "actor" name and converts the type string to that class's enum with valueOf.
 * Actors built with a screen get the one given to setScreen, so it must be called before getActor.
 * Achievement badges alone consult saved preferences, through getAchievementImage, to choose their
 * image.
 */
package sk.talberel.beddingsongs.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.scenes.scene2d.Actor;

import sk.talberel.beddingsongs.actors.AchievementType;
import sk.talberel.beddingsongs.actors.AnimatedActor;
import sk.talberel.beddingsongs.actors.AnimatedOnClickActor;
import sk.talberel.beddingsongs.actors.AnimatedType;
import sk.talberel.beddingsongs.actors.ChangeAnimationOnClickActor;
import sk.talberel.beddingsongs.actors.Cloud;
import sk.talberel.beddingsongs.actors.CloudType;
import sk.talberel.beddingsongs.actors.ImageActor;
import sk.talberel.beddingsongs.actors.MenuButton;
import sk.talberel.beddingsongs.actors.MenuButtonEnum;
import sk.talberel.beddingsongs.actors.MoveAndAnimateOnClick;
import sk.talberel.beddingsongs.actors.MovementType;
import sk.talberel.beddingsongs.actors.RotationOnClickActor;
import sk.talberel.beddingsongs.actors.Spawn;
import sk.talberel.beddingsongs.actors.Star;
import sk.talberel.beddingsongs.actors.TrafficLight;
import sk.talberel.beddingsongs.sceens.GameScreen;

/**
 * Builds the actor that a map object describes. Every map uses one scheme: the custom property
 * "actor" names the class, the object's type is the constant of that class's enum, and x, y, width
 * and height place it in the 1920x1080 world.
 */
public class ActorFactory {
    /**
     * Null until setScreen; getActor hands it on as is.
     */
    private GameScreen screen;

    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public Actor getActor(MapProperties properties) {
        // get returns null for an absent key, so a missing x, y, width or height throws when
        // unboxed to float, and a missing type throws in the cases that call valueOf.
        String type = properties.get("type", String.class);
        float x = properties.get("x", Float.class);
        float y = properties.get("y", Float.class);
        float width = properties.get("width", Float.class);
        float height = properties.get("height", Float.class);

        // Switching on a null string throws, so every object needs an "actor" property; unknown
        // names reach default.
        switch (properties.get("actor", String.class)) {
            case "MenuButton":
                return new MenuButton(MenuButtonEnum.valueOf(type), x, y, width, height);
            case "AnimatedActor":
                AnimatedActor animatedActor = new AnimatedActor(AnimatedType.valueOf(type), x, y, width, height,
                        Animation.PlayMode.LOOP, screen);
                // Only FLOWER gets the bee here; other animated actors keep whatever spawn
                // AnimatedActor sets itself.
                if (type.equals("FLOWER")) {
                    animatedActor.setSpawn(Spawn.BEE);
                }
                return animatedActor;
            case "AnimatedOnClickActor":
                return new AnimatedOnClickActor(AnimatedType.valueOf(type), x, y, width, height, screen);
            case "MoveAndAnimateOnClick":
                return new MoveAndAnimateOnClick(MovementType.valueOf(type), x, y, width, height, screen);
            case "RotationOnClickActor":
                return new RotationOnClickActor(MovementType.valueOf(type), x, y, width, height);
            case "ChangeAnimationOnClickActor":
                return new ChangeAnimationOnClickActor(ChangeAnimationOnClickActor.ChangeAnimationType.valueOf(type),
                        x, y, width, height, screen);
            // TrafficLight and Star take no type; their type property is read but not passed on.
            case "TrafficLight":
                return new TrafficLight(x, y, width, height);
            case "Cloud":
                return new Cloud(CloudType.valueOf(type), x, y, width, height);
            case "Star":
                return new Star(x, y, width, height);
            case "Achievement":
                return new ImageActor(x, y, width, height, getAchievementImage(AchievementType.valueOf(type)));
            default:
                throw new IllegalArgumentException("No actor for " + properties.get("actor"));
        }
    }

    /**
     * The badge's image once earned, as the tiers GameScreen stores say, and the locked image
     * before. FOREST_2 needs forest_achievements of at least 2; a room's badge needs its 1.
     */
    private String getAchievementImage(AchievementType type) {
        Preferences preferences = Gdx.app.getPreferences("Kids World");
        // Example: FOREST_2 splits to forest and 2, giving tier 2; a one-word name has tier 1. A
        // second part that is not a number throws NumberFormatException, and parts after it are
        // ignored.
        String[] parts = type.name().toLowerCase().split("_");
        int tier = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        // Preferences give 0 for a key never saved, so a world with no stored achievements shows
        // locked.
        if (preferences.getInteger(parts[0] + "_achievements") < tier) {
            return "batches/locked.png";
        }
        // The worlds share one numbered image set: forest tier n is n.png, space is 3+n and city
        // is 6+n, so SPACE_2 gives 5.png.
        switch (parts[0]) {
            case "forest":
                return "batches/unlocked/" + tier + ".png";
            case "space":
                return "batches/unlocked/" + (3 + tier) + ".png";
            case "city":
                return "batches/unlocked/" + (6 + tier) + ".png";
            default:
                // Any other world's earned badge is named after the lower-case first part of its
                // name.
                return "batches/unlocked/" + parts[0] + ".png";
        }
    }
}
