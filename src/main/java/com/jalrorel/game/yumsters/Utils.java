package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

	public static byte[] hexToBytes(String hex, int xor, boolean flag) {
		return new byte[0];
	}

	public static String getSecretString3(String value) {
		return "";
	}

	public static String urlEncode(String value) {
		return value;
	}

	public static byte[] base64Encode(byte[] data) {
		return data;
	}

	public static int readUTFChar(InputStream in) throws IOException {
		return in.read();
	}

	public static void splitString(String value, String[] out, char separator) {
	}
}
