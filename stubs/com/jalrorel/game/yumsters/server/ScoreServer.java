package com.jalrorel.game.yumsters.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the game's online records server (the uCraft service that HighScores talks to):
 * HTTP on loopback, everything kept in memory. Paths under BASE_URL:
 * <ul>
 * <li>POST session (form "login=…"): a new session id, as plain text.</li>
 * <li>POST api?action=auth: without get_achievements the text "sess:ID;" (or "err:CODE;");
 * with it int code, then for 0 int n and the n achievement bytes of the player.</li>
 * <li>POST api?action=register: int code (0, 10 login taken, 11 empty login or password).</li>
 * <li>POST api, action=submit_scores&amp;dat=base64(int 4, int game, UTF table, UTF login, int
 * score, int record id, UTF MD5 hex of table+game+login+score+id): int code, then for 0 the UTF
 * "id|global|month|week" (the record id and its positions; 9 bad signature, 11 bad data).</li>
 * <li>POST api?action=get_scores: int code, int n, n UTF rows "pos\name\score\own" (own "1" on the
 * row of record_id): the top_count first rows and above_count/below_count around record_id, at
 * most 10, ended by a row named "empty" when fewer.</li>
 * <li>POST api?action=achievements (logged-in session, base64 mask): int code (12 not logged in),
 * then int n and the n bytes of the merged mask.</li>
 * <li>GET scores?game_id=…&amp;table=…: the table as plain text (the page the game opens).</li>
 * </ul>
 * Codes are those of HighScores. Run: java -cp target/classes com.jalrorel.game.yumsters.server.ScoreServer [port]
 */
public class ScoreServer {
	private static final int ROWS = 10;
	private static final long DAY = 24L * 3600 * 1000;
	private static HttpServer server;

	private static final class Entry {
		int id;
		String name;
		int score;
		long time;
	}

	private static int nextId = 1;
	private static int nextSession = 1;
	private static final Map<String, List<Entry>> tables = new HashMap<String, List<Entry>>();
	/** login to {password, email, phone} */
	private static final Map<String, String[]> users = new HashMap<String, String[]>();
	private static final Map<String, byte[]> achievements = new HashMap<String, byte[]>();
	/** session id to the login it was opened for; logged marks those that passed auth */
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, String> logged = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("score server on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static synchronized void start(int port) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ScoreServer::handle);
		server.start();
	}

	/** Stops the server and forgets everything it held. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		nextId = 1;
		tables.clear();
		users.clear();
		achievements.clear();
		sessions.clear();
		logged.clear();
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
		String path = ex.getRequestURI().getPath();
		byte[] reply;
		synchronized (ScoreServer.class) {
			reply = path.endsWith("/session") ? session(p) : path.endsWith("/scores") ? page(p) : api(p);
		}
		ex.sendResponseHeaders(200, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static byte[] session(Map<String, String> p) throws IOException {
		String id = "S" + (nextSession++) + Long.toHexString(System.nanoTime());
		sessions.put(id, p.getOrDefault("login", ""));
		return id.getBytes("UTF-8");
	}

	private static byte[] api(Map<String, String> p) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		String action = p.getOrDefault("action", "");
		if (action.equals("auth") && !p.containsKey("get_achievements")) {
			int code = auth(p);
			return ((code == 0 ? "sess:" + p.get("session") : "err:" + code) + ";").getBytes("UTF-8");
		} else if (action.equals("auth")) {
			int code = auth(p);
			out.writeInt(code);
			if (code == 0) {
				byte[] mask = achievements.getOrDefault(p.get("login"), new byte[0]);
				out.writeInt(mask.length);
				out.write(mask);
			}
		} else if (action.equals("register")) {
			String login = p.getOrDefault("login", "");
			String password = p.getOrDefault("password", "");
			int code = login.length() == 0 || password.length() == 0 ? 11 : users.containsKey(login) ? 10 : 0;
			if (code == 0) {
				users.put(login, new String[] { password, p.get("email"), p.get("phone") });
			}
			out.writeInt(code);
		} else if (action.equals("submit_scores")) {
			submit(p, out);
		} else if (action.equals("get_scores")) {
			scores(p, out);
		} else if (action.equals("achievements")) {
			String login = logged.get(p.getOrDefault("session", ""));
			if (login == null) {
				out.writeInt(12);
			} else {
				byte[] mask = achievements.getOrDefault(login, new byte[0]);
				byte[] got = Base64.getDecoder().decode(p.getOrDefault("achievements", ""));
				byte[] merged = new byte[Math.max(mask.length, got.length)];
				for (int i = 0; i < merged.length; i++) {
					merged[i] = (byte) Math.max(i < mask.length ? mask[i] : 0, i < got.length ? got[i] : 0);
				}
				achievements.put(login, merged);
				out.writeInt(0);
				out.writeInt(merged.length);
				out.write(merged);
			}
		} else {
			out.writeInt(9);
		}
		return bos.toByteArray();
	}

	/** 0 and the session logged in; 1 unknown session, 2 unknown login, 3 wrong password. */
	private static int auth(Map<String, String> p) {
		String session = p.getOrDefault("session", "");
		String login = p.getOrDefault("login", "");
		if (!sessions.containsKey(session)) {
			return 1;
		}
		String[] user = users.get(login);
		if (user == null) {
			return 2;
		}
		if (!md5(session + user[0]).equals(p.get("password"))) {
			return 3;
		}
		logged.put(session, login);
		return 0;
	}

	private static void submit(Map<String, String> p, DataOutputStream out) throws IOException {
		String table;
		String login;
		int score;
		int record;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p.getOrDefault("dat", ""))));
			if (in.readInt() != 4) {
				throw new IOException("protocol");
			}
			int game = in.readInt();
			table = game + "/" + in.readUTF();
			login = in.readUTF();
			score = in.readInt();
			record = in.readInt();
			if (!md5(table.substring(table.indexOf('/') + 1) + game + login + score + record).equals(in.readUTF())) {
				out.writeInt(9);
				return;
			}
		} catch (Exception e) {
			out.writeInt(11);
			return;
		}
		if (p.containsKey("password") && !login.equals(logged.get(p.getOrDefault("session", "")))) {
			out.writeInt(3);
			return;
		}
		List<Entry> list = tables.computeIfAbsent(table, k -> new ArrayList<Entry>());
		Entry e = null;
		for (Entry x : list) {
			if (x.id == record) {
				e = x;
			}
		}
		if (e == null) {
			e = new Entry();
			e.id = nextId++;
			e.score = score;
			list.add(e);
		}
		e.name = login;
		e.score = Math.max(e.score, score);
		e.time = System.currentTimeMillis();
		List<Entry> ranked = ranked(list, 0);
		out.writeInt(0);
		out.writeUTF(e.id + "|" + (ranked.indexOf(e) + 1) + "|" + (ranked(list, 30 * DAY).indexOf(e) + 1) + "|"
				+ (ranked(list, 7 * DAY).indexOf(e) + 1));
	}

	private static void scores(Map<String, String> p, DataOutputStream out) throws IOException {
		List<Entry> ranked = ranked(tables.getOrDefault(p.get("game_id") + "/" + p.get("table_id"), new ArrayList<Entry>()), 0);
		int record = number(p, "record_id");
		int own = -1;
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).id == record) {
				own = i;
			}
		}
		TreeSet<Integer> rows = new TreeSet<Integer>();
		int top = number(p, "top_offset");
		for (int i = top; i < top + number(p, "top_count") && i < ranked.size(); i++) {
			rows.add(i);
		}
		for (int i = own - number(p, "above_count"); own >= 0 && i <= own + number(p, "below_count"); i++) {
			if (i >= 0 && i < ranked.size()) {
				rows.add(i);
			}
		}
		while (rows.size() > ROWS) {
			rows.remove(rows.last());
		}
		out.writeInt(0);
		out.writeInt(rows.size() < ROWS ? rows.size() + 1 : ROWS);
		for (int i : rows) {
			Entry e = ranked.get(i);
			out.writeUTF((i + 1) + "\\" + e.name + "\\" + e.score + "\\" + (i == own ? "1" : ""));
		}
		if (rows.size() < ROWS) {
			out.writeUTF("0\\empty\\0\\");
		}
	}

	private static byte[] page(Map<String, String> p) throws IOException {
		StringBuffer text = new StringBuffer(p.get("table") + "\n");
		List<Entry> ranked = ranked(tables.getOrDefault(p.get("game_id") + "/" + p.get("table"), new ArrayList<Entry>()), 0);
		for (int i = 0; i < ranked.size(); i++) {
			text.append(i + 1).append(". ").append(ranked.get(i).name).append(' ').append(ranked.get(i).score).append('\n');
		}
		return text.toString().getBytes("UTF-8");
	}

	/** Entries updated within the period (0: all), best score first, the older record first on a tie. */
	private static List<Entry> ranked(List<Entry> list, long period) {
		List<Entry> r = new ArrayList<Entry>();
		for (Entry e : list) {
			if (period == 0 || System.currentTimeMillis() - e.time < period) {
				r.add(e);
			}
		}
		r.sort((a, b) -> a.score != b.score ? b.score - a.score : a.id - b.id);
		return r;
	}

	private static int number(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (Exception e) {
			return 0;
		}
	}

	private static void parse(String form, Map<String, String> p) throws IOException {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() > 0) {
				int eq = pair.indexOf('=');
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static String md5(String text) {
		try {
			StringBuffer hex = new StringBuffer();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
