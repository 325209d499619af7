/*
 * Checks the profile store in two ways. First, two profiles are created, and after Profile.deinit
 * and a new Profile.init the changed fields, the untouched ones and the order must come back as
 * they were. Second, the Utils helpers for flags and strings are checked at the byte level.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile store: what Profile.save writes, Profile.load reads back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {
	@Test
	public void profilesSurviveSaveAndLoad() {
		// RecordStore keeps its records under this directory, so it must be set before
		// Profile.init.
		RecordStore.dir = RuntimeEnvironment.getApplication().getFilesDir();
		Profile.init();
		assertTrue(Profile.newProfile("ANNA ÄÖ"));
		Profile.current.musicIsOn = false;
		Profile.current.usedHint[9] = true;
		// A null login must load as null, not as an empty string.
		Profile.current.ycLogin = null;
		Profile.current.levelStat[3][4].set(1234);
		assertTrue(Profile.newProfile("BOB"));
		Profile.deinit();

		Profile.init();
		assertEquals(2, Profile.profiles.size());
		Profile anna = Profile.getProfile(0);
		assertEquals("ANNA ÄÖ", anna.name);
		assertFalse(anna.musicIsOn);
		// soundIsOn was never changed, so this checks that an untouched flag loads as true next to
		// the changed musicIsOn.
		assertTrue(anna.soundIsOn);
		assertTrue(anna.usedHint[9]);
		assertFalse(anna.usedHint[8]);
		assertNull(anna.ycLogin);
		assertEquals(1234, anna.levelStat[3][4].get());
		assertEquals("BOB", Profile.getProfile(1).name);
		Profile.deinit();
	}

	@Test
	public void flagsAndStringsKeepTheirValues() throws Exception {
		boolean[] flags = new boolean[11];
		flags[0] = flags[7] = flags[8] = flags[10] = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Utils.writeBooleans(out, flags);
		Utils.writeXoredString(out, "");
		byte[] data = bytes.toByteArray();
		// 2 + 2 bytes: eleven flags packed into 2 bytes, then 2 bytes for the empty string.
		assertEquals(2 + 2, data.length);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		boolean[] back = new boolean[11];
		Utils.readBooleans(in, back);
		assertArrayEquals(flags, back);
		assertEquals("", Utils.readXoredString(in));
	}
}
