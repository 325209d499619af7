package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStartTest {
	@Test
	public void launcherStartsGameThreadAndDeliversKeys() throws Exception {
		ActivityController<AppCtrl> controller = Robolectric.buildActivity(AppCtrl.class).setup();
		long end = System.currentTimeMillis() + 20000;
		while (Main.currentGame == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNotNull(Main.currentGame);
		AppCtrl.view.surfaceCreated(AppCtrl.view.getHolder());
		assertTrue(AppCtrl.view.isReady());
		System.out.println("size " + ScreenCanvas.width + "x" + ScreenCanvas.height + " canvas " + Main.libCanvas.getWidth() + "x" + Main.libCanvas.getHeight());
		AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();
	}
}
