package com.jalrorel.game.yumsters;

/**
 * MIDP-style display: holds the current canvas of the MIDlet.
 */
public class Display {
	private static final Display display = new Display();
	private Canvas current = null;

	public static Display getDisplay(Main midlet) {
		return display;
	}

	public Canvas getCurrent() {
		return current;
	}

	public void setCurrent(Canvas canvas) {
		current = canvas;
	}
}
