/*
 * Lists the fourteen badges that Achievement can show, each mapped there to its own picture.
 */
package sk.talberel.beddingsongs.actors;

public enum AchievementType {
    FOREST_1,
    FOREST_2,
    FOREST_3,

    SPACE_1,
    SPACE_2,
    SPACE_3,

    CITY_1,
    CITY_2,
    CITY_3,

    BATHROOM,
    BEDROOM,
    KITCHEN,
    LIBRARY,
    LIVINGROOM,

}
