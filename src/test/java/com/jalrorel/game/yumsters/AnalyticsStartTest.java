package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;

import com.jalrorel.game.yumsters.server.AnalyticsServer;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AnalyticsStartTest {
	@Test
	public void firstStartPostsAppFirstStartAndTheNextAppStart() throws Exception {
		String url = new StringManager("/translate", true, StringManager.SETTINGS_ONLY).getProperty("ANALYTICS_URL");
		AnalyticsServer.start(new URL(url).getPort());
		try {
			// the server listens on loopback, so posts of other runs on this machine may come in too
			startAndAwait("AppFirstStart");
			Device.close();
			startAndAwait("app_start");
			Device.close();
		} finally {
			AnalyticsServer.stop();
		}
	}

	/** Starts the app and waits for a post of that event; its header carries HCLib's ids. */
	private static void startAndAwait(String event) throws Exception {
		Device.launch();
		Device.await(() -> posted(event) != null);
		assertEquals("" + HCLib.iAppID, posted(event).getJSONObject(0).optString("game_id"));
	}

	private static JSONArray posted(String event) {
		for (String body : AnalyticsServer.received()) {
			try {
				JSONArray a = new JSONArray(body);
				if (event.equals(a.getJSONObject(a.length() - 1).optString("type"))) {
					return a;
				}
			} catch (JSONException e) {
			}
		}
		return null;
	}
}
