/*
 * Walks the menus of the launched app with taps on dialog elements: naming the first profile, the
 * profile manager's paths, option toggles kept across a relaunch, every help page, the other menus
 * and exit. Each step taps an element id and awaits the main-menu dialog it should open, and
 * @After closes the app.
 */
package com.jalrorel.game.yumsters;

import static com.jalrorel.game.yumsters.Device.find;
import static com.jalrorel.game.yumsters.Device.launch;
import static com.jalrorel.game.yumsters.Device.relaunch;
import static com.jalrorel.game.yumsters.Device.run;
import static com.jalrorel.game.yumsters.Device.tap;
import static com.jalrorel.game.yumsters.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The menus as a user goes through them: taps on the screen of the launched app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuFlowTest {
	@Test
	public void nameInputAndProfileManager() {
		launch();
		await(3);
		assertEquals("PLAYER", text(GameDialog.dInputPos));
		retype("ANN");
		assertEquals("ANN", text(GameDialog.dInputPos));
		tap(5);
		await(0);
		assertEquals("ANN", Profile.current.name);

		openProfiles();
		tap(14);
		await(3);
		retype("ANN");
		tap(5);
		await(25);
		assertEquals(Game.stringManager.getProperty("NAME_EXIST"), text(0));
		tap(5);
		await(3);
		retype("BO");
		tap(5);
		await(0);
		openProfiles();
		tap(17);
		await(3);
		retype("CY");
		tap(5);
		await(11);
		assertEquals("CY", Profile.current.name);
		// With D and E made, four profiles exist and not five, so the CY entry replaced a profile
		// instead of adding one; at four, button 14 is no longer shown.
		create("D");
		create("E");
		openProfiles();
		assertEquals(4, Profile.profiles.size());
		assertEquals(-1, find(14));

		tap(19);
		await(9);
		tap(-2);
		await(0);
		assertEquals("ANN", Profile.current.name);
		openProfiles();
		tap(16);
		await(12);
		tap(-3);
		await(2);
		assertEquals(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " CY?", text(0));
		tap(5);
		await(12);
		assertEquals(3, Profile.profiles.size());
	}

	@Test
	public void optionsStayAndEveryMenuOpens() {
		launch();
		await(3);
		tap(5);
		await(0);
		tap(2);
		await(10);
		// Toggles four option buttons; after the relaunch the saved profile must read sound,
		// music, hints and vibration as off.
		for (int id : new int[] { 20, 38, 21, 37 }) {
			tap(id);
		}
		assertEquals(Game.stringManager.getProperty("VIBR_OFF"), text(find(37)));
		relaunch();
		await(0);
		Profile p = Profile.current;
		assertFalse(p.soundIsOn || p.musicIsOn || p.hintsIsOn || p.vibraIsOn);

		tap(3);
		await(27);
		for (int type = 0; type < 4; type++) {
			tap(33 + type);
			await(28);
			String[] pages = Const.STR_HELP_DATA[type];
			for (int page = 0; page < pages.length; page++) {
				assertEquals(Game.stringManager.getProperty(pages[page]), text(GameDialog.dElementsCount - 2));
				if (type == 1) {
					assertEquals(1026 + page, GameDialog.dAnimation[0].id);
				}
				// A tap at x 460 on the row held in dData[2] turns the page; after the last page
				// dData[1] holds the last page index.
				tap(460, GameDialog.dData[2]);
			}
			assertEquals(pages.length - 1, GameDialog.dData[1]);
			tap(18);
			await(27);
		}
		tap(18);
		await(0);
		tap(32);
		await(23);
		assertTrue(text(0).contains(Game.strVersion));
		tap(18);
		await(0);
		tap(40);
		await(31);
		tap(22);
		await(15);
		tap(23);
		await(13);
		assertTrue(java.util.Arrays.asList(GameDialog.dElementsStr).contains("PLAYER"));
		tap(18);
		await(15);
		tap(24);
		await(14);
		tap(18);
		await(15);
		tap(18);
		await(31);
		tap(18);
		await(0);
		tap(4);
		await(2);
		assertEquals(Game.stringManager.getProperty("EXIT_Q"), text(0));
		// Confirming exit must stop the game: Main.isActive is checked between 50 ms runs for up
		// to 10 seconds.
		tap(5);
		long end = System.currentTimeMillis() + 10000;
		while (Main.isActive && System.currentTimeMillis() < end) {
			run(50);
		}
		assertFalse(Main.isActive);
	}

	@After
	public void close() {
		Device.close();
	}

	static void openProfiles() {
		tap(2);
		await(10);
		tap(15);
		await(11);
	}

	private void create(String name) {
		// The first create follows the CY entry while dialog 11 is still open; later ones start
		// from the main menu and open the manager again.
		if (GameDialog.dType != 11) {
			openProfiles();
		}
		tap(14);
		await(3);
		retype(name);
		tap(5);
		await(0);
	}

	/** Clears the input with the < key, then types the name on the letter grid. */
	static void retype(String name) {
		while (text(GameDialog.dInputPos).length() > 0) {
			tap(10);
		}
		for (char c : name.toCharArray()) {
			// Each char widens to int and goes to Device.tap(int id), so each letter key is found
			// by its character code as element id.
			tap(c);
		}
	}

	private static void await(int type) {
		Device.await(Game.STATE_MAIN_MENU, type);
	}
}
