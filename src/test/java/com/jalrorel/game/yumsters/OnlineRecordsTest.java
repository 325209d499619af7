/*
 * Runs the online record actions against a local server on the port of uCraft.STR_URL_UCRAFT_API:
 * ScoreServer for real exchanges, a bare HttpServer for fixed replies, or nothing listening. Each
 * test starts the app with profile Ann, triggers an action through run and reads the result dialog
 * through texts.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.yumsters.server.ScoreServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Online records through Game.initYouCraftAction (no menu leads there): dialog 37 moves in, runs
 * the request, moves out, and the result dialog follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class OnlineRecordsTest {
	private HttpServer fake;
	private int port;

	@Before
	public void launch() throws Exception {
		Device.launch();
		// a first start ends its init with the name entry (dialog 3)
		Device.await(() -> Game.state == Game.STATE_MAIN_MENU && GameDialog.dType == 3 && GameDialog.dState == 0);
		synchronized (Main.libCanvas) {
			Profile.newProfile("Ann");
		}
		// Both servers listen on the port named by the app's request URL, so the app reaches them
		// without a changed address.
		port = new URL(uCraft.STR_URL_UCRAFT_API).getPort();
	}

	@After
	public void close() {
		ScoreServer.stop();
		if (fake != null) {
			fake.stop(0);
		}
		Device.close();
	}

	@Test
	public void sentRecordShowsThePositionsTheServerRanked() throws Exception {
		ScoreServer.start(port);
		submit("Bob", 300);
		submit("Cid", 100);
		Profile.current.gameRecords[0].set(200);
		// 200 lies between Bob's 300 and Cid's 100, hence position 2; Ann's is the third record
		// sent, and the profile keeps id 3.
		run(Game.YCA_SEND_RECORSD, () -> GameDialog.dType == 18);
		assertEquals(3, Profile.current.ycRegIdGame);
		assertTrue(texts().contains("0:" + text("U_GLOBAL_RECORD") + ": 2 " + text("U_POS")));
	}

	@Test
	public void onlineTableListsTheServerRecordsWithThePlayersRowInFont1() throws Exception {
		ScoreServer.start(port);
		submit("Bob", 300);
		// Ann's id goes into the profile so the table marks her row: place, name and score in font
		// 1, while the rows around it use font 0.
		Profile.current.ycRegIdGame = submit("Ann", 200);
		submit("Cid", 100);
		run(Game.YCA_GET_RECORDS, () -> GameDialog.TYPE_YCA_GET_RECORDS);
		List<String> t = texts();
		int bob = t.indexOf("0:Bob");
		assertTrue(bob > 0);
		assertEquals(List.of("0:300", "1:2. ", "1:Ann", "1:200", "0:3. ", "0:Cid", "0:100"), t.subList(bob + 1, bob + 8));
	}

	@Test
	public void serverDownGivesTheErrorDialogWithRepeat() {
		for (int action : new int[] { Game.YCA_SEND_RECORSD, Game.YCA_GET_RECORDS }) {
			run(action, () -> GameDialog.dType == 19);
			assertTrue(texts().contains("0:" + text("U_CODE_NO_CONNECT")));
			assertTrue(texts().contains("b:" + text("REPEAT")));
		}
	}

	@Test
	public void replyWithoutFourNumbersIsAnError() throws Exception {
		// The body holds code 0 but a text with only two numbers, so the reply is an error and the
		// profile keeps id -1.
		reply(0, "7|1");
		run(Game.YCA_SEND_RECORSD, () -> GameDialog.dType == 19);
		assertTrue(texts().contains("0:" + text("U_CODE_ERROR")));
		assertEquals(-1, Profile.current.ycRegIdGame);
	}

	@Test
	public void refusedCodeShowsItsMessageAndOnlyAuthHasNoRepeat() throws Exception {
		reply(12, null);
		run(Game.YCA_SEND_RECORSD, () -> GameDialog.dType == 19);
		assertTrue(texts().contains("0:" + text("U_CODE_ONLY_AUTH")));
		assertFalse(texts().contains("b:" + text("REPEAT")));
	}

	/** A server that answers every request with the code (and the text). */
	private void reply(int code, String text) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		// The body is a DataOutputStream int followed, if given, by a modified UTF-8 string with
		// its two-byte length.
		out.writeInt(code);
		if (text != null) {
			out.writeUTF(text);
		}
		byte[] body = bos.toByteArray();
		fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		fake.createContext("/", ex -> {
			// The request body is read in full before the fixed 200 reply of body.length bytes
			// goes out.
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		fake.start();
	}

	private static int submit(String name, int score) {
		Profile.current.name = name;
		// The name is swapped only for this call so the record goes under that name; element 0 of
		// the result is taken as its id.
		int id = HighScores.sendRecord(GameDialog.RECORDS_TBL, score, 0)[0];
		Profile.current.name = "Ann";
		return id;
	}

	private static void run(int action, BooleanSupplier shown) {
		// initYouCraftAction runs while the test holds the canvas, so it falls between two game
		// ticks; the wait then needs the dialog shown and standing still.
		synchronized (Main.libCanvas) {
			Game.initYouCraftAction(action, false);
		}
		Device.await(() -> shown.getAsBoolean() && GameDialog.dState == 0);
	}

	private static String text(String key) {
		return Game.stringManager.getProperty(key);
	}

	/** Texts of the dialog as "font:text", buttons as "b:caption". */
	private static List<String> texts() {
		List<String> t = new ArrayList<String>();
		synchronized (Main.libCanvas) {
			for (int i = 0; i < GameDialog.dElementsCount; i++) {
				int[] e = GameDialog.dElements[i];
				// Elements of TEXT_DATA_SIZE ints are texts with their font in e[17]; any other
				// length is taken as a button.
				t.add((e.length == GameDialog.TEXT_DATA_SIZE ? "" + e[17] : "b") + ":" + GameDialog.dElementsStr[i]);
			}
		}
		return t;
	}
}
