package com.jalrorel.game.yumsters;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings and strings of the data file: one KEY=value a line; lines starting with # and lines
 * without = are skipped. The lines before the first section line "[code]" are the settings; each
 * section holds the strings of one language.
 */
public class StringManager {
	/** As the language: read the settings only. */
	public static final String SETTINGS_ONLY = "[settings]";

	private final Hashtable<String, String> values = new Hashtable<String, String>();

	/**
	 * Reads the settings and the strings of the section named language; a null language takes the
	 * first section. A missing file leaves every key absent.
	 */
	public StringManager(String path, boolean utf8, String language) {
		InputStream in = Main.getResourceAsStream(path);
		if (in == null) {
			return;
		}
		DataInputStream dis = new DataInputStream(new BufferedInputStream(in));
		try {
			// 0 settings, 1 the chosen section, 2 a section passed over
			int part = 0;
			boolean sectionSeen = false;
			String line;
			while ((line = readLine(dis, utf8)) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					String code = line.substring(1, line.length() - 1);
					boolean take = language == null ? !sectionSeen : code.equalsIgnoreCase(language);
					part = take && !SETTINGS_ONLY.equals(language) ? 1 : 2;
					sectionSeen = true;
					continue;
				}
				int eq = line.indexOf('=');
				if (part == 2 || line.startsWith("#") || eq <= 0) {
					continue;
				}
				values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
			dis.close();
		} catch (IOException e) {
		}
	}

	/** The value, or null for a missing key. */
	public String getProperty(String key) {
		return values.get(key);
	}

	/** true/false (or 1/0); the default for a missing key or another value. */
	public boolean getProperty(String key, boolean def) {
		String v = values.get(key);
		if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
			return true;
		}
		if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
			return false;
		}
		return def;
	}

	/** A decimal number, or hex after 0x; the default for a missing key or no number. */
	public int getProperty(String key, int def) {
		String v = values.get(key);
		if (v == null) {
			return def;
		}
		try {
			if (v.startsWith("0x") || v.startsWith("0X")) {
				return (int) Long.parseLong(v.substring(2), 16);
			}
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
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

	/**
	 * One line without its end (\n, \r\n), as UTF-8 or else as Latin-1; null at the end of the
	 * stream.
	 */
	public static String readLine(DataInputStream in, boolean utf8) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while (true) {
			try {
				b = in.readUnsignedByte();
			} catch (EOFException e) {
				if (line.size() == 0) {
					return null;
				}
				break;
			}
			if (b == '\n') {
				break;
			}
			line.write(b);
		}
		byte[] bytes = line.toByteArray();
		int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
		return new String(bytes, 0, n, utf8 ? "UTF-8" : "ISO-8859-1");
	}
}
