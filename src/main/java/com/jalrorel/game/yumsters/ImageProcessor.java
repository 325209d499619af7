package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Image rotation and recolouring for the animation packages.
 */
public class ImageProcessor {
	/** Top-left of the bounds of the last rotated image, relative to the animation origin. */
	public static Point pMin = new Point();

	private static Point[] corners;
	private static Point pMax;
	private static Paint smooth, exact;

	/** Makes the work objects of rotateImage. */
	public static void init() {
		corners = new Point[] { new Point(), new Point(), new Point(), new Point() };
		pMax = new Point();
		smooth = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		exact = new Paint();
	}

	public static void deinit() {
		corners = null;
		pMax = null;
		smooth = exact = null;
	}

	/**
	 * Rotates an image lying at dx, dy from the animation origin by angle degrees (clockwise on
	 * screen, as Point.rotatePoly) about that origin. pMin gets the top-left of the result. exact
	 * keeps every pixel colour as it was (no blending), so colour keys still match afterwards.
	 */
	public static Image rotateImage(Image img, int angle, int dx, int dy, boolean exact) {
		if (corners == null) {
			init();
		}
		corners[0].mem(dx, dy);
		corners[1].mem(dx + img.getWidth(), dy);
		corners[2].mem(dx + img.getWidth(), dy + img.getHeight());
		corners[3].mem(dx, dy + img.getHeight());
		Point.rotatePoly(corners, corners, angle);
		Point.minMaxPoint(corners, pMin, pMax);
		Bitmap out = Bitmap.createBitmap(Math.max(1, pMax.x - pMin.x), Math.max(1, pMax.y - pMin.y), Bitmap.Config.ARGB_8888);
		android.graphics.Canvas c = new android.graphics.Canvas(out);
		c.translate(-pMin.x, -pMin.y);
		c.rotate(angle);
		c.drawBitmap(img.bitmap, dx, dy, exact ? ImageProcessor.exact : smooth);
		return new Image(out);
	}

	/**
	 * A copy of the image in which pixels of colour from1 become to1 and pixels of from2 become to2
	 * (0xRRGGBB); keepAlpha keeps each pixel's alpha, else the changed pixels become opaque. When
	 * nothing changes the image itself is returned.
	 */
	public static Image changeImageColor(Image img, int from1, int to1, int from2, int to2, boolean keepAlpha) {
		if (from1 == to1 && from2 == to2) {
			return img;
		}
		int w = img.getWidth(), h = img.getHeight();
		int[] argb = new int[w * h];
		img.getRGB(argb, 0, w, 0, 0, w, h);
		for (int i = 0; i < argb.length; i++) {
			int rgb = argb[i] & 0xFFFFFF;
			int a = keepAlpha ? argb[i] & 0xFF000000 : 0xFF000000;
			if (rgb == from1) {
				argb[i] = a | to1;
			} else if (rgb == from2) {
				argb[i] = a | to2;
			}
		}
		return Image.createRGBImage(argb, w, h, true);
	}
}
