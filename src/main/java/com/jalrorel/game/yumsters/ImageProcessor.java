package com.jalrorel.game.yumsters;

/**
 * Image rotation and recolouring.
 */
public class ImageProcessor {
	public static Point pMin = new Point();

	public static void init() {
	}

	public static void deinit() {
	}

	public static Image rotateImage(Image img, int angle, int dx, int dy, boolean reverse) {
		return img;
	}

	public static Image changeImageColor(Image img, int c0, int c1, int c2, int c3, boolean flag) {
		return img;
	}
}
