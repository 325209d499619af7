/*
 * Abstract SurfaceView base that turns Android surface, size, focus, key and touch callbacks into
 * MIDP-style calls on the game canvas returned by AppCtrl.getCurrentCanvas(). Readiness needs two
 * events: surfaceCreated sets one flag and the first onSizeChanged sets the other, and isReady
 * holds only while both are set. Every size change goes through setCanvasSize, which may update
 * AppCtrl's global pixel size, adds the static width and height offsets, pushes the result to the
 * current canvas, then calls the subclass init() and repaints. Keys pass through a fixed table and
 * then an optional static remap table, and touch coordinates are shifted by the global X/Y offsets
 * before reaching the canvas.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * @brief Base Surface View class. Implements technical layer between Midlet native Canvas drawing methods and base system. 
 * Impements canvas Key and Touch events override in proper MIDP style. Layer works with {@link AppCtrl} (Base control class)
 * 
 */
public abstract class MidletView extends SurfaceView implements SurfaceHolder.Callback {

   private static final String DEBUG_TAG = "ROOT_MIDLVW";

    /**
     * Init all required values and prepare view to drawing.
     * Can create backbuffers or any technical stuff. Abstract virtual method.
     */
    protected abstract void init();

    /** Internal state for instant check for view status */
    private boolean bStateReady = false;
    /**
     * Tracks whether the surface exists: set in surfaceCreated and cleared in surfaceDestroyed;
     * bStateReady is set by the first onSizeChanged and cleared by destroy.
     */
    private boolean bCreated = false;

    /** Initializing flag */
    protected boolean bInitializing = true;

    //current canvas size
    protected int iWidth = 0, iHeight = 0;
    //size synchronization object
    protected final Object SIZE_SYNCH = new Object();
    //all system canvas drawings stuff
    protected final Paint paint = new Paint();

    //last pointer position
    private int iPointerX;
    /**
     * Together with iPointerX, holds the last point sent to pointerPressed or pointerDragged, used
     * as the reference for the move threshold; ACTION_UP resets both to 0, so a move without a
     * prior press is measured from (0, 0).
     */
    private int iPointerY;

    /** current surface holder */
    public SurfaceHolder surfHolder;

    public MidletView(Context context) {
        super(context);
        construct();
    }

    public MidletView(Context context, AttributeSet attr) {
        super(context, attr);
        construct();
    }

    /**
     * Registers this view as the holder's callback so the surface lifecycle methods below are
     * called, and makes the view focusable so dispatchKeyEvent receives keys.
     */
    private final void construct() {
        bStateReady = false;
        setFocusable(true);
        setFocusableInTouchMode(true);
        surfHolder = getHolder();
        surfHolder.addCallback(this);
    }

    /**
     * Check current view is ready to work
     * @return is ready
     */
    public boolean isReady() {
        // Both are needed: a created surface with no known size, or a size with no surface, is not
        // ready.
        return (bStateReady && bCreated);
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    public void surfaceCreated(SurfaceHolder holder) {
        bCreated = true;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        bCreated = false;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is applied before the ready flag, so by the time isReady turns true iWidth and
        // iHeight already hold real values; only the first call sets bStateReady.
        setCanvasSize(w, h);
        if (bInitializing) {
            bInitializing = false;
            bStateReady = true;
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onWindowFocusChanged(boolean)
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus reclaims key input, and the current canvas is told whether it is active,
        // false when focus is lost.
        if (hasWindowFocus) {
            requestFocus();
        }
        {
            Canvas canv = AppCtrl.getCurrentCanvas();
            if (canv != null) {
                canv.setStateCurrent(hasWindowFocus);
            }
        }
        repaintCurrent();
    }

    /**
     * Repaint current view
     */
    protected void repaintCurrent() {
        // Any exception from repaint is discarded, so a repaint during setup or teardown cannot
        // reach the caller.
        try {
            Canvas amc = AppCtrl.getCurrentCanvas();
            if (amc != null) {
                amc.repaint();
            }
        } catch (Exception tmpExc) {
        }
    }

    /**
     * Call for destroy all system stuff, threads and callback
     */
    public void destroy() {
        // Only the ready flag is cleared; since onSizeChanged sets it only while bInitializing is
        // true, this class does not set it again afterwards.
        bStateReady = false;
    }

    /**
     * Change current canvas size
     * @param w canvas width
     * @param h canvas height
     */
    public void setCanvasSize(int w, int h) {
        // AppCtrl's global size and scale change only for a positive portrait size that differs
        // from the stored one: 480x800 updates them and calls reCreateScale, while 800x480 leaves
        // them untouched though the view's own size below still changes.
        if (w > 0 && h > 0) {
            if (AppCtrl.HEIGHTPIXELS != h || AppCtrl.WIDTHPIXELS != w) {
                if (w < h) {// vertical screen
                    AppCtrl.WIDTHPIXELS = w;
                    AppCtrl.HEIGHTPIXELS = h;
                    AppCtrl.reCreateScale();
                } 
            }
        }

        // A negative argument falls back to the measured view size; then the global delta is
        // added, e.g. w=480 with iGlobalCanvasDW=-20 gives iWidth 460.
        if (w > -1) {
            iWidth = w;
        } else {
            iWidth = getWidth();
        }
        iWidth += iGlobalCanvasDW;

        if (h > -1) {
            iHeight = h;
        } else {
            iHeight = getHeight();
        }
        iHeight += iGlobalCanvasDH;

        // The canvas gets the adjusted size before init() runs, so the subclass and the repaint
        // both see the new dimensions.
        Canvas canv = AppCtrl.getCurrentCanvas();
        if (canv != null) {
            canv.iWidth = iWidth;
            canv.iHeight = iHeight;
            canv.sizeChanged(iWidth, iHeight);
        }
        init();
        repaintCurrent();

    }

    /**
     * Optional pairs {from, to} applied after CANVAS_KEY_MAP; null turns remapping off.
     */
    protected volatile static int keyRemap[][] = null;

    /**
     * 0 means no mapping; keys that end with this value go to the default system dispatch.
     */
    private final int CANVAS_KEY_UNDEF = 0;

    /**
     * Each row maps an Android keycode to the code given to the canvas; the search takes the first
     * matching row.
     */
    private final int[][] CANVAS_KEY_MAP = {
            { KeyEvent.KEYCODE_0, /* '0'*/
                    48 },
            { KeyEvent.KEYCODE_1, /*'1'*/
                    49 },
            { KeyEvent.KEYCODE_2, /*'2'*/
                    50 },
            { KeyEvent.KEYCODE_3, /*'3'*/
                    51 },
            { KeyEvent.KEYCODE_4, /*'4'*/
                    52 },
            { KeyEvent.KEYCODE_5, /*'5'*/
                    53 },
            { KeyEvent.KEYCODE_6, /*'6'*/
                    54 },
            { KeyEvent.KEYCODE_7, /*'7'*/
                    55 },
            { KeyEvent.KEYCODE_8, /*'8'*/
                    56 },
            { KeyEvent.KEYCODE_9, /*'9'*/
                    57 },
            { KeyEvent.KEYCODE_STAR, /*'*'*/
                    42 },
            { KeyEvent.KEYCODE_POUND, /*'#'*/
                    35 },
            { KeyEvent.KEYCODE_DPAD_UP, 19 }, { KeyEvent.KEYCODE_DPAD_DOWN, 20 },
            { KeyEvent.KEYCODE_DPAD_LEFT, 21 }, { KeyEvent.KEYCODE_DPAD_RIGHT, 22 },
            { KeyEvent.KEYCODE_DPAD_CENTER, 23 },

            { KeyEvent.KEYCODE_BACK, Kbd.KEY_BACK },
            { KeyEvent.KEYCODE_MENU, Kbd.KEY_MENU }, { KeyEvent.KEYCODE_A, 1048562 },
            { KeyEvent.KEYCODE_B, 1048563 },
            { KeyEvent.KEYCODE_X, 1048564 },
            { KeyEvent.KEYCODE_Y, 1048565 },

    };

    /**
     * Scratch fields reused by getCanvasKey instead of locals.
     */
    private int keyRet = 0;
    private int keyCond = 0;

    /**
     * Example: KEYCODE_5 maps to 53; with keyRemap holding {53, 7} the result is 7. An unmapped
     * keycode is matched against keyRemap by its raw Android value, so remapping can make an
     * unknown key usable, and remapping to 0 sends a known key to the system.
     */
    private final int getCanvasKey(final int keyCode) {
        keyRet = CANVAS_KEY_UNDEF;
        int i;
        for (i = 0; i < CANVAS_KEY_MAP.length; i++) {
            if (CANVAS_KEY_MAP[i][0] == keyCode) {
                keyRet = CANVAS_KEY_MAP[i][1];
                break;
            }
        }

        //remap specified keyevents
        if (keyRemap != null) {
            keyCond = (keyRet != CANVAS_KEY_UNDEF) ? keyRet : keyCode;
            for (i = 0; i < keyRemap.length; i++) {
                if (keyRemap[i][0] == keyCond) {
                    keyRet = keyRemap[i][1];
                    break;
                }
            }
        }

        return keyRet;
    }

    /**
     * Scratch fields reused by dispatchKeyEvent on each event.
     */
    private int dke_keyCodeKeyEvent = 0;
    private int dke_actionKeyEvent = 0;
    private Canvas dke_amc = null;
    private int dke_keyCodeCanvas = 0;

    /**
     * Returns true for consumed events; mapped key down and up become keyPressed and keyReleased
     * on the current canvas, and everything else goes to the default dispatch after a short sleep.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = true;

        dke_keyCodeKeyEvent = event.getKeyCode();

        // Volume keys are reported as not handled here without calling super.
        if (dke_keyCodeKeyEvent != KeyEvent.KEYCODE_VOLUME_UP && dke_keyCodeKeyEvent != KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Auto-repeat events are dropped but still reported as handled since res stays true,
            // so a held key yields one keyPressed and one keyReleased.
            if (event.getRepeatCount() <= 0) {
                dke_actionKeyEvent = event.getAction();

                //Android: We are only interested in ACTION_DOWN and ACTION_UP keys dispatching
                if (dke_actionKeyEvent == KeyEvent.ACTION_DOWN || dke_actionKeyEvent == KeyEvent.ACTION_UP) {
                    // With no current canvas the event is left to the default handling.
                    dke_amc = AppCtrl.getCurrentCanvas();
                    if (dke_amc == null) {
                        SystemClock.sleep(MidletAppConfig.ON_KEY_ACTION_UI_THREAD_SLEEP);
                        res = super.dispatchKeyEvent(event);
                    } else {
                        dke_keyCodeCanvas = getCanvasKey(dke_keyCodeKeyEvent);

                        if (dke_keyCodeCanvas == CANVAS_KEY_UNDEF) {
                            SystemClock.sleep(MidletAppConfig.ON_KEY_ACTION_UI_THREAD_SLEEP);
                            res = super.dispatchKeyEvent(event);
                        } else {
                            // A mapped key is consumed here; the short sleep throttles the UI
                            // thread between key events.
                            if (dke_actionKeyEvent == KeyEvent.ACTION_DOWN) {
                                dke_amc.keyPressed(dke_keyCodeCanvas);
                            } else {
                                dke_amc.keyReleased(dke_keyCodeCanvas);
                            }
                            SystemClock.sleep(MidletAppConfig.ON_KEY_ACTION_UPDOWN_UI_THREAD_SLEEP);
                        }
                    }
                } else {
                    // Actions other than down and up go to the default handling.
                    SystemClock.sleep(MidletAppConfig.ON_KEY_ACTION_UI_THREAD_SLEEP);
                    res = super.dispatchKeyEvent(event);
                }
            }
        } else {
            res = false;
        }
        return res;
    }

    // **** used in touch events *****
    public static int iGlobalCanvasDX = 0, iGlobalCanvasDY = 0, iGlobalCanvasDW = 0, iGlobalCanvasDH = 0;

    // **** used in touch events *****

    private int dte_action = 0;
    /**
     * Scratch fields reused by dispatchTouchEvent on each event.
     */
    private boolean dte_handled = false;
    private Canvas dte_amc = null;
    private int dte_moveX = 0;
    private int dte_moveY = 0;

    /**
     * Only ACTION_DOWN, ACTION_UP and ACTION_MOVE are handled; any other value from getAction,
     * including multi-touch pointer actions, leaves dte_handled false and returns false.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean res = false;

        dte_action = event.getAction();

        dte_amc = AppCtrl.getCurrentCanvas();

        if (dte_amc != null) {
            dte_handled = false;

            switch (dte_action) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are shifted into canvas space, e.g. a touch at x=100 with
                // iGlobalCanvasDX=20 reaches the canvas as 80.
                iPointerX = ((int) (event.getX())) - iGlobalCanvasDX;
                iPointerY = ((int) (event.getY())) - iGlobalCanvasDY;
                dte_amc.pointerPressed(iPointerX, iPointerY);
                dte_handled = true;
                break;

            case MotionEvent.ACTION_UP: {
                // The reference point is cleared before the release is sent; the release
                // coordinates come from the event, not from this point.
                iPointerX = 0;
                iPointerY = 0;
                dte_amc.pointerReleased(((int) (event.getX())) - iGlobalCanvasDX,
                        ((int) (event.getY())) - iGlobalCanvasDY);
                dte_handled = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                dte_moveX = ((int) (event.getX())) - iGlobalCanvasDX;
                dte_moveY = ((int) (event.getY())) - iGlobalCanvasDY;
                // A drag is sent only when either axis moved more than the ignore zone; with the
                // zone at 0 any one-pixel change fires, and a repeated identical position is
                // skipped without moving the reference point.
                if (!MidletAppConfig.IGNORE_POINTER_DRAGGED
                        && (Math.abs(dte_moveX - iPointerX) > MidletAppConfig.ACTION_MOVE_IGNORE_ZONE || Math
                                .abs(dte_moveY - iPointerY) > MidletAppConfig.ACTION_MOVE_IGNORE_ZONE)) {
                    iPointerX = dte_moveX;
                    iPointerY = dte_moveY;
                    dte_amc.pointerDragged(iPointerX, iPointerY);
                }
                dte_handled = true;
                // Moves sleep here and again below, 20 ms in total with the current settings,
                // which throttles the event rate on the UI thread.
                SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_MOVE_UI_THREAD_SLEEP);
                break;
            }
            }

            res = dte_handled;
            SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_UI_THREAD_SLEEP);
        } else {
            // With no current canvas the event still sleeps, then goes to the default dispatch.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_MOVE_UI_THREAD_SLEEP);
            } else {
                SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_UI_THREAD_SLEEP);
            }

            res = super.dispatchTouchEvent(event);
        }
        return res;
    }

    /**
     * Drawing method for custom renderer. Abstract method
     * @param canvas drawing canvas
     */
    public abstract void draw(Canvas canvas);

}
