package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

/**
 * Stand-in for the OpenGL renderer: a GraphicsCanvas over an off-screen bitmap that endPaint
 * posts to the surface.
 */
public class GraphicsOGL extends GraphicsCanvas {
	public static boolean bNeedReinitGL = false;
	private static SurfaceHolder holder;
	private static Bitmap buffer;
	private static GraphicsOGL current;

	public GraphicsOGL() {
		current = this;
	}

	public static void init(SurfaceHolder surfaceHolder, int width, int height) {
		holder = surfaceHolder;
		buffer = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
	}

	public static void destroy() {
		buffer = null;
	}

	public static void beginPaint() {
		if (current != null && buffer != null) {
			current.canvas = new android.graphics.Canvas(buffer);
			needSaveCanvas = true;
		}
	}

	public static void endPaint() {
		if (holder == null || buffer == null) {
			return;
		}
		android.graphics.Canvas surface = holder.lockCanvas();
		if (surface != null) {
			surface.drawBitmap(buffer, 0, 0, null);
			holder.unlockCanvasAndPost(surface);
		}
	}
}
