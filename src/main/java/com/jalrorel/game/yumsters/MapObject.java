package com.jalrorel.game.yumsters;

/**
 * An object on the game field: a yumster in its hole, a food moving along its lane, a bug or a
 * coin. A free slot has gType -1.
 */
public class MapObject {
	static final int YUMSTER = 0;
	static final int FOOD = 1;
	static final int BUG = 2;
	static final int COIN = 3;

	public int gType = -1;
	int x;
	int y;
	int colour;
	/** Food: its lane; yumster: its hole. */
	int place;
	/** Ticks left: a bug or coin until it goes, a yumster until it has eaten. */
	int timer;
	int speed;

	void set(int type, int x, int y, int colour, int place, int timer) {
		gType = type;
		this.x = x;
		this.y = y;
		this.colour = colour;
		this.place = place;
		this.timer = timer;
	}

	/** One tick: food moves on, bugs and coins go when their time is up. */
	public void process() {
		switch (gType) {
		case FOOD:
			x += speed;
			break;
		case BUG:
		case COIN:
			if (--timer <= 0) {
				gType = -1;
			}
			break;
		default:
			break;
		}
	}
}
