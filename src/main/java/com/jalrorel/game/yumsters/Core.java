package com.jalrorel.game.yumsters;

import java.util.Random;

/**
 * The game logic: level map (lm), game field (gm), food (fm), score and coins (sm), level task
 * (tm), game values (gv), hints (hm), effects (em) and the achievement room (am).
 */
public class Core {
	public static boolean Game_end;
	public static boolean No_pause;
	public static int TickBeforeSound;
	public static boolean startMusic;
	public static Random rand = new Random();

	public static int lmState;
	public static int lmGlobalSelected = -1;
	public static int lmZoomedSelected = -1;
	public static int lmCureContinent;
	public static int lmCureLevel;
	public static int lmStartScan;
	public static boolean lmRestartLevel;
	public static boolean lmEndGame;
	public static Animation lmSelect;
	public static int[][] lmGlobalDraw = new int[7][2];

	public static boolean gmSurvivalMode;
	public static boolean gmLevelLoadComplite;
	public static Object[] gmYumsterData;
	public static MapObject[] gmMapObjectData;

	public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
	public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static int[] tmLevelTask = new int[0];
	public static int[] fmEatedFood = new int[0];
	public static Effect tmAllAddEffect;
	public static long gvLevelTime;
	public static long gvLevelBestTime;
	public static boolean gvSurvivalNewRecord;
	public static int[] amNewAch = new int[16];

	public static void init() {
	}

	public static void gc() {
		System.gc();
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Time as m:ss. */
	public static String getTime(long ms) {
		long s = Math.max(0, ms) / 1000;
		long sec = s % 60;
		return (s / 60) + ":" + (sec < 10 ? "0" : "") + sec;
	}

	public static void vibrate(int ms) {
		if (Profile.current == null || Profile.current.vibraIsOn) {
			SoundManager.vibrate(ms);
		}
	}

	/**
	 * Plays a sound by its index in Game.soundNames; loop -1 plays a music theme over and over.
	 */
	public static void playSound(int id, int loop) {
		if (id < 0 || Game.soundManager == null || Profile.current == null) {
			return;
		}
		boolean music = loop == -1;
		if (music) {
			Game.lastMainThem = id;
			Game.lastMainThemPlay = Profile.current.musicIsOn;
			if (!Profile.current.musicIsOn) {
				return;
			}
		} else if (!Profile.current.soundIsOn) {
			return;
		}
		Game.soundManager.play(id, loop);
	}

	public static void stopSound(boolean music) {
		if (music) {
			Game.lastMainThemPlay = false;
		}
		if (Game.soundManager != null) {
			Game.soundManager.stop(music);
		}
	}

	public static void emSetEffect(Effect effect, int type, int x, int y, int variant) {
		effect.setEffect(type, x, y, variant);
	}

	public static void textUpdate(int speed) {
	}

	public static Profile.XoredInt smCalcCoinCount() {
		return smCoinCount;
	}

	public static int fmGetEatedFood() {
		return 0;
	}

	public static void hmStopEffect() {
	}

	public static void hmCallPreGameHint() {
	}

	public static void amInit(int[] newAch) {
	}

	public static void amDeInit() {
	}

	public static void amResetNewAch() {
	}

	public static void amSetAchBalans() {
	}

	public static void amReadAchCount() {
	}

	public static void amRoomProcess() {
	}

	public static void amRoomDraw(Graphics g) {
	}

	public static void lmInitGlobalMap() {
	}

	public static void lmClearGlobalMap() {
	}

	public static void lmClean(boolean all) {
	}

	public static void lmSetState(int state) {
		lmState = state;
	}

	public static void lmSetGlobalXY(int x, int y, boolean now) {
	}

	public static int lmGetContCoin() {
		return 0;
	}

	public static void lmProcessGlobalMap() {
	}

	public static void lmDrawGlobalMap(Graphics g) {
	}

	public static void lmLoad(String path, int continent, int level) {
	}

	public static void lmEnd(int result, boolean save) {
	}

	public static void lmEndGame() {
	}

	public static void lmEndGameProcess() {
	}

	public static void lmEndGameDraw(Graphics g) {
	}

	public static void gameProcess() {
	}

	public static void gameLayerDrawWithBuffer(Graphics g) {
	}
}
