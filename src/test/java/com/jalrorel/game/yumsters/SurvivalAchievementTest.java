package com.jalrorel.game.yumsters;

import static com.jalrorel.game.yumsters.Play.button;
import static com.jalrorel.game.yumsters.Play.shot;
import static com.jalrorel.game.yumsters.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Survival, achievements and the app's pause screen as a user meets them; shots in target/shots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurvivalAchievementTest {
	@After
	public void end() {
		Play.stop();
	}

	@Test
	public void aSurvivalGameEndsInItsStatisticsAndTheLocalTable() {
		Play.start();
		synchronized (Main.libCanvas) {
			Profile.current.continentStat[0] = 0;
			Profile.current.survivalLevelStat[0][0].set(2);
		}
		button(0);
		button(1);
		waitFor(() -> Game.state == Game.STATE_SURVIVAL_MODE && GameDialog.dType == 6 && GameDialog.dState == 0, 5000);
		shot("s1-survival-map");
		button(12);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		assertEquals(Game.STATE_STATISTIC, Play.playLevel(false, true, "s2-play"));
		waitFor(() -> GameDialog.dType == 5 && GameDialog.dState == 0, 5000);
		shot("s3-survival-statistics");
		assertTrue(Core.gvSurvivalNewRecord);
		int best = Profile.current.survivalRecords[1].get();
		assertTrue(best > 0);
		button(9);
		waitFor(() -> Game.state == Game.STATE_SURVIVAL_MODE && GameDialog.dType == 6 && GameDialog.dState == 0, 5000);
		button(7);
		button(40);
		button(22);
		button(24);
		waitFor(() -> GameDialog.dType == 14 && GameDialog.dState == 0, 5000);
		shot("s4-survival-table");
		assertTrue(java.util.Arrays.asList(GameDialog.dElementsStr).contains("" + best));
	}

	@Test
	public void anAchievementReachedInPlayIsCongratulatedAndShownInTheRoom() {
		Play.start();
		synchronized (Main.libCanvas) {
			Profile.current.achCount[0] = 49;
		}
		button(0);
		button(0);
		button(5);
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP, 5000);
		Play.tapPlace(0);
		button(13);
		button(12);
		button(9);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		assertEquals(Game.STATE_STATISTIC, Play.playLevel(false, false, null));
		button(9);
		Play.sleep(300);
		if (Game.state == Game.STATE_STATISTIC) {
			button(9);
		}
		waitFor(() -> GameDialog.dType == 30 && GameDialog.dState == 0, 5000);
		shot("c1-congratulation");
		button(41);
		waitFor(() -> Game.state == Game.STATE_ACH_ROOM && GameDialog.dState == 0, 5000);
		shot("c2-room");
		assertEquals(1, Profile.current.achievements[0]);
		Play.tap(Core.amX(1), Core.amY(1));
		waitFor(() -> Core.lmGlobalSelected == 1, 5000);
		Play.sleep(300);
		shot("c3-room-text");
	}

	@Test
	public void theAppPausedInPlayShowsThePauseScreenUntilATap() {
		Play.start();
		button(0);
		button(0);
		button(5);
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP, 5000);
		Play.tapPlace(0);
		button(13);
		button(12);
		button(9);
		waitFor(() -> Game.state == Game.STATE_GAME && Core.gvLevelTime > 1000, 5000);
		Play.app.pause();
		Play.app.resume();
		waitFor(() -> Game.state == Game.STATE_PAUSE, 5000);
		Play.sleep(1000);
		shot("g1-app-paused");
		long time = Core.gvLevelTime;
		Play.sleep(500);
		assertEquals(time, Core.gvLevelTime);
		Play.tap(240, 400);
		waitFor(() -> Game.state == Game.STATE_GAME && Core.gvLevelTime > time, 5000);
	}
}
