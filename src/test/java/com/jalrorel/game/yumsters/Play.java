package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertTrue;


import java.util.function.BooleanSupplier;


/** Runs the app as a user does: taps what the screen shows, plays a level, saves screenshots. */
class Play {
	/** Starts the app and waits for the main menu, making a profile on the first start. */
	static void start() {
		Device.launch();
		waitFor(() -> Game.state == Game.STATE_MAIN_MENU && GameDialog.dElementsCount > 0 && GameDialog.dState == 0
				&& (GameDialog.dType == 0 || GameDialog.dType == 3), 30000);
		if (GameDialog.dType == 3) {
			button(5);
		}
		waitFor(() -> GameDialog.dType == 0 && GameDialog.dState == 0, 5000);
	}

	static void stop() {
		Device.close();
	}

	static void waitFor(BooleanSupplier done, long ms) {
		Device.await(done);
	}

	/** Reads the game between two ticks. */
	static boolean check(BooleanSupplier done) {
		synchronized (Main.libCanvas) {
			return done.getAsBoolean();
		}
	}

	static void sleep(long ms) {
		Device.run(ms);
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
		for (int i = 0; i < 50 && GameDialog.dState == 0 && find(id) == e; i++) {
			sleep(20);
		}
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
	 * Plays the level with taps until it ends: taps bugs and coins and moves a yumster of a food's
	 * colour into an empty hole ahead of the food when its lane has none. With wrong set, the first
	 * move puts a yumster beside a food of another colour; with lose set, the yumsters are put on
	 * other lanes and left there. A hint is read and closed. Shots (if named) show the play, the
	 * refusal, a bug and its coin, the hints. Returns the state the level ended in.
	 */
	static int playLevel(boolean wrong, boolean lose, String shots) {
		int shot = 0;
		int hints = 0;
		boolean bug = false;
		int moved = 0;
		while (check(() -> Game.state == Game.STATE_GAME || Game.state == Game.STATE_GAME_PAUSE && GameDialog.dType == 8)) {
			if (Game.state == Game.STATE_GAME_PAUSE) {
				waitFor(() -> GameDialog.dState == 0, 5000);
				shot(shots + "-hint" + ++hints);
				button(5);
				waitFor(() -> Game.state != Game.STATE_GAME_PAUSE, 5000);
				continue;
			}
			MapObject[] yum = Core.gmYumsterData;
			MapObject[] obj = Core.gmMapObjectData;
			if (yum == null || obj == null) {
				sleep(20);
				continue;
			}
			if (shots != null && shot < 2 && Core.gvLevelTime > shot * 5000 + 1500) {
				shot(shots + "-" + shot++);
			}
			if (lose) {
				if (moved < yum.length) {
					MapObject y = yum[moved++];
					tap(y.x, y.y);
					tap(Core.gmHoleX[3], Core.gmHoleY[(Core.gmHoleLane[y.place] + 1) % 2 * 5]);
				}
				sleep(40);
				continue;
			}
			MapObject pest = null;
			for (MapObject o : obj) {
				if (o.gType == MapObject.BUG || o.gType == MapObject.COIN) {
					pest = o;
				}
			}
			if (pest != null) {
				if (shots != null && !bug && pest.gType == MapObject.BUG) {
					shot(shots + "-bug");
					tap(pest.x, pest.y);
					shot(shots + "-coin");
					bug = true;
				} else {
					tap(pest.x, pest.y);
				}
				continue;
			}
			// the food nearest its end that a yumster not needed on its own lane can still reach
			MapObject next = null;
			MapObject mover = null;
			int hole = -1;
			for (MapObject f : obj) {
				if (f.gType != MapObject.FOOD || f.x > ScreenCanvas.width - 100 || next != null && f.x < next.x || served(yum, f)) {
					continue;
				}
				int h = -1;
				for (int i = 0; i < Core.gmHoleX.length; i++) {
					if (Core.gmHoleLane[i] == f.place && Core.gmHoleX[i] > f.x + (wrong ? 40 : 90) && free(yum, obj, i, f.colour)
							&& (h == -1 || Core.gmHoleX[i] < Core.gmHoleX[h])) {
						h = i;
					}
				}
				for (MapObject y : yum) {
					if (h != -1 && (y.colour == f.colour) != wrong && !needed(obj, y)) {
						next = f;
						mover = y;
						hole = h;
					}
				}
			}
			if (mover != null) {
				tap(mover.x, mover.y);
				MapObject food = next;
				int h = hole;
				boolean w = wrong;
				waitFor(() -> !w || Math.abs(food.x - Core.gmHoleX[h]) < 20 || Game.state != Game.STATE_GAME, 5000);
				tap(Core.gmHoleX[hole], Core.gmHoleY[hole]);
				if (wrong && shots != null) {
					shot(shots + "-wrong");
				}
				wrong = false;
			}
			sleep(40);
		}
		return Game.state;
	}

	/** An empty hole with no food of another colour coming up to it. */
	private static boolean free(MapObject[] yum, MapObject[] obj, int h, int colour) {
		for (MapObject y : yum) {
			if (y.place == h) {
				return false;
			}
		}
		for (MapObject o : obj) {
			if (o.gType == MapObject.FOOD && o.place == Core.gmHoleLane[h] && o.colour != colour && o.x > Core.gmHoleX[h] - 70
					&& o.x < Core.gmHoleX[h] + 35) {
				return false;
			}
		}
		return true;
	}

	/** A yumster that a food of its colour on its lane is coming to. */
	private static boolean needed(MapObject[] obj, MapObject y) {
		for (MapObject o : obj) {
			if (o.gType == MapObject.FOOD && o.colour == y.colour && o.place == Core.gmHoleLane[y.place] && o.x < y.x) {
				return true;
			}
		}
		return false;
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
		if (name.startsWith("null")) {
			return;
		}
		try {
			Device.shot("target/shots/" + name + ".png");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
