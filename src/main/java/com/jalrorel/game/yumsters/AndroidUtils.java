/*
 * Static helpers over Android: a blocking HTTP request that returns the reply body only on status
 * 200, and whole-file save, load and delete in the app's private files directory, which needs
 * AppCtrl.context set first. It also reads the device id and name, sleeps, logs under one tag and
 * forwards events to the analytics provider once AppCtrl has set it.
 */
package com.jalrorel.game.yumsters;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Android helpers: private storage, HTTP, device ids, logging and the analytics hand-over.
 */
public class AndroidUtils {
	private static final String DEBUG_TAG = "YUMSTERS";
	/** The analytics provider that AppCtrl sets up; track() hands events to it. */
	public static HCAnalyticsProvider analytics = null;

	/**
	 * Headers are key/value pairs. A body, when given, is written before the response code is
	 * read. Any status but 200 gives null, and the finally disconnects even when an exception is
	 * thrown.
	 */
	public static byte[] httpRequest(String url, String method, byte[] body, String[][] headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (String[] header : headers) {
					conn.setRequestProperty(header[0], header[1]);
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Copies in 4096-byte chunks until the stream ends, then closes it; for example, a
		// 10000-byte file can arrive as 4096, 4096 and 1808.
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	private static File dataFile(String name) {
		return new File(AppCtrl.context.getFilesDir(), name);
	}

	/**
	 * Replaces any earlier file of that name, and the stream is closed even when the write fails.
	 */
	public static void saveData(String name, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(dataFile(name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * A missing file gives null. Otherwise the whole file is read into memory and closed before
	 * the stream is returned, so callers hold no open file.
	 */
	public static DataInputStreamEx loadData(String name) throws IOException {
		File file = dataFile(name);
		if (!file.exists()) {
			return null;
		}
		return new DataInputStreamEx(new ByteArrayInputStream(readAll(new FileInputStream(file))));
	}

	public static void deleteData(String name) {
		dataFile(name).delete();
	}

	public static void closeInputStream(DataInputStreamEx in) throws IOException {
		if (in != null) {
			in.close();
		}
	}

	public static String getDeviceID() {
		return Settings.Secure.getString(AppCtrl.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * An interrupt ends the sleep early and is swallowed, which leaves the thread's interrupt flag
	 * cleared.
	 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Errors are always logged; other text only when MidletAppConfig.DEBUG is set.
	 */
	public static void debug_print(String text, boolean error) {
		if (error) {
			Log.e(DEBUG_TAG, text);
		} else if (MidletAppConfig.DEBUG) {
			Log.d(DEBUG_TAG, text);
		}
	}

	/**
	 * Does nothing until analytics is set; events carry no parameters.
	 */
	public static void track(String what) {
		if (analytics != null) {
			analytics.track(what, null);
		}
	}
}
