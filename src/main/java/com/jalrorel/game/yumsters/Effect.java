package com.jalrorel.game.yumsters;

/**
 * The sparkle effect of a button press.
 */
public class Effect {
	public boolean eStartEffect = false;

	public Effect() {
	}

	void setEffect(int type, int x, int y, int variant) {
	}

	public void startEffect() {
		eStartEffect = true;
	}

	public void stopEffect() {
		eStartEffect = false;
	}

	public void updateEffect() {
	}

	public void drawEffect(Graphics g) {
	}
}
