package com.jalrorel.game.yumsters.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics server that HCAnalyticsProvider posts to: HTTP on loopback. A POST
 * whose body is a JSON array (header object, then the events) is kept and answered "0" (accepted);
 * anything else is answered "1", which the provider takes as not sent.
 * Run: java -cp target/classes com.jalrorel.game.yumsters.server.AnalyticsServer [port]
 */
public class AnalyticsServer {
	private static HttpServer server;
	private static final List<String> received = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
		System.out.println("analytics server on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static synchronized void start(int port) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", AnalyticsServer::handle);
		server.start();
	}

	/** Stops the server and forgets what it got. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		received.clear();
	}

	/** The JSON arrays received so far, oldest first. */
	public static synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	private static void handle(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		String body = new String(bos.toByteArray(), "UTF-8").trim();
		boolean array = ex.getRequestMethod().equals("POST") && body.startsWith("[") && body.endsWith("]");
		if (array) {
			synchronized (AnalyticsServer.class) {
				received.add(body);
			}
		}
		byte[] reply = (array ? "0" : "1").getBytes("UTF-8");
		ex.sendResponseHeaders(200, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}
}
