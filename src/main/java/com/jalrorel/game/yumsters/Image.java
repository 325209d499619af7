/*
 * Wraps an Android Bitmap as a MIDP-style image, created from a resource, from encoded bytes, as a
 * blank size or from ARGB pixels. Before drawing, getGraphics replaces an immutable bitmap with a
 * mutable copy, so the bitmap field can change after construction.
 */
package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP-style image over an Android Bitmap.
 */
public class Image {
	public Bitmap bitmap;
	public boolean bUpdated = false;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException {
		// A leading slash is added when it is missing, so "a.png" is looked up as "/a.png".
		InputStream in = Main.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
		if (in == null) {
			throw new IOException("no image " + name);
		}
		// The stream is closed in finally, both after a good decode and when decoding fails.
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) {
				throw new IOException("bad image " + name);
			}
			return new Image(b);
		} finally {
			in.close();
		}
	}

	public static Image createImage(byte[] data, int offset, int length) {
		return new Image(BitmapFactory.decodeByteArray(data, offset, length));
	}

	public static Image createImage(int width, int height) {
		// Sizes below 1 are raised to 1, since a zero-sized bitmap cannot be created, and the new
		// image starts out opaque white.
		Bitmap b = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffffffff);
		return new Image(b);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (processAlpha) {
			b.setPixels(rgb, 0, width, 0, 0, width, height);
		} else {
			// Without processAlpha, each pixel gets its top byte set, so 0x00123456 becomes
			// 0xFF123456; rgb must hold at least width * height values.
			int[] opaque = new int[width * height];
			for (int i = 0; i < opaque.length; i++) {
				opaque[i] = rgb[i] | 0xff000000;
			}
			b.setPixels(opaque, 0, width, 0, 0, width, height);
		}
		return new Image(b);
	}

	public Graphics getGraphics() {
		if (!bitmap.isMutable()) {
			// Decoded bitmaps may be immutable, and this copy makes them drawable, but any caller
			// still holding the old Bitmap keeps the old pixels.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return new GraphicsCanvas(this);
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
