/*
 * Reads the null-marked strings that DataOutputStreamEx writes: each string is a boolean presence
 * flag followed by its UTF text, and each array is an int count followed by that many such
 * strings.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DataInputStream with the null-safe string reads that DataOutputStreamEx writes.
 */
public class DataInputStreamEx extends DataInputStream {
	public DataInputStreamEx(InputStream in) {
		super(in);
	}

	public String readXUTF() throws IOException {
		return readBoolean() ? readUTF() : null;
	}

	public String[] readXUTFs() throws IOException {
		// Any negative count stands for a null array, zero gives an empty array, and elements may
		// themselves be null.
		int count = readInt();
		if (count < 0) {
			return null;
		}
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = readXUTF();
		}
		return values;
	}
}
