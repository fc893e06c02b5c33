/*
 * Kinds of Falling actor, selecting atlas and respawn call.
 */
package sk.talberel.beddingsongs.actors;

public enum FallingType {
    STAR, PLANET
}
