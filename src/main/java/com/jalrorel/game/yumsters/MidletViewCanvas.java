/*
 * Draws each frame on the calling thread: draw locks the holder's canvas, clips and shifts it by
 * the global canvas offsets, hands it to the game canvas's paint through a GraphicsCanvas wrapper,
 * and posts it. init does nothing, so resizes need no extra setup.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * @brief Default surfaceview class. Uses default android render methods.
 *
 */
public class MidletViewCanvas extends MidletView {

    private static final String DEBUG_TAG = "MIDLVW_CANVAS";

    @Override
    protected void init() {
    }

    /** current graphics*/
    private GraphicsCanvas graphMain = null;
    /** current memory backbuffer graphics*/
    private android.graphics.Canvas canvasBackbuffer = null;
    /** current memory backbuffer Bitmap*/
    private Bitmap bitmapBackbuffer = null;

    public void draw(Canvas amc) {
        // Frames are skipped while the view is not ready, there is no canvas, or the app is
        // paused.
        if (!isReady() || amc == null || AppCtrl.bStatePause) {
            return;
        }

        android.graphics.Canvas canvas = null;
        try {
            synchronized (surfHolder) {// осторожное использование synchronized!
                canvas = surfHolder.lockCanvas();
                if (canvas != null) {
                    canvas.save();
                    // The clip is the view size placed at the global offset, e.g. DX=10 and
                    // iWidth=460 allow x from 10 to 470; the origin moves by the wrapper's
                    // translation plus that offset.
                    canvas.clipRect(MidletView.iGlobalCanvasDX, MidletView.iGlobalCanvasDY, iWidth
                            + MidletView.iGlobalCanvasDX, iHeight + MidletView.iGlobalCanvasDY);
                    canvas.translate(graphMain.iTranslateX + MidletView.iGlobalCanvasDX, graphMain.iTranslateY
                            + MidletView.iGlobalCanvasDY);
                    graphMain.canvas = canvas;
                    amc.paint(graphMain);
                    canvas.restore();
                }
            }
        } catch (Exception tmpe) {
        } finally {
            // Posting in finally releases a locked surface even when paint throws; the exception
            // itself is discarded.
            if (canvas != null) {
                surfHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public MidletViewCanvas(Context context) {
        super(context);
        construct();
    }

    public MidletViewCanvas(Context context, AttributeSet attr) {
        super(context, attr);
        construct();
    }

    /**
     * Runs after the base constructor, so surfHolder is already set.
     */
    private final void construct() {
        surfHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        graphMain = new GraphicsCanvas();
    }

    long lastTime = System.currentTimeMillis();

}
