/*
 * Reads the /translate resource with StringManager in three modes: settings only, all strings, or
 * one language chosen by id. It then checks the typed lookups and line reading. The typed
 * getProperty overloads return the given default when a key is missing or does not parse; for
 * example, OK read as an int gives 7.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data file /translate as the game reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void settingsFirstThenTheStringsOfTheLanguage() {
		StringManager settings = new StringManager("/translate", true, StringManager.SETTINGS_ONLY);
		assertEquals(1, Integer.parseInt(settings.getProperty("GAME_ID")));
		// StartScript runs ScoreServer on this loopback port, 18080.
		assertEquals("http://127.0.0.1:18080/", settings.getProperty("BASE_URL"));
		// In SETTINGS_ONLY mode no language string such as OK is loaded.
		assertNull(settings.getProperty("OK"));

		StringManager all = new StringManager("/translate", true, null);
		assertEquals("en", all.getProperty("LANG_ID"));
		assertEquals("OK", all.getProperty("OK"));
		// A null language and "en" give the same text, while an unknown id such as "xx" loads no
		// strings.
		assertEquals(all.getProperty("OK"), new StringManager("/translate", true, "en").getProperty("OK"));
		assertNull(new StringManager("/translate", true, "xx").getProperty("OK"));
		assertNull(all.getProperty(""));
		// Stored values beat the defaults (KEY_CONTROLL true, NO_SOUND false, ORIENT 0), while a
		// missing key or a non-number gives the default.
		assertTrue(all.getProperty("KEY_CONTROLL", false));
		assertFalse(all.getProperty("NO_SOUND", true));
		assertTrue(all.getProperty("MISSING", true));
		assertEquals(0, all.getProperty("ORIENT", 5));
		assertEquals(0xffffff, all.getProperty("ProvColor", 0xffffff));
		assertEquals(7, all.getProperty("OK", 7));
	}

	@Test
	public void everyKeyOfConstHasItsText() {
		StringManager s = new StringManager("/translate", true, null);
		String[][] keys = { Const.CONTINENT, Const.STR_ACH_DATA, Const.STR_ACH_TXT_DATA, Const.STR_HELP_RULES_DATA,
				Const.STR_HELP_BONUS_DATA, Const.STR_HELP_BUG_DATA, Const.STR_HELP_YUM_DATA };
		for (String[] list : keys) {
			for (String key : list) {
				assertNotNull(key, s.getProperty(key));
			}
		}
		assertEquals(16, Const.ACH_COUNT_DATA.length);
		// Help ids 1026 to 1032 inclusive make 7 entries.
		assertEquals(1032 - 1026 + 1, Const.STR_HELP_DATA[1].length);
		// The first achievement text is filled in with its count, 50.
		assertEquals("Eat 50 pieces of food.", PackFont.format(s.getProperty(Const.STR_ACH_TXT_DATA[0]),
				new Object[] { Const.ACH_COUNT_DATA[0] }));
	}

	@Test
	public void linesEndAtNewlineAndNullAtTheEnd() throws Exception {
		// CRLF and LF both end a line, the middle empty line gives "", the UTF-8 Ä is decoded, and
		// the end of input gives null.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream("a: b\r\n\nÄ".getBytes("UTF-8")));
		assertEquals("a: b", StringManager.readLine(in, true));
		assertEquals("", StringManager.readLine(in, true));
		assertEquals("Ä", StringManager.readLine(in, true));
		assertNull(StringManager.readLine(in, true));
	}
}
