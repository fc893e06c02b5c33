/*
 * Actor behaviours; MoveAndAnimateOnClick gives each MOVEMENT_ value an atlas, ROTATION_ values
 * none.
 */
package sk.talberel.beddingsongs.actors;

public enum MovementType {
    ROTATION_BUNNY,
    ROTATION_MONSTER,
    MOVEMENT_MONSTER_BLUE,
    MOVEMENT_MONSTER_GREEN,
    MOVEMENT_ASTRONAUT,
    MOVEMENT_RED_CAR,
    MOVEMENT_LIGHTNING,
    MOVEMENT_MOTORCYCLE
}
