package sk.talberel.beddingsongs.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Base of the actors a child taps. GameScreen keeps them in gameActors and finds the hinted one by
 * its name.
 */
public class GameActor extends Actor {
}
