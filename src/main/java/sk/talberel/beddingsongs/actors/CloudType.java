/*
 * Names two cloud sizes, BIG and SMALL.
 */
package sk.talberel.beddingsongs.actors;

public enum CloudType {BIG, SMALL}
