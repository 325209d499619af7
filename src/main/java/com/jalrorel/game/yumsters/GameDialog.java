package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Constants and static state used by the dialog screens: element tables, scrolling,
// table layout and help/record flags.
public class GameDialog
	{
	
	//dialog states
	public static final int D_STATE_NONE=0;
	public static final int D_STATE_SCROLL_TEXT=1;
	public static final int D_STATE_MOVE=2;
	public static final int D_STATE_SCROLL_MENU=3;
	public static final int MOVE_TYPE_FROM_TOP=0;
	public static final int MOVE_TYPE_FROM_LEFT=1;
	
	public static int dState;
	public static int dMoveType;
	public static int dMoveEndY;
	public static int dType;
	public static int dTypePrevious;
	public static Animation dTextUp=new Animation(1065);
	public static Animation dTextDown=new Animation(1064);
	public static boolean dOk;
	public static boolean dNeedBack;
	public static int dStartX;
	public static int dStartY;
	public static int dMaxWidth;
	public static int dMaxHeight;
	public static int dWidth;
	public static int dHeight;
	public static int dVelocity;
	public static int dPosX;
	public static int dStilPosX;
	public static int dPosY;
	public static int dStilPosY;
	public static int dNextType;
	public static int dPreType;
	public static int dInputPos;
	public static int dElementsCount;
	public static int[][][] dElementsTbl;
	public static int dTileSize;
	public static boolean dScrollTop;
	public static int dScUpDrawY;
	public static int dScDownDrawY;
	public static Animation[] dAnimation;
	public static int dAnimCount;
	public static int dActivateElement;
	public static int dActivateElementPos;
	public static int dActiveElemensCount;
	public static boolean dInit;
	public static boolean dScrollMenu;
	public static int dKeyScroll;
	public static Effect dEffect=new Effect();
	public static int dTblCount;
	public static int[][] dTblData;
	public static boolean dSurvivalChoose;
	
	/**
	 * Offsets into one table row of dTblData; TBL_DATA_SIZE 8 is one past TBL_ANIM.
	 */
	public static final int TBL_DX=0;
	public static final int TBL_DY=1;
	public static final int TBL_W=2;
	public static final int TBL_H=3;
	public static final int TBL_CELL_W=4;
	public static final int TBL_CELL_H=5;
	public static final int TBL_BORDER=6;
	public static final int TBL_ANIM=7;
	public static final int TBL_DATA_SIZE=8;
	
	//dElementTbl
	public static final int TBL_ELEMENT=11;
	
	private static Graphics dBuffer;
	private static Image dBuffImage;
	
	/**
	 * Dialog type numbers reuse values from the ID_ list (18 is both ONLINE_RECORDS_TBL and
	 * ID_MENU_BACK), so a number means something only together with the set it is compared
	 * against.
	 */
	public static final int MAIN_MENU=0;
	public static final int GAME_MENU=1;
	public static final int SURVIVAL_STATISTIC=5;
	public static final int LOSE_Q=7;
	public static final int GAME_HINT=8;
	public static final int PROFILE=9;
	public static final int OPTION=10;
	public static final int PROFILE_MANAGER=11;
	public static final int PROFILE_DELETE=12;
	public static final int RECORDS_GAME=13;
	public static final int RECORDS_SURVIVAL=14;
	public static final int RECORDS_MENU=15;
	public static final int ONLINE_RECORDS_TBL=18;
	public static final int ONLINE_CODE=19;
	public static final int CHOOSE_GAME_MODE=20;
	public static final int RECORDS_CHOOSE=21;
	public static final int ABOUT=23;
	public static final int DEMO_1=24;
	public static final int NAME_EXIST=25;
	public static final int HELP_CHOOSE=27;
	public static final int PRIZE_CHOOSE=31;
	
	public static final int ID_MENU_BACK=18;
	
	
	public static final int UCRAFT_PROCESSING=37;
	public static final int ID_UCRAFT=44;
	public static int no_sound;
	/**
	 * An achievement info row holds only AI_ACH_INFO at 0, so AI_DATA_SIZE is 1.
	 */
	public static final int AI_ACH_INFO=0;
	public static final int AI_DATA_SIZE=1;
	/**
	 * Offsets into a level info row: 0 to 4, so LI_DATA_SIZE is 5.
	 */
	public static final int LI_FOOD_LINK=0;
	public static final int LI_COIN_LINK=1;
	public static final int LI_TIME_LINK=2;
	public static final int LI_SCORE_LINK=3;
	public static final int LI_CONT_LINK=4;
	public static final int LI_DATA_SIZE=5;
	public static final int LEVEL_INFO=6;
	
	/**
	 * Offsets into a statistic row: 0 to 15, with ST_DATA_SIZE 16 as the row length; a new offset
	 * must take 16 and raise the size.
	 */
	public static final int ST_TICK_TIME=0;
	public static final int ST_CALCULATE_TIME=1536000;
	
	public static final int ST_COIN_TO_COIN=1;
	public static final int ST_SCORE_TO_COIN=1000;
	public static final int ST_TIME_TO_COIN=1000;
	
	public static final int ST_CALC_COIN=0;
	public static final int ST_CALC_SCORE=1;
	public static final int ST_CALC_TIME=2;
	
	public static final int ST_COIN_LINK=2;
	public static final int ST_SCORE_LINK=3;
	public static final int ST_ALL_LINK=4;
	public static final int ST_ANIM_LINK=1;
	
	public static final int ST_DCOIN=5;
	public static final int ST_DSCORE=6;
	public static final int ST_DTIME=7;
	public static final int ST_COIN=8;
	
	public static final int ST_SCORE=9;
	public static final int ST_ALL=10;
	public static final int ST_TIME=11;
	
	public static final int ST_COIN_INC=12;
	public static final int ST_SCORE_INC=13;
	public static final int ST_CURE_STATE=14;
	public static final int ST_STAR_LINK=15;
	public static final int ST_DATA_SIZE=16;
	
	public static final int ACH_ROOM=32;
	public static final int CHOOSE_LANGUAGE=33;
	
	public static final int DX=0;
	public static final int W=2;
	public static final int H=3;
	public static final int ANIM_ID=5;
	public static final int TYPE=6;
	/**
	 * Element rows use offsets 0 to 12 (DX, DY, W, H, KEY_ID, ANIM_ID, TYPE, NEXT_POS, ANCHOR,
	 * SIZED, TBL_ELEMENT, ELEMENT_POS), so DATA_SIZE 13 is one past ELEMENT_POS; a new field at 13
	 * or above collides with the TEXT_ offsets.
	 */
	public static final int ELEMENT_POS=12;
	public static final int NEXT_POS=8;
	public static final int ANCHOR=9;
	
	/**
	 * Horizontal anchors take 0 to 2 and vertical anchors take 3 to 4, so no value is both a
	 * horizontal and a vertical anchor.
	 */
	public static final int ANCHOR_LEFT=0;
	public static final int ANCHOR_CENTER=1;
	public static final int ANCHOR_RIGHT=2;
	public static final int ANCHOR_TOP=3;
	public static final int ANCHOR_BOTTOM=4;
	
	public static final int SIZED=10;
	public static final int HELP=28;
	
	public static final int TEXT_POS=13;
	public static final int TEXT_H=14;
	public static final int TEXT_SCROLLED=15;
	public static final int TEXT_INT_VAR=16;
	/**
	 * Text elements extend the element row past DATA_SIZE: offsets 13 to 17 (TEXT_POS to
	 * TEXT_FONT) need rows of TEXT_DATA_SIZE 18, so they must not be read from a plain 13-slot
	 * row.
	 */
	public static final int TEXT_DATA_SIZE=18;
	
	public static final int TEXT_FONT=17;
	
	public static final int UCRAFT_SHADOW_RECORDS_TBL=22;
	public static final int DY=1;
	
	public static final int TAB=0;
	public static final int NEW_LINE=1;
	
	/**
	 * Offsets into a help row: 0 to 3, so HELP_DATA_SIZE is 4.
	 */
	public static final int HELP_DATA_SIZE=4;
	public static final int HELP_TYPE=0;
	public static final int HELP_CURE_TEXT=1;
	public static final int HELP_SCROLL_DY=2;
	public static final int HELP_SCROLL_WIDTH=3;
	
	/**
	 * Same order as ID_HELP_RULES to ID_HELP_YUM (33 to 36), so subtracting 33 from one of those
	 * ids gives its help type, e.g. 35 - 33 = 2 for HELP_TYPE_BUG; keep both lists in step.
	 */
	public static final int HELP_TYPE_RULES=0;
	public static final int HELP_TYPE_BONUS=1;
	public static final int HELP_TYPE_BUG=2;
	public static final int HELP_TYPE_YUM=3;
	
	public static final int E_BUTTON=0;
	public static final int E_TEXT=1;
	public static final int E_INPUT_BOX=2;
	public static final int E_IMAGE=3;
	
	
	/**
	 * A button is drawn from three pieces, indexed LEFT 0, CENTER 1 and RIGHT 2.
	 */
	public static final int BUTTON_PIECES_COUNT=3;
	public static final int CENTER_PIECES=1;
	public static final int LEFT_PIECES=0;
	public static final int RIGHT_PIECES=2;
	public static final int PIECES_COUNT=7;
	
	public static final int INPUT=3;
	public static final int STORY_LINE=26;
	public static final int GAME_STATISTIC=4;
	
	public static final int KEY_ID=4;
	
	//dialog constants
	public static final int DATA_SIZE=13;
	
	public static final int ID_NEW_GAME=0;
	public static final int ID_SURVIVAL=1;
	public static final int ID_OPTION=2;
	public static final int ID_HELP=3;
	public static final int ID_EXIT=4;
	public static final int ID_OK=5;
	public static final int ID_CANCEL=6;
	public static final int ID_MENU_FROM_GAME=7;
	public static final int ID_RESTART=8;
	public static final int ID_CONTINUE=9;
	public static final int ID_BACKSPACE=10;
	public static final int ID_BACK=11;
	public static final int ID_PLAY=12;
	public static final int ID_CHOOSE_CONT=13;
	public static final int ID_CREATE=14;
	public static final int ID_PROFILE_M=15;
	public static final int ID_DELETE_PROFILE=16;
	public static final int ID_CHANGE_NAME=17;
	public static final int ID_CHANGE_PROFILE=19;
	public static final int ID_SOUND=20;
	public static final int ID_HINT=21;
	public static final int ID_RECORDS=22;
	public static final int ID_RECORDS_GAME=23;
	public static final int ID_RECORDS_SURVIVAL=24;
	public static final int ID_SEND_RECORD=25;
	public static final int ID_REGISTRATION=26;
	public static final int ID_LOGIN=27;
	public static final int ID_JUST_SEND=28;

	public static final int ID_UCRAFT_WAP=29;
	public static final int ID_REPEAT=30;
	public static final int ID_ABOUT=32;
	public static final int ID_HELP_RULES=33;
	public static final int ID_HELP_BONUS=34;
	public static final int ID_HELP_BUG=35;
	public static final int ID_HELP_YUM=36;
	public static final int ID_VIBR=37;
	public static final int ID_MUSIC=38;
	public static final int ID_SMS=39;
	public static final int ID_PRIZES=40;
	public static final int ID_ACH=41;
	public static final int ID_REG_SEND=42;
	public static final int ID_LANGUAGE=43;
	public static final int ID_SYNCH_PROGRESS=48;
	public static final int ID_SUPPORT=50;
	public static final int ID_MORE_GAMES = 45;
	public static final int ID_READ_PROGRESS = 49;
	public static final int ID_SYCH_ACH = 46;
	public static final int ID_EMOCION_GAMES=51;
	public static final int ID_FULL_VER=52;
	public static final int ID_EMOC1=53;
	public static final int ID_EMOC2=54;
	//dConstants
	public static final int QUESTION=2;
	public static final int MAX_ELEMENTS_COUNT=50;
	public static final int SMS_ERR=29;
	public static final int ID_UCRAFT_SHADOW_RECORD=31;
	public static final int UCRAFT_ABOUT=17;
	public static final int NO_INT_VAR=-99999;
	public static final int ID_EMOCION_GAMES_COMPLETE_DEMO = 55;
	public static final int ID_EMOTION_COMPLETE_DEMO = 56;
	public static final boolean DEBUGPR=false;
	
	public static final int GO_TO_MORE_GAMES=42;
	public static final int ACTIVATION=34;
	public static final int ABOUT_DEFENCE=36;
	
	public static final int ACH_CONG=30;
	public static final int MESSAGE_DIALOG=39;
	public static final int UCRAFT_RECORD=16;
	public static final int GO_TO_EMOCION_GAMES=43;
	public static final int EXIT=41;
	public static final int EXIT_FROM_GAME=44;
	public static final int ACH_ROOM_SYNCH_Q=38;
	public static boolean after_OK=false;
	
	public static int after_proc=0;
	public static boolean read_progress=false;
	public static boolean bad_connection=false;
	public static boolean CONTINUE_LIGHT=false;
	public static boolean ACH_FROM_MENU=true;
	
	public static boolean No_scroll=true;
	
	public static boolean TYPE_YCA_GET_RECORDS=false;
	
	/**
	 * Both arrays have MAX_ELEMENTS_COUNT slots, so an element index must stay below 50 in either
	 * one.
	 */
	public static int[][] dElements=new int[MAX_ELEMENTS_COUNT][];
	public static String[] dElementsStr=new String[MAX_ELEMENTS_COUNT];
	
	public static int dTargetElement;
	public static int dTblElementsCount;
	public static boolean[] dTblHide;
	
	
	
	public static int dAnimId;
	
	public static String RECORDS_TBL="yumsters1";
	public static String RECORDS_TBL_SURVIVAL="yumsters2";
	
	public static int[] dData;
	
	
	public static String strInputStartName=null;
	public static boolean bVar=false;
	static boolean em_complete_demo=false;
	
	/**
	 * Indexed by error code: codes 4 to 8 and 13 have no key and give null, and the table ends at
	 * code 14, so any code from 15 up is out of range.
	 */
	private static final String[] YC_ERRORS={
		"U_CODE_NO_CONNECT","U_CODE_ERROR","U_CODE_LOGIN","U_CODE_PASSWORD",
		null,null,null,null,null,"U_CODE_ERRORE_SERVER","U_CODE_USER_EXIST","U_CODE_ERRORE_CLIENT",
		"U_CODE_ONLY_AUTH",null,"U_CODE_ERROR" 
	};
	
	private static int iArrowH=-1;
		
	
	}
