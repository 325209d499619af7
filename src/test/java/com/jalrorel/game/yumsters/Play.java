package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app as a user does: taps what the screen shows, plays a level, saves screenshots. */
class Play {
	static ActivityController<AppCtrl> app;

	/** Starts the app and waits for the main menu, making a profile on the first start. */
	static void start() {
		waitFor(() -> !gameThreadAlive(), 20000);
		app = Robolectric.buildActivity(AppCtrl.class).setup();
		AppCtrl.view.surfaceCreated(AppCtrl.view.getHolder());
		waitFor(() -> Game.state == Game.STATE_MAIN_MENU && (GameDialog.dType == 0 || GameDialog.dType == 3), 30000);
		if (GameDialog.dType == 3) {
			button(5);
		}
		waitFor(() -> GameDialog.dType == 0 && GameDialog.dState == 0, 5000);
	}

	static void stop() {
		Game.close(null);
		waitFor(() -> !gameThreadAlive(), 10000);
		app.pause().stop().destroy();
		Main.currentGame = null;
	}

	private static boolean gameThreadAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("game") && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	static void waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: state " + Game.state + " dialog " + GameDialog.dType, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long ms) {
		ShadowLooper.idleMainLooper();
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static void tap(int x, int y) {
		Main.libCanvas.pointerPressed(x, y);
		Main.libCanvas.pointerReleased(x, y);
		sleep(150);
	}

	/** Taps the dialog button with this id once the dialog stands still. */
	static void button(int id) {
		waitFor(() -> GameDialog.dState == 0 && find(id) != null, 10000);
		int[] e = find(id);
		tap(GameDialog.dPosX + e[0] + e[2] / 2, GameDialog.dPosY + e[1] + e[3] / 2);
	}

	private static int[] find(int id) {
		for (int i = 0; i < GameDialog.dElementsCount; i++) {
			if (GameDialog.dElements[i][4] == id) {
				return GameDialog.dElements[i];
			}
		}
		return null;
	}

	/** Taps map place i: a continent, or a level of the selected continent once zoomed in. */
	static void tapPlace(int i) {
		sleep(300);
		if (Core.lmState == 0) {
			tap(Core.lmGlobalDraw[i][0], Core.lmGlobalDraw[i][1]);
		} else {
			tap(Core.lmLevelX(i), Core.lmLevelY(i, 4));
		}
	}

	/**
	 * Plays the level with taps until it ends: moves a yumster of a food's colour into an empty hole
	 * ahead of the food when its lane has none; taps bugs and coins. With wrong set, the first move
	 * goes beside a food of another colour. Returns the state the level ended in.
	 */
	static int playLevel(boolean wrong, boolean lose, String shots) {
		int shot = 0;
		while (Game.state == Game.STATE_GAME) {
			MapObject[] yum = Core.gmYumsterData;
			MapObject[] obj = Core.gmMapObjectData;
			if (yum == null || obj == null) {
				sleep(20);
				continue;
			}
			if (shots != null && shot < 4 && Core.gvLevelTime > shot * 3000 + 1000) {
				shot(shots + "-" + shot++);
			}
			boolean acted = false;
			for (MapObject o : obj) {
				if (!lose && (o.gType == MapObject.BUG || o.gType == MapObject.COIN)) {
					tap(o.x, o.y);
					acted = true;
					break;
				}
			}
			MapObject next = null;
			for (MapObject o : obj) {
				if (!acted && !lose && o.gType == MapObject.FOOD && o.x < ScreenCanvas.width - 100 && (next == null || o.x > next.x)
						&& !served(yum, o)) {
					next = o;
				}
			}
			if (next != null) {
				int hole = -1;
				for (int h = 0; h < Core.gmHoleX.length; h++) {
					boolean empty = true;
					for (MapObject y : yum) {
						empty &= y.place != h;
					}
					if (empty && Core.gmHoleLane[h] == next.place && Core.gmHoleX[h] > next.x + (wrong ? 40 : 90)
							&& (hole == -1 || Core.gmHoleX[h] < Core.gmHoleX[hole])) {
						hole = h;
					}
				}
				for (MapObject y : yum) {
					if (hole != -1 && (y.colour == next.colour) != wrong) {
						tap(y.x, y.y);
						MapObject food = next;
						int h = hole;
						boolean w = wrong;
						waitFor(() -> !w || Math.abs(food.x - Core.gmHoleX[h]) < 20 || Game.state != Game.STATE_GAME, 5000);
						tap(Core.gmHoleX[hole], Core.gmHoleY[hole]);
						wrong = false;
						break;
					}
				}
			}
			sleep(40);
		}
		return Game.state;
	}

	private static boolean served(MapObject[] yum, MapObject food) {
		for (MapObject y : yum) {
			if (y.colour == food.colour && Core.gmHoleLane[y.place] == food.place && y.x > food.x - 20) {
				return true;
			}
		}
		return false;
	}

	static void shot(String name) {
		Bitmap bitmap = Bitmap.createBitmap(ScreenCanvas.width, ScreenCanvas.height, Bitmap.Config.ARGB_8888);
		synchronized (Main.libCanvas) {
			Main.libCanvas.paint(new GraphicsCanvas(new android.graphics.Canvas(bitmap)));
		}
		File f = new File("target/shots/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
