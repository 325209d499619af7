/*
 * Declares a MIDP-style HTTP connection on top of Connection: the request method and headers are
 * set, the status is compared with HTTP_OK, and the body is read or written through the opened
 * streams.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP-style HTTP connection.
 */
public interface HttpConnection extends Connection {
	int HTTP_OK = 200;

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	long getLength() throws IOException;

	InputStream openInputStream() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
