package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Graphics state shared by the Android renderers: the paint, the current font, the translation and
 * the matrix of the MIDP sprite transforms.
 */
public abstract class AndroidExtendedGraphics extends Graphics {
	public int iTranslateX = 0;
	public int iTranslateY = 0;
	protected final Paint paint = new Paint();
	protected Font fontCurr = Font.getFont(0, 0, 0);
	protected final Matrix mtrxTransformMatrix = new Matrix();

	public AndroidExtendedGraphics() {
		paint.setAntiAlias(false);
		paint.setColor(0xff000000);
	}

	@Override
	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	@Override
	public void setFont(Font font) {
		fontCurr = (font == null) ? Font.getFont(0, 0, 0) : font;
	}

	@Override
	public void translate(int x, int y) {
		iTranslateX += x;
		iTranslateY += y;
	}

	/**
	 * Fills the matrix for a MIDP sprite transform (0 none, 1 mirror rot180, 2 mirror, 3 rot180,
	 * 4 mirror rot270, 5 rot90, 6 rot270, 7 mirror rot90).
	 */
	protected void fillTransformMatrix(Matrix m, int transform, Bitmap bitmap) {
		m.reset();
		switch (transform) {
		case 1:
			m.setScale(1, -1);
			break;
		case 2:
			m.setScale(-1, 1);
			break;
		case 3:
			m.setRotate(180);
			break;
		case 4:
			m.setScale(-1, 1);
			m.postRotate(270);
			break;
		case 5:
			m.setRotate(90);
			break;
		case 6:
			m.setRotate(270);
			break;
		case 7:
			m.setScale(-1, 1);
			m.postRotate(90);
			break;
		default:
			break;
		}
	}
}
