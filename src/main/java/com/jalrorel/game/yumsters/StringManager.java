package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Settings and strings of the data file.
 */
public class StringManager {
	public static final String SETTINGS_ONLY = "";

	public StringManager(String path, boolean utf8, String language) {
	}

	public String getProperty(String key) {
		return null;
	}

	public boolean getProperty(String key, boolean def) {
		return def;
	}

	public int getProperty(String key, int def) {
		return def;
	}

	public static String[] SplitValue(String value, char separator) {
		Vector<String> parts = new Vector<String>();
		int start = 0;
		int pos;
		while ((pos = value.indexOf(separator, start)) >= 0) {
			parts.addElement(value.substring(start, pos));
			start = pos + 1;
		}
		parts.addElement(value.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	public static String readLine(DataInputStream in, boolean utf8) throws IOException {
		return null;
	}
}
