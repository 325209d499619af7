package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How GameDialog lays out its tables. */
@RunWith(RobolectricTestRunner.class)
public class DialogLayoutTest {
	@Test
	public void spareTableHeightIsSharedByTheRows() {
		GameDialog.clean();
		GameDialog.dMaxHeight = 800;
		GameDialog.initTbl(1);
		// one column of three rows, 10 high each, in a table 100 high
		GameDialog.createTbl(1, 3, 0, -1);
		for (int i = 0; i < 3; i++) {
			int[] e = new int[13];
			e[6] = 3;
			e[3] = 10;
			e[12] = i;
			GameDialog.dElements[i] = e;
			GameDialog.addToTbl(0, 0, i, e);
		}
		GameDialog.dTblData[0][3] = 100;
		GameDialog.calcTbl(0);
		// (100 - 30) / 4 above, between and below the rows
		assertEquals(17, GameDialog.dElements[0][1]);
		assertEquals(44, GameDialog.dElements[1][1]);
		assertEquals(71, GameDialog.dElements[2][1]);
	}
}
