/*
 * Writes strings and string arrays so that null survives the round trip through DataInputStreamEx:
 * a boolean flag precedes each string, and a count of -1 marks a null array.
 */
package com.jalrorel.game.yumsters;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * DataOutputStream with null-safe string writes.
 */
public class DataOutputStreamEx extends DataOutputStream {
	public DataOutputStreamEx(OutputStream out) {
		super(out);
	}

	public void writeXUTF(String value) throws IOException {
		// The flag is written even for null, so the reader always consumes one boolean first;
		// writeUTF alone cannot write null.
		writeBoolean(value != null);
		if (value != null) {
			writeUTF(value);
		}
	}

	public void writeXUTFs(String[] values) throws IOException {
		if (values == null) {
			writeInt(-1);
			return;
		}
		// The length goes first so the reader can size its array; elements go through writeXUTF,
		// so null entries are kept.
		writeInt(values.length);
		for (String value : values) {
			writeXUTF(value);
		}
	}
}
