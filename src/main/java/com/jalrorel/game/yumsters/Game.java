/*
 * Runs the game's life cycle on static state that the other classes share. init runs once: it
 * waits for the canvas, shows the logos, reads settings, picks the language and loads fonts,
 * sounds and animations, then opens the main menu or the language dialog. After that, process and
 * draw run every frame and both switch on the static state field, which setState changes. paused
 * and processSizeChanged move the game into STATE_PAUSE and back through previousState. Online
 * actions start in initYouCraftAction, do their work in ycAction and pick the follow-up dialog in
 * ycResult and ycPostProcess, passing their results through the yca_ fields.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;

/**
 * Implementing Const lets this class use constants such as FONT_ALPHA and LM_CONTINENT_SOUND
 * without a class prefix.
 */
public class Game implements Const
{
	/**
	 * Created at the end of drawLogos; while it is null, the splash case in draw shows a fixed
	 * first frame instead of this animation.
	 */
	public static Animation aLogo;
	
	public static int deleteProfile;
	/**
	 * Minimum gap in milliseconds between two crunch sounds in loadScreen.
	 */
	private static final long MIN_CRUNCH_LOGO_TIME = 180;
	public static final boolean YC_ALIEN = false;
	public static final boolean bGlobalScores = false;
	
	/**
	 * The current screen, read by both draw and process; most changes go through setState, but
	 * paused and the pause case in process write it directly.
	 */
	public static int state;
	/**
	 * Saved by paused just before it switches to STATE_PAUSE, and restored when a key is pressed
	 * on the pause screen.
	 */
	public static int previousState;
	
	/**
	 * A state with no case in draw or process draws and updates nothing except the HCLib calls.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_MAIN_MENU = 1;
	public static final int STATE_GAME = 2;
	public static final int STATE_SHOW_SPLASH = 3;
	public static final int STATE_PAUSE = 4;
	public static final int STATE_LOADING = 5;
	public static final int STATE_GLOBAL_MAP = 6;
	public static final int STATE_STATISTIC = 7;
	public static final int STATE_LOSE_LEVEL = 8;
	public static final int STATE_SURVIVAL_MODE = 9;
	public static final int STATE_GAME_PAUSE = 10;
	public static final int STATE_PRE_GAME_HINT = 11;
	public static final int STATE_UCRAFT_REGISTRATION_111 = 12;
	public static final int STATE_UCRAFT_LOGIN_111 = 13;
	public static final int STATE_END_GAME = 14;
	public static final int STATE_STORY_LINE = 15;
	public static final int STATE_SOUND_MUSIC_VIBRA_Q = 16;
	public static final int STATE_ACH_ROOM = 17;
	public static final int STATE_SHOW_LOGO = 18;
	public static final int ROTATE_STATE = 19;
	
	/**
	 * Loading progress. curePercent fills the splash logo and picks the loadScreen frame;
	 * loadPercent of -1 tells the map, survival and achievement states that loading is done;
	 * preLoadFrame holds the last frame loadScreen showed.
	 */
	public static int cureLoad;
	public static int loadPercent;
	public static int curePercent;
	public static int loadCoeff;
	public static int preLoadFrame;

	public static boolean Start_load = false;
	
	public static String strSupportURL = null;

	public static boolean Chinese = false;
	
	/**
	 * Sound index of the music to resume after a pause, or -1 for none; lastMainThemPlay says
	 * whether it was playing.
	 */
	public static int lastMainThem = -1;
	public static boolean lastMainThemPlay = false;
    /**
     * Overwritten in init: true only when the screen is exactly 480 pixels high.
     */
    public static boolean BACK_BUFFER = true;
    
    public static boolean SaveToRMS = true;
    /**
     * Set when init finds the screen in the wrong orientation; the first normal draw after that
     * clears it and rebuilds the opening dialog.
     */
    public static boolean Start_orient_wrong = false;
    
	/**
	 * Path passed to Core.lmLoad when a level is loaded or reloaded.
	 */
	public static String loadPath;
	/**
	 * Loaded on demand by setState and paused, and cleared at the end of init so that the next
	 * setState reloads it.
	 */
	public static Image imgSplash;
	public static StringManager stringManager;
	private static boolean FONT_INIT = false;
	/**
	 * Three parallel rows filled by initLang: short language codes, full names, and the font type
	 * of each (MUL_NORMAL_FONT or MUL_DEF_FONT).
	 */
	public static String[][] gameLanguages = null;
	private static final String MUL_PROP_SHORT = "";
	private static final String MUL_PROP_FULL = "";
	private static String MUL_NORMAL_FONT = "0";
	private static String MUL_DEF_FONT = "1";
	public static boolean bLangInited = false;
	public static boolean bLangCurChinese = false;
	public static SoundManager soundManager;
	/**
	 * prevTime is the time of the last draw; fullTime is the gap between the last two draws.
	 */
	private static long fullTime = 0;
	private static long prevTime = 0;
	public static boolean bSmsJava = false;
	public static boolean bWapJava = false;
	public static String strWapUrl = null;    
	public static String strSMSC = null;
	private static final boolean SCR_SIZE_TEST = false;
	
	public static String login = null;
	public static String password = null;
	public static String uid = null;
	public static String b_soc = "";
	public static String[] strSMSLifeParams = null;
	public static String strVersion = "1.0.0";
	public static String strVersionPROVID = strVersion;
	
	public static int productId;
	public static int portId;
	public static int gameId;
	public static int provID;
	public static String langId;
	public static boolean HIP_2MB_TOUCH;

	public static boolean NO_SOUND;
	public static boolean NO_SCORES;
	/**
	 * Read from the ORIENT property: 1 treats landscape (width greater than height) as wrong, 2
	 * treats portrait as wrong, 0 turns the check off.
	 */
	public static int nNotRotate = 0;
	public static boolean NO_BACK;    
	public static boolean KEY_CONTROLL;
	public static boolean OTHER_OBJ;
	public static boolean NOT_DOWN_BORDER;                         
	public static boolean MINIMUM_GRAPHIC;
	public static boolean OTHER_TRANSFORM;
	public static boolean CHEAT_ENABLED;                               
	public static boolean EXIT_PLREQ;
	public static boolean MORE_W240;
	public static boolean NOKIA_640;
	public static int LevelsDelta;
	public static boolean Emocion_Games;
	public static boolean Emocion_2;
	public static boolean Emocion_One_Button;
	public static boolean noVibra;
	                             
	/**
	 * While true, draw shows only the rotate image on black and skips every state.
	 */
	public static boolean bWrongOrient = false;
	public static Image iNotRotate = null;
	
	/**
	 * Sound names given to SoundManager, where an entry's position is its sound index; entries 2
	 * to 8 are empty.
	 */
	public static String[] soundNames = 
	{
		"/sound/menu",
		"/sound/map",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"/sound/bonus_conveyer_stop",
		"/sound/bonus_x2",
		"/sound/bonus_defrost",
		"/sound/bonus_fulleat",
		"/sound/bonus_spray",
		"/sound/bonus_turnover",
		"/sound/bonus_recolor",
		"/sound/bonus_eat_all",
		
		"/sound/bonus_usual",
		
		
		"/sound/collect_coins", // collect_coins - monetki
		"/sound/bug_click", // bug_click 
		"/sound/fruit_frost", // fruit_frost
		"/sound/push_menu_button", // push_menu_button 
		"/sound/select_menu_button", // select_menu_button 
		"/sound/select_level", // select_level - vibor urovnia
		"/sound/crunch_logo", // crunch_logo
		"/sound/pickup_yum", // pickup_yum - yum prigibaetsia 
		"/sound/yum_starts_eat", // yum_starts_eat - nachalo esti 
		"/sound/yum_finish_eat", // yum_finish_eat- konez esti
		"/sound/yum_change_holes", // yum_change_holes - Yum smenil dirki
		"/sound/yum_wrong", // yum_wrong
		"/sound/yum_super_ready", // yum_super_ready
		"/sound/yum_blows_fruit", // yum_blows_fruit - iasmaet 
		"/sound/yum_destroy_fruit", // yum_destroy_fruit - dushit 
		"/sound/level_complete", // level_complete 
		"/sound/ability_bendy", // ability_bendy 
		"/sound/ability_commander", // ability_commander
		"/sound/ability_flash", // ability_flash 
		"/sound/ability_ghost", // ability_ghost
		"/sound/ability_miner", // ability_miner
		"/sound/ability_sapper", // ability_sapper 
		"/sound/ability_super", // ability_super
		"/sound/ice_break", // ice_break - lomaeca led
		"/sound/level_unblocked", // level_unblocked - novi uroven etc
		"/sound/yum_super_ready", // yum_super_ready - super bar zapolnen (poluchen)
	};
	/**
	 * paused sets both flags and resume clears bNowPause; process then waits for bNowPause to turn
	 * false before it redraws and restarts the music.
	 */
	public static boolean bJustToPause = false;
	public static boolean bNowPause = false;
	
	private static String STRMAN_JADPRP = "JADPRP-";

	/**
	 * getSMSC builds the name of the system property it reads from these bytes.
	 */
	private static byte[] SMSC = new byte[]{
	};
	/**
	 * Shared state of the current online action: the action code, the result (-1 until set, 0 for
	 * success), the returned data and the dialog flags that ycResult checks.
	 */
	public static int yca_action = 0;
	public static boolean yca_auth = false;
	public static boolean yca_repeat = false;
	public static int yca_result = -1;
	private static int[] records_res = null;
    private static Object yca_data = null;
    public static boolean yca_ok_message = false;
    public static boolean yca_about_cancel = false;
	public static String yca_prev_login = null;
	public static String yca_prev_pass = null;

	/**
	 * Action codes for yca_action; ycAction and ycPostProcess switch on them.
	 */
	public static final int YCA_CHECK_ABOUT = -200;
	public static final int YCA_CHECK_CANCEL = -100;
	public static final int YCA_LOGIN_ONLY = 0;
	public static final int YCA_SYNCH_ACH = 1;
	public static final int YCA_SEND_RECORSD = 2;
	public static final int YCA_SEND_ACH = 3;
	public static final int YCA_GET_RECORDS = 4;
	
	private static final byte[] UPDATE_URL = new byte[] {
	};

	private static final byte[] DEFAULT_URL = new byte[] {
	};

	/**
	 * Rectangle from Animation.getRect; index 0 is the x offset from the centre and index 2 the
	 * width that the splash progress clip uses.
	 */
	private int[] logoXYWH;
	private Image imgLogo = null;
	private int iLogoColor = 0;
	/**
	 * When the crunch sound last played; loadScreen uses it for its throttle.
	 */
	private long lLastCrunchLogoTime = System.currentTimeMillis();
	private boolean bSkipCrunchLogoSound = false;
	private static long pCoreTime = 0;
	private static long drawTime = 0;

	public static String Base_url;
	public static String Get_ses;
	public static String Ucraft_wap;
	public static String Emoc_Game_Url;
	
	/**
	 * Static fields keep their values from any earlier instance in the same process, so the
	 * constructor resets the state and the language fields.
	 */
	public Game() {
		state = STATE_NONE;
		gameLanguages = null;		
		Chinese = false;
		bLangInited = false;
	}

	/**
	 * The order matters: the settings-only StringManager must exist before drawLogos reads the
	 * logo colours, Profile.init must run before initLang reads Profile.curLanguage, and
	 * initParams must run before the fonts because HIP_2MB_TOUCH and NO_SCORES decide whether font
	 * 5 is loaded.
	 */
	public void init() throws IOException
	{				
		Thread.yield();
		
		// Redraws every 15 ms until the library canvas becomes the current displayable, so the
		// sizes read below are the real canvas sizes.
		while(true)
		{
			redrawScreen();
			Core.sleep(15);
			if (Display.getDisplay(Main.self).getCurrent() == Main.libCanvas)
			{				
				break;
			}
		}
		
		stringManager = new StringManager("/translate", true, StringManager.SETTINGS_ONLY);
		
		ScreenCanvas.width = Main.libCanvas.getWidth();
		ScreenCanvas.height = Main.libCanvas.getHeight();
		// A value of -1 means no size change is pending; processSizeChanged applies these fields
		// and sets them back to -1.
		ScreenCanvas.heightChanged = -1;
		ScreenCanvas.widthChanged = -1;

		drawLogos();
        
		Profile.init();
        
        
        initLang();
        initParams();
        initVersion();
        // Must follow initParams, which sets provID, gameId, portId and langId for these two
        // calls.
        initConnectionParams();        
        
        Core.gc();
		
		if (bLangInited)
		{
			uCraft.initLocalization();
		}
		
		if (stringManager.getProperty("COMMAND_LISTENER", false))
		{
			Main.libCanvas.ActivateCommandListener();
		}
		
		// Each font step adds 5 to curePercent and redraws, so the splash logo fills from 5 up to
		// 20 percent.
		curePercent = 5;
		redrawScreen();
		
        Start_load = true;
		soundManager = new SoundManager(Main.self, null, soundNames, stringManager.getProperty("SMTYPE", 0), false);
		soundManager.setPriority(stringManager.getProperty("SMPRIOR"));
		PackFont.preInit(6);
		
		loadCoeff = 0;
        PackFont.initFont(2, "font_main_sand", Const.FONT_ALPHA);
        curePercent += 5;        
        redrawScreen();
		PackFont.initFont(3, "font_game", null);
        PackFont.initFont(0, "font_main_white", null);
        curePercent += 5;        
        redrawScreen();
        PackFont.initFont(1, "font_main_yellow", null);
        curePercent += 5;        
        redrawScreen();
		PackFont.initFont(4, "font_papirus_2", null);
		if ((!NO_SCORES) && (!HIP_2MB_TOUCH))
		{
			PackFont.initFont(5, "font_food_count", null);
		}
		
		
		// With default fonts the packed fonts get plain colours. Inside this branch Chinese is
		// true, so the offset is 0 for screens taller than 400 pixels and 8 otherwise; a
		// 320-pixel-high screen gets 8.
		if (Chinese)
        {
			PackFont.initDefaultFont(2, 0xc7b857, 0, 1, ((ScreenCanvas.height > 400) || !Chinese) ? 0 : 8);
			PackFont.initDefaultFont(0, 0xffffff, 0, 1, ((ScreenCanvas.height > 400) || !Chinese) ? 0 : 8);
			PackFont.initDefaultFont(1, 0xfce865, 0, 1, ((ScreenCanvas.height > 400) || !Chinese) ? 0 : 8);
			PackFont.initDefaultFont(4, 0xfef6b2, 32, 1, 0);
			PackFont.initDefaultFont(3, 0xf92882, 0, 1, 16);
			PackFont.initDefaultFont(1, 0xfce865, 0, 1, ((ScreenCanvas.height > 400) || !Chinese) ? 0 : 8);
        }
		
		// Languages that don't use the default font switch default-font mode off for font 5.
		if (bLangInited && !bLangCurChinese)
		{
			PackFont.setDefFont(false, 5);
		}
		
		Core.gc();
		
		// Any value other than -1 makes the map and achievement states show loadScreen; init sets
		// -1 once Core.init has finished.
		loadPercent = 80;
		
		Animation.init("/anims", 1, null);		
		
		loadPercent = 35;
		
		Animation.init("/anims", 10, new byte[] {7, 8, 9, 10, 11, 12});
		
		Core.init();		
		loadPercent = -1;
		// setState(STATE_MAIN_MENU) just below reloads the splash image, because it finds
		// imgSplash null.
		imgSplash = null;
		
		Animation.freeData(0);
		
		setState(STATE_MAIN_MENU);
		
		// If the language is known, go to the menu or profile choice; otherwise the player must
		// pick a language first.
		if (bLangInited)
		{
			vmestoZvuka();
		}
		else
		{
			GameDialog.initDialog(GameDialog.CHOOSE_LANGUAGE);
		}
		
		curePercent = loadCoeff = loadPercent = cureLoad = 0;
        Core.gc();
        
        FONT_INIT = true;
                
        if (ScreenCanvas.height == 480){
            BACK_BUFFER = true;
        }
        else{
            BACK_BUFFER = false;            
        }

		Core.amReadAchCount();

		// the screen is in the wrong orientation at startup
		if((nNotRotate == 1 && Main.libCanvas.getWidth() > Main.libCanvas.getHeight()) ||
				(nNotRotate == 2 && Main.libCanvas.getWidth() < Main.libCanvas.getHeight())) {
			bWrongOrient = true;
			Start_orient_wrong = true;
			
			paused();
			
			redrawScreen();
		}
				
	}
	
	/**
	 * Errors from destroying the sound manager are swallowed so that the profile, animation and
	 * level cleanup still runs.
	 */
	public void deinit()
	{
		try
		{
			soundManager.destroy();
		}
		catch (Exception e)
		{}

		soundManager = null;

		Profile.deinit();
		Animation.freeExtData();
		Core.lmClean(true);
	}
	
	/**
	 * Chooses the language: a match with the system locale first, then the index kept by the
	 * second test in the loop, then index 0. AppCtrl.preDefLang, when set and found, overrides all
	 * of these and is written into the profile. Otherwise a saved Profile.curLanguage of 0 or more
	 * is kept. The StringManager is then rebuilt for the chosen code.
	 */
	private final void initLang() {
		String strMulParam = stringManager.getProperty(MUL_PROP_SHORT);
		
		if (strMulParam != null)
		{
			gameLanguages = new String[3][];
			gameLanguages[0] = StringManager.SplitValue(strMulParam, ',');
			gameLanguages[1] = StringManager.SplitValue(stringManager.getProperty(MUL_PROP_FULL), ',');

			gameLanguages[2] = new String[gameLanguages[0].length];
			String locale = Locale.getDefault().getLanguage();
			int idLang = -1;
			int iEng = -1;
			for (int i = 0; i < gameLanguages[0].length; i++)
			{
				if(("".equals(gameLanguages[0][i]))
						|| ("".equals(gameLanguages[0][i]))
						|| ("".equals(gameLanguages[0][i]))) {
					// Languages that pass this test use the default font and set Chinese for the
					// whole game.
					gameLanguages[2][i] = MUL_DEF_FONT;
					Chinese = true;
				} else {
					gameLanguages[2][i] = MUL_NORMAL_FONT;
				}
				
				// The first match is kept; the loop goes on to give every language its font type.
				if (idLang == -1 && gameLanguages[0][i].equalsIgnoreCase(locale))
				{
					idLang = i;
				}
				else if (idLang == -1 && gameLanguages[0][i].equalsIgnoreCase(""))
				{
					iEng = i;
				}
			}
			
			if (idLang == -1) {
				idLang = iEng;
				
				
			}
			
			if (idLang == -1) {				
				idLang = 0;
				
			}
			
			if(AppCtrl.preDefLang != null) {
				int preDefLangID = -1;
				for(int i = 0; i < gameLanguages[0].length; i++) {
					if(gameLanguages[0][i].equalsIgnoreCase(AppCtrl.preDefLang)) {
						preDefLangID = i;
						break;
					}
				}
				
				if(preDefLangID >= 0) {
					idLang = preDefLangID;
				} else {
					if(iEng >= 0)
					idLang = iEng;
				}
				Profile.curLanguage = idLang;
			}
			
			if (Profile.curLanguage <= -1) {
				Profile.curLanguage = idLang;
				
			}
			
			stringManager = new StringManager("/translate", true, gameLanguages[0][Profile.curLanguage]);
			bLangInited = true;
			// The == compare works because each entry in row 2 is assigned either the MUL_DEF_FONT
			// or the MUL_NORMAL_FONT reference itself.
			bLangCurChinese = gameLanguages[2][Profile.curLanguage] == MUL_DEF_FONT;
		}
		else
		{
			// Without a language list a single translation is used, and its DEFFNT property
			// decides whether default fonts are used.
			stringManager = new StringManager("/translate", true, null);
			Chinese = bLangCurChinese = stringManager.getProperty("DEFFNT", false);			
			bLangInited = true;
		}
	}
	
	private final void initParams()
	{
		// Touch tolerance is 10 pixels, or 15 on screens wider than 320; setState sets it again on
		// every state change.
		ScreenCanvas.CORRECT_PT_PRESSED_ADD = ScreenCanvas.width > 320 ? 5 : 0;
		ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 10;
		
		// Soft-key codes come from properties; the defaults are -6 for left, -7 for right and 0
		// for the others.
		Kbd.KEY_LEFTSOFT = stringManager.getProperty("", -6);
		Kbd.KEY_LEFTSOFT2 = stringManager.getProperty("", 0);
		Kbd.KEY_RIGHTSOFT = stringManager.getProperty("", -7);
		Kbd.KEY_RIGHTSOFT2 = stringManager.getProperty("", 0);
		Kbd.KEY_MIDDLESOFT = stringManager.getProperty("", 0);
		Main.bHTCInputStream = stringManager.getProperty("HTCIS", false);
		KEY_CONTROLL = stringManager.getProperty("KEY_CONTROLL", true);
		NO_SOUND = stringManager.getProperty("NO_SOUND", false);
		NO_SCORES = stringManager.getProperty("NO_SCORES", false);
		NO_SCORES = false;
		nNotRotate = stringManager.getProperty("ORIENT", 0);
        NO_BACK = stringManager.getProperty("NO_BACK", false);
		OTHER_OBJ = stringManager.getProperty("OTHER_OBJ", false);
		NOT_DOWN_BORDER = stringManager.getProperty("NOT_DOWN_BORDER", false);
		MINIMUM_GRAPHIC = stringManager.getProperty("MINIMUM_GRAPHIC", false);
		OTHER_TRANSFORM = stringManager.getProperty("OTHER_TRANSFORM", false);
		NOKIA_640 = stringManager.getProperty("NOKIA_640", false);
		// Forced on for any screen wider than 600 pixels, whatever the property says.
		if(ScreenCanvas.width > 600)
			NOKIA_640 = true;
		CHEAT_ENABLED = stringManager.getProperty("", false);
		HIP_2MB_TOUCH = stringManager.getProperty("", false);
		MORE_W240 = stringManager.getProperty("MORE_W240", false);
		LevelsDelta = stringManager.getProperty("LEVELS_DELTA", 0);
		Emocion_Games = stringManager.getProperty("EMOTION_GAMES", false);
		Emocion_2 = stringManager.getProperty("EMOTION_2", false);
		Emocion_One_Button = stringManager.getProperty("EMOTION_ONE_BUT", false);
		Emoc_Game_Url = stringManager.getProperty("Emoc_Game_Url");
		EXIT_PLREQ = stringManager.getProperty("EXIT_PLREQ", false);
		noVibra = stringManager.getProperty("", false);
		Base_url = stringManager.getProperty("BASE_URL");
		Get_ses = stringManager.getProperty("");
		Ucraft_wap = stringManager.getProperty("");
		// Integer.parseInt throws NumberFormatException when one of these properties is missing or
		// not numeric, and that ends init.
		productId = Integer.parseInt(stringManager.getProperty("PROD_ID"));
		portId = Integer.parseInt(stringManager.getProperty("PORT_ID"));
		gameId = Integer.parseInt(stringManager.getProperty("GAME_ID"));
		provID = Integer.parseInt(stringManager.getProperty("PROV_ID"));
		langId = stringManager.getProperty("LANG_ID");
	}
	
	/**
	 * Reads the MIDlet-Version property, or keeps 1.0.0 when it is missing, and adds the provider
	 * id when it is positive: version 1.2 with provID 5 gives "1.2 (5)".
	 */
	public final void initVersion()
	{
		String tmp_strVersion = Main.self.getAppProperty("MIDlet-Version");
	
		if (null != tmp_strVersion)
		{
			strVersion = tmp_strVersion;
		}
		
		strVersionPROVID = strVersion;
		if (provID > 0)
		{
			strVersionPROVID += " (" + provID + ")";
		}
	}
	
	/**
	 * SMS is enabled only when SMSHandler reports support and the property read here is above 0.
	 * The SMS centre number loses a leading plus sign so that it can be prefix-matched against
	 * region codes. The [USER_AGENT] placeholder in the prefix field is replaced with the SMSUA
	 * property.
	 */
	public void initConnectionParams()
	{
        boolean smsSupported = SMSHandler.isSupported() && (stringManager.getProperty(new String(new byte[]{}), 0) > 0);
		
		bSmsJava = smsSupported;
		
		if (smsSupported)
		{
			strSMSC = getSMSC();
			
			if (strSMSC != null)
			{
				if (strSMSC.startsWith("+"))
				{
					strSMSC = strSMSC.substring(1);
				}
			}
			
			String UA_SRC = "[USER_AGENT]";
			String UA_PRP = "SMSUA";
			
			strSMSLifeParams = parseSMSParams(stringManager.getProperty("SLIFE"), strSMSC);			
			// Index 2 of the parsed array is the prefix field, which holds the placeholder.
			if (strSMSLifeParams != null)
			{
				strSMSLifeParams[2] = Game.stringReplace(strSMSLifeParams[2], UA_SRC, stringManager.getProperty(UA_PRP));
			}			
		}
		
		bWapJava = stringManager.getProperty(new String(new byte[]{}), false);		
		if (bWapJava) 
		{
			String wapUrlKey = "";
			strWapUrl = stringManager.getProperty(wapUrlKey);
			strSupportURL = getSupportStr();
			// Appends a system query parameter to b_soc only when BOOL_SYSTEM is on and YC_SYSTEM
			// is not empty.
			if(stringManager.getProperty("BOOL_SYSTEM", false)) {
				if(stringManager.getProperty("YC_SYSTEM").length() > 0) {
					b_soc += "&system="+stringManager.getProperty("YC_SYSTEM");
				}
			}
			HCLib.init(gameId, provID, portId, strVersion, langId, 232);
		}
		
		// When gmgPlayerX is 1, strWapUrl is replaced in every case: by the configured URL when
		// the mode is on and the URL is not empty, otherwise by null.
		if (stringManager.getProperty("gmgPlayerX", 0) == 1) {
			
			boolean GMG_Mode = false;
			String GMG_URL = "";
			
			try {
				DataInputStream input = null;
				input = new DataInputStream(
				Main.getResourceAsStream("/GMG/GMG_settings.txt"));
				if (input != null) {
				try {
					while (true) {
						String line = StringManager.readLine(input, false);
						if (line != null) {
							// Lines have the form "key: value"; substring(i + 2) skips the colon
							// and the one character after it.
							int i = line.indexOf(':');
							if (i > -1) {
								String key = line.substring(0, i);
								if (key.equals("")) {
									String value = line.substring(i+2,line.length());
									if (value.equals("Off")) {
										GMG_Mode = false;
									} else if (value.equals("")) {
										GMG_Mode = true;
									}
								}
								if (key.equals("")) {
									GMG_URL = line.substring(i+2,line.length());
								}
							}
						} else {
							break; // end of file
						}
					}
				} catch(EOFException eof){
					// end of file
				}
				input.close();
				}
			} catch(Exception e){
			}
		
			// An app property, or a system property when the app property is missing, overrides
			// the mode from the file; "Off" turns it off.
			String midletProperty = Main.self.getAppProperty("");
			if (midletProperty == null) {
				midletProperty = System.getProperty("");
			}
			if (midletProperty != null) {
				if (midletProperty.equals("Off")) {
					GMG_Mode = false;
				} else if (midletProperty.equals("")) {
					midletProperty = Main.self.getAppProperty("");	
					if (midletProperty == null) {
						midletProperty = System.getProperty("");	
					}
					if (midletProperty != null) {
						GMG_Mode = true;
						GMG_URL = midletProperty;
					}
				}
			}
		
			if (GMG_Mode && GMG_URL.length() > 0) {
				strWapUrl = GMG_URL;
			} else {
				strWapUrl = null;
			}
		}		
	}
	
	/**
	 * Any Throwable, such as a refused property read, gives null, and callers treat null as no SMS
	 * centre known.
	 */
	public static String getSMSC()
	{
		String ret_val = null;
		
		try
		{
			ret_val = System.getProperty(new String(SMSC));
		}
		catch (Throwable e)
		{}
		
		return ret_val;
	}
	
	
    /**
     * Expects four '%'-separated fields (regions, numbers, prefixes, prices), each a '|' list of
     * equal length. With a single region that entry applies everywhere and the returned region is
     * null. Otherwise the first region that starts the SMS centre number wins. For example,
     * "7|380%1111|2222%A|B%1|2" with centre "3801234" gives {"380", "2222", "B", "2"}. It returns
     * null if the counts differ or the matched entry has an empty field.
     */
    public static String[] parseSMSParams(String smsParams, String smsC)
	{
		String[] ret_val = null;
		
		if (smsParams != null)
		{
			String[] strAllParams = StringManager.SplitValue(smsParams, '%');
			
			if ((strAllParams != null) && (strAllParams.length == 4))
			{
				String[] strRegions = StringManager.SplitValue(strAllParams[0], '|');  //regions
				String[] strNumbers = StringManager.SplitValue(strAllParams[1], '|');  //numbers
				String[] strPrefixes = StringManager.SplitValue(strAllParams[2], '|'); //prefixes
				String[] strPrices = StringManager.SplitValue(strAllParams[3], '|');   //prices
				
				int arrlen = strRegions.length;
				
				if ((strNumbers.length == arrlen) &&
					(strPrefixes.length == arrlen) &&
					(strPrices.length == arrlen))
				{
					if (strRegions.length == 1)
					{
						//
						//Only one global number is over all countries
						//
						if ((strNumbers[0].length() > 0) && (strPrefixes[0].length() > 0) && (strPrices[0].length() > 0))
						{
							ret_val = new String[] {null, strNumbers[0], strPrefixes[0], strPrices[0] };
						}
					}
					else if ((smsC != null) && (smsC.length() > 0))
					{
						for (int i = 0; i < strRegions.length; i++)
						{
							if (smsC.startsWith(strRegions[i]))
							{
								//
								//One number per country
								//Need to find appropriate number by region
								//
								if ((strNumbers[i].length() > 0) && (strPrefixes[i].length() > 0) && (strPrices[i].length() > 0))
								{
									ret_val = new String[] {strRegions[i], strNumbers[i], strPrefixes[i], strPrices[i] };
								}
								
								// The loop stops at the first matching region even when that entry
								// is rejected for an empty field, so later regions are never
								// tried.
								break;
							}
						}
					}
					
					if (ret_val != null)
					{
						try
						{
							// A non-empty HC-MP-suffix app property is added to the prefix after a
							// space.
							String strHC_MP_suffix = Main.self.getAppProperty("HC-MP-suffix");
							
							if ((strHC_MP_suffix != null) && (strHC_MP_suffix.length() > 0))
							{
								ret_val[2] = ret_val[2] + " " + strHC_MP_suffix;
							}
						}
						catch (Throwable e)
						{						
						}
					}
					return ret_val;
				}
			}
		}
        
		return ret_val;
	}    
    
    
    /**
     * Replaces every occurrence, searching the whole result again after each replacement:
     * ("a[X]b[X]", "[X]", "1") gives "a1b1". A null source gives null, a null find returns the
     * source unchanged, and a null replacement counts as an empty string.
     */
    public static String stringReplace(String src, String find, String replace)
	{
    	String retVal = src;
    	int iPos;
    	
    	if (src == null)
    	{
    		retVal = null;
    	}
    	else if (find != null)
    	{
    		if (replace == null)
        	{
        		replace = "";
        	}

        	try
        	{
        		while  ((iPos = retVal.indexOf(find)) >= 0)
            	{
            		retVal = retVal.substring(0, iPos) + replace + retVal.substring(iPos + find.length());
            	}
        	}
        	catch (Exception ex_sr)
        	{
        	}
    	}

    	return retVal;
	}

	/**
	 * Opens the dialog that follows a finished action. Records results go to the online record
	 * table, and fetched scores are unpacked in the order ycAction packed them. A failed fetch
	 * returns to the records choice. YCA_SEND_ACH has no case, so nothing opens.
	 */
	public static final void ycPostProcess()
	{
		switch (yca_action)
		{
			case YCA_LOGIN_ONLY:
				GameDialog.initDialog(GameDialog.OPTION);
				break;
		
			case YCA_SYNCH_ACH:
				GameDialog.initDialog(GameDialog.ACH_ROOM);
				break;
		
			case YCA_SEND_RECORSD:
				GameDialog.initOnlineRecordTable(records_res);
				break;
		
			case YCA_GET_RECORDS:
				if ((yca_result == 0) && (yca_data != null))
				{
					Object[] data = (Object[])yca_data;
					int[] pos = (int[])data[0];
					int[] score = (int[])data[1];
					String[] name = (String[])data[2];
					int[] playerPosAndCount = (int[])data[3];
					GameDialog.initShadowOnlineRecords(pos, name, score, playerPosAndCount[0], playerPosAndCount[1]);
				}
				else
				{
					GameDialog.initDialog(GameDialog.RECORDS_CHOOSE);
				}
				break;
		}
	}

	/**
	 * Java binds && tighter than ||, so post-processing runs on success when no OK message was
	 * asked for, or on a cancelled about check of a login-only action. Every other case shows the
	 * result dialog.
	 */
	public static final void ycResult()
	{
		if (!yca_ok_message && (yca_result == 0) || ((yca_action == YCA_LOGIN_ONLY) && yca_about_cancel))
		{
			ycPostProcess();
		}
    	else
    	{
    		GameDialog.initOnlineCheckDialog(yca_result, yca_action);
    	}
	}

	/**
	 * Clears every result field before each action, so that a result from an earlier action is
	 * never read.
	 */
	public static final void initYouCraftAction(int action, boolean show_ok)
	{
		yca_auth = false;
		yca_action = action;
		yca_repeat = false;
		yca_result = -1;
		yca_data = null;
		yca_ok_message = show_ok;
		yca_about_cancel = false;

		ycAction();
	}

	/**
	 * Only the two records actions do network work; any other action gets result 1 at once. The
	 * first call for a records action opens the processing dialog. A call made while that dialog
	 * is open does the work, stores the result in yca_result and hands control back to the dialog
	 * with prepareMove.
	 */
	public static final void ycAction()
	{
    	boolean authorized_only = (yca_action != YCA_SEND_RECORSD) && (yca_action != YCA_GET_RECORDS);

		if (authorized_only)
		{
	    	yca_result = 1;
			ycResult();
		}
		else if (authorized_only && yca_about_cancel)
		{
			yca_result = 12;
			ycResult();
		}
		else
		{
			if (GameDialog.dType != GameDialog.UCRAFT_PROCESSING)
			{
				GameDialog.initDialog(GameDialog.UCRAFT_PROCESSING);
			}
			else
			{
				Core.sleep(500);
				yca_result = 0;

				if (yca_result != 0)
				{
				}

				switch (yca_action)
				{
					case YCA_LOGIN_ONLY:
						break;

					case YCA_SYNCH_ACH:
						yca_result = HighScores.synchAchievements();
						// Received achievements are cleared and the profile saved only after a
						// successful sync.
						if (yca_result == 0)
						{
							//Обнуляем массив полученных ачивментов
							for (int i = 0; i < Profile.current.newAchievements.length; i++)
							{
								Profile.current.newAchievements[i] = 0;
							}
							Profile.save();
						}
						break;

					case YCA_SEND_RECORSD:
						// Survival mode picks the survival table, the second survival record and
						// the survival registration id; normal play picks the game table, the
						// first game record and the game registration id.
						records_res = HighScores.sendRecord(
							(Core.gmSurvivalMode ? GameDialog.RECORDS_TBL_SURVIVAL : GameDialog.RECORDS_TBL),
							(Core.gmSurvivalMode ? Profile.current.survivalRecords[1].get() : Profile.current.gameRecords[0].get()),
							(Core.gmSurvivalMode ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame));
						// A null reply counts as error 1, a reply of any length other than 4
						// carries its error code in element 0, and a 4-element reply carries the
						// new registration id in element 0, which is saved to the profile.
						if (records_res == null)
						{
							yca_result = 1;
						}
						else if (records_res.length != 4)
						{
							yca_result = records_res[0];
						}
						else
						{
							if (Core.gmSurvivalMode)
							{
								Profile.current.ycRegIdSurvival = records_res[0];
							}
							else
							{
								Profile.current.ycRegIdGame = records_res[0];
							}

							Profile.save();
						}
						break;

					case YCA_GET_RECORDS:
						// Buffers for up to ten table rows plus the player's position and the row
						// count; the score calls fill them.
						int[] pos = new int[10];
						int[] score = new int[10];
						String[] name = new String[10];
						int[] playerPosAndCount = new int[2];
						String tbl = (GameDialog.dSurvivalChoose ? GameDialog.RECORDS_TBL_SURVIVAL : GameDialog.RECORDS_TBL);
						int reg_id = (GameDialog.dSurvivalChoose ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame);
						if (isReg(Profile.current))
						{
							yca_result = HighScores.getAuthScores(uCraft.STR_URL_UCRAFT_API,
								tbl, 3, reg_id, 3, 3,
								pos, name, score, playerPosAndCount);
						}
						else
						{
							yca_result = HighScores.getNotAuthScores(uCraft.STR_URL_UCRAFT_API,
								tbl, 3, reg_id, 3, 3,
								pos, name, score, playerPosAndCount);
						}
						if (yca_result == 0)
						{
							// Packed as positions, scores, names, player info; ycPostProcess
							// unpacks in this order.
							yca_data = new Object[] { pos, score, name, playerPosAndCount };
						}
						break;
				}

				if (uCraft.data_not_null)
				{
					GameDialog.dTargetElement = GameDialog.ID_READ_PROGRESS;
					GameDialog.dActivateElement = GameDialog.ID_READ_PROGRESS;
				}

				Core.gc();
				Core.sleep(100);
				GameDialog.prepareMove(0, false);
			}
		}
	}

	public static final boolean isReg(Profile prof)
	{
		// Returns false for every profile, so YCA_GET_RECORDS always takes the getNotAuthScores
		// branch.
		return false;
	}

	/**
	 * Decodes the hex string with the XOR parameter, reads one UTF string and splits it on '|'.
	 * Fewer than 8 fields, or a failed read, give null. bSmsJava chooses which fields fill slots 4
	 * and 5, and the call depends on bSmsJava and strSMSC set by initConnectionParams. With
	 * exactly 10 fields a per-country entry is picked by the SMS centre number; with 8 or 9 the
	 * whole lists in fields 3 and 4 are used.
	 */
	static String[] parseSmsParams(String xoredString)
	{
		String str = null;
		String[] params = null;
		
		byte[] byteBuf = Utils.hexToBytes(xoredString, CRC32.DEFENCE_SMS_XOR_PARAM, true);
		ByteArrayInputStream bais = new ByteArrayInputStream(byteBuf);
		DataInputStream dis = new DataInputStream(bais);
		
		try
		{
			str = dis.readUTF();		
		}
		catch (Exception ex)
		{
			return params;
		}
		finally
		{
			try
			{
				dis.close();
				bais.close();
			}
			catch (Exception ex_close)
			{
			}
		}
		
		String[] temp = StringManager.SplitValue(str, '|');
		if(temp.length > 7)
		{
			String smsCC;
			params = new String[6];
			params[0] = temp[0];
			params[1] = temp[1];
			
			if(bSmsJava)
			{
				params[4] = temp[5];
				params[5] = temp[6];
			}
			else
			{
				params[4] = temp[7];
			}
			
			if(temp.length == 10)
			{
				smsCC = Game.strSMSC;
				if(smsCC == null)
				{
					return null;
				}
				else if(smsCC.startsWith("+"))
				{
					smsCC = smsCC.substring(1);
				}
				
				// Fields 3, 4, 8 and 9 are ';' lists matched by position: countries "7;380",
				// numbers "1111;2222" and prices "1;2" with centre "+3801" give index 1, append
				// "2222 (2)." to slot 1, and set slot 2 to "2222".
				String[] numbers = StringManager.SplitValue(temp[3], ';');
				String[] sms = StringManager.SplitValue(temp[4], ';');
				String[] countries = StringManager.SplitValue(temp[8], ';');
				String[] prices = StringManager.SplitValue(temp[9], ';');
				
				for(int i = 0 ; i < countries.length ; i++)
				{
					if(smsCC.startsWith(countries[i]))
					{
						params[1] += numbers[i] + " (" + prices[i] + ").";
						if(bSmsJava)
						{
							params[1] += " " + temp[2];
						}
						params[2] = numbers[i]; // Numbers list
						params[3] = sms[i]; // SMS list
						return params;
					}
				}
				// No SMS centre, or no country matching it, gives null.
				return null;
			}
			else
			{
				if(bSmsJava)
				{
					params[1] += " " + temp[2];
					params[2] = temp[3]; // Numbers list
					params[3] = temp[4]; // SMS list					
				}
			}
		}
		
		return params;
	}
	
	/**
	 * Shows up to two provider logos for two seconds each on their configured background colour,
	 * then the splash frame for two seconds, black for 0.3 seconds, and then plays the logo
	 * animation once. Logo images are looked up first under a size prefix (0 for widths below 320,
	 * 1 for 320, 2 above) and then under the plain name; a logo that loads from neither path is
	 * skipped.
	 */
	private final void drawLogos()
	{
		final String STR_LOGOS[] = new String[] {
			"/prov.png",
			"/prov2.png",
		};
		
		final int I_LOGOS_BG[] = new int[] {
			stringManager.getProperty("ProvColor", 0xffffff),
			stringManager.getProperty("ProvColor2", 0xffffff),
		};
				
		int size_index = 1;
		if (ScreenCanvas.width < 320) size_index = 0;
		else if (ScreenCanvas.width > 320) size_index = 2;
		
		
		state = STATE_SHOW_LOGO;
		
		for (int i = 0; i < STR_LOGOS.length; ++i)
		{
			try
			{
				imgLogo = Image.createImage("" + Integer.toString(size_index) + STR_LOGOS[i]);
			}
			catch (IOException ex)
			{
				try
				{
					imgLogo = Image.createImage(STR_LOGOS[i]);
				}
				catch (IOException ex2)
				{
					imgLogo = null;
				}
			}

			if (imgLogo != null)
			{
				iLogoColor = I_LOGOS_BG[i];			
				redrawScreen();
				Core.sleep(500 * 4);
				imgLogo = null;
				Core.gc();
			}
		}

		// загрузка для логотипа нашей игры
		Animation.init("/anims", 0, null);		
		
		// настоящий логотип игры
		state = STATE_SHOW_SPLASH;		
		redrawScreen();
		Core.sleep(500 + 1500);
		state = STATE_NONE;
		redrawScreen();
		Core.sleep(300);
		
		state = STATE_SHOW_SPLASH;		
		aLogo = new Animation(0);
		aLogo.playOnce = true;
		redrawScreen();
		Core.sleep(200);
		
		// After the subtraction, time holds how long the frame took, and the sleep tops it up to
		// 50 ms: a 20 ms frame sleeps 30 ms. The loop ends when the animation stops playing.
		long time = System.currentTimeMillis();
		while (true) {
			if (!aLogo.play) {
				break;
			}
			redrawScreen();
			// ~20FPS
			time = System.currentTimeMillis() - time;
			if (time < 50) {
				Core.sleep(50 - time);
			}
			time = System.currentTimeMillis();
		}
	}
		
	/**
	 * When the screen is blocked, only HCLib.draw runs. In the wrong orientation only the rotate
	 * image is shown; it is loaded once and load or draw errors are ignored. Otherwise the current
	 * state is drawn and the time taken is stored in drawTime.
	 */
	public void draw(Graphics g)
	{
		if (!HCLib.isScreenBlocked())
		{
			if(bWrongOrient) {
				if(iNotRotate == null) {
					try {
						iNotRotate = Image.createImage("/noflip.png");
						Thread.sleep(50);
					} catch (Throwable e) {
					}
				}
				
				int w = ScreenCanvas.width;
				int h = ScreenCanvas.height;
				
				
				g.setClip(0, 0, w, h);
				g.setColor(0x000000);
				g.fillRect(0, 0, w, h);      

				try {
					g.drawImage(iNotRotate, w >> 1, h >> 1, Graphics.HCENTER | Graphics.VCENTER);
				} catch (Throwable e) {
				}
				
				return;
			}
			
			// Runs once, on the first normal frame after a start in the wrong orientation, and
			// replaces any dialog with the menu, profile or language dialog.
			if(Start_orient_wrong) {
				Start_orient_wrong = false;				
				GameDialog.clean();
				
				if (bLangInited)
				{
					vmestoZvuka();
				}
				else
				{
					GameDialog.initDialog(GameDialog.CHOOSE_LANGUAGE);
				}
			}
			
			long time = System.currentTimeMillis();
			fullTime = Math.abs(time - prevTime);
			prevTime = time;
			
			switch (state)
			{			
				case STATE_NONE:				
					try {
						int w = Main.libCanvas.getWidth();
						int h = Main.libCanvas.getHeight();
						g.setClip(0, 0, w, h);
						g.setColor(0x000000);
						g.fillRect(0, 0, w, h);						
					} catch (Exception e) {
					}
					break;
				
				case STATE_SHOW_LOGO:
					if (imgLogo != null)
					{
						g.setClip(0, 0, Main.libCanvas.getWidth(), Main.libCanvas.getHeight());
						g.setColor(iLogoColor);
						g.fillRect(0, 0, Main.libCanvas.getWidth(), Main.libCanvas.getHeight());						            	                        
						
						g.drawImage(imgLogo, Main.libCanvas.getWidth() >> 1, Main.libCanvas.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);						
					}					
					break;
						
				case STATE_GAME:
					Core.gameLayerDrawWithBuffer(g);
					break;
				case STATE_SURVIVAL_MODE:
					if (loadPercent == -1)
					{
						Core.lmDrawGlobalMap(g);
						if (GameDialog.dInit)
						{
							GameDialog.draw(g);
						}
					}
					else
					{
						loadScreen(g);
					}					
					break;
				case STATE_SHOW_SPLASH:
					{
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
						logoXYWH = Animation.getRect(1, 0, 0);
						// Progress fills the logo left to right through the clip. With a logo
						// width of 200 and curePercent 50, cureW is 100, so the clip ends 100
						// pixels past the logo's left edge. Values above 100 are capped.
						if(curePercent > 100) curePercent = 100;
						int cureW = (logoXYWH[2] * curePercent ) / 100;
						if(aLogo == null){
							// первый запуск логотипа
							Animation.drawFrame(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1,
							2, 0, 0, 1, 2);					
						}else{
							
							g.setClip(0, 0, (ScreenCanvas.width >> 1) + logoXYWH[0] + cureW , ScreenCanvas.height);
							Animation.drawFrame(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1,
						    		1, 0, 0, 4, 16);
							g.setClip(0, 0, ScreenCanvas.width , ScreenCanvas.height);
							aLogo.draw(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1);
						}
					}
				    break;

				case STATE_PAUSE:
					// скрин черный, потом скринсейвер логотип
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
					drawSplash(g, false);

					// Places the prompt one and a half font heights above the screen centre.
					int offset__ = PackFont.getHeight(0);
					offset__ += offset__ >> 1;
					PackFont.drawTextInRect(g, 0, stringManager.getProperty("PRESS_ON_SCREEN_TO_CONTINUE"),
							(ScreenCanvas.height >> 1) - offset__, 0, 0, ScreenCanvas.width, ScreenCanvas.height,
							1);
					break;

				case STATE_GAME_PAUSE:
					Core.gameLayerDrawWithBuffer(g);
					GameDialog.draw(g);
					break;
								
				case STATE_MAIN_MENU:
					drawSplash(g, false);
					GameDialog.draw(g);			
					break;
					
				case STATE_SOUND_MUSIC_VIBRA_Q:
					drawSplash(g, false);
					GameDialog.draw(g);			
					break;
					
				case STATE_LOSE_LEVEL:
					Core.gameLayerDrawWithBuffer(g);					
					GameDialog.draw(g);
					break;
				case STATE_STATISTIC:
					Core.gameLayerDrawWithBuffer(g);	
					GameDialog.draw(g);
					break;
				case STATE_LOADING:
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
					if (Core.gmLevelLoadComplite)
					{
						drawSplash(g, true);
					}
					else
					{
						loadScreen(g);
					}
					GameDialog.draw(g);
					break;
					
				case STATE_GLOBAL_MAP:
					if (loadPercent == -1)
					{
						Core.lmDrawGlobalMap(g);
						if (GameDialog.dInit)
						{
							GameDialog.draw(g);
						}
					}
					else
					{
						loadScreen(g);
					}					
					break;

				case STATE_PRE_GAME_HINT:
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
					drawSplash(g, true);
					GameDialog.draw(g);
					break;
				case STATE_ACH_ROOM:
					if (loadPercent == -1)
					{
						Core.amRoomDraw(g);
						if (GameDialog.dInit)
						{
							GameDialog.draw(g);
						}
					}
					else
					{
						loadScreen(g);
					}					
					break;
				case STATE_END_GAME:
					Core.lmEndGameDraw(g);
					GameDialog.draw(g);
					break;
				default:
			}
			drawTime = Math.abs(System.currentTimeMillis() - time);
		}

		HCLib.draw(g);
	}

	/**
	 * When HCLib.update returns true, this frame only sleeps 5 ms. After a pause, the code waits
	 * until resume clears bNowPause, then redraws and waits 500 ms. It restarts the saved music
	 * unless the game is in play, paused or on the statistics screen. Keys are released after each
	 * state runs, so a press counts for one frame only.
	 */
	public void process()
	{
		if (HCLib.update())
		{
			AndroidUtils.sleep(5);
		}
		else
		{
			if (bJustToPause)
			{
				bJustToPause = false;
				while (bNowPause)
				{
					Core.sleep(70);
				}
				redrawScreen();
				Core.sleep(500);
				
				if (state != STATE_GAME && state != STATE_PAUSE && lastMainThem != -1 && lastMainThemPlay
						&& state != STATE_STATISTIC)
				{
					Core.playSound(lastMainThem, -1);
				}
				Kbd.releaseKeys();
			}
			long time = System.currentTimeMillis();
			
				ScreenCanvas.getPointerParam();
	
				// A demo request only counts from the main menu; in any other state it is dropped.
				if (Main.gotoDemo && state != STATE_MAIN_MENU)
				{
					Main.gotoDemo = false;
				}
				
				switch (state)
				{
					case STATE_MAIN_MENU:
						if (Main.gotoDemo && !GameDialog.isDemoVersion())
						{
							Main.gotoDemo = false;
							
							// Opens the global map on the highest-indexed continent whose status
							// is 2.
							for (int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; --i_cont)
							{
								if (Profile.current.continentStat[i_cont] == 2)
								{
									setState(STATE_GLOBAL_MAP);
									GameDialog.clean();
									Core.lmInitGlobalMap();
									Core.lmGlobalSelected = i_cont;
									Core.lmSetState(1);
									break;
								}
							}
						}
						else
						{
							GameDialog.process();
						}
						break;
					case STATE_LOADING:
						if (Core.lmGlobalSelected != -1 && Core.lmZoomedSelected != -1)
						{
							GameDialog.process();
							try
							{
								// Loads the level when a restart is pending, or when no level data
								// exists yet and the dialog state is 0. The game starts once no
								// dialog is open or a restart was requested.
								if (Core.lmRestartLevel || (Core.gmYumsterData == null) && (GameDialog.dState == 0))
								{
									redrawScreen();
									Core.lmLoad(loadPath, Core.lmGlobalSelected, Core.lmZoomedSelected + 1);
								}
							}
							catch (Throwable e)
							{
								e.printStackTrace();
							}
							
							if (!GameDialog.dInit || Core.lmRestartLevel)
							{
								Core.playSound(LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
								setState(STATE_GAME);
							}
						}
						break;
					case STATE_GLOBAL_MAP:
						if (!GameDialog.dInit || GameDialog.dType != GameDialog.QUESTION)
						{
							Core.lmProcessGlobalMap();
						}
						GameDialog.process();
						break;
					case STATE_PRE_GAME_HINT:
					case STATE_GAME_PAUSE:
						GameDialog.process();
						break;
					case STATE_ACH_ROOM:
						if (GameDialog.dType == GameDialog.ACH_ROOM)
						{
							Core.amRoomProcess();
						}
						GameDialog.process();
						break;
					case STATE_SURVIVAL_MODE:
						Core.lmProcessGlobalMap();
						GameDialog.process();
						break;
					case STATE_STATISTIC:
					{
						GameDialog.process();
						if (Core.gmMapObjectData != null)
						{
							for (int i = Core.gmMapObjectData.length - 1; i >= 0; --i)
							{
								if (Core.gmMapObjectData[i].gType == 3)
								{
									Core.gmMapObjectData[i].process();
								}
							}
						}
						Core.textUpdate(160);
						
						if (!Core.gmSurvivalMode && Core.tmAllAddEffect != null)
						{
							Core.tmAllAddEffect.updateEffect();
						}
						break;
					}
					case STATE_LOSE_LEVEL:                    
					{
						GameDialog.process();
						break;
					}
					case STATE_END_GAME:
						Core.lmEndGameProcess();
						GameDialog.process();
						break;

					case STATE_SOUND_MUSIC_VIBRA_Q:
						GameDialog.process();
						break;
					case STATE_GAME:
						try {
							Core.gameProcess();
						} catch (Throwable t) {
							t.printStackTrace();
						}
						break;
					case STATE_PAUSE:
						// выходим если нажали клавишу
						if(Kbd.stilPressed || Kbd.anyKey) {
							Kbd.releaseKeys();
							state = previousState;
							
							if (lastMainThem != -1 && lastMainThemPlay) {
								Core.playSound(lastMainThem, -1);
							}
							
							if(state == STATE_GLOBAL_MAP && nNotRotate != 0) {
									setState(STATE_GLOBAL_MAP);
									GameDialog.clean();
									Core.lmInitGlobalMap();
									loadPercent = -1;	
									redrawScreen();
							}
							else if(state == STATE_LOADING) {
								Core.gmLevelLoadComplite = false;
					    		Core.lmClean(true);
					    		Core.lmLoad(Game.loadPath, Core.lmGlobalSelected, Core.lmZoomedSelected + 1);
							}
						}
						break;
					default:
				}
				Kbd.releaseKeys();
				pCoreTime = Math.abs(System.currentTimeMillis() - time);
		}
	}

	/**
	 * Repeat calls do nothing while bNowPause is set. Sound is stopped only while the app is
	 * active, and lastMainThemPlay is saved and restored around the stop so the music can resume.
	 * Only game play, level loading or an orientation-locked global map switch to STATE_PAUSE,
	 * which first loads the splash image the pause screen draws.
	 */
	public static void paused()
	{
		if (!bNowPause)
		{
			bNowPause = true;
			bJustToPause = true;
			
			if(Main.isActive) {
				Core.sleep(50);
				
			    boolean play = lastMainThemPlay;
			    Core.TickBeforeSound = 20;
			    Core.startMusic = true;
			    Core.stopSound(true);
			    lastMainThemPlay = play;
				Kbd.anyKey = false;								
							
				if (state == STATE_PAUSE) return;
				if(state == STATE_GAME || (state == STATE_GLOBAL_MAP && nNotRotate != 0) || state == STATE_LOADING) {
					previousState = state;
					state = STATE_PAUSE;
					
					if (Game.imgSplash == null)
			        {
			            Game.imgSplash = Game.loadImage("/splash");
			        }

			        if (Animation.animationData[22] == null)
			        {
			            Animation.init("/anims", 22, null);
			        }
				}
			}
			
		}
	}

	/**
	 * Clearing this flag ends the wait loop in process.
	 */
	public void resume() {
		bNowPause = false;
	}

	/**
	 * Tries the name with .png, then with .jpg, and returns null when neither can be loaded.
	 */
	public static Image loadImage(String fileName)
	{
		Image img = null;
		
		try
		{
			img = Image.createImage(fileName + ".png");
		}
		catch (Exception e)
		{
			try
			{
				img = Image.createImage(fileName + ".jpg");
			}
			catch (Exception e_n)
			{
			}
		}

		return img;
	}

	/**
	 * Preloads the splash image and animation 22 for the states that draw them. It restarts sound
	 * 0 on the main menu and widens touch tolerance in the achievement room: on a 480-wide screen
	 * that is 25 pixels there and 15 elsewhere. The state field is set only after this work.
	 */
	public static void setState(int state)
    {
    	switch (state)
        {
            case STATE_MAIN_MENU:
            case STATE_LOADING:
            case STATE_GLOBAL_MAP:
            case STATE_SURVIVAL_MODE:
            case STATE_PRE_GAME_HINT:
            case STATE_END_GAME:
            case STATE_SOUND_MUSIC_VIBRA_Q:
            	if (Game.imgSplash == null)
            	{
            		Game.imgSplash = Game.loadImage("/splash");
            	}

            	if (Animation.animationData[22] == null)
            	{
            		Animation.init("/anims", 22, null);
            	}
            	break;
        }
    	
    	switch (state)
    	{
	    	case STATE_MAIN_MENU:
	    		Core.stopSound(true);
	    		Core.playSound(0, -1);
	    		break;
		}
    	
    	switch (state)
    	{
    		case STATE_ACH_ROOM:
    			ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 20;
    			break;
    		default:
    			ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 10;
    	}
        
        Game.state = state;
        Core.gc();
    }
    
    /**
     * Java gives - a higher precedence than >>, so x is (width - frame width) / 2: a 480-wide
     * screen with a 200-wide frame gives 140. afterLoad shows the last frame of the strip,
     * otherwise the first.
     */
    public static void drawSplash(Graphics g, boolean afterLoad)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
        g.drawImage(Game.imgSplash, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);

        if (!afterLoad)
        {
            Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(22529, 0) >> 1, 0,
            		22529, 0, 0, 16, 4);
        }
        else
        {
            Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(22529, 0) >> 1, 0,
            		22529, Animation.getFrameCount(22529) - 1, 0, 16, 4);
        }
    }
    
    public final void loadScreen(Graphics g)
    {
		GameDialog.dEffect.stopEffect();
    	g.drawImage(imgSplash, ScreenCanvas.width / 2, ScreenCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
    	int animFC = Animation.getFrameCount(22529);
    	// Frame index is curePercent divided by the percent each frame covers: with 5 frames each
    	// covers 20, so 45 percent shows frame 2. Indexes past the end are clamped to the last
    	// frame.
    	int cureFrame = curePercent / (100 / animFC);
    	if(cureFrame == 0) preLoadFrame = cureFrame;
    	if(cureFrame >= animFC) cureFrame = animFC - 1;
    	// When frames change less than 180 ms apart, the sound alternates. One change waits out
    	// the rest of the gap and plays, and the next one skips. For example, a change 100 ms
    	// after the last crunch sleeps 80 ms, plays, and makes the next quick change silent.
    	if (cureFrame != preLoadFrame)
    	{
    		// keep the crunch sound from playing too often
    		long last_crunch = Math.abs(System.currentTimeMillis() - lLastCrunchLogoTime);
    		boolean skip_snd = false;
    		if (last_crunch < MIN_CRUNCH_LOGO_TIME)
    		{
    			skip_snd = bSkipCrunchLogoSound;
    			if (!skip_snd)
    			{
    				Core.sleep(MIN_CRUNCH_LOGO_TIME - last_crunch);
    			}
    			bSkipCrunchLogoSound = !bSkipCrunchLogoSound;
    		}
    		else
    		{
    			bSkipCrunchLogoSound = false;
    		}

    		if (!skip_snd)
    		{
    			// Sound 24 is /sound/crunch_logo in soundNames.
    			Core.playSound(24, 0);
    			lLastCrunchLogoTime = System.currentTimeMillis();
    		}

    		preLoadFrame = cureFrame;
    	}
    	Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(22529, 0) >> 1, 0,
        		22529, cureFrame, 0, 16, 4);
        if (OTHER_TRANSFORM)
        {
        	PackFont.drawTextInRect(g, 0, stringManager.getProperty("LEVEL_LOADING"), Animation.getHeight(22529, 0), 0, 0, ScreenCanvas.width, ScreenCanvas.height, 1);        	
        }
    }

	private static String getSupportStr() {
		String ret_val = null;

		if (stringManager.getProperty("", false)
				&& !GameDialog.isDemoVersion()) {
		}

		return ret_val;
	}

	/**
	 * The orientation is checked against the pending size before it is applied. A wrong
	 * orientation pauses the game; a right one after a wrong one clears bNowPause so that process
	 * can resume. The pending sizes are then reset to -1.
	 */
	public static final void processSizeChanged() {
		if ((nNotRotate == 1 && ScreenCanvas.widthChanged > ScreenCanvas.heightChanged)
				|| (nNotRotate == 2 && ScreenCanvas.widthChanged < ScreenCanvas.heightChanged)) {
			bWrongOrient = true;

			paused();
		} else if (bWrongOrient) {
			bWrongOrient = false;
			bNowPause = false;
		}

		ScreenCanvas.width = ScreenCanvas.widthChanged;
		ScreenCanvas.height = ScreenCanvas.heightChanged;
		ScreenCanvas.heightChanged = -1;
		ScreenCanvas.widthChanged = -1;

		redrawScreen();
	}

	public static final void redrawScreen() {
		Main.libCanvas.redraw();
	}

	/**
	 * Returns true when the app should exit after the request. A request that doesn't ask for an
	 * exit is followed by a one-second wait, exceptions give false, and EXIT_PLREQ forces true.
	 */
	public final static boolean platformRequest(String url) {
		boolean exit = false;

		Core.gc();

		try {
			exit = Main.self.platformRequest(url);
			if (!exit) {
				Core.sleep(1000);
			}
		} catch (Exception e) {
		}
		if(EXIT_PLREQ) exit = true;
		return exit;
	}

    /**
     * Only the first exit URL is kept; clearing isActive ends the app.
     */
    public static final void close(String url)
    {
        if (Main.strExitURL == null)
        {
            Main.strExitURL = url;
        }

		Main.isActive = false;
    }

	/**
	 * A boolean in private preferences marks the first start, so AppFirstStart is tracked once and
	 * app_start on every later launch; commit writes the flag at once.
	 */
	public static void trackStartApp()
	{
		SharedPreferences prefs = AppCtrl.context.getSharedPreferences("", Context.MODE_PRIVATE);
		boolean firstStartDone = prefs.getBoolean("nefst", false);
		AndroidUtils.debug_print("!!! nefst = " + firstStartDone, false);
		if (!firstStartDone)
		{
			AndroidUtils.track("AppFirstStart");

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("nefst", true);
			editor.commit();
		}
		else
		{
			AndroidUtils.track("app_start");
		}
	}

	public static void otklReklamu()
	{

	}

	/**
	 * Stores the level number in the lnoro preferences; GetLevelNum returns -1 when none was
	 * stored.
	 */
	public static void PutLevelNum(int nom)
	{
		SharedPreferences prefs = AppCtrl.context.getSharedPreferences("lnoro", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("", nom);
		editor.commit();
	}

	public static int GetLevelNum()
	{
		SharedPreferences prefs = AppCtrl.context.getSharedPreferences("lnoro", Context.MODE_PRIVATE);
		return prefs.getInt("", -1);
	}

	/**
	 * With a single profile it is selected, the main menu opens and the saved music starts if
	 * music is on; with more profiles the player chooses one first.
	 */
	public void vmestoZvuka()
	{
		setState(STATE_MAIN_MENU);
		
		if (Profile.profiles.size() == 1)
		{
			Profile.setCurrent(0);
			GameDialog.initDialog(GameDialog.MAIN_MENU);
			if (Profile.current.musicIsOn)
			{
				Core.playSound(lastMainThem, -1); 
			}
		}
		else
		{
			GameDialog.initProfileDialog(true);
		}
	}
}
