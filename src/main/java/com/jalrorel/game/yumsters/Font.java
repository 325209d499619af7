/*
 * Builds a MIDP-style font as an anti-aliased Android Paint and measures text with that paint, so
 * heights and widths follow the chosen pixel size.
 */
package com.jalrorel.game.yumsters;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP-style font over an Android Paint.
 */
public class Font {
	public final Paint paint = new Paint();

	private Font(int face, int style, int size) {
		// Size code 8 maps to 14 px, 16 to 24 px and any other code to 18 px, and the configured
		// offset is added on top.
		int px = (size == 8) ? 14 : (size == 16) ? 24 : 18;
		paint.setTextSize(px + MidletAppConfig.DEFAULT_FONT_SIZE_ADD);
		paint.setAntiAlias(true);
		// Face 32 selects monospace, any other face the default; only style bit 1 is read, and it
		// selects bold.
		paint.setTypeface(Typeface.create(face == 32 ? Typeface.MONOSPACE : Typeface.DEFAULT,
				(style & 1) != 0 ? Typeface.BOLD : Typeface.NORMAL));
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Android gives ascent as a negative value, so descent minus ascent is the full line
		// height.
		return fm.descent - fm.ascent;
	}

	public int charWidth(char ch) {
		// The measured width is rounded up, so 7.2 px counts as 8.
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
