package com.jalrorel.game.yumsters;

/**
 * The sparkle effect of a button press: eight sparks fly out of a point and fade in a few ticks.
 */
public class Effect {
	private static final int TICKS = 8;
	/** Spark colours of variants 0..5; variant -1 (a prize, a record) is gold. */
	private static final int[] COLORS = { 0xFF6060, 0x60FF60, 0x6090FF, 0xFFF060, 0xE070FF, 0xFFA040 };
	private static final int GOLD = 0xFFD700;
	private static final int[][] DIRS = { { 1000, 0 }, { 707, 707 }, { 0, 1000 }, { -707, 707 }, { -1000, 0 },
			{ -707, -707 }, { 0, -1000 }, { 707, -707 } };

	public boolean eStartEffect = false;
	private int type;
	private int x;
	private int y;
	private int color = GOLD;
	private int tick;

	public Effect() {
	}

	/** Places the effect: type 0 is the sparkle (the only kind), variant picks the colour. */
	void setEffect(int type, int x, int y, int variant) {
		this.type = type;
		this.x = x;
		this.y = y;
		color = variant >= 0 && variant < COLORS.length ? COLORS[variant] : GOLD;
	}

	public void startEffect() {
		tick = 0;
		eStartEffect = true;
	}

	public void stopEffect() {
		eStartEffect = false;
	}

	/** One game tick: the sparks move out; after the last tick the effect ends. */
	public void updateEffect() {
		if (eStartEffect && ++tick >= TICKS) {
			eStartEffect = false;
		}
	}

	public void drawEffect(Graphics g) {
		if (!eStartEffect || type != 0) {
			return;
		}
		int r = 8 + tick * 7;
		int size = Math.max(2, 10 - tick);
		g.setColor(color);
		for (int i = 0; i < DIRS.length; i++) {
			int sx = x + DIRS[i][0] * r / 1000;
			int sy = y + DIRS[i][1] * r / 1000;
			g.fillArc(sx - size / 2, sy - size / 2, size, size, 0, 360);
		}
	}
}
