package com.jalrorel.game.yumsters;

import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;

/**
 * The MIDlet: creates the game canvas, makes it current and runs the game thread.
 */
public class Main implements Runnable {
	public static Main self;
	public static ScreenCanvas libCanvas;
	public static Game currentGame;
	public static boolean isActive;
	public static boolean gotoDemo;
	public static boolean bHTCInputStream;
	public static String strExitURL;

	private static final long FRAME_MS = 40;

	public Main() {
		self = this;
		libCanvas = new ScreenCanvas();
	}

	public void startApp() {
		isActive = true;
		new Thread(this, "game").start();
	}

	public void run() {
		// the canvas becomes current once the view has given it a size
		while (isActive && libCanvas.getWidth() <= 0) {
			Core.sleep(10);
		}
		Display.getDisplay(this).setCurrent(libCanvas);
		currentGame = new Game();
		// the game starts in the foreground, also where the process outlived an earlier one
		currentGame.resume();
		try {
			currentGame.init();
			while (isActive) {
				long start = System.currentTimeMillis();
				synchronized (libCanvas) {
					currentGame.process();
				}
				libCanvas.redraw();
				long spent = System.currentTimeMillis() - start;
				if (spent < FRAME_MS) {
					Core.sleep(FRAME_MS - spent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isActive = false;
		currentGame.deinit();
		if (strExitURL != null && strExitURL.length() > 0) {
			platformRequest(strExitURL);
		}
		AppCtrl.exit();
	}

	public static InputStream getResourceAsStream(String name) {
		return AppCtrl.getResourceAsStream(name);
	}

	public String getAppProperty(String key) {
		if ("MIDlet-Version".equals(key)) {
			return AppCtrl.getVersionName();
		}
		return null;
	}

	public boolean platformRequest(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppCtrl.context.startActivity(intent);
		return false;
	}
}
