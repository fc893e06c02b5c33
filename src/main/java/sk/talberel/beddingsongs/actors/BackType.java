/*
 * Picks a back button's icon and which menu it returns to.
 */
package sk.talberel.beddingsongs.actors;

public enum BackType {FOREST, SPACE, CITY, HOME, BATHROOM, BEDROOM, KITCHEN, LIBRARY, LIVINGROOM}
