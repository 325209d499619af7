package com.jalrorel.game.yumsters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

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
	/** The selection marker on the map; it pulses while play is set. */
	public static Animation lmSelect;
	public static int[][] lmGlobalDraw = new int[7][2];

	public static boolean gmSurvivalMode;
	public static boolean gmLevelLoadComplite;
	public static MapObject[] gmYumsterData;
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

	private static final String MAPS = "/maps/maps";
	/** A game tick, as long as the game loop's frame. */
	private static final int TICK_MS = 40;
	/** The field starts below the bar with time, score, coins and the task. */
	private static final int FIELD_TOP = 150;
	/** A food this near a hole (along its lane) is beside it. */
	private static final int REACH = 30;
	private static final int TAP = 44;
	private static final int EAT_TICKS = 12;
	private static final int EAT_SCORE = 100;
	private static final int WRONG_SCORE = 50;
	private static final int BUG_TICKS = 150;
	private static final int COIN_TICKS = 200;
	private static final int END_TICKS = 20;
	private static final int OBJECTS = 24;
	/** Continent places on a 480x800 map. */
	private static final int[] LM_CONT_XY = { 130, 290, 350, 260, 390, 420, 210, 420, 100, 560, 260, 600, 400, 590 };
	private static final String[] HM_TOP = { "HELP_RULES", "HELP_BONUS", "HELP_BUG", "HELP_YUM" };

	private static String lmMapsPath;
	private static String[][] lmMaps;
	private static int lmSelX, lmSelY, lmSelToX, lmSelToY, lmTick;

	static int[] gmHoleX, gmHoleY, gmHoleLane;
	private static int[] gmTaskColour, gmTaskCount;
	private static int[] fmOrderColour, fmOrderLane;
	private static int gmLanes, gmTick, gmFoodEvery, gmFoodSpeed, gmBugEvery, gmLostMax, gmEndTimer;
	private static int fmNext, fmLost, fmAllEaten, gmWrongCount;
	private static int gmDragYum = -1, gmSelYum = -1, gmDragX, gmDragY, gmWrongHole = -1, gmWrongTimer;
	/** Rising score texts: x, y, ticks left, value. */
	private static final int[][] tmText = new int[8][4];

	public static void init() {
		lmSelect = new Animation(10254);
		lmLevels(MAPS);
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

	/** Moves the rising score texts on; brings the music back some ticks after a pause. */
	public static void textUpdate(int speed) {
		for (int i = 0; i < tmText.length; i++) {
			if (tmText[i][2] > 0) {
				tmText[i][2]--;
				tmText[i][1] -= speed >> 5;
			}
		}
		if (startMusic && --TickBeforeSound <= 0) {
			startMusic = false;
			if (Game.lastMainThemPlay) {
				playSound(Game.lastMainThem, -1);
			}
		}
	}

	private static void tmAddText(int x, int y, int value) {
		for (int i = 0; i < tmText.length; i++) {
			if (tmText[i][2] <= 0) {
				tmText[i][0] = x;
				tmText[i][1] = y;
				tmText[i][2] = 20;
				tmText[i][3] = value;
				return;
			}
		}
	}

	/** The coins of the level: those collected, one for each 1000 points and one for each 10 s under the level's time. */
	public static Profile.XoredInt smCalcCoinCount() {
		long spare = gvLevelBestTime - gvLevelTime;
		return new Profile.XoredInt(smCoinCount.get() + smLevelScore.get() / 1000 + (spare > 0 ? (int) (spare / 10000) : 0));
	}

	public static int fmGetEatedFood() {
		return fmAllEaten;
	}

	/** Hints turned off: a hint met and not shown yet is dropped. */
	public static void hmStopEffect() {
		hmPending = -1;
	}

	/** Before a level: its help page, when hints are on and that page was not shown yet. */
	public static void hmCallPreGameHint() {
		Profile p = Profile.current;
		int hint = Integer.parseInt(lmLevel(Game.loadPath, lmGlobalSelected, lmZoomedSelected + 1)[5]);
		if (p.hintsIsOn && hint >= 0 && !p.usedHint[hint]) {
			p.usedHint[hint] = true;
			Profile.save();
			GameDialog.initPreGameHintDialog(HM_TOP[hint], Const.STR_HELP_DATA[hint][0]);
		}
	}

	/** The achievement room (state 17, dialog 32); newAch given, the first new one is selected. */
	public static void amInit(int[] newAch) {
		Game.loadPercent = -1;
		lmGlobalSelected = -1;
		for (int i = 0; newAch != null && i < newAch.length && lmGlobalSelected == -1; i++) {
			if (newAch[i] == 1) {
				lmGlobalSelected = i;
			}
		}
		amTick = 0;
		GameDialog.initDialog(GameDialog.ACH_ROOM);
	}

	public static void amDeInit() {
		lmGlobalSelected = -1;
	}

	/** Another profile: no achievement is new in this session, its counts are the base. */
	public static void amResetNewAch() {
		java.util.Arrays.fill(amNewAch, 0);
		amReadAchCount();
	}

	/** A level given up (restarted): its counts are taken back, and what they alone reached. */
	public static void amSetAchBalans() {
		Profile p = Profile.current;
		for (int i = 0; i < 16; i++) {
			p.achCount[i] = amLevelCount[i];
			if (p.achievements[i] == -1 && p.achCount[i] < Const.ACH_COUNT_DATA[i]) {
				p.achievements[i] = 0;
			}
		}
	}

	/** Takes the profile's counts as the base a restart goes back to; a count reached is marked. */
	public static void amReadAchCount() {
		Profile p = Profile.current;
		if (p != null) {
			System.arraycopy(p.achCount, 0, amLevelCount, 0, 16);
			amCount(0, 15, 0);
		}
	}

	/** A tap on an achievement selects it and shows its text. */
	public static void amRoomProcess() {
		amTick++;
		if (Kbd.stilPressed && GameDialog.dState == 0) {
			for (int i = 0; i < 16; i++) {
				if (lmNear(Kbd.stilPos.x, Kbd.stilPos.y, amX(i), amY(i), AM_CELL / 2)) {
					lmGlobalSelected = i;
					playSound(23, 0);
					Integer[] data = { new Integer(Const.ACH_COUNT_DATA[i]) };
					GameDialog.textCenter(GameDialog.dData[0],
							PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), (Object[]) data));
					return;
				}
			}
		}
	}

	/** The 16 achievements: earned on gold, not yet on grey, new ones ringed, the selected one framed. */
	public static void amRoomDraw(Graphics g) {
		int w = ScreenCanvas.width;
		int h = ScreenCanvas.height;
		g.setClip(0, 0, w, h);
		g.setColor(0x3c2a5c);
		g.fillRect(0, 0, w, h);
		Profile p = Profile.current;
		int frames = Animation.getFrameCount(1024);
		for (int i = 0; i < 16; i++) {
			int x = amX(i);
			int y = amY(i);
			int r = AM_CELL / 2 - 6;
			if (i == lmGlobalSelected) {
				g.setColor(0xffffff);
				g.fillRect(x - r - 6, y - r - 6, 2 * r + 12, 2 * r + 12);
			}
			g.setColor(p.achievements[i] != 0 ? 0xe0b020 : 0x505050);
			g.fillRect(x - r, y - r, 2 * r, 2 * r);
			Animation.drawFrame(g, x, y, 1024, i < frames ? i : 0, 0, Graphics.HCENTER, Graphics.VCENTER);
			if (amNewAch[i] == 1 && (amTick >> 2) % 2 == 0) {
				g.setColor(0xff4040);
				g.drawRect(x - r + 3, y - r + 3, 2 * r - 6, 2 * r - 6);
				g.drawRect(x - r + 4, y - r + 4, 2 * r - 8, 2 * r - 8);
			}
		}
	}

	/** The map lines of a maps file: [continent][level], read once. */
	private static String[][] lmLevels(String path) {
		if (!path.equals(lmMapsPath)) {
			Vector[] cont = new Vector[7];
			int c = -1;
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(Main.getResourceAsStream(path), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("continent")) {
						cont[++c] = new Vector();
					} else if (line.length() > 0 && line.charAt(0) != '#') {
						cont[c].addElement(line);
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			lmMaps = new String[7][];
			for (int i = 0; i < 7; i++) {
				lmMaps[i] = new String[cont[i] == null ? 0 : cont[i].size()];
				for (int j = 0; j < lmMaps[i].length; j++) {
					lmMaps[i][j] = (String) cont[i].elementAt(j);
				}
			}
			lmMapsPath = path;
		}
		return lmMaps;
	}

	/** The fields of a level line (level from 1). */
	private static String[] lmLevel(String path, int continent, int level) {
		return lmLevels(path)[continent][level - 1].split("\\s+");
	}

	/** levelStat index of the first level of a continent. */
	private static int lmScan(int continent) {
		int scan = 0;
		for (int i = 0; i < continent; i++) {
			scan += lmLevels(MAPS)[i].length;
		}
		return scan;
	}

	public static void lmInitGlobalMap() {
		lmLevels(MAPS);
		for (int c = 0; c < 7; c++) {
			lmGlobalDraw[c][0] = LM_CONT_XY[c * 2] * ScreenCanvas.width / 480;
			lmGlobalDraw[c][1] = LM_CONT_XY[c * 2 + 1] * ScreenCanvas.height / 800;
		}
		lmState = 0;
		lmGlobalSelected = -1;
		lmZoomedSelected = -1;
		lmSelect.play = false;
		Game.loadPercent = -1;
	}

	public static void lmClearGlobalMap() {
		lmSelect.play = false;
		gmYumsterData = null;
		gmLevelLoadComplite = false;
	}

	/** Drops the level; all also the field's effects. The map selection stays, a restart loads it again. */
	public static void lmClean(boolean all) {
		gmYumsterData = null;
		gmMapObjectData = null;
		gmLevelLoadComplite = false;
		gmDragYum = gmSelYum = -1;
		gmEndTimer = 0;
		No_pause = false;
		for (int i = 0; i < tmText.length; i++) {
			tmText[i][2] = 0;
		}
		if (all) {
			tmAllAddEffect = null;
		}
	}

	/** 0: the continents, 1: the levels of lmGlobalSelected; the info of the selection shows in dialog 6. */
	public static void lmSetState(int state) {
		lmState = state;
		if (state == 1) {
			Profile p = Profile.current;
			lmStartScan = lmScan(lmGlobalSelected);
			int n = lmLevels(MAPS)[lmGlobalSelected].length;
			if (p.continentStat[lmGlobalSelected] == 3) {
				p.continentStat[lmGlobalSelected] = 2;
				Profile.save();
			}
			if (lmZoomedSelected >= n) {
				lmZoomedSelected = n - 1;
			}
			for (int i = 0; lmZoomedSelected < 0 && i < n; i++) {
				if (p.levelStat[lmStartScan + i][0].get() == 2) {
					lmZoomedSelected = i;
				}
			}
			if (lmZoomedSelected >= 0) {
				lmSetGlobalXY(lmLevelX(lmZoomedSelected), lmLevelY(lmZoomedSelected, n), true);
			}
		} else {
			lmZoomedSelected = -1;
			if (lmGlobalSelected != -1) {
				lmSetGlobalXY(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], true);
			}
		}
		if (lmGlobalSelected != -1 && (state == 0 || lmZoomedSelected != -1)) {
			GameDialog.initDialog(GameDialog.LEVEL_INFO);
			lmSelect.play = true;
		} else {
			GameDialog.clean();
		}
	}

	/** Sends the selection marker to x, y: at once, or gliding there. */
	public static void lmSetGlobalXY(int x, int y, boolean now) {
		lmSelToX = x;
		lmSelToY = y;
		if (now) {
			lmSelX = x;
			lmSelY = y;
		}
	}

	static int lmLevelX(int i) {
		return ScreenCanvas.width / 2 + (i % 2 == 0 ? -1 : 1) * ScreenCanvas.width / 5;
	}

	static int lmLevelY(int i, int n) {
		int top = ScreenCanvas.height * 270 / 800;
		return top + (n < 2 ? 0 : i * (ScreenCanvas.height * 380 / 800) / (n - 1));
	}

	/** The best coins of the selected continent's levels. */
	public static int lmGetContCoin() {
		int sum = 0;
		int scan = lmScan(lmGlobalSelected);
		for (int i = 0; i < lmLevels(MAPS)[lmGlobalSelected].length; i++) {
			sum += Profile.current.levelStat[scan + i][2].get();
		}
		return sum;
	}

	public static void lmProcessGlobalMap() {
		startMusic = false;
		lmTick++;
		lmSelX += (lmSelToX - lmSelX) / 3;
		lmSelY += (lmSelToY - lmSelY) / 3;
		if (GameDialog.dOk && !GameDialog.dInit && lmState == 1 && lmZoomedSelected != -1
				&& Profile.current.levelStat[lmStartScan + lmZoomedSelected][0].get() == 0) {
			// YES to GAMEAGAIN_Q: the passed level is played again
			lmClearGlobalMap();
			Game.loadPath = MAPS;
			Game.setState(Game.STATE_LOADING);
			GameDialog.clean();
			hmCallPreGameHint();
			return;
		}
		if (!GameDialog.dInit && Kbd.back) {
			if (lmState == 1) {
				lmSetState(0);
			} else {
				Game.setState(Game.STATE_MAIN_MENU);
				lmClean(true);
				GameDialog.initDialog(GameDialog.MAIN_MENU);
			}
			return;
		}
		if (!Kbd.stilPressed || GameDialog.dInit && (GameDialog.dState != 0 || GameDialog.getId() != -1)) {
			return;
		}
		int x = Kbd.stilPos.x;
		int y = Kbd.stilPos.y;
		Profile p = Profile.current;
		if (lmState == 0) {
			for (int c = 0; c < 7; c++) {
				if (lmNear(x, y, lmGlobalDraw[c][0], lmGlobalDraw[c][1], 60) && svStat(c) != 1) {
					lmGlobalSelected = c;
					playSound(23, 0);
					lmSetGlobalXY(lmGlobalDraw[c][0], lmGlobalDraw[c][1], false);
					GameDialog.initDialog(GameDialog.LEVEL_INFO);
					lmSelect.play = true;
					return;
				}
			}
		} else {
			int n = lmLevels(MAPS)[lmGlobalSelected].length;
			for (int i = 0; i < n; i++) {
				if (lmNear(x, y, lmLevelX(i), lmLevelY(i, n), TAP) && p.levelStat[lmStartScan + i][0].get() != 1) {
					lmZoomedSelected = i;
					playSound(23, 0);
					lmSetGlobalXY(lmLevelX(i), lmLevelY(i, n), false);
					GameDialog.initDialog(GameDialog.LEVEL_INFO);
					lmSelect.play = true;
					return;
				}
			}
		}
	}

	private static boolean lmNear(int x, int y, int px, int py, int r) {
		return Math.abs(x - px) < r && Math.abs(y - py) < r;
	}

	/** Locked grey, open green (newly opened lighter), passed gold. */
	private static int lmColour(int stat) {
		switch (stat) {
		case 0:
			return 0xe0b020;
		case 1:
			return 0x606060;
		case 3:
			return 0x80f080;
		default:
			return 0x30b040;
		}
	}

	private static void lmDrawPlace(Graphics g, int x, int y, int r, int colour, String text) {
		g.setColor(0x000000);
		g.fillArc(x - r - 3, y - r - 3, 2 * r + 6, 2 * r + 6, 0, 360);
		g.setColor(colour);
		g.fillArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
		PackFont.drawString(g, 0, text, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static void lmDrawGlobalMap(Graphics g) {
		int w = ScreenCanvas.width;
		int h = ScreenCanvas.height;
		g.setClip(0, 0, w, h);
		Profile p = Profile.current;
		if (lmState == 0) {
			g.setColor(0x1c3c6c);
			g.fillRect(0, 0, w, h);
			for (int c = 0; c < 7; c++) {
				lmDrawPlace(g, lmGlobalDraw[c][0], lmGlobalDraw[c][1], 50, lmColour(svStat(c)), "" + (c + 1));
			}
		} else {
			g.setColor(0x2c4c2c);
			g.fillRect(0, 0, w, h);
			int n = lmLevels(MAPS)[lmGlobalSelected].length;
			g.setColor(0xc0c0a0);
			for (int i = 1; i < n; i++) {
				g.drawLine(lmLevelX(i - 1), lmLevelY(i - 1, n), lmLevelX(i), lmLevelY(i, n));
			}
			for (int i = 0; i < n; i++) {
				lmDrawPlace(g, lmLevelX(i), lmLevelY(i, n), 36, lmColour(p.levelStat[lmStartScan + i][0].get()), "" + (i + 1));
			}
		}
		if (lmSelect.play && (lmState == 0 ? lmGlobalSelected : lmZoomedSelected) != -1) {
			int r = (lmState == 0 ? 58 : 44) + (lmTick >> 1) % 6;
			g.setColor(0xffffff);
			g.drawArc(lmSelX - r, lmSelY - r, 2 * r, 2 * r, 0, 360);
			g.drawArc(lmSelX - r - 1, lmSelY - r - 1, 2 * r + 2, 2 * r + 2, 0, 360);
		}
	}

	/** Reads level (from 1) of a continent from a maps file and sets the field up. */
	public static void lmLoad(String path, int continent, int level) {
		lmClean(false);
		String[] f = lmLevel(path, continent, level);
		gmSurvivalMode = !path.equals(MAPS);
		lmCureContinent = continent;
		lmCureLevel = level;
		lmStartScan = lmScan(continent);
		gvLevelBestTime = Integer.parseInt(f[0]) * 1000L;
		gmLostMax = Integer.parseInt(f[1]);
		gmFoodEvery = Integer.parseInt(f[2]);
		gmFoodSpeed = Integer.parseInt(f[3]);
		gmBugEvery = Integer.parseInt(f[4]);
		String[] task = f[6].equals("-") ? new String[0] : f[6].split(",");
		gmTaskColour = new int[task.length];
		gmTaskCount = new int[task.length];
		tmLevelTask = new int[task.length];
		for (int i = 0; i < task.length; i++) {
			gmTaskColour[i] = task[i].charAt(0) - '0';
			gmTaskCount[i] = Integer.parseInt(task[i].substring(2));
			tmLevelTask[i] = 10240 + gmTaskColour[i];
		}
		fmEatedFood = new int[task.length];
		String[] lanes = f[7].split("/");
		gmLanes = lanes.length;
		int holes = 0;
		int yums = 0;
		for (int l = 0; l < gmLanes; l++) {
			for (int c = 0; c < lanes[l].length(); c++) {
				char ch = lanes[l].charAt(c);
				holes += ch != '.' ? 1 : 0;
				yums += ch >= '0' && ch <= '5' ? 1 : 0;
			}
		}
		gmHoleX = new int[holes];
		gmHoleY = new int[holes];
		gmHoleLane = new int[holes];
		MapObject[] yum = new MapObject[yums];
		holes = yums = 0;
		for (int l = 0; l < gmLanes; l++) {
			for (int c = 0; c < lanes[l].length(); c++) {
				char ch = lanes[l].charAt(c);
				if (ch != '.') {
					gmHoleX[holes] = ScreenCanvas.width * (2 * c + 1) / 10;
					gmHoleY[holes] = gmLaneY(l);
					gmHoleLane[holes] = l;
					if (ch != 'o') {
						yum[yums] = new MapObject();
						yum[yums++].set(MapObject.YUMSTER, gmHoleX[holes], gmHoleY[holes], ch - '0', holes, 0);
					}
					holes++;
				}
			}
		}
		String[] order = f[8].split(",");
		fmOrderColour = new int[order.length];
		fmOrderLane = new int[order.length];
		for (int i = 0; i < order.length; i++) {
			fmOrderColour[i] = order[i].charAt(0) - '0';
			fmOrderLane[i] = order[i].charAt(1) - '0';
		}
		gmMapObjectData = new MapObject[OBJECTS];
		for (int i = 0; i < OBJECTS; i++) {
			gmMapObjectData[i] = new MapObject();
		}
		smLevelScore = new Profile.XoredInt(0);
		smCoinCount = new Profile.XoredInt(0);
		gvLevelTime = 0;
		gmTick = fmNext = fmLost = fmAllEaten = gmWrongCount = gmWrongTimer = 0;
		tmAllAddEffect = null;
		gmYumsterData = yum;
		gmStart();
		gmLevelLoadComplite = true;
	}

	private static int gmLaneY(int lane) {
		return FIELD_TOP + (ScreenCanvas.height - FIELD_TOP) * (2 * lane + 1) / (2 * gmLanes);
	}

	/**
	 * Ends the level as passed (result 0, the only one the callers give): keeps its bests, opens
	 * the next level, after a continent's last level the next continent, adds the coins to all
	 * coins and saves the profile if save. After the last continent's last level lmEndGame is set.
	 */
	public static void lmEnd(int result, boolean save) {
		Profile p = Profile.current;
		Profile.XoredInt[] st = p.levelStat[lmStartScan + lmCureLevel - 1];
		int coins = smCalcCoinCount().get();
		int[] was = { st[0].get(), st[5].get() };
		if (st[0].get() != 0 || gvLevelTime < st[1].get()) {
			st[1].set((int) gvLevelTime);
		}
		st[0].set(0);
		lmKeepMax(st[2], coins);
		lmKeepMax(st[3], fmAllEaten);
		lmKeepMax(st[4], smLevelScore.get());
		lmKeepMax(st[5], gvLevelTime <= gvLevelBestTime && gmWrongCount == 0 ? 2 : 1);
		amLevelEnd(was, st[5].get());
		p.gameRecords[0].add(coins);
		int c = lmCureContinent;
		if (p.continentStat[c] == 3) {
			p.continentStat[c] = 2;
		}
		if (lmCureLevel < lmLevels(MAPS)[c].length) {
			lmOpen(p, lmStartScan + lmCureLevel);
		} else if (p.continentStat[c] != 0) {
			p.continentStat[c] = 0;
			svOpen(c);
			amCount(14, 15, 1);
			if (c + 1 < 7) {
				p.continentStat[c + 1] = 3;
				lmOpen(p, lmStartScan + lmCureLevel);
				lmCureContinent = c + 1;
				playSound(42, 0);
			} else {
				lmEndGame = true;
			}
		}
		if (save) {
			Profile.save();
		}
	}

	private static void lmKeepMax(Profile.XoredInt value, int now) {
		if (now > value.get()) {
			value.set(now);
		}
	}

	private static void lmOpen(Profile p, int level) {
		if (p.levelStat[level][0].get() == 1) {
			p.levelStat[level][0].set(2);
		}
	}

	/** The end of the game: state 14 until a tap. */
	public static void lmEndGame() {
		lmEndGame = false;
		Game_end = true;
		lmTick = 0;
		GameDialog.clean();
		Game.setState(Game.STATE_END_GAME);
		playSound(33, 0);
	}

	public static void lmEndGameProcess() {
		if (++lmTick > 25 && (Kbd.stilReleased || Kbd.fire)) {
			Game_end = false;
			Game.setState(Game.STATE_MAIN_MENU);
			GameDialog.initDialog(GameDialog.MAIN_MENU);
		}
	}

	public static void lmEndGameDraw(Graphics g) {
		int w = ScreenCanvas.width;
		int h = ScreenCanvas.height;
		Game.drawSplash(g, true);
		for (int c = 0; c < 7; c++) {
			lmDrawPlace(g, w * (c + 1) / 8, h / 3 + (c % 2) * 70, 28, lmColour(0), "" + (c + 1));
		}
		PackFont.drawString(g, 0, Game.stringManager.getProperty("ALL") + " " + Profile.current.gameRecords[0], w / 2, h / 2 + 40,
				Graphics.HCENTER | Graphics.VCENTER);
		if (lmTick > 25) {
			PackFont.drawTextInRect(g, 0, Game.stringManager.getProperty("PRESS_ON_SCREEN_TO_CONTINUE"), 0, 0, h * 2 / 3, w, h / 3, 1);
		}
	}

	/** One tick of play (state 2). */
	public static void gameProcess() {
		MapObject[] yum = gmYumsterData;
		if (yum == null) {
			return;
		}
		startMusic = false;
		if (lmRestartLevel) {
			lmRestartLevel = false;
			GameDialog.clean();
		}
		if (gmEndTimer > 0) {
			gmEat(yum);
			textUpdate(160);
			if (--gmEndTimer == 0) {
				lmEnd(0, true);
				Game.setState(Game.STATE_STATISTIC);
				GameDialog.initDialog(GameDialog.GAME_STATISTIC);
			}
			return;
		}
		if ((Kbd.back || Kbd.softLeft) && !No_pause) {
			gmDragYum = -1;
			Game.setState(Game.STATE_GAME_PAUSE);
			GameDialog.initDialog(GameDialog.GAME_MENU);
			return;
		}
		gmInput(yum);
		gvLevelTime += TICK_MS;
		if (gmTick++ % gmFoodEvery == 0) {
			MapObject o = gmFree();
			int lane = fmOrderLane[fmNext];
			o.set(MapObject.FOOD, -20, gmLaneY(lane), fmOrderColour[fmNext], lane, 0);
			o.speed = gmFoodSpeed;
			fmNext = (fmNext + 1) % fmOrderColour.length;
		}
		if (gmBugEvery > 0 && gmTick % gmBugEvery == 0) {
			int lane = rand.nextInt(gmLanes);
			int gap = (ScreenCanvas.height - FIELD_TOP) / gmLanes / 2;
			gmFree().set(MapObject.BUG, 60 + rand.nextInt(ScreenCanvas.width - 120), gmLaneY(lane) + (lane == gmLanes - 1 ? -gap : gap), 0, 0, BUG_TICKS);
			hmMeet(HM_BUG);
		}
		for (int i = 0; i < OBJECTS; i++) {
			MapObject o = gmMapObjectData[i];
			o.process();
			if (o.gType == MapObject.FOOD && o.x > ScreenCanvas.width + 20) {
				o.gType = -1;
				fmLost++;
				hmMeet(HM_LOST);
			}
		}
		gmEat(yum);
		textUpdate(160);
		if (gmWrongTimer > 0) {
			gmWrongTimer--;
		}
		if (gmSurvivalMode && svProcess()) {
			return;
		}
		if (fmLost > gmLostMax) {
			gmDragYum = gmSelYum = -1;
			Game.setState(Game.STATE_LOSE_LEVEL);
			GameDialog.initDialog(GameDialog.LOSE_Q);
			return;
		}
		boolean done = gmTaskCount.length > 0;
		for (int i = 0; i < gmTaskCount.length; i++) {
			done &= fmEatedFood[i] >= gmTaskCount[i];
		}
		if (done) {
			gmEndTimer = END_TICKS;
			gmDragYum = gmSelYum = -1;
			No_pause = true;
			playSound(33, 0);
			tmAllAddEffect = new Effect();
			emSetEffect(tmAllAddEffect, 0, ScreenCanvas.width / 2, FIELD_TOP / 2, -1);
			tmAllAddEffect.startEffect();
		}
		hmShow();
	}

	private static MapObject gmFree() {
		for (int i = 0; i < OBJECTS; i++) {
			if (gmMapObjectData[i].gType == -1) {
				return gmMapObjectData[i];
			}
		}
		return new MapObject();
	}

	/** The nearest food on a hole's lane beside it, or null. */
	private static MapObject fmBeside(int hole) {
		MapObject best = null;
		for (int i = 0; i < OBJECTS; i++) {
			MapObject o = gmMapObjectData[i];
			if (o.gType == MapObject.FOOD && o.place == gmHoleLane[hole] && Math.abs(o.x - gmHoleX[hole]) < REACH
					&& (best == null || Math.abs(o.x - gmHoleX[hole]) < Math.abs(best.x - gmHoleX[hole]))) {
				best = o;
			}
		}
		return best;
	}

	/** Yumsters eat the food of their own colour beside them. */
	private static void gmEat(MapObject[] yum) {
		for (int i = 0; i < yum.length; i++) {
			MapObject y = yum[i];
			if (y.timer > 0) {
				if (--y.timer == 0) {
					playSound(27, 0);
				}
				continue;
			}
			MapObject f = i == gmDragYum || gmEndTimer > 0 ? null : fmBeside(y.place);
			if (f != null && f.colour == y.colour) {
				f.gType = -1;
				y.timer = EAT_TICKS;
				playSound(26, 0);
				smLevelScore.add(EAT_SCORE);
				tmAddText(y.x, y.y - 50, EAT_SCORE);
				fmAllEaten++;
				amEat();
				for (int t = 0; t < gmTaskColour.length; t++) {
					if (gmTaskColour[t] == y.colour) {
						fmEatedFood[t]++;
					}
				}
			}
		}
	}

	/** Taps: a coin is collected, a bug goes and drops a coin, a yumster is picked up and put into an empty hole. */
	private static void gmInput(MapObject[] yum) {
		int x = Kbd.stilPos.x;
		int y = Kbd.stilPos.y;
		if (Kbd.stilPressed) {
			for (int i = 0; i < OBJECTS; i++) {
				MapObject o = gmMapObjectData[i];
				if ((o.gType == MapObject.COIN || o.gType == MapObject.BUG) && lmNear(x, y, o.x, o.y, TAP)) {
					if (o.gType == MapObject.COIN) {
						o.gType = -1;
						smCoinCount.add(1);
						amCount(5, 6, 1);
						playSound(18, 0);
					} else {
						o.set(MapObject.COIN, o.x, o.y, 0, 0, COIN_TICKS);
						amCount(3, 4, 1);
						hmMeet(HM_COIN);
						playSound(19, 0);
					}
					return;
				}
			}
			for (int i = 0; i < yum.length; i++) {
				if (lmNear(x, y, yum[i].x, yum[i].y, TAP)) {
					gmDragYum = i;
					gmDragX = x;
					gmDragY = y;
					playSound(25, 0);
					return;
				}
			}
			int hole = gmHoleAt(x, y);
			if (gmSelYum != -1 && hole != -1 && gmYumAt(yum, hole) == -1) {
				gmMove(yum[gmSelYum], hole);
			}
			gmSelYum = -1;
		} else if (Kbd.stilDrag && gmDragYum != -1) {
			gmDragX = x;
			gmDragY = y;
		} else if (Kbd.stilReleased && gmDragYum != -1) {
			MapObject m = yum[gmDragYum];
			int hole = gmHoleAt(x, y);
			if (hole == m.place || hole == -1) {
				gmSelYum = hole == -1 || gmSelYum == gmDragYum ? -1 : gmDragYum;
			} else if (gmYumAt(yum, hole) == -1) {
				gmMove(m, hole);
				gmSelYum = -1;
			}
			gmDragYum = -1;
		}
	}

	private static int gmHoleAt(int x, int y) {
		for (int h = 0; h < gmHoleX.length; h++) {
			if (lmNear(x, y, gmHoleX[h], gmHoleY[h], TAP)) {
				return h;
			}
		}
		return -1;
	}

	private static int gmYumAt(MapObject[] yum, int hole) {
		for (int i = 0; i < yum.length; i++) {
			if (yum[i].place == hole) {
				return i;
			}
		}
		return -1;
	}

	/** A yumster moves into a hole; beside a food of another colour it refuses and the score drops. */
	private static void gmMove(MapObject y, int hole) {
		MapObject f = fmBeside(hole);
		if (f != null && f.colour != y.colour) {
			playSound(29, 0);
			smLevelScore.set(Math.max(0, smLevelScore.get() - WRONG_SCORE));
			tmAddText(gmHoleX[hole], gmHoleY[hole] - 50, -WRONG_SCORE);
			gmWrongCount++;
			gmWrongHole = hole;
			gmWrongTimer = 15;
			hmMeet(HM_WRONG);
			return;
		}
		y.place = hole;
		y.x = gmHoleX[hole];
		y.y = gmHoleY[hole];
		playSound(28, 0);
	}

	/** The field: lanes, holes, yumsters, food, bugs, coins, and the bar with time, score, coins and the task. */
	public static void gameLayerDrawWithBuffer(Graphics g) {
		int w = ScreenCanvas.width;
		int h = ScreenCanvas.height;
		g.setClip(0, 0, w, h);
		g.setColor(0x234d1c);
		g.fillRect(0, 0, w, h);
		MapObject[] yum = gmYumsterData;
		MapObject[] obj = gmMapObjectData;
		if (yum == null || obj == null) {
			return;
		}
		g.setColor(0x3a6a2a);
		for (int l = 0; l < gmLanes; l++) {
			g.fillRect(0, gmLaneY(l) - 36, w, 72);
		}
		for (int i = 0; i < gmHoleX.length; i++) {
			Animation.drawFrame(g, gmHoleX[i], gmHoleY[i], 10254, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
		}
		for (int i = 0; i < obj.length; i++) {
			if (obj[i].gType == MapObject.FOOD) {
				Animation.drawFrame(g, obj[i].x, obj[i].y, 10240 + obj[i].colour, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
			}
		}
		for (int i = 0; i < yum.length; i++) {
			MapObject y = yum[i];
			boolean drag = i == gmDragYum;
			Animation.drawFrame(g, drag ? gmDragX : y.x, drag ? gmDragY : y.y, 10246 + y.colour, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
			if (i == gmSelYum || y.timer > 0) {
				int r = y.timer > 0 ? 30 + y.timer * 2 : 38;
				g.setColor(y.timer > 0 ? 0xffffff : 0xffff00);
				g.drawArc(y.x - r, y.y - r, 2 * r, 2 * r, 0, 360);
				g.drawArc(y.x - r + 2, y.y - r + 2, 2 * r - 4, 2 * r - 4, 0, 360);
			}
		}
		if (gmWrongTimer > 0) {
			int x = gmHoleX[gmWrongHole];
			int y = gmHoleY[gmWrongHole];
			g.setColor(0xff2020);
			for (int d = -2; d <= 2; d++) {
				g.drawLine(x - 30 + d, y - 30, x + 30 + d, y + 30);
				g.drawLine(x + 30 + d, y - 30, x - 30 + d, y + 30);
			}
		}
		for (int i = 0; i < obj.length; i++) {
			if (obj[i].gType == MapObject.BUG || obj[i].gType == MapObject.COIN) {
				Animation.drawFrame(g, obj[i].x, obj[i].y, obj[i].gType == MapObject.BUG ? 10252 : 10253, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
			}
		}
		for (int i = 0; i < tmText.length; i++) {
			if (tmText[i][2] > 0) {
				PackFont.drawString(g, 0, (tmText[i][3] > 0 ? "+" : "") + tmText[i][3], tmText[i][0], tmText[i][1], Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		g.setColor(0x102810);
		g.fillRect(0, 0, w, FIELD_TOP - 10);
		PackFont.drawString(g, 0, getTime(gvLevelTime), 15, 30, Graphics.LEFT | Graphics.VCENTER);
		for (int i = 0; i < gmLostMax; i++) {
			g.setColor(i < fmLost ? 0xff3030 : 0x608060);
			g.fillArc(102 + i * 20, 22, 16, 16, 0, 360);
		}
		PackFont.drawString(g, 0, Game.stringManager.getProperty("SCORE") + " " + smLevelScore, w / 2 + 40, 30, Graphics.HCENTER | Graphics.VCENTER);
		Animation.drawFrame(g, w - 75, 30, 10253, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
		PackFont.drawString(g, 0, "" + smCoinCount, w - 52, 30, Graphics.LEFT | Graphics.VCENTER);
		if (gmSurvivalMode) {
			Animation.drawFrame(g, w / 2 - 30, 76, 10240, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
			PackFont.drawString(g, 0, "" + fmAllEaten, w / 2, 76, Graphics.LEFT | Graphics.VCENTER);
		}
		for (int i = 0; i < tmLevelTask.length; i++) {
			int x = w * (2 * i + 1) / (2 * tmLevelTask.length);
			Animation.drawFrame(g, x, 76, tmLevelTask[i], 0, 0, Graphics.HCENTER, Graphics.VCENTER);
			PackFont.drawString(g, 0, fmEatedFood[i] + "/" + gmTaskCount[i], x, 116, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (tmAllAddEffect != null) {
			tmAllAddEffect.drawEffect(g);
		}
	}

	// Survival, achievements and hints in play.

	/** Survival: ticks between two speed-ups, the fewest ticks between two foods, the fastest food. */
	private static final int SV_EVERY = 200;
	private static final int SV_MIN_EVERY = 8;
	private static final int SV_MAX_SPEED = 12;
	/** Hints met in play: the first bug, coin, wrong colour and lost food; usedHint from HM_USED on. */
	static final int HM_BUG = 0, HM_COIN = 1, HM_WRONG = 2, HM_LOST = 3;
	private static final String[] HM_GAME = { "HELP_BUG_1", "HINT_COIN", "HELP_YUM_1", "HELP_RULES_2" };
	private static final int HM_USED = 4;
	/** The room's cells: 4 by 4 between the dialog's text and its button. */
	private static final int AM_CELL = 100;

	private static int hmPending = -1;
	private static int amTick;
	private static final int[] amLevelCount = new int[16];

	/** A level starts: the counts are the base of a restart, no hint waits, survival at its start speed. */
	private static void gmStart() {
		amReadAchCount();
		hmPending = -1;
	}

	/** Survival: every SV_EVERY ticks food comes more often and faster; too much lost ends the game. */
	private static boolean svProcess() {
		if (gmTick % SV_EVERY == 0) {
			gmFoodEvery = Math.max(SV_MIN_EVERY, gmFoodEvery - 2);
			gmFoodSpeed = Math.min(SV_MAX_SPEED, gmFoodSpeed + 1);
		}
		if (fmLost <= gmLostMax) {
			return false;
		}
		Profile p = Profile.current;
		Profile.XoredInt[] st = p.survivalLevelStat[lmCureContinent];
		int score = smLevelScore.get();
		gvSurvivalNewRecord = score > st[2].get();
		st[0].set(0);
		lmKeepMax(st[1], (int) gvLevelTime);
		lmKeepMax(st[2], score);
		lmKeepMax(st[3], fmAllEaten);
		lmKeepMax(p.survivalRecords[1], score);
		amCount(11, 11, 1);
		Profile.save();
		gmDragYum = gmSelYum = -1;
		playSound(33, 0);
		Game.setState(Game.STATE_STATISTIC);
		GameDialog.initDialog(GameDialog.SURVIVAL_STATISTIC);
		return true;
	}

	/** A continent's state on the map: on the survival map (state 9) its survival field's (1 locked, 2 open, 0 played). */
	private static int svStat(int c) {
		return Game.state == Game.STATE_SURVIVAL_MODE ? Profile.current.survivalLevelStat[c][0].get() : Profile.current.continentStat[c];
	}

	/** A continent done opens its survival field. */
	private static void svOpen(int continent) {
		Profile.XoredInt st = Profile.current.survivalLevelStat[continent][0];
		if (st.get() == 1) {
			st.set(2);
		}
	}

	/** Adds n to the counts of achievements first..last; one reached is marked -1 (earned, not shown). */
	static void amCount(int first, int last, int n) {
		Profile p = Profile.current;
		for (int i = first; i <= last; i++) {
			p.achCount[i] += n;
			if (p.achievements[i] == 0 && p.achCount[i] >= Const.ACH_COUNT_DATA[i]) {
				p.achievements[i] = -1;
			}
		}
	}

	/** A food eaten: all food counts, in survival also the most eaten in one game. */
	private static void amEat() {
		amCount(0, 2, 1);
		if (gmSurvivalMode && fmAllEaten > Profile.current.achCount[12]) {
			amCount(12, 12, fmAllEaten - Profile.current.achCount[12]);
		}
	}

	/** A level won: was = its state and prize before; counts a first pass, a first best prize, a clean win. */
	private static void amLevelEnd(int[] was, int prize) {
		if (was[0] != 0) {
			amCount(7, 8, 1);
		}
		if (prize == 2 && was[1] < 2) {
			amCount(9, 10, 1);
		}
		if (gmWrongCount == 0) {
			amCount(13, 13, 1);
		}
	}

	private static int amX(int i) {
		return ScreenCanvas.width / 2 + (2 * (i % 4) - 3) * AM_CELL / 2;
	}

	private static int amY(int i) {
		return ScreenCanvas.height / 2 - 20 + (2 * (i / 4) - 3) * AM_CELL / 2;
	}

	/** Play meets what hint h explains: it is shown at the end of the tick, once, when hints are on. */
	private static void hmMeet(int h) {
		if (Profile.current.hintsIsOn && !Profile.current.usedHint[HM_USED + h] && hmPending == -1) {
			hmPending = h;
		}
	}

	/** Shows the hint met in this tick over the field (state 10); its OK plays on. */
	private static boolean hmShow() {
		int h = hmPending;
		if (h == -1 || gmEndTimer > 0 || Game.state != Game.STATE_GAME) {
			return false;
		}
		hmPending = -1;
		Profile.current.usedHint[HM_USED + h] = true;
		Profile.save();
		gmDragYum = -1;
		GameDialog.initGameHintDialog(HM_GAME[h]);
		Game.setState(Game.STATE_GAME_PAUSE);
		return true;
	}
}
