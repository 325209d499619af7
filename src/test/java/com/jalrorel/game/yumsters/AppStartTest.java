/*
 * Launches the app and polls for up to 10 seconds until the display has a current screen. It
 * expects that screen to be Main.libCanvas at 480x800, which is 1 px per dp under the mdpi config.
 * It then sends the back key through the view and reads one queued event itself, expecting
 * Kbd.back.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStartTest {
	@Test
	public void launcherStartsTheGameOnTheScreenCanvasAndKeysReachKbd() throws Exception {
		Device.launch();
		long end = System.currentTimeMillis() + 10000;
		while (Display.getDisplay(Main.self).getCurrent() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertSame(Main.libCanvas, Display.getDisplay(Main.self).getCurrent());
		assertEquals(480, Main.libCanvas.getWidth());
		assertEquals(800, Main.libCanvas.getHeight());

		// Game.init shows the logos for seconds before the first tick reads the queue
		Kbd.releaseKeys();
		AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ScreenCanvas.getPointerParam();
		assertTrue(Kbd.back);
		Device.close();
	}
}
