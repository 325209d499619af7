/*
 * Renders on a dedicated high-priority thread that owns the GraphicsOGL context: draw hands a game
 * canvas to that thread and blocks until its paint has run, then returns while the thread finishes
 * the frame with endPaint. The thread is started on the first surfaceCreated, waits for readiness,
 * sets up GL, then loops over pause handling, GL rebuild and one frame per handoff. The runnable's
 * own monitor guards the handoff of canvas and bDraw, and oDrawWaiter signals the caller back
 * through bMainThreadContinue. surfaceChanged and later surfaceCreated calls only flag
 * bNeedReinitGL, and the thread rebuilds the context itself.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class MidletViewOGL extends MidletView {

    private final DrawThreadRunnable drawThreadRunnable = new DrawThreadRunnable();
    private Thread drawThread = null;

    private class DrawThreadRunnable implements Runnable {

        private static final String DEBUG_TAG = "DRAWTH_CLS";

        /**
         * bRun is cleared by destroy to end the loop; bDraw marks a pending frame;
         * bMainThreadContinue tells the waiting caller it may return.
         */
        public boolean bRun = true;
        public boolean bDraw = false;
        public boolean bMainThreadContinue = false;

        public Object oDrawWaiter = new Object();
        public Canvas canvas = null;
        private long lDebugTime = 0;

        public void run() {
            // GL setup needs iWidth and iHeight, so the thread polls every 50 ms until the surface
            // exists and its size is known.
            AndroidUtils.sleep(500);

            while (!isReady()) {
                AndroidUtils.sleep(50);
            }
            {
                try {
                    GraphicsOGL.init(getHolder(), iWidth, iHeight);
                    GraphicsOGL.bNeedReinitGL = false;
                } catch (Throwable exc) {
                    System.out.println("!!!!! V O T");
                    GraphicsOGL.bNeedReinitGL = true;
                    exc.printStackTrace();
                }
            }

            while (bRun) {
                // While paused, each turn sleeps 100 ms and releases any caller waiting in draw
                // with the pending frame cleared.
                if (AppCtrl.bStatePause) {
                    {
                        try {
                            Thread.sleep(100);
                        } catch (Exception tmpexc) {
                        }
                    }
                    synchronized (oDrawWaiter) {
                        bMainThreadContinue = true;
                        canvas = null;
                        bDraw = false;
                        oDrawWaiter.notify();
                    }
                    continue;
                }
                // The old context is destroyed and rebuilt after 500 ms; on failure the turn
                // restarts, so rebuilding is retried every loop turn.
                if (GraphicsOGL.bNeedReinitGL) {
                    AndroidUtils.sleep(500);

                    GraphicsOGL.destroy();
                    {
                        try {
                            GraphicsOGL.init(getHolder(), iWidth, iHeight);
                            GraphicsOGL.bNeedReinitGL = false;
                        } catch (Throwable exc) {
                            System.out.println("!!!!! V O T  (1)");
                            continue;
                        }
                    }
                }

                // Waits for draw's notify; the bRun test lets destroy wake the thread and exit
                // without a frame.
                synchronized (this) {
                    // Waits again after a wakeup that brought no frame.
                    while (!bDraw && bRun) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                try {
                    if (bRun) {
                        // The caller is released right after paint, before endPaint, so the game
                        // thread goes on while this thread finishes the frame.
                        GraphicsOGL.beginPaint();
                        canvas.paint(graphMain);
                        synchronized (oDrawWaiter) {
                            bMainThreadContinue = true;
                            oDrawWaiter.notify();
                        }
                        GraphicsOGL.endPaint();
                    }
                } catch (RuntimeException exc) {
                    // A frame that fails is dropped; the thread goes on with the next one.
                    exc.printStackTrace();
                } finally {
                    // Runs after every frame, failed or not, clearing the handoff and notifying
                    // again so a caller never stays blocked on a thrown paint.
                    synchronized (oDrawWaiter) {
                        canvas = null;
                        bDraw = false;
                        bMainThreadContinue = true;
                        oDrawWaiter.notify();
                    }

                }
            }
            GraphicsOGL.destroy();
        }
    }

    public MidletViewOGL(Context context) {
        super(context);
        construct();
    }

    public MidletViewOGL(Context context, AttributeSet attr) {
        super(context, attr);
        construct();
    }

    /**
     * The GL wrapper replaces the plain canvas wrapper used by the canvas view.
     */
    private final void construct() {
        surfHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        graphMain = new GraphicsOGL();
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The context is rebuilt on the draw thread, not here, since that thread owns it.
        init();
        GraphicsOGL.bNeedReinitGL = true;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        init();
        // Only the first creation starts a thread; later surfaces just mark the context for
        // rebuilding.
        if (drawThread == null) {
            drawThread = new Thread(drawThreadRunnable);
            drawThread.setPriority(Thread.MAX_PRIORITY);
            drawThread.start();
        } else {
            GraphicsOGL.bNeedReinitGL = true;
        }
    }

    /** current graphics*/
    private GraphicsOGL graphMain = null;

    /**
     * The 30 ms sleep throttles a caller looping while frames cannot be drawn; the holder lock
     * lets only one caller hand off a frame at a time.
     */
    public void draw(Canvas amc) {
        if (!isReady() || amc == null || AppCtrl.bStatePause) {
            AndroidUtils.sleep(30);
            return;
        }
        synchronized (surfHolder) {

            synchronized (drawThreadRunnable.oDrawWaiter) {
                // If a previous frame is still pending, waits for the thread to release it before
                // replacing canvas.
                if (drawThreadRunnable.bDraw) {

                    try {
                        drawThreadRunnable.oDrawWaiter.wait();
                    } catch (Exception tmpexc) {
                    }
                }
            }
            // Publishes the frame under the runnable's monitor and wakes the thread waiting in its
            // loop.
            synchronized (drawThreadRunnable) {
                drawThreadRunnable.canvas = amc;
                drawThreadRunnable.bDraw = true;
                drawThreadRunnable.bMainThreadContinue = false;
                drawThreadRunnable.notify();
            }
            //wait until the draw thread lets the main thread continue
            synchronized (drawThreadRunnable.oDrawWaiter) {
                // The flag check covers a thread that already released the caller before this wait
                // began, which would otherwise miss the notify.
                if (!drawThreadRunnable.bMainThreadContinue) {

                    try {
                        drawThreadRunnable.oDrawWaiter.wait();
                    } catch (Exception tmpexc) {
                    }
                }
            }

        }
    }

    /**
     * Stops the loop and wakes the thread, then join blocks until it has run GraphicsOGL.destroy.
     */
    public void destroy() {
        if (drawThreadRunnable != null) {
            synchronized (drawThreadRunnable) {
                drawThreadRunnable.bDraw = false;
                drawThreadRunnable.bRun = false;
                drawThreadRunnable.notify();
            }
            try {
                drawThread.join();
            } catch (Exception tmpexc) {
            }
            drawThread = null;
        }
    }

    protected void init() {
    }
}
