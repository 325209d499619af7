package com.jalrorel.game.yumsters;

/**
 * An object on the game field.
 */
public class MapObject {
	public int gType;

	public void process() {
	}
}
