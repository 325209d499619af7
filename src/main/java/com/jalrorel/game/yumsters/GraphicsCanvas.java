/*
 * Maps MIDP-style drawing calls onto an Android Canvas, which is either passed in or built over an
 * Image's bitmap so that drawing lands in that image. Each drawing method turns MIDP anchors and
 * width/height into Android coordinates, sets the style of the shared inherited paint, draws, and
 * flags the backing image as updated when there is one. Clipping works through the canvas save
 * stack: the first clip call saves the canvas once, setClip restores and re-saves so each new clip
 * replaces the last one, and clipRect intersects with the current clip. Scratch Rect, RectF and
 * Path fields are reused on every call.
 */
package com.jalrorel.game.yumsters;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class GraphicsCanvas extends AndroidExtendedGraphics {
	/**
	 * Static, so it is shared by every instance; only the no-argument constructor sets it back to
	 * true, and the first clip call on any instance clears it.
	 */
	protected static boolean		needSaveCanvas	= true;
	protected android.graphics.Canvas	canvas		= null;
	protected Image					image			= null;
	/**
	 * Scratch objects that are overwritten on each call, so drawing does not allocate new
	 * rectangles or paths.
	 */
	private RectF					tmpRectF		= new RectF();
	private Rect					tmpRect			= new Rect();
	private Rect					tmpClipRect		= new Rect();
	private Path					tmpPath			= new Path();
	private static final String		DEBUG_TAG		= "CANV_GRAPHX";

	/**
	 * Leaves canvas null, so the drawing methods can only be used once a canvas has been assigned.
	 */
	public GraphicsCanvas() {
		image = null;
		canvas = null;
		needSaveCanvas = true;
	}

	public GraphicsCanvas(android.graphics.Canvas in_canvas) {
		image = null;
		canvas = in_canvas;
	}

	/**
	 * Draws straight into the image's bitmap; image stays non-null so every draw call sets its
	 * bUpdated flag.
	 */
	public GraphicsCanvas(Image in_image) {
		image = in_image;
		canvas = new android.graphics.Canvas(image.bitmap);
	}

	/**
	 * Negative sizes are clamped to zero, which gives an empty clip rather than a reversed
	 * rectangle.
	 */
	@Override
	public void setClip(int x, int y, int width, int height) {

		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;

		if (needSaveCanvas) {
			canvas.save();
			needSaveCanvas = false;
		}

		// restore() can throw IllegalStateException; it is ignored
		try {
			canvas.restore();
		} catch (IllegalStateException ise) {
		}

		// Saving again after the restore gives the next setClip a level to pop, so
		// setClip(0,0,100,100) followed by setClip(50,50,10,10) clips to 50..60 and not to the
		// intersection of the two.
		canvas.save();
		// the canvas may be rotated etc.
		canvas.clipRect(x, y, x + width, y + height);
	}

	/**
	 * Unlike setClip it never restores, so each call narrows the existing clip further.
	 */
	@Override
	public void clipRect(int x, int y, int width, int height) {
		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;

		if (needSaveCanvas) {
			canvas.save();
			needSaveCanvas = false;
		}

		canvas.clipRect(x, y, x + width, y + height);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		// Right and bottom are exclusive in Android, so width 10 from x 0 fills pixels 0 to 9.
		tmpRect.set(x, y, x + width, y + height);
		paint.setStyle(android.graphics.Paint.Style.FILL);
		canvas.drawRect(tmpRect, paint);

		if (image != null)
			image.bUpdated = true;
	}

	/**
	 * Moves both the inherited translation state and the canvas, so later calls and the clip
	 * getters agree on the origin.
	 */
	@Override
	public void translate(int x, int y) {
		super.translate(x, y);
		canvas.translate(x, y);
	}

	@Override
	public void drawImage(Image img, int x, int y, int anchor) throws IllegalArgumentException, NullPointerException {
		if (img == null) {
			throw new NullPointerException("Image is null");
		}

		if (MidletAppConfig.ENABLE_OPENGL) {
		}

		// Left and top anchors need no shift; HCENTER with a 31-pixel-wide image moves x left by
		// 31 >> 1 = 15.
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			x -= (img.getWidth() >> 1);
		} else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			x -= img.getWidth();
		}
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			y -= (img.getHeight() >> 1);
		} else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y -= img.getHeight();
		}
		canvas.drawBitmap(img.bitmap, x, y, paint);

		if (image != null)
			image.bUpdated = true;
	}

	@Override
	public void drawString(String s, int x, int y, int anchor) {
		Paint.Align horizontal;
		if ((anchor & HCENTER) == HCENTER) {
			horizontal = Paint.Align.CENTER;
		} else if ((anchor & RIGHT) == RIGHT) {
			horizontal = Paint.Align.RIGHT;
		} else {
			horizontal = Paint.Align.LEFT;
		}
		// Android ascent is negative, so subtracting it moves the baseline down until the text top
		// sits at y; descent is positive, so BOTTOM moves it up.
		if ((anchor & TOP) == TOP) {
			y -= fontCurr.paint.ascent();
		} else if ((anchor & BOTTOM) == BOTTOM) {
			y -= fontCurr.paint.descent();
		}
		// else BASELINE - nothing

		fontCurr.paint.setColor(paint.getColor());
		fontCurr.paint.setTextAlign(horizontal);

		canvas.drawText(s, x, y, fontCurr.paint);

		if (image != null)
			image.bUpdated = true;
	}

	/**
	 * A zero-length line is drawn as a point so that a single pixel still appears.
	 */
	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 && y1 == y2) {
			canvas.drawPoint(x1, y1, paint);
		} else {
			canvas.drawLine(x1, y1, x2, y2, paint);
		}

		if (image != null)
			image.bUpdated = true;
	}

	/**
	 * A 1-pixel-thick rectangle is drawn as one line; otherwise the outline uses inclusive
	 * corners, so drawRect(0,0,10,5) strokes x 0..9 and y 0..4.
	 */
	@Override
	public void drawRect(int x, int y, int width, int height) {
		if (width == 1 || height == 1) {
			canvas.drawLine(x, y, x + width, y + height, paint);
		} else {
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			tmpRect.set(x, y, x + width - 1, y + height - 1);
			canvas.drawRect(tmpRect, paint);
		}

		if (image != null)
			image.bUpdated = true;
	}

	/**
	 * getClipBounds gives the clip in the canvas's current translated coordinates.
	 */
	@Override
	public int getClipY() {
		canvas.getClipBounds(tmpClipRect);
		return tmpClipRect.top;
	}

	@Override
	public int getClipHeight() {
		canvas.getClipBounds(tmpClipRect);
		return tmpClipRect.height();
	}

	@Override
	public int getClipX() {
		canvas.getClipBounds(tmpClipRect);
		return tmpClipRect.left;
	}

	@Override
	public int getClipWidth() {
		canvas.getClipBounds(tmpClipRect);
		return tmpClipRect.width();
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (width == 1 || height == 1) {
			canvas.drawLine(x, y, x + width, y + height, paint);
		} else {
			tmpRectF.set(x, y, x + width - 1, y + height - 1);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(tmpRectF, arcWidth, arcHeight, paint);
		}

		if (image != null)
			image.bUpdated = true;
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// As in drawRect, a 1-pixel-wide or 1-pixel-high bound collapses the arc to a straight
		// line.
		if (width == 1 || height == 1) {
			canvas.drawLine(x, y, x + width, y + height, paint);
		} else {
			tmpRectF.set(x, y, x + width - 1, y + height - 1);
			paint.setStyle(Paint.Style.STROKE);
			// MIDP angles run counter-clockwise, Android's clockwise.
			canvas.drawArc(tmpRectF, -startAngle, -arcAngle, false, paint);
		}

		if (image != null)
			image.bUpdated = true;
	}

	@Override
	public void drawChar(char character, int x, int y, int anchor) throws IllegalArgumentException {
		drawString(new String(new char[] { character }), x, y, anchor);
	}

	@Override
	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
		drawString(new String(data, offset, length), x, y, anchor);
	}

	/**
	 * Negative sizes are clamped to zero before the anchor and matrix maths.
	 */
	@Override
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) throws IllegalArgumentException, NullPointerException {
		if (src == null) {
			throw new NullPointerException("src is null");
		}

		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;

		// The anchor uses the size after transform: transforms 4 to 7 turn the region a quarter.
		int anchorW = transform >= 4 ? height : width;
		// Example: a 20x10 region with transform 5 and HCENTER moves x_dest left by 10 >> 1 = 5.
		int anchorH = transform >= 4 ? width : height;
		if ((anchor & HCENTER) == HCENTER) {
			x_dest -= anchorW >> 1;
		} else if ((anchor & RIGHT) == RIGHT) {
			x_dest -= anchorW;
		}
		if ((anchor & VCENTER) == VCENTER) {
			y_dest -= anchorH >> 1;
		} else if ((anchor & BOTTOM) == BOTTOM) {
			y_dest -= anchorH;
		}

		// The inherited transform matrix is filled for this transform, the source rectangle is
		// mapped through it, and a post-translation then moves the mapped rectangle's top-left
		// corner onto the anchored destination.
		fillTransformMatrix(mtrxTransformMatrix, transform, src.bitmap);
		tmpRectF.set(x_src, y_src, x_src + width, y_src + height);
		mtrxTransformMatrix.mapRect(tmpRectF);
		mtrxTransformMatrix.postTranslate(x_dest - tmpRectF.left, y_dest - tmpRectF.top);

		// The temporary clip to the mapped size keeps the rest of the bitmap from showing, and
		// save/restore undoes that clip afterwards.
		canvas.save();
		canvas.clipRect(x_dest, y_dest, x_dest + tmpRectF.width(), y_dest + tmpRectF.height());
		canvas.drawBitmap(src.bitmap, mtrxTransformMatrix, paint);
		canvas.restore();

		if (image != null)
			image.bUpdated = true;
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		tmpRectF.set(x, y, x + width, y + height);
		paint.setStyle(Paint.Style.FILL);
		// MIDP angles run counter-clockwise, Android's clockwise: startAngle 0 with arcAngle 90
		// becomes drawArc(0, -90).
		canvas.drawArc(tmpRectF, -startAngle, -arcAngle, true, paint);

		if (image != null)
			image.bUpdated = true;
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		tmpRectF.set(x, y, x + width, y + height);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(tmpRectF, arcWidth, arcHeight, paint);

		if (image != null)
			image.bUpdated = true;
	}

	/**
	 * Ending back at the first point closes the outline before the fill.
	 */
	@Override
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		tmpPath.reset();
		tmpPath.moveTo(x1, y1);
		tmpPath.lineTo(x2, y2);
		tmpPath.lineTo(x3, y3);
		tmpPath.lineTo(x1, y1);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(tmpPath, paint);

		if (image != null)
			image.bUpdated = true;
	}

	/**
	 * Fills the whole current clip with a single colour; it ignores the paint and leaves the
	 * image's bUpdated flag alone.
	 */
	public void drawARGB(int a, int r, int g, int b) throws ArrayIndexOutOfBoundsException, NullPointerException {
		canvas.drawARGB(a, r, g, b);
	}

	/**
	 * Draws raw ARGB ints with no paint, and does not set the image's bUpdated flag.
	 */
	@Override
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) throws ArrayIndexOutOfBoundsException, NullPointerException {
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, width, height, processAlpha, null);
	}

}
