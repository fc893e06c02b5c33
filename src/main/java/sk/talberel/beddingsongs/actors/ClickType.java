/*
 * Lists the pictures a ClickActor can draw; BUNNY_TREE is the tree.
 */
package sk.talberel.beddingsongs.actors;

public enum ClickType {BUNNY_TREE}
