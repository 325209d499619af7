/*
 * Declares, as an abstract base, the MIDP-style drawing calls the game code uses, to be
 * implemented over a concrete surface. Only the three-component setColor has a body, and it packs
 * its arguments into one 0xRRGGBB value for the abstract setColor. The anchor constants are
 * separate bits, so one horizontal and one vertical choice can be combined into a single anchor
 * argument.
 */
package com.jalrorel.game.yumsters;

/**
 * MIDP-style graphics context: anchors, colour, font and the drawing calls of the game code.
 */
public abstract class Graphics {
	/**
	 * Each value is its own bit, so anchors are combined with OR; for example, TOP | LEFT is 20
	 * and HCENTER | BASELINE is 65.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public abstract void setColor(int rgb);

	public void setColor(int red, int green, int blue) {
		// Each component is masked to 8 bits before shifting, so it cannot spill into another
		// channel: red 255, green 128, blue 0 gives 0xFF8000, and red 256 becomes 0.
		setColor(((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff));
	}

	public abstract void setFont(Font font);

	public abstract void translate(int x, int y);

	public abstract void setClip(int x, int y, int width, int height);

	public abstract void clipRect(int x, int y, int width, int height);

	public abstract int getClipX();

	public abstract int getClipY();

	public abstract int getClipWidth();

	public abstract int getClipHeight();

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	public abstract void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	public abstract void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public abstract void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public abstract void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3);

	/**
	 * The anchor takes the bit constants above and tells which point of the text lies at x, y.
	 */
	public abstract void drawString(String s, int x, int y, int anchor);

	public abstract void drawChar(char character, int x, int y, int anchor);

	public abstract void drawChars(char[] data, int offset, int length, int x, int y, int anchor);

	public abstract void drawImage(Image img, int x, int y, int anchor);

	public abstract void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor);

	/**
	 * The scanlength argument is the array stride between pixel rows and may be larger than width,
	 * while processAlpha tells whether the top byte of each pixel is used.
	 */
	public abstract void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha);
}
