/*
 * Loads animation packages and fonts the way the game does and checks the frames, palette copies,
 * turned animations and glyph sets that the drawing code reads. Animation keeps its state in
 * statics (animationData, delays, sprites, ready). Each test therefore calls Animation.init first,
 * and the rotation test then overwrites package 2 by hand. Ids given to getWidth, getHeight and
 * getImage carry the package above bit 10, as the palette loop's start of 10 * 1024 = 10240 shows.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The animation packages and fonts load as Game.init loads them, with every frame the code draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsTest {
	@Test
	public void packagesHoldEveryAnimationTheScreensDraw() {
		ScreenCanvas.width = 480;
		Animation.init("/anims", 0, null);
		Animation.init("/anims", 1, null);
		// Package 10 gets six palette bytes, so each of its 15 sprites is kept in six colour
		// copies: 15 * 6 = 90 images.
		Animation.init("/anims", 10, new byte[] { 7, 8, 9, 10, 11, 12 });
		Animation.init("/anims", 22, null);
		assertTrue(Animation.ready);
		assertEquals(9, Animation.getFrameCount(1057));
		assertEquals(16, Animation.getFrameCount(1024));
		assertTrue(Animation.getFrameCount(22529) > 2);
		int[] ids = { 0, 1, 2, 1026, 1032, 1033, 1058, 1059, 1060, 1061, 1062, 1063, 1064, 1065, 1093, 1099, 10240, 10254, 22529 };
		for (int id : ids) {
			assertTrue("" + id, Animation.getWidth(id, 0) > 2 && Animation.getHeight(id, 0) > 2);
		}
		// Each base starts nine animations, and frame 0 of each must be as high as frame 0 of the
		// eighth one (base + 7) is wide.
		for (int set : new int[] { 1066, 1075, 1084, 1105 }) {
			for (int k = 0; k < 9; k++) {
				assertEquals(Animation.getWidth(set + 7, 0), Animation.getHeight(set + k, 0));
			}
		}
		// a palette package keeps one copy of each image per colour; food 0 is red in every copy
		assertEquals(15 * 6, Animation.sprites[10].length);
		assertEquals(0xFFE03030, Animation.getImage(10240, 0, 9).bitmap.getPixel(22, 22));
		// colour 0 is the first palette copy of the same sprite
		for (int id = 10240; id < 10240 + Animation.animationData[10].length; id++) {
			// 7 is the first palette byte given to package 10, so colour 7 and colour 0 must
			// return the very same Image for every animation in the package.
			assertSame(Animation.getImage(id, 0, 7), Animation.getImage(id, 0, 0));
		}
	}

	@Test
	public void rotatedAndConvertedAnimationsKeepTheirSpritesAndCollisionRects() {
		Animation.init("/anims", 0, null);
		// package 2: one frame of two layers, sprites 1 then 0, neither with a collision rect
		long none = 63L << 58;
		// Each layer is one long: 8000 in bits 0 to 13 and again in bits 14 to 27, the sprite
		// index from bit 28 (read back below with & 1023), and 63 in the top six bits.
		Animation.animationData[2] = new long[][][] { { { 8000 | 8000L << 14 | 1L << 28 | none, 8000 | 8000L << 14 | none } } };
		Animation.delays[2] = new byte[][] { { 1 } };
		Animation.sprites[2] = new Image[] { Image.createImage(10, 20), Image.createImage(20, 10) };
		// A 30 degree step over 360 degrees makes 360 / 30 = 12 animations in package 2;
		// converting at 10 degrees then gives each of them 360 / 10 = 36 frames.
		Animation.createRotatedAnim(new int[][] { { 2048, 30, 360 } }, null);
		assertEquals(12, Animation.animationData[2].length);
		Animation.convertAnim(new int[][] { { 2048, 10, 360 } }, null);
		long[][] frames = Animation.animationData[2][0];
		assertEquals(36, frames.length);
		// as the frame at 170 degrees mirrors frame 0, the one at 100 mirrors the one at 70
		assertEquals(frames[7][0] >> 28 & 1023, frames[10][0] >> 28 & 1023);
		assertEquals(2, frames[10][0] >> 38 & 7);
		for (int id : new int[] { 2048, 2049 }) {
			Animation a = new Animation(id);
			a.lastRenderedFrame = 0;
			assertEquals(0, a.hasCollisionRect());
		}
	}

	@Test
	public void paletteKeysTakeTheColourAndRotationTurnsTheImage() {
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFF00FF);
		Image img = new Image(b);
		Image blue = ImageProcessor.changeImageColor(img, ImagePack.trueColor[36], ImagePack.trueColor[37],
				ImagePack.trueColor[38], ImagePack.trueColor[39], true);
		assertEquals(0xFF3060E0, blue.bitmap.getPixel(5, 5));
		// A quarter turn about (0, 0) makes the 20 by 10 image 10 by 20; pMin holds the turned
		// image's left edge at -10, and the fill keeps its colour.
		Image turned = ImageProcessor.rotateImage(img, 90, 0, 0, true);
		assertEquals(10, turned.getWidth());
		assertEquals(20, turned.getHeight());
		assertEquals(-10, ImageProcessor.pMin.x);
		assertEquals(0xFFFF00FF, turned.bitmap.getPixel(5, 10));
	}

	@Test
	public void fontsAreReadable() {
		PackFont.preInit(6);
		String[] names = { "font_main_white", "font_main_yellow", "font_main_sand", "font_game", "font_papirus_2", "font_food_count" };
		for (int i = 0; i < names.length; i++) {
			PackFont.initFont(i, names[i], i == 2 ? Const.FONT_ALPHA : null);
			assertTrue(names[i], PackFont.getHeight(i) >= 20 && PackFont.stringWidth(i, "AB") > PackFont.stringWidth(i, "A"));
			assertTrue(PackFont.stringWidth(i, "A B") > PackFont.stringWidth(i, "AB"));
		}
		// Font 2, the only one loaded with Const.FONT_ALPHA, must hold 4 * 95 - 4 = 376 images.
		assertEquals(4 * 95 - 4, PackFont.iaImages[2].length);
	}
}
