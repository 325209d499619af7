/*
 * Checks SoundManager against Robolectric's shadows of SoundPool and Vibrator, and checks Effect
 * by drawing it into a real bitmap under native graphics.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Sounds, vibration and the sparkle of a button press. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundEffectTest {
	@Test
	public void soundsPlayByIndexAndEmptyNamesPlayNothing() {
		AppCtrl.context = RuntimeEnvironment.getApplication();
		// Index 1 has an empty name; index 2 names /sound/none.
		SoundManager sm = new SoundManager(null, null, new String[] { "/sound/menu", "", "/sound/none", "/sound/bug_click" }, 0, false);
		String dir = AppCtrl.context.getCacheDir().getPath();
		sm.play(1, 0);
		sm.play(2, 0);
		sm.play(0, -1);
		sm.play(3, 0);
		// Each sound played from the pool as snd plus its index with .wav in the cache directory,
		// and the loop value -1 given for sound 0 must reach the pool.
		assertEquals(-1, shadowOf(sm.pool).getPathPlaybacks(new File(dir, "snd0.wav").getPath()).get(0).loop);
		assertTrue(shadowOf(sm.pool).wasPathPlayed(new File(dir, "snd3.wav").getPath()));
		// Neither the empty name nor /sound/none may leave a file in the cache.
		assertFalse(new File(dir, "snd1.wav").exists() || new File(dir, "snd2.wav").exists());
		sm.stop(false);
		sm.destroy();

		SoundManager.vibrate(100);
		Vibrator v = (Vibrator) AppCtrl.context.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(v).getMilliseconds());
	}

	@Test
	public void sparklesFlyOutAndFade() {
		Effect e = new Effect();
		// Variant 2, pressed at 100,100.
		Core.emSetEffect(e, 0, 100, 100, 2);
		e.startEffect();
		e.updateEffect();
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		e.drawEffect(new GraphicsCanvas(new android.graphics.Canvas(b)));
		// variant 2 is blue; a spark lies 15 pixels right of the press after one tick
		assertEquals(0xFF6090FF, b.getPixel(115, 100));
		// The press point itself stays fully transparent.
		assertEquals(0, b.getPixel(100, 100));
		for (int i = 0; i < 10; i++) {
			e.updateEffect();
		}
		// Ten more ticks must end the effect.
		assertFalse(e.eStartEffect);
	}
}
