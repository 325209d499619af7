/*
 * Checks MIDP drawing on an off-screen Image (arc quarters, turned regions, bottom-anchored text),
 * the angle Point.getAngle measures at a middle point, and that MidletViewOGL goes on drawing
 * after a paint throws.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The MIDP drawing calls on an image, the fixed-point angles, and the OpenGL view's drawing thread. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
	private static final int WHITE = 0xFFFFFFFF;
	private static final int RED = 0xFFFF0000;

	@Test
	public void arcsStringsAndTurnedRegionsLandWhereMidpPutsThem() {
		Image img = Image.createImage(40, 40);
		Graphics g = img.getGraphics();
		g.setColor(0xFF0000);
		// MIDP's 0 to 90 degrees is the upper right quarter
		g.fillArc(0, 0, 40, 40, 0, 90);
		assertEquals(RED, img.bitmap.getPixel(30, 10));
		assertEquals(WHITE, img.bitmap.getPixel(10, 30));
		assertEquals(WHITE, img.bitmap.getPixel(30, 30));

		// a region turned a quarter is anchored by its turned size: 10 wide, 20 high
		img = Image.createImage(40, 40);
		Image src = Image.createImage(20, 10);
		src.bitmap.eraseColor(RED);
		// Transform 5 is MIDP's TRANS_ROT90; anchored RIGHT | BOTTOM at (40, 40), the 10 by 20
		// result covers x 30 to 39 and y 20 to 39.
		img.getGraphics().drawRegion(src, 0, 0, 20, 10, 5, 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(RED, img.bitmap.getPixel(35, 25));
		assertEquals(WHITE, img.bitmap.getPixel(25, 35));

		// text anchored at its bottom stays above that line
		img = Image.createImage(40, 40);
		g = img.getGraphics();
		g.setColor(0);
		g.drawString("H", 5, 30, Graphics.LEFT | Graphics.BOTTOM);
		int lowest = -1;
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				// Keeps the last row that holds any non-white pixel, so lowest ends as the text's
				// bottom row.
				lowest = img.bitmap.getPixel(x, y) != WHITE ? y : lowest;
			}
		}
		assertTrue("lowest row " + lowest, lowest >= 0 && lowest < 30);
	}

	@Test
	public void angleAtTheMiddleOfThreePointsReachesAStraightLine() {
		assertEquals(180, Point.getAngle(0, 0, 10, 0, 20, 0));
		assertEquals(90, Point.getAngle(0, 0, 10, 0, 10, 10));
		// The exact angle at (20, 2) is 180 - 2 * atan(2 / 20), about 168.6 degrees; the range
		// allows for the whole-degree result.
		int almostStraight = Point.getAngle(0, 0, 20, 2, 40, 0);
		assertTrue("" + almostStraight, almostStraight >= 166 && almostStraight <= 174);
	}

	@Test
	public void openGlViewDrawsOnAfterAFrameThatFails() throws Exception {
		AppCtrl.bStatePause = false;
		MidletViewOGL view = new MidletViewOGL(RuntimeEnvironment.getApplication());
		view.onSizeChanged(480, 800, 0, 0);
		view.surfaceCreated(view.getHolder());
		int[] painted = new int[1];
		// Nothing here catches the thrown exception, so draw must contain it; the second draw then
		// runs on another thread, joined for at most 5 seconds, and must paint once.
		view.draw(new Canvas() {
			public void paint(Graphics g) {
				throw new IllegalStateException("a frame that fails");
			}
		});
		Thread next = new Thread(() -> view.draw(new Canvas() {
			public void paint(Graphics g) {
				painted[0]++;
			}
		}));
		next.start();
		next.join(5000);
		assertEquals(1, painted[0]);
		view.destroy();
	}
}
