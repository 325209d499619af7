package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs AppCtrl under Robolectric as a user runs the app and plays a script of input
 * events, one a line: tap X Y, drag X1 Y1 X2 Y2, key NAME (BACK, MENU, UP, DOWN, LEFT, RIGHT,
 * CENTER, 0-9, STAR, POUND, A, B, X, Y), wait MS, shot FILE.png, restart. Only run by name:
 * mvn -q test -Dtest=StartScript -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class StartScript {
	private ActivityController<AppCtrl> app;

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script", "examples/start.txt");
		start();
		try (BufferedReader in = new BufferedReader(new FileReader(script))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] a = line.trim().split("\\s+");
				if (a[0].length() == 0 || a[0].startsWith("#")) {
					continue;
				}
				perform(a);
			}
		}
		stop();
	}

	private void perform(String[] a) throws Exception {
		switch (a[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			touch(MotionEvent.ACTION_UP, a[1], a[2]);
			waitMs(150);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			int x1 = Integer.parseInt(a[1]), y1 = Integer.parseInt(a[2]);
			int x2 = Integer.parseInt(a[3]), y2 = Integer.parseInt(a[4]);
			for (int i = 1; i <= 5; i++) {
				touch(MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 5), "" + (y1 + (y2 - y1) * i / 5));
			}
			touch(MotionEvent.ACTION_UP, a[3], a[4]);
			waitMs(300);
			break;
		case "key":
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + (a[1].equals("CENTER") ? "DPAD_CENTER"
					: a[1].matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + a[1] : a[1]));
			AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			waitMs(150);
			break;
		case "wait":
			waitMs(Long.parseLong(a[1]));
			break;
		case "shot":
			shot(a[1]);
			break;
		case "restart":
			stop();
			start();
			break;
		default:
			throw new IllegalArgumentException("unknown script line: " + String.join(" ", a));
		}
	}

	private void start() {
		app = Robolectric.buildActivity(AppCtrl.class).setup();
		// Robolectric's surface has no callbacks of its own: the device's part
		AppCtrl.view.surfaceCreated(AppCtrl.view.getHolder());
		waitMs(500);
	}

	private void stop() {
		if (!app.get().isFinishing()) {
			Game.close(null);
		}
		long end = System.currentTimeMillis() + 10000;
		while (Main.currentGame != null && Main.isActive && System.currentTimeMillis() < end) {
			waitMs(50);
		}
		waitMs(300);
		app.pause().stop().destroy();
		Main.currentGame = null;
		Main.self = null;
	}

	private void touch(int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
		AppCtrl.view.dispatchTouchEvent(ev);
		ev.recycle();
		waitMs(60);
	}

	private static void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(Math.min(10, ms));
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	private static void shot(String file) throws Exception {
		ScreenCanvas canvas = Main.libCanvas;
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		synchronized (canvas) {
			canvas.paint(new GraphicsCanvas(new android.graphics.Canvas(bitmap)));
		}
		File f = new File(file);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot " + file + " state=" + Game.state + " dialog=" + GameDialog.dType);
	}
}
