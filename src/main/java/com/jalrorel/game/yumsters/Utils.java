package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * String, stream and encoding helpers.
 */
public class Utils {
	private static final int XOR = 0x5A;

	/**
	 * A string of the profile store: a short byte count (-1 for null), then its UTF-8 bytes each
	 * xored with 0x5A.
	 */
	public static void writeXoredString(DataOutputStream out, String value) throws IOException {
		if (value == null) {
			out.writeShort(-1);
			return;
		}
		byte[] b = value.getBytes("UTF-8");
		out.writeShort(b.length);
		for (int i = 0; i < b.length; i++) {
			out.writeByte(b[i] ^ XOR);
		}
	}

	public static String readXoredString(DataInputStream in) throws IOException {
		int n = in.readShort();
		if (n < 0) {
			return null;
		}
		byte[] b = new byte[n];
		in.readFully(b);
		for (int i = 0; i < n; i++) {
			b[i] ^= XOR;
		}
		return new String(b, "UTF-8");
	}

	/** The flags packed eight a byte, the first in the high bit; the reader knows the count. */
	public static void writeBooleans(DataOutputStream out, boolean[] values) throws IOException {
		for (int i = 0; i < values.length; i += 8) {
			int b = 0;
			for (int j = 0; j < 8; j++) {
				if (i + j < values.length && values[i + j]) {
					b |= 0x80 >> j;
				}
			}
			out.writeByte(b);
		}
	}

	public static void readBooleans(DataInputStream in, boolean[] values) throws IOException {
		int b = 0;
		for (int i = 0; i < values.length; i++) {
			if (i % 8 == 0) {
				b = in.readUnsignedByte();
			}
			values[i] = (b & (0x80 >> (i % 8))) != 0;
		}
	}

	/** Decodes no hidden strings here: the result is always empty. */
	public static byte[] hexToBytes(String hex, int xor, boolean flag) {
		return new byte[0];
	}

	/** The request signature: the MD5 digest of the UTF-8 text, as 32 lower-case hex digits. */
	public static String getSecretString3(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				hex.append(Character.forDigit((digest[i] >> 4) & 15, 16)).append(Character.forDigit(digest[i] & 15, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Form encoding (UTF-8) of a parameter value; null gives "". */
	public static String urlEncode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static byte[] base64Encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	/** One character of a UTF-8 stream, -1 at the end (also inside a cut-off sequence). */
	public static int readUTFChar(InputStream in) throws IOException {
		int c = in.read();
		int more = c < 0x80 ? 0 : c < 0xe0 ? 1 : c < 0xf0 ? 2 : 3;
		if (more > 0) {
			c &= 0x3f >> more;
		}
		for (; more > 0 && c >= 0; more--) {
			int b = in.read();
			c = b < 0 ? -1 : (c << 6) | (b & 0x3f);
		}
		return c;
	}

	/** Fills out with the fields of value between the separators; missing fields are null, the last takes the rest. */
	public static void splitString(String value, String[] out, char separator) {
		int start = 0;
		for (int i = 0; i < out.length; i++) {
			int end = start < 0 || i == out.length - 1 ? -1 : value.indexOf(separator, start);
			out[i] = start < 0 ? null : end < 0 ? value.substring(start) : value.substring(start, end);
			start = end < 0 ? -1 : end + 1;
		}
	}
}
