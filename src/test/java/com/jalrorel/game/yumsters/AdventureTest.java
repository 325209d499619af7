/*
 * Drives the game as a player would on a 480x800 screen, using the Play helpers to tap buttons,
 * wait on conditions and take screenshots. Each test starts the game itself, and end stops it
 * afterwards. Progress is checked through the static fields Game.state, GameDialog.dType and
 * dState, and Core. Some tests stop and start the game in the middle of a run, so only what the
 * profile saved carries over.
 */
package com.jalrorel.game.yumsters;

import static com.jalrorel.game.yumsters.Play.button;
import static com.jalrorel.game.yumsters.Play.shot;
import static com.jalrorel.game.yumsters.Play.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The adventure as a user plays it, by taps; screenshots go to target/shots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdventureTest {
	@After
	public void end() {
		// This runs even after a failed assertion, so the next test starts from a stopped game.
		Play.stop();
	}

	/** From the main menu to the first level of the first continent, past the story and hint. */
	private static void toFirstLevel(String shots) {
		button(0);
		button(0);
		// Each waitFor gives the game up to 5000 ms to reach the condition.
		waitFor(() -> GameDialog.dType == 26 && GameDialog.dState == 0, 5000);
		shot(shots + "-story");
		button(5);
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP, 5000);
		shot(shots + "-map");
		Play.tapPlace(0);
		button(13);
		waitFor(() -> Core.lmState == 1 && GameDialog.dType == 6 && GameDialog.dState == 0, 5000);
		shot(shots + "-levels");
		button(12);
		waitFor(() -> GameDialog.dType == 8 && GameDialog.dState == 0 && Core.gmLevelLoadComplite, 5000);
		shot(shots + "-hint");
		// Button 9 is tapped only when the game is not already in STATE_GAME_PAUSE.
		if (Game.state != Game.STATE_GAME_PAUSE) {
			button(9);
		}
		// play may meet its first in-game hint at once (state 10), which playLevel closes
		waitFor(() -> Game.state == Game.STATE_GAME || Game.state == Game.STATE_GAME_PAUSE, 5000);
	}

	@Test
	public void aLevelIsChosenAndWonAndTheNextOneStaysOpen() {
		Play.start();
		shot("a1-menu");
		toFirstLevel("a2");
		// With its first argument true, playLevel is expected to end on the statistics screen.
		assertEquals(Game.STATE_STATISTIC, Play.playLevel(true, false, "a3-play"));
		shot("a4-won");
		Play.sleep(3000);
		shot("a5-statistics");
		button(9);
		Play.sleep(300);
		// The second tap on button 9 happens only if the statistics screen is still up 300 ms
		// after the first.
		if (Game.state == Game.STATE_STATISTIC) {
			button(9);
		}
		// The map must now have level index 1 selected, the one after the level just won.
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP && Core.lmZoomedSelected == 1 && GameDialog.dState == 0, 5000);
		shot("a6-next-level");
		Play.stop();
		// The restart keeps only the saved profile, so button 9 must bring back the same
		// selection.
		Play.start();
		button(9);
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP && Core.lmZoomedSelected == 1 && GameDialog.dState == 0, 5000);
		shot("a7-continue");
		assertEquals(0, Profile.current.levelStat[0][0].get());
	}

	@Test
	public void thePauseMenuContinuesRestartsAndLeaves() {
		Play.start();
		toFirstLevel(null);
		// Calling keyPressed on the canvas queues KEY_BACK exactly as the view would.
		Main.libCanvas.keyPressed(Kbd.KEY_BACK);
		waitFor(() -> Game.state == Game.STATE_GAME_PAUSE && GameDialog.dType == 1 && GameDialog.dState == 0, 5000);
		shot("p1-pause");
		button(9);
		// The level must pass 2000 ms, so that a later gvLevelTime below 1000 can only come from a
		// restart.
		waitFor(() -> Game.state == Game.STATE_GAME && Core.gvLevelTime > 2000, 5000);
		Main.libCanvas.keyPressed(Kbd.KEY_BACK);
		button(8);
		button(5);
		waitFor(() -> Game.state == Game.STATE_GAME && Core.gvLevelTime < 1000, 5000);
		Main.libCanvas.keyPressed(Kbd.KEY_BACK);
		button(7);
		button(5);
		waitFor(() -> Game.state == Game.STATE_MAIN_MENU && GameDialog.dType == 0, 5000);
	}

	@Test
	public void aLostLevelIsRestarted() {
		Play.start();
		toFirstLevel(null);
		assertEquals(Game.STATE_LOSE_LEVEL, Play.playLevel(false, true, null));
		Play.sleep(1000);
		shot("l1-lost");
		button(8);
		waitFor(() -> Game.state == Game.STATE_GAME && Core.gvLevelTime < 1000, 5000);
		// After the restart, both fmEatedFood counters are back at 0.
		assertEquals(0, Core.fmEatedFood[0] + Core.fmEatedFood[1]);
	}

	@Test
	public void winningTheLastLevelShowsTheEndOfTheGame() {
		Play.start();
		Profile p = Profile.current;
		// The lock is the one the game loop holds around each process call, so the profile is
		// changed and saved between ticks.
		synchronized (Main.libCanvas) {
			for (int i = 0; i < 27; i++) {
				p.levelStat[i][0].set(0);
			}
			// Levels 0 to 26 get 0, level 27 gets 2, and the last continent entry gets 2. After
			// the restart, button 9 leads to lmZoomedSelected 3.
			p.levelStat[27][0].set(2);
			p.continentStat = new byte[] { 0, 0, 0, 0, 0, 0, 2 };
			Profile.save();
		}
		Play.stop();
		Play.start();
		button(9);
		waitFor(() -> Core.lmZoomedSelected == 3 && GameDialog.dType == 6 && GameDialog.dState == 0, 5000);
		shot("e1-last-level");
		button(12);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		assertEquals(Game.STATE_STATISTIC, Play.playLevel(false, false, "e2-play"));
		button(9);
		Play.sleep(300);
		if (Game.state == Game.STATE_STATISTIC) {
			button(9);
		}
		waitFor(() -> Game.state == Game.STATE_END_GAME, 5000);
		Play.sleep(1500);
		shot("e3-end");
		// This taps the middle of the 480x800 screen.
		Play.tap(240, 400);
		waitFor(() -> Game.state == Game.STATE_MAIN_MENU && GameDialog.dType == 0, 5000);
	}
}
