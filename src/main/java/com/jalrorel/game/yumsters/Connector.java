/*
 * Opens a URL as an HTTP connection wrapped in a small HttpConnection adapter. Writes go to an
 * in-memory buffer. The first call that reads the reply (response code, length or input stream)
 * sends that buffer once, so all writing must finish before any read. The timeouts flag is not
 * used: every connection gets a 10 s connect and a 20 s read timeout.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MIDP-style connection factory: opens HTTP connections through HttpURLConnection.
 */
public class Connector {
	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = 3;

	public static Connection open(String name, int mode) throws IOException {
		return open(name, mode, false);
	}

	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		return new Http((HttpURLConnection) new URL(name).openConnection(), mode);
	}

	private static final class Http implements HttpConnection {
		private final HttpURLConnection conn;
		private ByteArrayOutputStream body = null;

		Http(HttpURLConnection conn, int mode) {
			this.conn = conn;
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Output is on when the WRITE bit is set; for example, READ_WRITE gives 3 & 2 = 2.
			conn.setDoOutput((mode & WRITE) != 0);
		}

		public void setRequestMethod(String method) throws IOException {
			conn.setRequestMethod(method);
		}

		public void setRequestProperty(String key, String value) {
			conn.setRequestProperty(key, value);
		}

		/** Sends what was written to the output stream, once, before the reply is read. */
		private void send() throws IOException {
			if (body != null) {
				byte[] data = body.toByteArray();
				// Clearing the buffer first makes later reads skip sending, so the data goes out
				// once, with its exact length declared.
				body = null;
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(data.length);
				conn.getOutputStream().write(data);
				conn.getOutputStream().close();
			}
		}

		public int getResponseCode() throws IOException {
			send();
			return conn.getResponseCode();
		}

		public long getLength() throws IOException {
			send();
			return conn.getContentLength();
		}

		public InputStream openInputStream() throws IOException {
			send();
			return conn.getInputStream();
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(openInputStream());
		}

		/**
		 * Each call replaces the buffer, so only the data of the last stream opened is sent.
		 */
		public DataOutputStream openDataOutputStream() {
			body = new ByteArrayOutputStream();
			return new DataOutputStream(body);
		}

		public void close() {
			conn.disconnect();
		}
	}
}
