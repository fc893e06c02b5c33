package sk.talberel.beddingsongs.actors;

/**
 * The flying companion an AnimatedActor sends out when tapped.
 */
public enum Spawn {BUTTERFLY, RED_BIRD, BEE}
