/*
 * Checks two GameDialog layouts: how calcTbl shares a table's spare height among its rows, and, in
 * the launched app, that the delete-profile question keeps its yes and no buttons apart and inside
 * the 480 pixel screen.
 */
package com.jalrorel.game.yumsters;

import static com.jalrorel.game.yumsters.Device.tap;
import static com.jalrorel.game.yumsters.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** How GameDialog lays out its tables and questions. */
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

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	@LooperMode(LooperMode.Mode.PAUSED)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDeleteProfileQuestionKeepsItsTwoButtonsApartOnTheScreen() {
		Device.launch();
		await(3);
		// the first profile named BO, a second one (PLAYER) made, then DELETE PROFILE: BO
		MenuFlowTest.retype("BO");
		// Step 0 confirms BO and asks for a new profile (button 14, name entry); step 1 confirms
		// the default name, and button 16 opens dialog 12.
		for (int step = 0; step < 2; step++) {
			tap(5);
			await(0);
			MenuFlowTest.openProfiles();
			tap(14 + step * 2);
			await(step == 0 ? 3 : 12);
		}
		tap(-2);
		await(2);
		assertEquals(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " BO?", text(0));
		int[] yes = GameDialog.dElements[1], no = GameDialog.dElements[2];
		// yes must start on the screen and end before no begins, and no must end within the 480
		// pixel width.
		assertTrue(GameDialog.dPosX + yes[0] >= 0 && yes[0] + yes[2] <= no[0]);
		assertTrue(GameDialog.dPosX + no[0] + no[2] <= 480);
		Device.close();
	}

	private static void await(int type) {
		Device.await(Game.STATE_MAIN_MENU, type);
	}
}
