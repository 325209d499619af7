/*
 * Checks eating, refused moves, winning, losing and the opening of levels and continents by
 * running single ticks of Core.gameProcess in the launched app. Play.start launches the app before
 * each test and Play.stop closes it after. tick feeds one pointer event through the Kbd statics,
 * and play puts Core straight onto a chosen level without tapping the map.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules of play, tick by tick in the launched app: each test holds the screen canvas, so the
 * game thread waits while the test runs the ticks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreRulesTest {
	private static final String MAPS = "/maps/maps";
	private Profile p;

	@Before
	public void start() {
		Play.start();
		p = Profile.current;
	}

	@After
	public void stop() {
		Play.stop();
	}

	/** A tick of play with one pointer event (0 none, 1 press, 2 release) at x, y. */
	private static void tick(int event, int x, int y) {
		Kbd.releaseKeys();
		Kbd.stilPos.x = x;
		Kbd.stilPos.y = y;
		// Both flags are written on every tick, so a press given on one tick is false again on the
		// next unless it is passed again.
		Kbd.stilPressed = event == 1;
		Kbd.stilReleased = event == 2;
		Core.gameProcess();
	}

	/**
	 * Chooses the level on the map and plays it; returns a free object slot. Level 1 of the first
	 * continent has a red yumster in hole 1 (lane 0) and a green one in hole 6 (lane 1).
	 */
	private static MapObject play(int continent, int level) {
		Game.setState(Game.STATE_GLOBAL_MAP);
		Core.lmInitGlobalMap();
		Core.lmGlobalSelected = continent;
		// lmZoomedSelected counts from 0, so level 1 is index 0; the state becomes STATE_GAME only
		// after lmLoad has filled the level.
		Core.lmZoomedSelected = level - 1;
		Core.lmSetState(1);
		Core.lmLoad(MAPS, continent, level);
		Game.setState(Game.STATE_GAME);
		return Core.gmMapObjectData[5];
	}

	@Test
	public void aYumsterEatsItsOwnColourAndRefusesAnother() {
		synchronized (Main.libCanvas) {
			MapObject food = play(0, 1);
			MapObject red = Core.gmYumsterData[0];
			// Green food (colour 1) is put 10 pixels left of the red yumster on its row and must
			// pass it; recoloured to 0, it is eaten on the next tick and scores 100.
			food.set(MapObject.FOOD, red.x - 10, red.y, 1, 0, 0);
			tick(0, 0, 0);
			assertEquals("green food passes a red yumster", MapObject.FOOD, food.gType);
			food.colour = 0;
			tick(0, 0, 0);
			assertEquals(-1, food.gType);
			assertEquals(100, Core.smLevelScore.get());
			assertEquals(1, Core.fmEatedFood[0]);

			food.set(MapObject.FOOD, Core.gmHoleX[2], Core.gmHoleY[2], 1, 0, 0);
			// A press and release on the red yumster picks it; a press on hole 2, where the green
			// food lies, is refused, so the yumster stays in hole 1 and the score falls from 100
			// to 50.
			tick(1, red.x, red.y);
			tick(2, red.x, red.y);
			tick(1, Core.gmHoleX[2], Core.gmHoleY[2]);
			assertEquals("the red yumster stays out of a hole beside green food", 1, red.place);
			assertEquals(50, Core.smLevelScore.get());
			tick(1, red.x, red.y);
			tick(2, Core.gmHoleX[3], Core.gmHoleY[3]);
			assertEquals("dragged into an empty hole", 3, red.place);
		}
	}

	@Test
	public void allTasksMetWinTheLevelAndOpenTheNext() {
		synchronized (Main.libCanvas) {
			MapObject food = play(0, 1);
			MapObject green = Core.gmYumsterData[1];
			// The eaten counts are preset so that the single green food put on the green yumster
			// completes the tasks; the loop stops as soon as the state leaves STATE_GAME, after at
			// most 40 ticks.
			Core.fmEatedFood[0] = 3;
			Core.fmEatedFood[1] = 2;
			food.set(MapObject.FOOD, green.x, green.y, 1, 1, 0);
			for (int i = 0; i < 40 && Game.state == Game.STATE_GAME; i++) {
				tick(0, 0, 0);
			}
			assertEquals(Game.STATE_STATISTIC, Game.state);
			assertEquals(4, GameDialog.dType);
			assertEquals(0, p.levelStat[0][0].get());
			assertEquals(2, p.levelStat[1][0].get());
			assertEquals(1, p.levelStat[2][0].get());
			assertEquals(2, p.continentStat[0]);
		}
	}

	@Test
	public void tooMuchFoodLostLosesTheLevel() {
		synchronized (Main.libCanvas) {
			play(0, 1);
			for (int i = 0; i < 4; i++) {
				MapObject food = Core.gmMapObjectData[5 + i];
				// Four foods go in one per tick, 19 pixels past the right edge on hole 0's row at
				// speed 4; after the fourth the level must be lost, with dialog 7.
				food.set(MapObject.FOOD, ScreenCanvas.width + 19, Core.gmHoleY[0], 0, 0, 0);
				food.speed = 4;
				tick(0, 0, 0);
			}
			assertEquals(Game.STATE_LOSE_LEVEL, Game.state);
			assertEquals(7, GameDialog.dType);
			assertEquals(2, p.levelStat[0][0].get());
		}
	}

	@Test
	public void aContinentsLastLevelOpensTheNextContinentAndTheBestTimeStays() {
		synchronized (Main.libCanvas) {
			play(0, 4);
			// A time of 30000 ends level 4 of continent 0 and opens continent 1; the replay's
			// slower 50000 must leave the best time at 30000 and select continent 0 again.
			Core.gvLevelTime = 30000;
			Core.lmEnd(0, false);
			assertEquals(0, p.continentStat[0]);
			assertEquals(3, p.continentStat[1]);
			assertEquals(2, p.levelStat[4][0].get());
			assertEquals(1, Core.lmCureContinent);
			play(0, 4);
			Core.gvLevelTime = 50000;
			Core.lmEnd(0, false);
			assertEquals(30000, p.levelStat[3][1].get());
			assertEquals(0, Core.lmCureContinent);
		}
	}

	@Test
	public void theLastContinentsLastLevelEndsTheGame() {
		synchronized (Main.libCanvas) {
			play(6, 4);
			Core.lmEnd(0, false);
			assertTrue(Core.lmEndGame);
			Core.lmEndGame();
			assertEquals(Game.STATE_END_GAME, Game.state);
			// Each pass releases the pointer and runs one step of the end-game screen, up to 30
			// steps, until it goes back to the main menu.
			for (int i = 0; i < 30 && Game.state == Game.STATE_END_GAME; i++) {
				Kbd.releaseKeys();
				Kbd.stilReleased = true;
				Core.lmEndGameProcess();
			}
			assertEquals(Game.STATE_MAIN_MENU, Game.state);
			play(6, 4);
			Core.lmEnd(0, false);
			assertFalse("a replay ends no game", Core.lmEndGame);
		}
	}
}
