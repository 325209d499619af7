/*
 * Checks the analytics posts against a local AnalyticsServer, started on the port of the
 * ANALYTICS_URL setting and stopped in each finally block. One test launches the app twice and
 * expects AppFirstStart, then app_start, each tagged with HCLib.iAppID. The other runs track and
 * destroy against each other on two threads and fails if either thread is still alive after its
 * join.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalrorel.game.yumsters.server.AnalyticsServer;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AnalyticsStartTest {
	@Test
	public void firstStartPostsAppFirstStartAndTheNextAppStart() throws Exception {
		// SETTINGS_ONLY reads only the lines before the first section, where ANALYTICS_URL lives.
		String url = new StringManager("/translate", true, StringManager.SETTINGS_ONLY).getProperty("ANALYTICS_URL");
		// The server listens on the URL's own port, so the app's posts reach it.
		AnalyticsServer.start(new URL(url).getPort());
		try {
			// the server listens on loopback, so posts of other runs on this machine may come in too
			startAndAwait("AppFirstStart");
			Device.close();
			// The second launch, after close, is expected to post app_start rather than
			// AppFirstStart.
			startAndAwait("app_start");
			Device.close();
		} finally {
			AnalyticsServer.stop();
		}
	}

	@Test
	public void trackingWhileSentEventsAreSavedGoesOn() throws Exception {
		String url = new StringManager("/translate", true, StringManager.SETTINGS_ONLY).getProperty("ANALYTICS_URL");
		AnalyticsServer.start(new URL(url).getPort());
		try {
			// The provider is built here without Device.launch, so the context is set directly.
			AppCtrl.context = RuntimeEnvironment.getApplication();
			HCAnalyticsProvider analytics = new HCAnalyticsProvider();
			analytics.init(true, true, url);
			// app_start is sent at once, and the sending thread saves what is left
			Thread tracking = new Thread(() -> {
				for (int i = 0; i < 3000; i++) {
					// Of the 3000 events, every tenth is app_start and the rest are level_end.
					analytics.track(i % 10 == 0 ? "app_start" : "level_end", null);
				}
			});
			Thread saving = new Thread(() -> {
				for (int i = 0; i < 3000; i++) {
					analytics.destroy();
				}
			});
			for (Thread t : new Thread[] { tracking, saving }) {
				// Daemon threads let the run finish even if the pair stays stuck.
				t.setDaemon(true);
				t.start();
			}
			tracking.join(60000);
			saving.join(60000);
			// Each join waits at most 60000 ms. A thread still alive after that counts as
			// deadlocked.
			assertFalse("deadlocked", tracking.isAlive() || saving.isAlive());
		} finally {
			AnalyticsServer.stop();
		}
	}

	/** Starts the app and waits for a post of that event; its header carries HCLib's ids. */
	private static void startAndAwait(String event) throws Exception {
		Device.launch();
		Device.await(() -> posted(event) != null);
		// game_id is read from the first object of the matched post and compared as text.
		assertEquals("" + HCLib.iAppID, posted(event).getJSONObject(0).optString("game_id"));
	}

	private static JSONArray posted(String event) {
		for (String body : AnalyticsServer.received()) {
			try {
				JSONArray a = new JSONArray(body);
				// A body matches when its last object has the event as its type. Bodies that are
				// not JSON arrays are skipped, and the first match found is returned.
				if (event.equals(a.getJSONObject(a.length() - 1).optString("type"))) {
					return a;
				}
			} catch (JSONException e) {
			}
		}
		return null;
	}
}
