/*
 * The nine MenuButton targets: four main-menu entries, then five home rooms.
 */
package sk.talberel.beddingsongs.actors;

public enum MenuButtonEnum {
    FOREST,
    SPACE,
    CITY,
    HOME,
    BATHROOM,
    BEDROOM,
    KITCHEN,
    LIBRARY,
    LIVINGROOM
}
