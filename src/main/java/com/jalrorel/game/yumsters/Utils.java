package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String, stream and encoding helpers.
 */
public class Utils {
	public static void writeXoredString(DataOutputStream out, String value) throws IOException {
		out.writeUTF(value);
	}

	public static String readXoredString(DataInputStream in) throws IOException {
		return in.readUTF();
	}

	public static void writeBooleans(DataOutputStream out, boolean[] values) throws IOException {
		for (boolean v : values) {
			out.writeBoolean(v);
		}
	}

	public static void readBooleans(DataInputStream in, boolean[] values) throws IOException {
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readBoolean();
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
