package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The menus as a user goes through them: taps on the screen of the launched app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuFlowTest {
	private ActivityController<AppCtrl> app;

	@Test
	public void nameInputAndProfileManager() {
		launch();
		await(3);
		assertEquals("PLAYER", text(GameDialog.dInputPos));
		retype("ANN");
		assertEquals("ANN", text(GameDialog.dInputPos));
		tap(5);
		await(0);
		assertEquals("ANN", Profile.current.name);

		openProfiles();
		tap(14);
		await(3);
		retype("ANN");
		tap(5);
		await(25);
		assertEquals(Game.stringManager.getProperty("NAME_EXIST"), text(0));
		tap(5);
		await(3);
		retype("BO");
		tap(5);
		await(0);
		openProfiles();
		tap(17);
		await(3);
		retype("CY");
		tap(5);
		await(11);
		assertEquals("CY", Profile.current.name);
		create("D");
		create("E");
		openProfiles();
		assertEquals(4, Profile.profiles.size());
		assertEquals(-1, find(14));

		tap(19);
		await(9);
		tap(-2);
		await(0);
		assertEquals("ANN", Profile.current.name);
		openProfiles();
		tap(16);
		await(12);
		tap(-3);
		await(2);
		assertEquals(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " CY?", text(0));
		tap(5);
		await(12);
		assertEquals(3, Profile.profiles.size());
	}

	@Test
	public void optionsStayAndEveryMenuOpens() {
		launch();
		await(3);
		tap(5);
		await(0);
		tap(2);
		await(10);
		for (int id : new int[] { 20, 38, 21, 37 }) {
			tap(id);
		}
		assertEquals(Game.stringManager.getProperty("VIBR_OFF"), text(find(37)));
		relaunch();
		await(0);
		Profile p = Profile.current;
		assertFalse(p.soundIsOn || p.musicIsOn || p.hintsIsOn || p.vibraIsOn);

		tap(3);
		await(27);
		for (int type = 0; type < 4; type++) {
			tap(33 + type);
			await(28);
			String[] pages = Const.STR_HELP_DATA[type];
			for (int page = 0; page < pages.length; page++) {
				assertEquals(Game.stringManager.getProperty(pages[page]), text(GameDialog.dElementsCount - 2));
				if (type == 1) {
					assertEquals(1026 + page, GameDialog.dAnimation[0].id);
				}
				touch(460, GameDialog.dData[2]);
			}
			assertEquals(pages.length - 1, GameDialog.dData[1]);
			tap(18);
			await(27);
		}
		tap(18);
		await(0);
		tap(32);
		await(23);
		assertTrue(text(0).contains(Game.strVersion));
		tap(18);
		await(0);
		tap(40);
		await(31);
		tap(22);
		await(15);
		tap(23);
		await(13);
		assertTrue(java.util.Arrays.asList(GameDialog.dElementsStr).contains("PLAYER"));
		tap(18);
		await(15);
		tap(24);
		await(14);
		tap(18);
		await(15);
		tap(18);
		await(31);
		tap(18);
		await(0);
		tap(4);
		await(2);
		assertEquals(Game.stringManager.getProperty("EXIT_Q"), text(0));
		tap(5);
		long end = System.currentTimeMillis() + 10000;
		while (Main.isActive && System.currentTimeMillis() < end) {
			run(50);
		}
		assertFalse(Main.isActive);
	}

	@After
	public void close() {
		Game.close(null);
		run(500);
		app.pause().stop().destroy();
	}

	private void launch() {
		// a new process: the statics of the last run are gone
		Game.bNowPause = false;
		app = Robolectric.buildActivity(AppCtrl.class).setup();
		AppCtrl.view.surfaceCreated(AppCtrl.view.getHolder());
	}

	private void relaunch() {
		close();
		launch();
	}

	private void openProfiles() {
		tap(2);
		await(10);
		tap(15);
		await(11);
	}

	private void create(String name) {
		if (GameDialog.dType != 11) {
			openProfiles();
		}
		tap(14);
		await(3);
		retype(name);
		tap(5);
		await(0);
	}

	/** Clears the input with the < key, then types the name on the letter grid. */
	private void retype(String name) {
		while (text(GameDialog.dInputPos).length() > 0) {
			tap(10);
		}
		for (char c : name.toCharArray()) {
			tap(c);
		}
	}

	private static String text(int element) {
		return GameDialog.dElementsStr[element];
	}

	private static int find(int id) {
		for (int i = 0; i < GameDialog.dElementsCount; i++) {
			if (GameDialog.dElements[i][4] == id) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the middle of the dialog element with that id. */
	private void tap(int id) {
		int i = find(id);
		assertTrue("no element " + id + " in dialog " + GameDialog.dType, i >= 0);
		int[] e = GameDialog.dElements[i];
		touch(GameDialog.dPosX + e[0] + e[2] / 2, GameDialog.dPosY + e[1] + e[3] / 2);
	}

	private void touch(int x, int y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
			AppCtrl.view.dispatchTouchEvent(ev);
			ev.recycle();
			run(120);
		}
	}

	/** Runs until dialog type stands still on the screen. */
	private void await(int type) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			run(40);
			if (Game.state == Game.STATE_MAIN_MENU && GameDialog.dType == type && GameDialog.dState == 0) {
				return;
			}
		}
		fail("dialog " + type + " did not come, dialog " + GameDialog.dType);
	}

	/**
	 * Lets the game run for ms, painting the screen as the device does (Robolectric's surface
	 * gives no canvas to paint on).
	 */
	private void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		do {
			ShadowLooper.idleMainLooper();
			if (Main.libCanvas != null && Main.currentGame != null) {
				synchronized (Main.libCanvas) {
					try {
						Main.libCanvas.paint(new GraphicsCanvas(new android.graphics.Canvas(screen)));
					} catch (RuntimeException e) {
						// a frame painted between the loading steps; the device drops it too
					}
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
