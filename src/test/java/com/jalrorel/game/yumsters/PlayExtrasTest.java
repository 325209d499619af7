/*
 * Drives the launched app through Device, tapping dialog buttons and waiting on the game's static
 * state fields, then checks profile values and writes screenshots. Each test begins with start. It
 * clears the profiles, launches the app, gets past the main-menu dialog and rewrites the current
 * profile so that the second level is open. After every test, end closes the device. Helpers such
 * as toLevel2 and survival chain button taps, and their dialog types and button ids must match the
 * screens in that order.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Survival, achievements, hints in play and the app's pause, as a user meets them; shots in target/shots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayExtrasTest {
	/**
	 * The current profile, taken by start; tests set it up and check it directly.
	 */
	private Profile p;

	@After
	public void end() {
		// Closes the app after every test, so each test's start begins with a new launch.
		Device.close();
	}

	/** A started profile with the first level passed and the second open (no story), hints as given. */
	private void start(boolean hints) {
		// The profile list is static, so without this, profiles from an earlier test in the same
		// JVM would still be there.
		Profile.profiles.removeAllElements();
		Device.launch();
		// The main menu may settle with dialog type 0 or 3, and a type 3 dialog is closed with
		// button 5 before the profile is read.
		waitFor(() -> Game.state == Game.STATE_MAIN_MENU && GameDialog.dState == 0 && (GameDialog.dType == 0 || GameDialog.dType == 3), 30000);
		sleep(500);
		if (GameDialog.dType == 3) {
			button(3, 5);
		}
		waitFor(() -> GameDialog.dType == 0 && GameDialog.dState == 0, 5000);
		p = Profile.current;
		p.hintsIsOn = hints;
		p.levelStat[0][0].set(0);
		p.levelStat[1][0].set(2);
		p.continentStat[0] = 2;
		// Sets usedHint[0] to usedHint[3] to true, so index 4 is the first unused hint;
		// aHintShowsOnceInPlay checks that index afterwards.
		Arrays.fill(p.usedHint, 0, 4, true);
	}

	/** NEW GAME → ADVENTURE, the first continent, its second level. */
	private static void toLevel2() {
		button(0, 0);
		button(20, 0);
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP, 5000);
		sleep(300);
		// Taps the screen point that the map drew for its first entry.
		tap(Core.lmGlobalDraw[0][0], Core.lmGlobalDraw[0][1]);
		button(6, 13);
		// Button 12 of dialog 6 starts the level only once lmState is 1 and the dialog stands
		// still; toLevel2Map stops before this step.
		waitFor(() -> Core.lmState == 1 && GameDialog.dType == 6 && GameDialog.dState == 0, 5000);
		button(6, 12);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
	}

	/**
	 * Starts the level from the open dialog 6, then waits for the statistics state with dialog 5
	 * standing still, which ends the run.
	 */
	private static void survival() {
		button(6, 12);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		waitFor(() -> Game.state == Game.STATE_STATISTIC && GameDialog.dType == 5 && GameDialog.dState == 0, 40000);
	}

	@Test
	public void survivalGetsFasterAndKeepsTheBest() {
		start(false);
		p.survivalLevelStat[0][0].set(2);
		button(0, 0);
		button(20, 1);
		waitFor(() -> Game.state == Game.STATE_SURVIVAL_MODE, 5000);
		sleep(300);
		tap(Core.lmGlobalDraw[0][0], Core.lmGlobalDraw[0][1]);
		waitFor(() -> GameDialog.dType == 6 && GameDialog.dState == 0, 5000);
		shot("s1-survival-map");
		button(6, 12);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		// Lowest and highest food speed seen, starting at 99 and 0, so the assertion passes only
		// if food speeds differed during the run, for example 3 early and 5 later.
		int[] speed = { 99, 0 };
		// Polls every 40 ms until the game leaves STATE_GAME.
		while (Game.state == Game.STATE_GAME) {
			for (MapObject o : Core.gmMapObjectData) {
				if (o.gType == MapObject.FOOD) {
					speed[0] = Math.min(speed[0], o.speed);
					speed[1] = Math.max(speed[1], o.speed);
				}
			}
			sleep(40);
		}
		assertTrue(speed[1] > speed[0]);
		waitFor(() -> GameDialog.dType == 5 && GameDialog.dState == 0, 5000);
		shot("s2-survival-end");
		int score = Core.smLevelScore.get();
		assertTrue(Core.gvSurvivalNewRecord && score > 0);
		// The run's score must be written to both the level stat at index 2 and
		// survivalRecords[1]; the food eaten goes to index 3.
		assertEquals(score, p.survivalLevelStat[0][2].get());
		assertEquals(score, p.survivalRecords[1].get());
		assertEquals(Core.fmGetEatedFood(), p.survivalLevelStat[0][3].get());

		button(5, 9);
		waitFor(() -> Game.state == Game.STATE_SURVIVAL_MODE && GameDialog.dType == 6, 5000);
		// a better best stays: no new record
		p.survivalLevelStat[0][2].set(score * 10);
		survival();
		assertFalse(Core.gvSurvivalNewRecord);
		assertEquals(score * 10, p.survivalLevelStat[0][2].get());
		button(5, 9);
		// Leaves to the main menu and opens the survival records table, dialog 14, whose strings
		// must contain the first score as text.
		button(6, 7);
		button(0, 40);
		button(31, 22);
		button(15, 24);
		waitFor(() -> GameDialog.dType == 14 && GameDialog.dState == 0, 5000);
		shot("s3-survival-table");
		assertTrue(Arrays.asList(GameDialog.dElementsStr).contains("" + score));
	}

	@Test
	public void anAchievementReachedInPlayIsCongratulatedAndEarned() {
		start(false);
		// ACH_COUNT_DATA[0] is 50 (see SettingsTest), so a count of 49 needs one more piece of
		// food before achievements[0] turns -1.
		p.achCount[0] = 49;
		toLevel2();
		waitFor(() -> p.achievements[0] == -1, 15000);
		// a restart takes back what the level counted
		Main.libCanvas.keyPressed(Kbd.KEY_BACK);
		button(1, 8);
		button(2, 5);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		assertEquals(49, p.achCount[0]);
		assertEquals(0, p.achievements[0]);
		waitFor(() -> p.achievements[0] == -1, 15000);
		// This time the level is left through button 7 rather than restarted, and the map is
		// reopened at level 2 without starting it.
		Main.libCanvas.keyPressed(Kbd.KEY_BACK);
		button(1, 7);
		button(2, 5);
		toLevel2Map();
		// The congratulation dialog 30 appears there with its input position at 0.
		waitFor(() -> GameDialog.dType == 30 && GameDialog.dState == 0, 5000);
		assertEquals(0, GameDialog.dInputPos);
		shot("c1-congratulation");
		button(30, 41);
		waitFor(() -> Game.state == Game.STATE_ACH_ROOM && GameDialog.dType == 32 && GameDialog.dState == 0, 5000);
		// The room opens with entry 0 selected, and achievements[0] has gone from -1 to 1.
		assertEquals(0, Core.lmGlobalSelected);
		assertEquals(1, p.achievements[0]);
		shot("c2-room");
		// A tap 50 px left of and 70 px above the screen centre selects entry 5, whose text, found
		// through dData[0], must be the coin achievement.
		tap(ScreenCanvas.width / 2 - 50, ScreenCanvas.height / 2 - 70);
		assertEquals(5, Core.lmGlobalSelected);
		assertEquals("Collect 20 coins.", GameDialog.dElementsStr[GameDialog.dData[0]]);
		shot("c3-room-tapped");
	}

	@Test
	public void anAchievementNotYetShownIsOfferedForSendingOnTheWayToTheRoom() {
		start(false);
		// With -1 on achievements[3], dialog 38 comes before the room, and passing it sets the
		// value to 1.
		p.achievements[3] = -1;
		button(0, 40);
		button(31, 41);
		waitFor(() -> Game.state == Game.STATE_ACH_ROOM && GameDialog.dType == 38 && GameDialog.dState == 0, 5000);
		assertEquals(1, p.achievements[3]);
		button(38, 6);
		waitFor(() -> Game.state == Game.STATE_ACH_ROOM && GameDialog.dType == 32 && GameDialog.dState == 0, 5000);
	}

	/**
	 * The same steps as the start of toLevel2, stopping after the map tap so that a dialog shown
	 * there can be checked.
	 */
	private static void toLevel2Map() {
		button(0, 0);
		button(20, 0);
		waitFor(() -> Game.state == Game.STATE_GLOBAL_MAP, 5000);
		sleep(300);
		tap(Core.lmGlobalDraw[0][0], Core.lmGlobalDraw[0][1]);
	}

	@Test
	public void aHintShowsOnceInPlay() {
		start(true);
		toLevel2();
		// With hints on, play pauses by itself, and the dialog's first string must be HELP_BUG_1.
		waitFor(() -> Game.state == Game.STATE_GAME_PAUSE && GameDialog.dState == 0, 15000);
		shot("h1-hint");
		assertEquals(Game.stringManager.getProperty("HELP_BUG_1"), GameDialog.dElementsStr[0]);
		button(8, 5);
		waitFor(() -> Game.state == Game.STATE_GAME, 5000);
		// the next bug (at 8.8 s) shows no hint; another hint may come and is closed
		while (Game.state != Game.STATE_LOSE_LEVEL && Core.gvLevelTime < 9000) {
			if (Game.state == Game.STATE_GAME_PAUSE && GameDialog.dType == 8) {
				sleep(300);
				// Checked again after 300 ms, so a dialog that is still changing is not taken for
				// a hint.
				if (Game.state == Game.STATE_GAME_PAUSE && GameDialog.dType == 8) {
					assertNotEquals(Game.stringManager.getProperty("HELP_BUG_1"), GameDialog.dElementsStr[0]);
					button(8, 5);
				}
			}
			sleep(40);
		}
		// Hint 4, the first one start left unused, must now be marked used.
		assertTrue(p.usedHint[4]);
	}

	@Test
	public void thePausedAppShowsThePauseScreenAndATapResumes() {
		start(false);
		toLevel2();
		sleep(1000);
		// Kept to check that pausing and resuming the app leaves the music flag as it was.
		boolean music = Game.lastMainThemPlay;
		Device.app.pause();
		waitFor(() -> Game.state == Game.STATE_PAUSE, 5000);
		Device.app.resume();
		sleep(1000);
		shot("p1-paused");
		// After resume the level time must not move over 500 ms, until the tap below.
		long time = Core.gvLevelTime;
		sleep(500);
		assertEquals(time, Core.gvLevelTime);
		// 240,400 is the centre of the 480x800 screen set in @Config.
		tap(240, 400);
		waitFor(() -> Game.state == Game.STATE_GAME && Core.gvLevelTime > time, 5000);
		assertEquals(music, Game.lastMainThemPlay);
	}

	private static void sleep(long ms) {
		Device.run(ms);
	}

	private static void shot(String name) {
		try {
			Device.shot("target/shots/" + name + ".png");
		} catch (Exception e) {
			// A failure to write the PNG fails the test as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	private static void waitFor(BooleanSupplier done, long ms) {
		Device.await(done);
	}

	private static void tap(int x, int y) {
		Device.tap(x, y);
	}

	/** Taps the button with this id once dialog type stands still. */
	private static void button(int type, int id) {
		// A one-slot array lets the lambda keep the element it finds, since captured locals must
		// be effectively final.
		int[][] e = new int[1][];
		waitFor(() -> {
			if (GameDialog.dType != type) {
				return false;
			}
			// Scans only while dState is 0; the last element whose index 4 equals id wins.
			for (int i = 0; GameDialog.dState == 0 && i < GameDialog.dElementsCount; i++) {
				e[0] = GameDialog.dElements[i][4] == id ? GameDialog.dElements[i] : e[0];
			}
			return e[0] != null;
		}, 10000);
		int state = Game.state;
		// Up to 60 steps of 20 ms, ending as soon as the game state, dialog type or dialog state
		// changes, that is, once the tap was taken.
		for (int i = 0; i < 60 && Game.state == state && GameDialog.dType == type && GameDialog.dState == 0; i++) {
			if (i % 20 == 0) { // a tap the dialog did not take yet is given again
				// Taps the element's centre: the dialog position, plus x and y at indexes 0 and 1,
				// plus half the width and height at indexes 2 and 3. For example, an element at
				// 10,20 sized 100x40 in a dialog at 50,300 gets 110,340.
				tap(GameDialog.dPosX + e[0][0] + e[0][2] / 2, GameDialog.dPosY + e[0][1] + e[0][3] / 2);
			}
			sleep(20);
		}
		sleep(300);
	}
}
