package com.jalrorel.game.yumsters;

import android.view.KeyEvent;

import com.jalrorel.game.yumsters.server.AnalyticsServer;
import com.jalrorel.game.yumsters.server.ScoreServer;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start: runs AppCtrl under Robolectric as a user runs the app and plays a script of input
 * events, one a line: tap X Y, drag X1 Y1 X2 Y2, key NAME (BACK, MENU, UP, DOWN, LEFT, RIGHT,
 * CENTER, 0-9, STAR, POUND, A, B, X, Y), wait MS, shot FILE.png, restart. Only run by name:
 * mvn -q test -Dtest=StartScript -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScript {
	@Test
	public void run() throws Exception {
		String script = System.getProperty("script", "examples/start.txt");
		// the stand-in servers, on the loopback ports that /translate names
		ScoreServer.start(18080);
		AnalyticsServer.start(18081);
		Device.launch();
		try (BufferedReader in = new BufferedReader(new FileReader(script))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] a = line.trim().split("\\s+");
				if (a[0].length() > 0 && !a[0].startsWith("#")) {
					perform(a);
				}
			}
		}
		if (Main.isActive) {
			Device.close();
		}
		ScoreServer.stop();
		AnalyticsServer.stop();
	}

	private static void perform(String[] a) throws Exception {
		switch (a[0]) {
		case "tap":
			Device.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			break;
		case "drag":
			Device.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
			break;
		case "key":
			String name = a[1].equals("CENTER") ? "DPAD_CENTER" : a[1].matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + a[1] : a[1];
			Device.key(KeyEvent.keyCodeFromString("KEYCODE_" + name));
			break;
		case "wait":
			Device.run(Long.parseLong(a[1]));
			break;
		case "shot":
			Device.shot(a[1]);
			System.out.println("shot " + a[1] + " state=" + Game.state + " dialog=" + GameDialog.dType);
			break;
		case "restart":
			Device.relaunch();
			break;
		default:
			throw new IllegalArgumentException("unknown script line: " + String.join(" ", a));
		}
	}
}
