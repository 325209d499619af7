/*
 * Holds the input flags of one game tick as static fields. keyPressed maps one key code to a
 * single flag and sets anyKey. The pointer fields stilPos and the three stil flags are written by
 * ScreenCanvas.getPointerParam. There is no per-key release, so a flag stays set until releaseKeys
 * clears them all after the tick.
 */
package com.jalrorel.game.yumsters;

/**
 * Input state of one game tick: set from the queued key and pointer events, cleared after the tick.
 */
public class Kbd {
	public static final int KEY_BACK = 1048560;
	public static final int KEY_MENU = 1048561;

	public static boolean anyKey;
	public static boolean stilPressed;
	public static boolean stilDrag;
	public static boolean stilReleased;
	public static boolean fire;
	public static boolean up;
	public static boolean down;
	public static boolean left;
	public static boolean right;
	public static boolean softLeft;
	public static boolean softRight;
	public static boolean back;
	public static Point stilPos = new Point();

	public static int KEY_LEFTSOFT = -6;
	public static int KEY_LEFTSOFT2 = 0;
	public static int KEY_RIGHTSOFT = -7;
	public static int KEY_RIGHTSOFT2 = 0;
	public static int KEY_MIDDLESOFT = 0;

	/** Sets the flags of a pressed key (codes as MidletView sends them). */
	public static void keyPressed(int code) {
		anyKey = true;
		// The tests run in chain order and a code sets only the first flag it matches. While
		// KEY_LEFTSOFT2, KEY_RIGHTSOFT2 and KEY_MIDDLESOFT are all 0, a code of 0 sets softLeft
		// alone.
		if (code == KEY_LEFTSOFT || code == KEY_LEFTSOFT2 || code == KEY_MENU || code == 1048564) {
			softLeft = true;
		} else if (code == KEY_RIGHTSOFT || code == KEY_RIGHTSOFT2 || code == 1048565) {
			softRight = true;
		} else if (code == KEY_BACK || code == 1048563) {
			back = true;
		} else if (code == 19 || code == '2') {
			up = true;
		} else if (code == 20 || code == '8') {
			down = true;
		} else if (code == 21 || code == '4') {
			left = true;
		} else if (code == 22 || code == '6') {
			right = true;
		} else if (code == 23 || code == '5' || code == KEY_MIDDLESOFT || code == 1048562) {
			fire = true;
		}
	}

	public static void releaseKeys() {
		// stilPos is not reset, so it keeps the last pointer position into the next tick.
		anyKey = stilPressed = stilDrag = stilReleased = false;
		fire = up = down = left = right = softLeft = softRight = back = false;
	}
}
