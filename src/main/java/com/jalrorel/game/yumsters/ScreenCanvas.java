/*
 * Carries input from the view thread to the game thread. Each input callback appends an int triple
 * to the static events queue under its own lock. getPointerParam, called from the game side, takes
 * at most one event per call and writes it into Kbd. paint hands drawing to the current Game.
 * sizeChanged records the new size and tells Game only when a known size differs.
 */
package com.jalrorel.game.yumsters;

import java.util.ArrayDeque;

/**
 * The canvas the game paints on. Key and pointer events are queued by the view and handed to Kbd
 * one at a time, at the start of each game tick.
 */
public class ScreenCanvas extends Canvas {
	public static int width;
	public static int height;
	/**
	 * These stay -1 until the first sizeChanged call.
	 */
	public static int widthChanged = -1;
	public static int heightChanged = -1;
	public static int CORRECT_PT_PRESSED_ADD;
	public static int CORRECT_PT_PRESSED;

	/**
	 * Each event is {type, a, b}. A key event carries its code in a and 0 in b; a pointer event
	 * carries x and y.
	 */
	private static final int EV_KEY = 0, EV_PRESS = 1, EV_DRAG = 2, EV_RELEASE = 3;
	private static final ArrayDeque<int[]> events = new ArrayDeque<int[]>();

	public static void getPointerParam() {
		int[] ev;
		synchronized (events) {
			// The lock is needed because the view thread may be adding events while this poll
			// runs.
			ev = events.poll();
		}
		if (ev == null) {
			return;
		}
		// A key event leaves stilPos and the stil flags as they were.
		if (ev[0] == EV_KEY) {
			Kbd.keyPressed(ev[1]);
			return;
		}
		Kbd.stilPos.x = ev[1];
		Kbd.stilPos.y = ev[2];
		// A pointer event sets exactly one of the three stil flags and clears the other two. It
		// does not set anyKey.
		Kbd.stilPressed = ev[0] == EV_PRESS;
		Kbd.stilDrag = ev[0] == EV_DRAG;
		Kbd.stilReleased = ev[0] == EV_RELEASE;
	}

	private static void queue(int type, int a, int b) {
		synchronized (events) {
			events.add(new int[] { type, a, b });
		}
	}

	public void redraw() {
		repaint();
	}

	public void ActivateCommandListener() {
	}

	@Override
	public void paint(Graphics g) {
		if (Main.currentGame != null) {
			Main.currentGame.draw(g);
		}
	}

	@Override
	protected void sizeChanged(int w, int h) {
		widthChanged = w;
		heightChanged = h;
		// While width is 0 or below, the size is only recorded. With width 480 and height 800, a
		// change to 800x480 calls Game.processSizeChanged, but 480x800 does not.
		if (width > 0 && (w != width || h != height)) {
			Game.processSizeChanged();
		}
	}

	@Override
	protected void keyPressed(int keyCode) {
		queue(EV_KEY, keyCode, 0);
	}

	@Override
	protected void pointerPressed(int x, int y) {
		queue(EV_PRESS, x, y);
	}

	@Override
	protected void pointerDragged(int x, int y) {
		queue(EV_DRAG, x, y);
	}

	@Override
	protected void pointerReleased(int x, int y) {
		queue(EV_RELEASE, x, y);
	}
}
