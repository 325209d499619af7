package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's part under Robolectric: starts and stops AppCtrl, delivers touches and keys to its
 * view and shows the game canvas on a screen bitmap, since Robolectric's surface has no pixels.
 */
public class Device {
	static ActivityController<AppCtrl> app;
	private static final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	/** Starts the app as a new process would, with the statics that the waits read set back. */
	public static void launch() {
		Game.state = Game.STATE_NONE;
		GameDialog.dState = 2;
		app = Robolectric.buildActivity(AppCtrl.class).setup();
		// Robolectric's surface has no callbacks of its own
		AppCtrl.view.surfaceCreated(AppCtrl.view.getHolder());
	}

	/** Ends the game as EXIT does, waits for the game thread to finish the activity, closes it. */
	public static void close() {
		Game.close(null);
		long end = System.currentTimeMillis() + 30000;
		while (!app.get().isFinishing() && System.currentTimeMillis() < end) {
			run(50);
		}
		app.pause().stop().destroy();
	}

	public static void relaunch() {
		close();
		launch();
	}

	/** Lets the game run for ms, painting the screen as the device does. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			paint();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Paints as the view does: nothing while the app is paused (the game thread waits then). */
	private static void paint() {
		if (Main.libCanvas != null && Main.currentGame != null && !AppCtrl.bStatePause) {
			synchronized (Main.libCanvas) {
				try {
					Main.libCanvas.paint(new GraphicsCanvas(new android.graphics.Canvas(screen)));
				} catch (RuntimeException e) {
					// a frame painted between the loading steps; the device drops it too
				}
			}
		}
	}

	public static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		AppCtrl.view.dispatchTouchEvent(ev);
		ev.recycle();
		run(120);
	}

	public static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public static void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public static void key(int keyCode) {
		AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(120);
	}

	/** Saves what the screen shows as a PNG file. */
	public static void shot(String file) throws Exception {
		paint();
		File f = new File(file);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(f)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static String text(int element) {
		return GameDialog.dElementsStr[element];
	}

	/** The index of the dialog element with that id, -1 if there is none. */
	public static int find(int id) {
		for (int i = 0; i < GameDialog.dElementsCount; i++) {
			if (GameDialog.dElements[i][4] == id) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the middle of the dialog element with that id. */
	public static void tap(int id) {
		int i = find(id);
		assertTrue("no element " + id + " in dialog " + GameDialog.dType, i >= 0);
		int[] e = GameDialog.dElements[i];
		tap(GameDialog.dPosX + e[0] + e[2] / 2, GameDialog.dPosY + e[1] + e[3] / 2);
	}

	/** Runs until the game is in that state with that dialog standing still on the screen. */
	public static void await(int state, int dialog) {
		await(() -> Game.state == state && GameDialog.dType == dialog && GameDialog.dState == 0);
	}

	/** Lets the game run until done holds between two ticks (a tick holds the canvas). */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			run(40);
			// a paused game waits for the app's resume inside its tick
			synchronized (AppCtrl.bStatePause ? Device.class : Main.libCanvas) {
				if (done.getAsBoolean()) {
					return;
				}
			}
		}
		fail("waited in vain: state " + Game.state + " dialog " + GameDialog.dType);
	}
}
