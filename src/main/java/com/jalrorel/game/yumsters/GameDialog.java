/*
 * Runs every dialog screen of the game as one static state machine: an init method calls clean(),
 * adds elements through addButton, addText, addImage or addInputBox (each element is an int row in
 * dElements with its caption in dElementsStr), may group them into grids with initTbl, createTbl
 * and addToTbl, then calls calcDialog to size and place them and prepareMove to start the
 * slide-in. Each frame process() reads Kbd, tracks the pressed and highlighted element ids,
 * scrolls text or the menu and advances the slide. When a slide-out ends, it hands the chosen id
 * to processId, which usually opens the next dialog through initDialog. draw() paints backgrounds,
 * tables and elements offset by dPosX and dPosY. All state lives in shared static fields, so only
 * one dialog exists at a time and the order clean, add elements, calcDialog, prepareMove must
 * hold.
 */
package com.jalrorel.game.yumsters;

import java.lang.reflect.Array;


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
	
	/**
	 * Current phase read by process(): D_STATE_NONE waits for input, D_STATE_SCROLL_TEXT drags a
	 * text box, D_STATE_MOVE runs a slide-in or slide-out, and D_STATE_SCROLL_MENU glides the
	 * whole menu to dMoveEndY. prepareMove, getId and the scroll helpers set it, and each phase
	 * returns it to D_STATE_NONE when it is done.
	 */
	public static int dState;
	/**
	 * MOVE_TYPE_FROM_TOP or MOVE_TYPE_FROM_LEFT, chosen by prepareMove; exits pass it back through
	 * prepareMove(dMoveType, false), so a dialog leaves the same way it came in.
	 */
	public static int dMoveType;
	/**
	 * Target of the current motion. For vertical slides and menu glides it is a dPosY value, but
	 * for MOVE_TYPE_FROM_LEFT prepareMove stores the screen centre x here and process() compares
	 * element centres against it.
	 */
	public static int dMoveEndY;
	/**
	 * Type of the dialog that was open before the last initDialog call; entering the achievements
	 * room checks it so the sync question is not asked again right after that question or an
	 * online result.
	 */
	public static int dTypePrevious;
	/**
	 * Arrows drawn over overflowing text and scroll menus; calcDialog switches their animation ids
	 * when the whole menu scrolls, and clean() restores the ids.
	 */
	public static Animation dTextUp=new Animation(1065);
	public static Animation dTextDown=new Animation(1064);
	/**
	 * Set true by processId after a confirmed OK (question or online code) and cleared by clean().
	 */
	public static boolean dOk;
	public static int dStartX;
	/**
	 * Pointer position saved at the end of every process() call, so the next frame can turn a drag
	 * into a scroll distance.
	 */
	public static int dStilPosX;
	public static int dStilPosY;
	/**
	 * Follow-up carried by question and input dialogs: a dialog type to open after OK, or a code
	 * that processId tests, such as 41, 42, 43, 44, -1 or -100.
	 */
	public static int dNextType;
	/**
	 * One grid per table, indexed [column][row]; each cell holds an index into dElements, or -1
	 * when the cell is empty.
	 */
	public static int[][][] dElementsTbl;
	/**
	 * Width in pixels of one background tile; calcDialog sets it and rounds dialog widths and
	 * heights to whole multiples of it.
	 */
	public static int dTileSize;
	/**
	 * Direction of the glide in D_STATE_SCROLL_MENU: true moves the content down (dPosY grows)
	 * until it passes dMoveEndY, false moves it up.
	 */
	public static boolean dScrollTop;
	/**
	 * Screen y at which the scroll-menu arrows are drawn, set by calcDialog when the content does
	 * not fit.
	 */
	public static int dScUpDrawY;
	public static int dScDownDrawY;
	/**
	 * Next free slot in dAnimation; addImage without a frame number takes this slot for its own
	 * Animation.
	 */
	public static int dAnimCount;
	/**
	 * Id of the highlighted element (key focus, or the element under a dragging finger), or -1;
	 * drawButton draws it with frame set 6, and the fire key acts on it.
	 */
	public static int dActivateElement;
	/**
	 * Index in dElements of the highlighted element, used by key navigation, by processKeyScroll
	 * and to place the press effect.
	 */
	public static int dActivateElementPos;
	public static int dActiveElemensCount;
	/**
	 * True when calcDialog found the content taller than the viewport; it turns on clipping, the
	 * scroll arrows, key-driven scrolling and the half-screen tap scrolling in processClick.
	 */
	public static boolean dScrollMenu;
	/**
	 * Id of a text box that the scroll keys move in key-control mode; clean() resets it to -1.
	 */
	public static int dKeyScroll;
	/**
	 * Press effect shared by all dialogs: process() starts it on every press and updates it each
	 * frame, and draw() paints it on top of everything.
	 */
	public static Effect dEffect=new Effect();
	/**
	 * Number of tables created so far; createTbl fills the slot with this index, so tables must be
	 * created in the order 0, 1, 2 and so on.
	 */
	public static int dTblCount;
	
	/**
	 * Slot numbers inside each dTblData row: x, y, width, height, fixed cell width and height (0
	 * means sized from content), gap between cells, and background animation id.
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
	
	/**
	 * Graphics of the offscreen background while createBackBuffer paints into it.
	 */
	private static Graphics dBuffer;
	/**
	 * Pre-rendered static background with key-colour pixels made transparent; when dNeedBack is
	 * set, draw() blits it in one call instead of painting tiles each frame.
	 */
	private static Image dBuffImage;
	
	/**
	 * Dialog type codes stored in dType and dPreType; initDialog dispatches on them to the
	 * matching init method.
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
	
	/**
	 * Id of the Back button; initAboutDialog passes the same value as the literal 18.
	 */
	public static final int ID_MENU_BACK=18;
	
	
	public static final int UCRAFT_PROCESSING=37;
	public static final int ID_UCRAFT=44;
	/**
	 * 1 when the option dialog has no sound toggle, else 0; subtracting it from the dData slots
	 * moves hint, vibration and music down by one so the smaller array has no gap.
	 */
	public static int no_sound;
	public static final int AI_ACH_INFO=0;
	public static final int AI_DATA_SIZE=1;
	public static final int LI_FOOD_LINK=0;
	public static final int LI_COIN_LINK=1;
	public static final int LI_TIME_LINK=2;
	public static final int LI_SCORE_LINK=3;
	public static final int LI_CONT_LINK=4;
	public static final int LI_DATA_SIZE=5;
	public static final int LEVEL_INFO=6;
	
	/**
	 * Constants for the statistic count-up; ST_CALCULATE_TIME has the same value as the divisor
	 * that initStatisticDialog passes to Point.divFP.
	 */
	public static final int ST_TICK_TIME=0;
	public static final int ST_CALCULATE_TIME=1536000;
	
	/**
	 * ST_SCORE_TO_COIN matches the division by 1000 with which initStatisticDialog derives the
	 * total's step from the score.
	 */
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
	
	/**
	 * Slot names for each dElements row: x, y, width, height, animation, element kind, pairing,
	 * anchor and own index, which the methods below use as literal indices.
	 */
	public static final int DX=0;
	public static final int W=2;
	public static final int H=3;
	public static final int ANIM_ID=5;
	public static final int TYPE=6;
	public static final int ELEMENT_POS=12;
	public static final int NEXT_POS=8;
	public static final int ANCHOR=9;
	
	/**
	 * Anchor values for element slot 9; drawText reads 1 as centre, 0 as left and any other value
	 * as right.
	 */
	public static final int ANCHOR_LEFT=0;
	public static final int ANCHOR_CENTER=1;
	public static final int ANCHOR_RIGHT=2;
	public static final int ANCHOR_TOP=3;
	public static final int ANCHOR_BOTTOM=4;
	
	/**
	 * Slot 10: 1 when calcButtonBack may stretch a button to the shared width, 0 to keep its
	 * caption width; drawImage also uses it to mark an image already painted into the background
	 * buffer.
	 */
	public static final int SIZED=10;
	public static final int HELP=28;
	
	/**
	 * Text element slots: 13 scroll offset (0 or negative while scrolled, positive when centred),
	 * 14 full text height, 15 multi-line flag, 16 fixed-point number to show or NO_INT_VAR, 17
	 * font.
	 */
	public static final int TEXT_POS=13;
	public static final int TEXT_H=14;
	public static final int TEXT_SCROLLED=15;
	public static final int TEXT_INT_VAR=16;
	public static final int TEXT_DATA_SIZE=18;
	
	public static final int TEXT_FONT=17;
	
	public static final int UCRAFT_SHADOW_RECORDS_TBL=22;
	public static final int DY=1;
	
	public static final int TAB=0;
	public static final int NEW_LINE=1;
	
	/**
	 * Slots of dData while a help page is open: the page set, the current page, the y of the
	 * arrows and the arrow width.
	 */
	public static final int HELP_DATA_SIZE=4;
	public static final int HELP_TYPE=0;
	public static final int HELP_CURE_TEXT=1;
	public static final int HELP_SCROLL_DY=2;
	public static final int HELP_SCROLL_WIDTH=3;
	
	/**
	 * Help page sets, passed to initHelp and stored in dData[0].
	 */
	public static final int HELP_TYPE_RULES=0;
	public static final int HELP_TYPE_BONUS=1;
	public static final int HELP_TYPE_BUG=2;
	public static final int HELP_TYPE_YUM=3;
	
	/**
	 * Element kinds kept in slot 6; getId, draw, createBackBuffer and calcDialog switch on these
	 * values.
	 */
	public static final int E_BUTTON=0;
	public static final int E_TEXT=1;
	public static final int E_INPUT_BOX=2;
	public static final int E_IMAGE=3;
	
	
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
	
	/**
	 * Button ids kept in slot 4 and dispatched by processId. Profile buttons use negative ids,
	 * letters in the input grid use their character code, and language buttons use their list
	 * index.
	 */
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
	/**
	 * Capacity of dElements and dElementsStr, so a dialog holds at most 50 elements; a 51st add
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int MAX_ELEMENTS_COUNT=50;
	public static final int SMS_ERR=29;
	public static final int ID_UCRAFT_SHADOW_RECORD=31;
	public static final int UCRAFT_ABOUT=17;
	/**
	 * Value of text slot 16 meaning the caption is drawn as it is rather than as a number.
	 */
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
	/**
	 * Set true whenever processId puts up the transfer screen after an OK.
	 */
	public static boolean after_OK=false;
	
	public static int after_proc=0;
	/**
	 * True while the read-progress question is open; it makes ID_OK show the transfer screen and
	 * ID_CANCEL hand control back to Game.ycPostProcess.
	 */
	public static boolean read_progress=false;
	public static boolean bad_connection=false;
	/**
	 * Asks calcDialog to put key focus on the first button; initPreGameHintDialog sets it, and
	 * calcDialog clears it when a non-button element comes first.
	 */
	public static boolean CONTINUE_LIGHT=false;
	/**
	 * Whether the achievements room was reached from the menu. A congratulation dialog sets it
	 * false, which makes soft-right in the room continue the game instead of going back to the
	 * menu.
	 */
	public static boolean ACH_FROM_MENU=true;
	
	/**
	 * Gate for dragging or key-scrolling a text box: drawText clears it when a text overflows its
	 * box, and paging, back and the left and right keys set it again.
	 */
	public static boolean No_scroll=true;
	
	/**
	 * True while the online record table is shown; drawButton and calcDialog then apply their
	 * small-screen offsets, and a key click clears it.
	 */
	public static boolean TYPE_YCA_GET_RECORDS=false;
	
	/**
	 * Elements of the open dialog in the order they were added. Rows are 13 ints for buttons,
	 * images and input boxes and 18 for text, laid out as the slot constants describe.
	 */
	public static int[][] dElements=new int[MAX_ELEMENTS_COUNT][];
	public static String[] dElementsStr=new String[MAX_ELEMENTS_COUNT];
	
	/**
	 * Id of the element that was pressed and fires on release, or -1. Dragging off it or releasing
	 * elsewhere clears it, and slide-outs pass it to processId.
	 */
	public static int dTargetElement;
	/**
	 * Number of elements placed in tables; calcDialog subtracts it when counting the gaps of the
	 * free layout.
	 */
	public static int dTblElementsCount;
	/**
	 * One flag per table; draw() skips every element of a hidden table.
	 */
	public static boolean[] dTblHide;
	
	/**
	 * Table names passed to HighScores.getScoreURL for the adventure and the survival records.
	 */
	public static String RECORDS_TBL="yumsters1";
	public static String RECORDS_TBL_SURVIVAL="yumsters2";
	
	
	/**
	 * Text preloaded into the next input dialog, such as the default name or a name that was
	 * rejected as already taken.
	 */
	public static String strInputStartName=null;
	/**
	 * Chooses the achievements room's button: false gives a Menu button with ID_MENU_BACK, true a
	 * Back button with ID_CONTINUE.
	 */
	public static boolean bVar=false;
	/**
	 * Makes process() ignore the back key when Game.Emocion_Games is also set; initMainMenu clears
	 * it.
	 */
	static boolean em_complete_demo=false;
	
	/**
	 * String keys for online result codes, indexed by code; initOnlineCheckDialog maps negative
	 * codes to slot 0, and a null slot or a code past the end falls back to showing the bare
	 * number.
	 */
	private static final String[] YC_ERRORS={
		"U_CODE_NO_CONNECT","U_CODE_ERROR","U_CODE_LOGIN","U_CODE_PASSWORD",
		null,null,null,null,null,"U_CODE_ERRORE_SERVER","U_CODE_USER_EXIST","U_CODE_ERRORE_CLIENT",
		"U_CODE_ONLY_AUTH",null,"U_CODE_ERROR" 
	};
	
	/**
	 * Height of the text arrow, read on first use by drawText and then cached; -1 means not read
	 * yet.
	 */
	private static int iArrowH=-1;
// Dialog state machine: input handling, scrolling, element movement, transitions and the per-frame effect update.


    public static final void process() {
        // Exactly one phase runs per call. The code after the switch (pointer save, press effect,
        // statistic count-up, effect update) runs every frame, unless the first branch returns
        // early.
        switch (dState) {
        case D_STATE_NONE:
            // With the game ended, no dialog open (dType -1) and Core.lmState 0 or 1, any key
            // returns at once, so the effect and the saved pointer do not update on that frame.
            if (Core.Game_end && dType == -1 && (Kbd.anyKey) && ((Core.lmState == 1) || (Core.lmState == 0))) {
                return;
            }
            // Touch down: key focus is dropped and the element under the finger becomes the
            // target; getId may switch to D_STATE_SCROLL_TEXT when the finger lands on scrollable
            // text. Help pages and scroll menus react on the press itself, since their page and
            // scroll tap zones are not elements and would never match on release.
            if (Kbd.stilPressed) {
                dActivateElement = -1;
                dTargetElement = getId();
                if (dTargetElement != -1) {
                	Core.playSound(21, 0);
                	if(Game.noVibra==false){
                		SoundManager.vibrate(100);
                	}
                }
                if (dType == HELP || dScrollMenu) {
                	processClick();
                }
            } else {
                // While dragging, the element under the finger is highlighted; once the finger
                // leaves the pressed element the target is dropped, so lifting the finger
                // afterwards fires nothing.
                if (Kbd.stilDrag) {
                    dActivateElement = getId();
                    if (dTargetElement != dActivateElement) {
                        dTargetElement = -1;
                    }
                } else if (Kbd.stilReleased) {
                    // A release fires only over the same element that was pressed; releasing
                    // anywhere else cancels the press.
                    if ((dTargetElement == -1) || (dTargetElement != getId())) {
                        dActivateElement = -1;
                        dTargetElement = -1;
                    } else {
                        dActivateElement = -1;
                        processClick();
                    }
                } else if (Kbd.fire && dActivateElement != -1) {
                	bad_connection = false;
                	TYPE_YCA_GET_RECORDS = false;
                    dTargetElement = dActivateElement;

                    if (dTargetElement != -1) {
                    	Core.playSound(21, 0);
                    	if(Game.noVibra==false){
                    		SoundManager.vibrate(100);            	
                    	}                            
                    }
                    
                } else if (!Kbd.fire && (dActivateElement == dTargetElement) && (dActivateElement != -1)) {
                	bad_connection = false;
                    if(!Game.KEY_CONTROLL){
	                	dActivateElement = -1;
                	}
                    processClick();
                } else if (Kbd.down) {
                    if (dType != INPUT) {
                        if ((Game.state != Game.STATE_GLOBAL_MAP && Game.state != Game.STATE_SURVIVAL_MODE || dType != LEVEL_INFO) && Game.state != Game.STATE_ACH_ROOM) {
                            boolean trans = false;
                            // Wrapping past the last element sets trans, so processKeyScroll jumps
                            // the menu back to the far end instead of scrolling one row.
                            if (dActivateElementPos >= dElementsCount - 1) {
                                dActivateElementPos = -1;
                                trans = true;
                            }
                            // skip elements that cannot be selected
                            while (dElements[++dActivateElementPos][6] != 0) {
                                if (dActivateElementPos >= dElementsCount - 1) {
                                    dActivateElementPos = -1;
                                }
                            }
                            // Slot 4 holds the id, which is what highlighting and clicks compare
                            // against.
                            dActivateElement = dElements[dActivateElementPos][4];

                            processKeyScroll(trans);
                        }
                    } else {
                        processClick();
                    }
                } else if (Kbd.up) {
                    if (dType != INPUT) {
                        if ((Game.state != Game.STATE_GLOBAL_MAP && Game.state != Game.STATE_SURVIVAL_MODE || dType != LEVEL_INFO) && Game.state != Game.STATE_ACH_ROOM) {
                            boolean trans = false;
                            if (dActivateElementPos <= 0) {
                                dActivateElementPos = dElementsCount;
                                trans = true;
                            }
                            // skip elements that cannot be selected
                            while (dElements[--dActivateElementPos][6] != 0) {
                                if (dActivateElementPos <= 0) {
                                    dActivateElementPos = dElementsCount;
                                }
                            }
                            dActivateElement = dElements[dActivateElementPos][4];
                            
                            processKeyScroll(trans);
                        }
                    } else {
                        processClick();
                    }
                } else if (Kbd.softLeft) {
                    switch (dType) {
                    case QUESTION:
                    case UCRAFT_ABOUT:
                    case ACH_ROOM_SYNCH_Q:
                        dTargetElement = ID_OK;
                        dActivateElement = ID_OK;
                        prepareMove(MOVE_TYPE_FROM_TOP, false);
                        break;
                    case INPUT:
                        if (dElementsStr[dInputPos].length() != 0) {
                            dTargetElement = ID_OK;
                            dActivateElement = ID_OK;
                            prepareMove(MOVE_TYPE_FROM_TOP, false);
                        }
                        break;
                    // Zoomed maps and survival start a level with ID_PLAY, the world map opens a
                    // continent with ID_CHOOSE_CONT; when no continent or level is selected the
                    // ids are cleared and nothing happens.
                    case LEVEL_INFO:
                    	if(Core.lmState == 1 || Game.state == Game.STATE_SURVIVAL_MODE){
                    		dTargetElement = ID_PLAY;
                    		dActivateElement = ID_PLAY;
                    	} else{
                    		dTargetElement = ID_CHOOSE_CONT;
                    		dActivateElement = ID_CHOOSE_CONT;
                    	}
                    	if(((Core.lmGlobalSelected != -1) && (Game.state == Game.STATE_SURVIVAL_MODE || Game.state == Game.STATE_GLOBAL_MAP) || (Core.lmZoomedSelected != -1) && (Core.lmState == 1))){
                    		prepareMove(MOVE_TYPE_FROM_TOP, false);
                    	} else{
                    		dTargetElement = -1;
                    		dActivateElement = -1;
                    	}
                    	break;
                    default:
                        break;
                    }

                } else if (Kbd.softRight) {
                    switch (dType) {
                    case QUESTION:
                    case UCRAFT_ABOUT:
                    case ACH_ROOM_SYNCH_Q:
                    	dTargetElement = ID_CANCEL;
                    	dActivateElement = ID_CANCEL;
                    	prepareMove(MOVE_TYPE_FROM_TOP, false);
                    	break;
                    case LEVEL_INFO:
                    	if(Core.lmState == 1){
                    		dTargetElement = ID_BACK;
                    		dActivateElement = ID_BACK;
                    	} else{
                    		dTargetElement = ID_MENU_FROM_GAME;
                    		dActivateElement = ID_MENU_FROM_GAME;
                    	}
                    	prepareMove(MOVE_TYPE_FROM_TOP, false);
                    	break;
					// Back to the menu when the room was opened from it or dInputPos is 0;
					// otherwise the game continues and ACH_FROM_MENU is reset for the next visit.
					case ACH_ROOM:
						if (dInputPos == 0 || ACH_FROM_MENU) {
							dTargetElement = ID_MENU_BACK;
							dActivateElement = ID_MENU_BACK;
						} else {
							dTargetElement = ID_CONTINUE;
							dActivateElement = ID_CONTINUE;
							if (!ACH_FROM_MENU) {
								ACH_FROM_MENU = true;
							}
						}
						if(Game.OTHER_OBJ && Game.nNotRotate == 0){
			    			Core.amDeInit();
						}
						break;
					// Backspace acts at once through processClick instead of waiting for a
					// release.
					case INPUT:
						dTargetElement = ID_BACKSPACE;
						dActivateElement = ID_BACKSPACE;
						processClick();
						break;
                    default:
                        break;
                    }
                } else if (Kbd.left) {
                     if ((dType == HELP)||(dType == INPUT)){ 
                    	 No_scroll = true;
                    	 processClick();                    	 
                    }
                } else if (Kbd.right) {
                	if ((dType == HELP)||(dType == INPUT)){
                		No_scroll = true;
                		processClick();                    	 
                	}
                }
            }
            // The back key is handled after the other input of the same frame. Each mapping only
            // sets target and highlight, and the release branch clicks on the next frame. Dialogs
            // that must be answered (questions, hints, statistics, congratulations, processing and
            // the others listed) ignore back, and so does the input dialog while no profile
            // exists.
            if(Game.Emocion_Games && em_complete_demo && Kbd.back) {
            	// back is ignored here
        	}  else if (Kbd.back && Core.lmState == 0 && dType == LEVEL_INFO) {
        		dTargetElement = ID_MENU_FROM_GAME;
        		dActivateElement = ID_MENU_FROM_GAME;
        	} else if (Kbd.back && Core.lmState == 1 && dType == LEVEL_INFO) {
        		dTargetElement = ID_BACK;
        		dActivateElement = ID_BACK;
        	} else if (Kbd.back && dType == MAIN_MENU) {
        		dTargetElement = ID_EXIT;
            	dActivateElement = ID_EXIT;                	
        	} else if (Kbd.back && dType == GAME_MENU) {
            	dTargetElement = ID_CONTINUE;
            	dActivateElement = ID_CONTINUE;                		
            } else if (Kbd.back && dType != STORY_LINE && dType != GAME_HINT && dType != GAME_STATISTIC && dType != QUESTION 
            		&& dType != INPUT && dType != ACH_CONG && dType != UCRAFT_PROCESSING  
            		&& dType != ACH_ROOM_SYNCH_Q && dType != CHOOSE_LANGUAGE 
            		&& dType != 34 && dType != UCRAFT_ABOUT && dType != MESSAGE_DIALOG && dType != LOSE_Q  
            		|| Kbd.back && dType == INPUT && Profile.profiles.size() > 0) {
                 
            		// Every other dialog goes back to its parent, dPreType, through ID_MENU_BACK.
            		dTargetElement = ID_MENU_BACK;
            		dActivateElement = ID_MENU_BACK;
            }
            break;
        // Entered from getId when a press lands on scrollable text. Without a drag or an up or
        // down key this phase only handles release, clicks, paging and soft keys, then breaks out
        // before the scroll code.
        case D_STATE_SCROLL_TEXT: {
            if ((!Kbd.stilDrag) && (!Kbd.down) && (!Kbd.up)) {
                // Lifting the finger ends text scrolling and returns to normal input handling.
                if (Kbd.stilReleased) {
                    dState = D_STATE_NONE;
                } else if (Kbd.fire && Game.KEY_CONTROLL) {
                    if (dType == ABOUT && Game.strSupportURL != null) {
                    }
                    dTargetElement = dActivateElement;
                	dActivateElement = -1;
                	processClick();
                } else if(Kbd.left) {
                	if(dType == HELP){
                		No_scroll = true;
                		processClick();
                    }
                } else if(Kbd.right){
                	if(dType == HELP){
                		No_scroll = true;
                		processClick();
                 	}	
                } else if (Kbd.softLeft) {
                    if (Game.strSupportURL != null && dType == ABOUT) {
                    }
                    switch (dType) {
                    case QUESTION:
                    case UCRAFT_ABOUT:
                    case ACH_ROOM_SYNCH_Q:
                        dTargetElement = ID_OK;
                        dActivateElement = ID_OK;
                        prepareMove(MOVE_TYPE_FROM_TOP, false);
                        break;
                    case LEVEL_INFO:
                    	if(Core.lmState == 1 || Game.state == Game.STATE_SURVIVAL_MODE){
                    		dTargetElement = ID_PLAY;
                    		dActivateElement = ID_PLAY;
                    	} else{
                    		dTargetElement = ID_CHOOSE_CONT;
                    		dActivateElement = ID_CHOOSE_CONT;
                    	}
                    	if(((Core.lmGlobalSelected != -1) && (Game.state == Game.STATE_SURVIVAL_MODE || Game.state == Game.STATE_GLOBAL_MAP) || (Core.lmZoomedSelected != -1) && (Core.lmState == 1))){
                    		prepareMove(MOVE_TYPE_FROM_TOP, false);
                    	} else{
                    		dTargetElement = -1;
                    		dActivateElement = -1;
                    	}
                    	break;
                    default:
                        break;
                    }

                } else if (Kbd.softRight) {
                    if (Game.strSupportURL != null && dType == ABOUT) {
                    }
                    switch (dType) {
                    case QUESTION:
                    case UCRAFT_ABOUT:
                    case ACH_ROOM_SYNCH_Q:
                    	dTargetElement = ID_CANCEL;
                    	dActivateElement = ID_CANCEL;
                    	prepareMove(MOVE_TYPE_FROM_TOP, false);
                    	break;
                    case LEVEL_INFO:
                    	if(Core.lmState == 1){
                    		dTargetElement = ID_BACK;
                    		dActivateElement = ID_BACK;
                    	} else{
                    		dTargetElement = ID_MENU_FROM_GAME;
                    		dActivateElement = ID_MENU_FROM_GAME;
                    	}
                    	prepareMove(MOVE_TYPE_FROM_TOP, false);
                    	break;
					case ACH_ROOM:
						dTargetElement = ID_MENU_BACK;
						dActivateElement = ID_MENU_BACK;
						break;
					default:
						break;
                    }
                }
                break;
            }
            // scroll the content of the dragged or key-scrolled element
            int i = dElementsCount - 1;
            for (; i >= 0; --i) {
                if (dElements[i][4] == dTargetElement || (Game.KEY_CONTROLL && dKeyScroll==dElements[i][4])) {                    
                	if(No_scroll == false){
                		int dy;
                		// A drag moves the text by the finger's movement since the last frame; the
                		// down key moves it 10 pixels up and the up key 10 pixels down.
                		if (Kbd.stilDrag) {
                			dy = Kbd.stilPos.y - dStilPosY;
                		} else if (Kbd.down) {
                			dy = -10;
                		} else {
                			dy = 10;
                		}
                		// Slot 13 is the offset, slot 3 the visible height and slot 14 the full
                		// text height, so the offset stays between height minus text height and 0.
                		// Values within 3 pixels of either end snap to it: with height 100 and
                		// text 250 the range is -150 to 0, and -148 becomes -150.
                		dElements[i][13] = dElements[i][13] + dy;
                		if (dElements[i][13] + 3 > 0) {
                			dElements[i][13] = 0;
                		} else if (dElements[i][13] - 3 < dElements[i][3] - dElements[i][14]) {
                			dElements[i][13] = dElements[i][3] - dElements[i][14];
                		}
                		// Only the topmost matching element moves.
                		break;                    	
                	}
                }
            }
            break;
        }
        case D_STATE_MOVE:
            switch (dType) {
            // Full-screen bars (level info and achievements room) slide in two parts: the top
            // table through dPosY and the bottom button table through moveTbl. Sliding in, dPosY
            // starts at minus the top table's height and the bottom table two heights below its
            // place; sliding out, both run back off screen.
            case LEVEL_INFO:
            case ACH_ROOM:
                boolean top = false;
                boolean bottom = false;
                // Top part: moves while still above 0 going down, or while not yet fully hidden
                // going up, and snaps to 0 when it arrives going down.
                if ((dPosY < 0 && dVelocity > 0) || (dPosY >= -dTblData[0][3] && dVelocity < 0)) {
                    dPosY += dVelocity;
                    if (dPosY > 0 && dVelocity > 0) {
                        dPosY = 0;
                        top = true;
                    }
                } else {
                    top = true;
                    if (dVelocity > 0 && dPosY != 0) {
                    	dPosY = 0;
                    }

                }
                // While the top part is still moving, the bottom table moves at twice the speed
                // (velocity shifted left by one); afterwards at normal speed. Going in, it stops
                // at screen height minus its own height and is snapped there.
                if (!top) {
                    if (dTblData[1][1] > ScreenCanvas.height - dTblData[1][3] && dVelocity > 0 || dTblData[1][1] < (ScreenCanvas.height - dPosY) + dTblData[1][3] && dVelocity < 0) {
                        moveTbl(1, dTblData[1][0], dTblData[1][1] - (dVelocity << 1));
                    } else {
                        bottom = true;
                        if (dVelocity > 0) {
                            moveTbl(1, dTblData[1][0], ((ScreenCanvas.height - dTblData[1][3]))
                            );
                        }
                    }
                } else {
                    if (dTblData[1][1] > ScreenCanvas.height - dTblData[1][3] && dVelocity > 0 || dTblData[1][1] < (ScreenCanvas.height - dPosY) + dTblData[1][3] && dVelocity < 0) {
                        moveTbl(1, dTblData[1][0], dTblData[1][1] - dVelocity);
                    } else {
                        bottom = true;
                        if (dVelocity > 0) {
                            moveTbl(1, dTblData[1][0], ((ScreenCanvas.height - dTblData[1][3])));
                        }
                    }
                }
                // The bar returns to input only when both parts are done; a slide-out with a
                // pressed id then runs that id's action.
                if (bottom && top) {
                    dState = D_STATE_NONE;
                    if (dVelocity < 0 && dTargetElement != -1) {
                        dEffect.stopEffect();
                        dEffect.stopEffect();
                        Game.redrawScreen();
                        processId(dTargetElement);
                        dTargetElement = -1;
                    }
                }
                break;
            default:
                switch (dMoveType) {
                // Vertical slide of the whole dialog; passing dMoveEndY is clamped and ends the
                // motion.
                case MOVE_TYPE_FROM_TOP:
                    dPosY += dVelocity;
                    if (dVelocity > 0 && dPosY > dMoveEndY || dVelocity < 0 && dPosY < dMoveEndY) {
                        dPosY = dMoveEndY;
                        dState = D_STATE_NONE;
                        // Slide-out with a chosen id: the screen is redrawn first, then the action
                        // runs. Profile buttons (ids below -1) go straight to the main menu here
                        // because processClick already switched the profile; the delete dialog
                        // asks for confirmation before anything is deleted.
                        if (dVelocity < 0 && dTargetElement != -1) {
                            dEffect.stopEffect();
                            dEffect.stopEffect();
                            Game.redrawScreen();
                            switch (dType) {
                            case PROFILE:
                            	if(dTargetElement < -1 && Profile.current != null){
                            		initDialog(MAIN_MENU);
                            	} else{
                            		processId(dTargetElement);
                            	}
                                break;
                            case PROFILE_DELETE:
                                if (dTargetElement != ID_MENU_BACK ) {
                                    initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
                                }else{
                                    processId(dTargetElement);                            	
                                }
                                break;
                            default:
                                processId(dTargetElement);
                                break;
                            }
                            // The target is cleared after the action, so the next dialog starts
                            // with no pressed element.
                            dTargetElement = -1;
                            Main.libCanvas.redraw();
                        } else if (dVelocity < 0) {
                            	                            
                            switch (dType) {
                            case UCRAFT_PROCESSING:
                            	Game.ycResult();
                            	break;
                            default: 
                                break;
                            }
                    	
                        } else if (dVelocity > 0) {
                        	
                            switch (dType) {
                            case UCRAFT_PROCESSING:                         
                                Game.redrawScreen();
                            	Game.ycAction();
                            	break;
                            default:
                                break;
                            }
                        }
                    }
                    break;
                // Elements alternate sides: even indices travel right and odd ones left. Going in,
                // an element stops once its centre crosses dMoveEndY (the screen centre x from
                // prepareMove) and is snapped to the centred x, dWidth minus its width, halved;
                // count tracks the elements still moving.
                case MOVE_TYPE_FROM_LEFT:
                    // elements slide in from alternating sides
                    int count = 0;
                    if (dVelocity > 0) {
                        for (int i = 0; i < dElementsCount; ++i) {
                            if (i % 2 == 0) {
                                dElements[i][0] += dVelocity;
                                if ((dElements[i][0] + (dElements[i][2] >> 1)) + dPosX >= dMoveEndY) {
                                    dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
                                } else {
                                    ++count;
                                }
                            } else {
                                dElements[i][0] -= dVelocity;
                                if ((dElements[i][0] + (dElements[i][2] >> 1)) + dPosX <= dMoveEndY) {
                                    dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
                                } else {
                                    ++count;
                                }

                            }
                        }
                    } else {
                        // Going out, even elements leave past the left edge and odd ones past the
                        // right edge, each pinned in place once off screen.
                        for (int i = 0; i < dElementsCount; ++i) {
                            if (i % 2 == 0) {
                                dElements[i][0] += dVelocity;
                                if (dElements[i][0] + dElements[i][2] + dPosX <= 0) {
                                    dElements[i][0] = -(dElements[i][2] + dPosX);
                                } else {
                                    ++count;
                                }
                            } else {
                                dElements[i][0] -= dVelocity;
                                if (dElements[i][0] + dPosX >= ScreenCanvas.width) {
                                    dElements[i][0] = ScreenCanvas.width;
                                } else {
                                    ++count;
                                }

                            }
                        }
                    }
                    // When every element is in place or gone the motion ends, and a slide-out with
                    // a chosen id runs its action as in the vertical case.
                    if (count == 0) {
                        dState = D_STATE_NONE;
                        if (dVelocity < 0 && dTargetElement != -1) {
                            dEffect.stopEffect();
                            dEffect.stopEffect();
                            Game.redrawScreen();
                            switch (dType) {
                                case PROFILE:
                                	if(dTargetElement < -1 && Profile.current != null){
                                		initDialog(MAIN_MENU);
                                	} else{
                                		processId(dTargetElement);
                                	}
                                    break;
                                case PROFILE_DELETE:
                                    if (dTargetElement != ID_MENU_BACK ) {
                                        initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
                                    }else{
                                        processId(dTargetElement);                            	
                                    }
                                    break;
                                // Language buttons carry their list index as id. needRedraw is
                                // read before curLanguage changes, so it tells whether a language
                                // had been chosen earlier: then the choice is saved and the option
                                // dialog (dPreType) reopens; on the first choice the dialog closes
                                // and control passes to Main.currentGame.vmestoZvuka.
                                case CHOOSE_LANGUAGE:	
                                    boolean needRedraw = false;
                                    if (Profile.curLanguage != -1 ) {
                                        needRedraw = true;
                                    }
                                    if (dTargetElement != ID_MENU_BACK) {
                                        Profile.curLanguage = dTargetElement;
                                        // A new StringManager is loaded for the chosen language
                                        // code from Game.gameLanguages[0], then the localized
                                        // texts in uCraft are refreshed.
                                        Game.stringManager = new StringManager("/translate", true, Game.gameLanguages[0][Profile.curLanguage]);
                                        Game.bLangInited = true;
                                        uCraft.initLocalization();
                                        Core.gc();
                                    }
                                    // Builds with Game.Chinese switch PackFont's default font to
                                    // match whether the active language is Chinese.
                                    if (Game.Chinese){
	                		        	boolean bChineseFont = false;
	                		        	if (Game.bLangInited && Game.bLangCurChinese)
	                		        	    bChineseFont = true;
	                		        	PackFont.setDefFont(bChineseFont,5);
                                    }

                                    if (needRedraw) {
                                        Profile.save();
                                        initDialog(dPreType);
                                    } else {                        
                                        clean();
                                        Main.currentGame.vmestoZvuka();
                                    }

                                    // Returns without clearing the target because the dialog has
                                    // already been replaced or closed.
                                    return;
                                default:
                                    processId(dTargetElement);
                                    break;
                            }
                            dTargetElement = -1;
                            Game.redrawScreen();
                        }
                    }
                    break;
                }
                break;
            }
            break;
        // Menu glide started by a tap or by processKeyScroll; it stops exactly at dMoveEndY.
        case D_STATE_SCROLL_MENU:
            dPosY += dVelocity;
            if (dScrollTop && dPosY > dMoveEndY || !dScrollTop && dPosY < dMoveEndY) {
                dPosY = dMoveEndY;
                dState = D_STATE_NONE;
            }
            break;
        }

        // Saved for the next frame's drag distance in D_STATE_SCROLL_TEXT.
        dStilPosX = Kbd.stilPos.x;
        dStilPosY = Kbd.stilPos.y;
        // Every touch press or fire key starts the press effect with a random variant from 0 to 5:
        // at the finger, or for keys at the centre of the highlighted element.
        if (Kbd.stilPressed || Kbd.fire) {
            if (Kbd.stilPressed) {
            	Core.emSetEffect(dEffect, 0, dStilPosX, dStilPosY, Core.rand.nextInt(6));
            } else {
                Core.emSetEffect(dEffect, 0, dElements[dActivateElementPos][0] + dPosX + (dElements[dActivateElementPos][2] >> 1), dElements[dActivateElementPos][1] + dPosY + (dElements[dActivateElementPos][3] >> 1), Core.rand.nextInt(6));
            }
            dEffect.startEffect();
        }

        // Count-up on the level statistics screen, paused during slides. dData[0] grows by 40 each
        // frame; once it passes 250 (on the 7th frame) the record animation starts, and while it
        // plays, coins, then score, then time are moved into the text values in three phases
        // counted in dData[14].
        if (dType == GAME_STATISTIC && dState != D_STATE_MOVE) {
            dData[0] += 40;
            if (dData[0] > 250 && dAnimation[dData[1]].play == false) {
                dAnimation[dData[1]].play = true;
            }
            // Values are fixed-point with 10 fraction bits, since drawText shows slot 16 shifted
            // right by 10. Phase 0 moves the coin step into the coin text and the total; phase 1
            // moves the score step into the score text and dData[6], the step derived from the
            // score divided by 1000, into the total; phase 2 moves the time step into the total.
            if (dAnimation[dData[1]].play && dData[14] <= 2) {
                switch (dData[14]) {
                case 0:
                    if (calcStatistic(12, 8)) {
                        dElements[dData[2]][16] += dData[12];
                        dElements[dData[4]][16] += dData[12];
                    }
                    break;
                case 1:
                    if (calcStatistic(13, 9)) {
                        dElements[dData[3]][16] += dData[13];
                        dElements[dData[4]][16] += dData[6];
                    }
                    break;
                case 2:
                    if (calcStatistic(7, 11)) {
                        dElements[dData[4]][16] += dData[7];
                    }
                    break;
                }
                // When the total passes its final value or all phases are done, it is clamped to
                // dData[10], the prize image (index dData[15]) is made visible, and the effect
                // bursts at the prize's centre once.
                if (dElements[dData[4]][16] > dData[10] || dData[14] > 2) {
                    dElements[dData[4]][16] = dData[10];
                    dElements[dData[15]][7] = 1;
                    if (dEffect.eStartEffect == false) {
                        Core.emSetEffect(dEffect, 0, dElements[dData[15]][0] + dPosX + (dElements[dData[15]][2] >> 1), dElements[dData[15]][1] + dPosY + (dElements[dData[15]][3] >> 1), -1);
                        dEffect.startEffect();
                    }
                    dElements[dData[15]][7] = 1;
                }
            }
        }
        dEffect.updateEffect();

    }
/**
 * Holds the dialog state fields and the handlers that process key and pointer input, scroll the
 * element list, and find the element under the pointer.
 */

    public static final void processClick() {
        // A tap on a scroll menu that hit no button scrolls it by one row (the first element's y
        // plus its height) over five frames: the upper half scrolls back while content is hidden
        // above, the lower half forward while content is hidden below. Example: a first element at
        // y 10 with height 40 gives a 50-pixel step at velocity 10.
        if (dScrollMenu && Kbd.stilPressed && dTargetElement == -1) {
            if (Kbd.stilPos.y > 0
                    && Kbd.stilPos.y < (ScreenCanvas.height >> 1)
                    && dElements[0][1] + dPosY < dStartY) {
                dScrollTop = true;
                dMoveEndY = (dElements[0][3] + dElements[0][1]) + dPosY;
                dVelocity = (dElements[0][1] + dElements[0][3]) / 5;
                dState = D_STATE_SCROLL_MENU;
            } else if (Kbd.stilPos.y > (ScreenCanvas.height >> 1)
                    && Kbd.stilPos.y < ScreenCanvas.height
                    && dElements[dElementsCount - 1][1] + dPosY + dElements[dElementsCount - 1][3] > dStartY + dMaxHeight) {
                dScrollTop = false;
                dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
                dVelocity = -(dElements[0][1] + dElements[0][3]) / 5;
                dState = D_STATE_SCROLL_MENU;
            }
        } else {
            switch (dType) {
                // The input dialog holds the input box at dInputPos (0), the letter grid, then OK,
                // backspace and, on tall screens, a back button. Grid keys are handled here when
                // no touch event or right soft key drives this call.
                case INPUT:
                    if ((Kbd.fire || dActivateElement == -1 || dTargetElement != dActivateElement) && !Kbd.stilPressed && !Kbd.stilReleased && !Kbd.softRight) {
                        // Left and right step through letters and buttons with wraparound that
                        // skips the input box.
                        if (Kbd.left) {
                            dActivateElementPos--;
                            if (dActivateElementPos < 1) {
                                dActivateElementPos = dElementsCount - 1;
                            }
                            dActivateElement = dElements[dActivateElementPos][4];
                        } else if (Kbd.right) {
                            dActivateElementPos++;
                            if (dActivateElementPos >= dElementsCount) {
                                dActivateElementPos = dInputPos + 1;
                            }
                            dActivateElement = dElements[dActivateElementPos][4];
                        } else {
                            if (Kbd.down) {
                                // Down jumps one grid row (the table's column count); near the
                                // bottom it lands on the first of the last three elements, and
                                // among those it steps forward, wrapping to the first letter.
                                if (dActivateElementPos < (dElementsCount - 3) - dElementsTbl[0].length) {
                                    dActivateElementPos += dElementsTbl[0].length;
                                } else if (dActivateElementPos < dElementsCount - 3) {
                                    dActivateElementPos = dElementsCount - 3;
                                } else if (dActivateElement < dElementsCount) {
                                    dActivateElementPos++;
                                    if (dActivateElementPos >= dElementsCount) {
                                        dActivateElementPos = dInputPos + 1;
                                    }
                                }
                                dActivateElement = dElements[dActivateElementPos][4];
                            } else if (Kbd.up) {
                                // Up from the first row goes to the last element, inside the grid
                                // one row up, and among the last three one step back.
                                if (dActivateElementPos < dElementsTbl[0].length + 1) {
                                    dActivateElementPos = dElementsCount - 1;
                                } else if (dActivateElementPos < dElementsCount - 3) {
                                    dActivateElementPos -= dElementsTbl[0].length;
                                } else {
                                    dActivateElementPos--;
                                }
                                dActivateElement = dElements[dActivateElementPos][4];
                            }
                        }
                    } else if ((dTargetElement == ID_OK && dElementsStr[dInputPos].length() > 0) || dTargetElement == ID_MENU_BACK || dTargetElement == ID_CHANGE_PROFILE) {
                        prepareMove(MOVE_TYPE_FROM_TOP, false);
                    } else {
                        if (Game.KEY_CONTROLL) {
                            dActivateElement = dTargetElement;
                        }
                        // Letters and backspace edit the name in place without closing, and the
                        // input box itself is ignored; OK with an empty name does nothing.
                        if (dTargetElement != dElements[dInputPos][4]) {
                            switch (dTargetElement) {
                                case ID_OK:
                                {
                                    break;
                                }
                                case ID_BACKSPACE:
                                {
                                    // delete the last character of the input
                                    if (dElementsStr[dInputPos].length() != 0) {
                                        dElementsStr[dInputPos] = dElementsStr[dInputPos].substring(0, dElementsStr[dInputPos].length() - 1);
                                    }
                                    dActivateElement = dElements[dActivateElementPos][4];
                                    dTargetElement = -1;
                                    break;
                                }
                                default:
                                {
                                    // append the pressed character, at most 10 characters
                                    if (dElementsStr[dInputPos].length() < 10) {
                                        // Letter elements use their character code as id, so the
                                        // cast turns the pressed id back into the character; names
                                        // stop growing at 10 characters.
                                        dElementsStr[dInputPos] = dElementsStr[dInputPos] + (char) dTargetElement;
                                    }
                                    dTargetElement = -1;
                                    Core.vibrate(100);
                                    break;
                                }
                            }
                        }
                    }
                    // Back marks element 18, which the branch above closes with prepareMove(MOVE_TYPE_FROM_TOP,
                    // false).
                    if (Kbd.back) {
                        dTargetElement = ID_MENU_BACK;
                        dActivateElement = ID_MENU_BACK;
                    }
                    break;
                case PROFILE:
                    // Profile buttons use id -(index + 2), so id -3 selects profile 1. Music
                    // starts when the new profile has it on and the old one had not, and stops
                    // when the new one has it off.
                    if (dTargetElement < -1) {
                        boolean isMusic = Profile.current != null && Profile.current.musicIsOn;
                        Profile.setCurrent(-dTargetElement - 2);
                        Core.amResetNewAch();
                        if (Profile.current.musicIsOn && !isMusic) {
                            Core.playSound(Game.lastMainThem, -1);
                        } else if (!Profile.current.musicIsOn) {
                            Core.stopSound(true);
                        }
                    }
                    // Every press here, including create and back, slides the dialog out;
                    // processId or the move code then acts on the id.
                    prepareMove(dMoveType, false);
                    break;
                case OPTION:
                    // Toggles keep the dialog open: each flips a profile flag, rewrites its button
                    // caption, applies the change and saves, and sets the target to -1. Any other
                    // button closes the dialog.
                    if (Game.KEY_CONTROLL) {
                        dActivateElement = dTargetElement;
                    }
                    // dData holds the element indices of the toggle buttons; with no_sound 1 the
                    // sound slot is gone and hint, vibration and music sit one slot lower.
                    if (dTargetElement == ID_HINT) {
                        Profile.current.hintsIsOn = !Profile.current.hintsIsOn;
                        dElementsStr[dData[1 - no_sound]] = Game.stringManager.getProperty(Profile.current.hintsIsOn ? "HINT_OPTION_ON" : "HINT_OPTION_OFF");
                        // Switching hints off outside the main menu also stops the hint effect on
                        // screen.
                        if (!Profile.current.hintsIsOn && Game.state != Game.STATE_MAIN_MENU) {
                            Core.hmStopEffect();
                        }
                        dTargetElement = -1;
                        Profile.save();
                    } else if (!Game.NO_SOUND && dTargetElement == ID_SOUND) {
                        Profile.current.soundIsOn = !Profile.current.soundIsOn;
                        if (Profile.current.soundIsOn) {
                            dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_ON");
                            Core.playSound(Game.lastMainThem, -1);
                        } else {
                            dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_OFF");
                            Core.stopSound(false);
                        }
                        dTargetElement = -1;
                        Profile.save();
                    } else if (dTargetElement == ID_VIBR) {
                        Profile.current.vibraIsOn = !Profile.current.vibraIsOn;
                        dElementsStr[dData[2 - no_sound]] = Game.stringManager.getProperty(Profile.current.vibraIsOn ? "VIBR_ON" : "VIBR_OFF");
                        dTargetElement = -1;
                        Profile.save();
                    } else if (dTargetElement == ID_MUSIC) {
                        Profile.current.musicIsOn = !Profile.current.musicIsOn;
                        if (Profile.current.musicIsOn) {
                            dElementsStr[dData[3 - no_sound]] = Game.stringManager.getProperty("MUSIC_ON");
                            Core.playSound(Game.lastMainThem, -1);
                        } else {
                            dElementsStr[dData[3 - no_sound]] = Game.stringManager.getProperty("MUSIC_OFF");
                            Core.stopSound(false);
                        }
                        dTargetElement = -1;
                        Profile.save();
                    } else {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case GAME_HINT:
                    // While loading, a hint with a single Continue button closes at once and
                    // starts the level with its continent music, skipping the slide-out.
                    if (Game.state == Game.STATE_LOADING && ((Kbd.stilReleased || !Kbd.fire && dTargetElement == dActivateElement) && dTargetElement == ID_CONTINUE && dElementsCount == 1)) {
                        clean();
                        Game.setState(Game.STATE_GAME);
                        Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
                    } else {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case PROFILE_DELETE:
                    // The chosen profile index is -(id + 2); the confirmation question built after
                    // the slide-out reads it.
                    Game.deleteProfile = -dTargetElement - 2;
                    prepareMove(dMoveType, false);
                    break;
                case GAME_STATISTIC:
                    if (dTargetElement == ID_CONTINUE || dTargetElement == ID_SEND_RECORD) {
                        // The first Continue or Send while the count-up still runs (prize not
                        // shown yet) jumps to the end: phase 3, final values in fixed point, prize
                        // shown, effect started and the record animation stopped on its last
                        // frame. Only a second press leaves the screen.
                        if (dElements[dData[15]][7] != 1) {
                            dData[14] = 3;
                            dElements[dData[2]][16] = Core.smCoinCount.get() << 10;
                            dElements[dData[3]][16] = Core.smLevelScore.get() << 10;
                            dElements[dData[4]][16] = Core.smCalcCoinCount().get() << 10;
                            dElements[dData[15]][7] = 1;
                            Core.emSetEffect(dEffect, 0, (dElements[dData[15]][0] + dPosX) + (dElements[dData[15]][2] >> 1), (dElements[dData[15]][1] + dPosY) + (dElements[dData[15]][3] >> 1), -1);
                            (dAnimation[dData[1]]).currentFrame = Animation.getFrameCount((dAnimation[dData[1]]).id) - 1;
                            (dAnimation[dData[1]]).play = false;
                            dEffect.startEffect();
                            dActivateElement = dTargetElement;
                            dTargetElement = -1;
                        } else {
                            prepareMove(MOVE_TYPE_FROM_TOP, false);
                        }
                    } else {
                        prepareMove(MOVE_TYPE_FROM_TOP, false);
                    }
                    break;
                case CHOOSE_LANGUAGE:
                    // Only a real button press closes the language list; a press that hit nothing
                    // is ignored.
                    if (dTargetElement != -1) {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case 34:
                    // As with the language list, only a real button press closes dialog type 34.
                    if (dTargetElement != -1) {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case HELP:
                    // Tap band of the page arrows: within twice the arrow width (dData[3]) above
                    // or below the arrow y in dData[2]. A tap that close to either side, or the
                    // left or right key, flips the page.
                    if ((Kbd.stilPos.y > dData[2] - (dData[3] << 1) && Kbd.stilPos.y < dData[2] + (dData[3] << 1)) || Kbd.left || Kbd.right) {
                        No_scroll = true;
                        // page through the help text by tapping near the screen edges or with left/right
                        if (Kbd.stilPos.x < dData[3] << 1 || Kbd.stilPos.x > ScreenCanvas.width - (dData[3] << 1)
                                || Kbd.left || Kbd.right) {
                            Core.vibrate(100);
                            // The page text is element 1, or element 2 in the bonus set (dData[0]
                            // 1), where element 1 is an image whose animation id follows the page
                            // and is kept between 1026 and 1032.
                            int elementPos = 1;
                            if (dData[0] == 1) {
                                elementPos = 2;
                            }
                            // The page goes forward unless the pointer is in the left zone or the
                            // left key is down.
                            if (Kbd.stilPos.x >= dData[3] << 1 && !Kbd.left) {
                                dData[1]++;
                                if (elementPos == 2) {
                                    (dAnimation[0]).id++;
                                    if ((dAnimation[0]).id > 1032) {
                                        (dAnimation[0]).id = 1032;
                                    }
                                }
                                // At the last or first page the index is clamped and the break
                                // leaves the switch, so neither the text changes nor an exit
                                // starts.
                                if (dData[1] >= Const.STR_HELP_DATA[dData[0]].length) {
                                    dData[1] = Const.STR_HELP_DATA[dData[0]].length - 1;
                                    break;
                                }
                            } else {
                                dData[1]--;
                                if (elementPos == 2) {
                                    (dAnimation[0]).id--;
                                    if ((dAnimation[0]).id < 1026) {
                                        (dAnimation[0]).id = 1026;
                                    }
                                }
                                if (dData[1] < 0) {
                                    dData[1] = 0;
                                    break;
                                }
                            }
                            // textCenter puts the new page into the same box and centres it when
                            // it is short.
                            textCenter(elementPos, Game.stringManager.getProperty(Const.STR_HELP_DATA[dData[0]][dData[1]]));
                        }
                    }
                    // The back button is the element that sets a target here, so a press on it
                    // closes help.
                    if (dTargetElement != -1) {
                        prepareMove(dMoveType, false);
                    }
                    break;
                default:
                    prepareMove(dMoveType, false);
                    break;
            }
        }
    }

    /**
     * Keeps the key focus visible in a scroll menu; does nothing when the menu does not scroll or
     * the focused row is already inside the viewport.
     */
    public static final void processKeyScroll(boolean trans) {
        // When the focused row is above or below the viewport the menu glides one row step (first
        // element's y plus height), a fifth of it per frame. After a wrap (trans) it goes to the
        // far end instead: up to dStartY plus the first element's y, or down by the whole overflow
        // dHeight - dMaxHeight, still at the one-row speed, so longer jumps take more frames.
        if (dScrollMenu) {
            int y = dElements[dActivateElementPos][1] + dPosY;
            if (y < dStartY || dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight) {
                if (y < dStartY) {
                    dScrollTop = true;
                    if (!trans) {
                        dMoveEndY = (dElements[0][3] + dElements[0][1]) + dPosY;
                    } else {
                        dMoveEndY = (dStartY - dPosY + dElements[0][1]) + dPosY;
                    }
                    dVelocity = (dElements[0][3] + dElements[0][1]) / 5;
                    dState = D_STATE_SCROLL_MENU;
                } else if (dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight) {
                    dScrollTop = false;
                    if (!trans) {
                        dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
                    } else {
                        dMoveEndY = dPosY - (dHeight - dMaxHeight);
                    }
                    dVelocity = -(dElements[0][3] + dElements[0][1]) / 5;
                    dState = D_STATE_SCROLL_MENU;
                }
            }
        }
    }

    // Returns the id of the topmost element under the pointer, or -1.
    public static final int getId() {
        // Scans from the last element, the one painted last. In the input dialog any element hit
        // counts, letters included. Buttons count only when fully inside a scroll menu's viewport,
        // and a clipped one answers -1 without looking further. Scrolling text (slot 15 is 1 and
        // the text is taller than the box) switches dState to D_STATE_SCROLL_TEXT as a side effect
        // and returns its id, often -1. Other text, images and input boxes let the scan reach
        // elements underneath.
        int i = dElementsCount - 1;
        while (i >= 0) {
            if (!Point.pointInRect(Kbd.stilPos.x, Kbd.stilPos.y, dPosX + dElements[i][0], dPosY + dElements[i][1], dPosX + dElements[i][0] + dElements[i][2], dPosY + dElements[i][1] + dElements[i][3])) {
                i--;
                continue;
            }
            if (dType == INPUT) return dElements[i][4];
            switch (dElements[i][6]) {
                case 0:
                    if (dScrollMenu) {
                        if (dPosY + dElements[i][1] > dStartY
                                && dPosY + dElements[i][1] + dElements[i][3] < dStartY + dMaxHeight) {
                            return dElements[i][4];
                        }
                        return -1;
                    } else {
                        return dElements[i][4];
                    }
                case 1:
                    if (dElements[i][15] != 1 || dElements[i][14] <= dElements[i][3]) break;
                    dState = D_STATE_SCROLL_TEXT;
                    return dElements[i][4];
            }
            i--;
        }
        return -1;
    }

	// Runs the action bound to the dialog element with the given id.
	public static final void processId(int id) {
		// Many branches open another dialog, which empties the current one through clean(); code
		// after such a call sees the new dialog's state.
		switch (id) {
		case ID_NEW_GAME: {
			// From the mode choice, a first level status of 2 shows the START_STORY text first,
			// any other status opens the world map; from any other dialog the mode choice opens.
			if (dType == CHOOSE_GAME_MODE) {

				if (Profile.current.levelStat[0][0].get() == 2)
					initStoryLineDialog("START_STORY");
				else {
					Game.setState(Game.STATE_GLOBAL_MAP);
					clean();
					Core.lmInitGlobalMap();
				}
			} else
				initDialog(CHOOSE_GAME_MODE);

			break;
		}

		case ID_SURVIVAL: {
			Game.setState(Game.STATE_SURVIVAL_MODE);
			clean();
			Core.lmInitGlobalMap();
			// With status 1 for the first survival continent, no continent is preselected on the
			// map.
			if (Profile.current.survivalLevelStat[0][0].get() == 1)
				Core.lmGlobalSelected = -1;
			break;
		}

		case ID_OPTION: {
			initDialog(OPTION);
			break;
		}

		case ID_HELP: {
			initDialog(HELP_CHOOSE);
			break;
		}

		case ID_EXIT: {
			// Asks before exiting; in an Emocion_2 build called from the pause menu, nextType 44
			// makes YES close the game directly.
			initQuestionDialog(Game.stringManager.getProperty("EXIT_Q"), 0);
			if (Game.Emocion_2 && dPreType == GAME_MENU) {
				dNextType = 44;
			}
			break;
		}

		case ID_OK: {
			// OK on the read-progress question swaps in the transfer message, laid out with
			// calcDialog(1075) and slid in from the top.
			if (read_progress) {
				clean();
				addText(-1, -1, 2, Game.stringManager
						.getProperty("TRNSFR"),
						NO_INT_VAR, 1, 1);

				dNeedBack = false;
				calcDialog(1075);

				prepareMove(MOVE_TYPE_FROM_TOP, true);
				after_OK = true;

			} else if (dType == ONLINE_CODE) {
				clean();
				dOk = true;
				Game.ycPostProcess();
			} else if (dType == UCRAFT_ABOUT) {
				Game.ycAction();
			} else if (dType == INPUT) {
				switch (dNextType) {
				case 0: {
					// The old music flag decides whether the new profile must start or stop the
					// theme.
					boolean prevMusic;
					if ((Profile.current != null)
							&& Profile.current.musicIsOn) {
						prevMusic = true;
					} else {
						prevMusic = false;
					}
					if (Profile.newProfile(dElementsStr[dInputPos])) {
						Core.amResetNewAch();
						if (Profile.current.musicIsOn && !prevMusic) {
							Core.playSound(Game.lastMainThem, -1);
						} else if (!Profile.current.musicIsOn) {
							Core.stopSound(true);
						}
						initDialog(MAIN_MENU);
					} else {
						// The typed name is kept in strInputStartName, so after the name-exists
						// notice the input reopens holding it.
						strInputStartName = dElementsStr[dInputPos];
						initDialog(NAME_EXIST);
					}
					break;
				}
				case 11: {
					boolean prevMusicOn;
					if ((Profile.current != null)
							&& Profile.current.musicIsOn) {
						prevMusicOn = true;
					} else {
						prevMusicOn = false;
					}
					Profile.setCurrent(dInputPos);
					Core.amResetNewAch();
					if (Profile.current.musicIsOn && !prevMusicOn) {
						Core.playSound(Game.lastMainThem, -1);
					} else if (!Profile.current.musicIsOn) {
						Core.stopSound(true);
					}
					initDialog(dNextType);
					break;
				}

				case 17:
					// A refused name only prints to the console; the profile is saved and the
					// manager reopens either way.
					if (!Profile.current.setName(dElementsStr[dInputPos])) {
						System.out.println("name exists!");
					}
					Profile.save();
					initDialog(PROFILE_MANAGER);
					break;

				default:
					break;
				}
			} else if (dType == 34) {
				clean();
				Main.currentGame.vmestoZvuka();
			} else if (dType == ACH_ROOM_SYNCH_Q) {
				Game.initYouCraftAction(1, true);
			} else {
				// A confirmed question with a link code: 42 and 43 open their stored URLs and
				// close the game when the platform accepts the request, or fall back to the main
				// menu; 44 closes the game.
				if (dType == QUESTION) {
					switch (dNextType) {
					case 42: {
						if (Game.strWapUrl != null) {
							if (Game.platformRequest(Game.strWapUrl)) {
								Game.close(null);
							} else {
								initDialog(MAIN_MENU);
								return;
							}
						}
						break;
					}
					case 43:
						if (Game.Emoc_Game_Url != null) {
							if (Game.platformRequest(Game.Emoc_Game_Url)) {
								Game.close(null);
							} else {
								initDialog(MAIN_MENU);
								return;
							}
						}
						break;

					case 44:
						Game.close(null);
						return;

					default:
						break;
					}
				}

				// The question is cleared, then dPreType (the dialog that asked) decides what YES
				// means. Code 41 first puts up the transfer screen.
				clean();
				if (dNextType == 41) {
					addText(-1, -1, 2, Game.stringManager
							.getProperty("TRNSFR"),
							NO_INT_VAR, 1, 1);

					dNeedBack = false;
					calcDialog(1075);

					prepareMove(MOVE_TYPE_FROM_TOP, true);
					after_OK = true;
				}

				switch (dPreType) {
				// YES on the exit question: a registered profile with a non-zero record is first
				// asked to sync progress; otherwise the game closes.
				case MAIN_MENU: {
					if (Game.isReg(Profile.current)
							&& Profile.current.gameRecords[0].get() != 0) {
						processId(ID_SYNCH_PROGRESS);
					} else {
						Game.close(null);
					}

					break;
				}

				// From the pause menu: a dNextType other than -1 leaves the level for that dialog
				// (0 comes from the exit-to-menu question), while -1 comes from the restart
				// question and reloads the level.
				case GAME_MENU: {
					if (dNextType != -1) {
						Animation.freeExtData();
						Game.setState(Game.STATE_MAIN_MENU);
						Core.lmClean(true);
						initDialog(dNextType);
					} else {
						Core.amSetAchBalans();
						Core.lmRestartLevel = true;
						Game.setState(Game.STATE_LOADING);
					}
					break;
				}

				case INPUT:
					initDialog(dNextType);
					break;

				// YES after the lose dialog's SMS offer sends the message from
				// Game.strSMSLifeParams. On success the level is ended and the map reopens on the
				// current continent and level, or the game-end sequence runs; a failed send shows
				// the SMS error.
				case 7: // sms purchase
				{
					if (Game.strSMSLifeParams != null) {
						if (SMSHandler.sendMessage(
								Game.strSMSLifeParams[1],
								Game.strSMSLifeParams[2])) {
							if (!Core.gmSurvivalMode) {
								Core.lmEnd(0, true);
								if (!Core.lmEndGame) {
									Game.setState(6);
									Core.lmClean(false);

									Core.lmInitGlobalMap();

									Core.lmGlobalSelected = Core.lmCureContinent;

									if ((Game.state == 6)
											&& (Profile.current.continentStat[Core.lmGlobalSelected] != 3)) {
										Core.lmZoomedSelected = Core.lmCureLevel;
										Core.lmSetState(1);
									} else {
										Core.lmZoomedSelected = 0;
										Core.lmSetState(0);
									}
								} else {
									Core.lmClean(false);
									Animation.freeExtData();
									Core.lmEndGame();
								}
							}
							return;

						} else {
							initSmsErrDialog();
						}
					}
					break;
				}

				case GAME_HINT: {
					Game.setState(Game.STATE_GAME);
					clean();
					break;
				}
				case PROFILE:
					Profile.enableSilentMode();
					Game.setState(Game.STATE_MAIN_MENU);
					// A single profile is selected directly; with several the chooser opens.
					if (Profile.profiles.size() == 1) {
						Profile.setCurrent(0);
						initDialog(MAIN_MENU);
					} else
						initProfileDialog(true);
					break;
				case OPTION:
					initDialog(OPTION);
					break;
				case PROFILE_DELETE: {
					Profile.deleteProfile(Game.deleteProfile);
					// With fewer than two profiles left nothing more can be deleted, so the
					// manager opens instead of dNextType.
					if (Profile.profiles.size() < 2) {
						initProfileManagerDialog();
					} else {
						initDialog(dNextType);
					}
					break;
				}

				case RECORDS_CHOOSE: {
					initRecordsChooseDialog(dSurvivalChoose);
					break;
				}

				case NAME_EXIST:
					initDialog(INPUT);
					break;

				// After the story: back to level info on the world map, or open the map when it
				// came from the menu.
				case STORY_LINE:
					if (Game.state == Game.STATE_GLOBAL_MAP) {
						initDialog(LEVEL_INFO);
						Core.lmSelect.play = true;
					} else {
						Game.setState(Game.STATE_GLOBAL_MAP);
						clean();
						Core.lmInitGlobalMap();
					}
					break;

				case 29:
					initDialog(LOSE_Q);
					break;

				// After a congratulation: run the game end, return to the world map when no other
				// achievement is pending, or reopen level info, which shows the next pending
				// congratulation first. Returns before dOk is set.
				case ACH_CONG: {
					boolean ach = false;
					for (int j = 0; j < Profile.current.achievements.length; j++) {
						if (Profile.current.achievements[j] == -1) {
							ach = true;
							break;
						}
					}

					if (Game.state == Game.STATE_END_GAME) {
						Core.lmEndGame();
					} else if ((Game.state == Game.STATE_GLOBAL_MAP)
							&& (Core.lmState == 0) && !ach) {
						dType = -1;
						Core.lmSetState(0);
					} else {
						initDialog(LEVEL_INFO);
					}
					return;
				}

				case ACH_ROOM: {
					initDialog(ACH_ROOM);
					break;
				}

				case MESSAGE_DIALOG: {
					initDialog(LEVEL_INFO);
					break;
				}

				default: {

					break;
				}

				}

				dOk = true;
			}

			break;
		}

		case ID_CANCEL: {
			// A notice whose only button is this cancel (nextType -100) returns to level info.
			if (dType == QUESTION && dNextType == -100) {
				initDialog(LEVEL_INFO);
			} else if (dNextType == 41) {
				Game.close(null);
			} else if (read_progress) {
				read_progress = false;
				Game.ycPostProcess();
			} else if (dType == ONLINE_CODE) {
				Game.ycPostProcess();
			} else if (dType == UCRAFT_ABOUT) {
				Game.yca_about_cancel = true;
				Game.ycAction();
			} else if (dType == ACH_ROOM_SYNCH_Q) {
				initDialog(ACH_ROOM);
			} else {
				switch (dPreType) {
				case PROFILE:
					Game.setState(Game.STATE_MAIN_MENU);
					if (Profile.profiles.size() == 1) {
						Profile.setCurrent(0);
						initDialog(MAIN_MENU);
						if (Profile.current.musicIsOn) {
							Core.playSound(Game.lastMainThem, -1);
						}
					} else
						initProfileDialog(true);
					break;
				default:
					initDialog(dPreType);
					break;
				}
			}
			break;
		}

		case ID_MENU_FROM_GAME: // pause level-map
		{
			// From level info or the lose dialog the level is left at once; from any other dialog
			// the player is asked first.
			switch (dType) {
			case LEVEL_INFO:
			case LOSE_Q: {
				Animation.freeExtData();
				Game.setState(Game.STATE_MAIN_MENU);
				Core.lmClean(true);
				initDialog(MAIN_MENU);
				break;
			}

			default: {
				initQuestionDialog(Game.stringManager
						.getProperty("EXIT_TO_MAIN_MENU_Q"),
						0);
				break;
			}
			}
			break;
		}

		case ID_RESTART: // level restart
		{
			// Restart asks for confirmation except on the lose dialog, where it reloads straight
			// away.
			if (dType != LOSE_Q) {
				initQuestionDialog(
						Game.stringManager.getProperty("RESTART_Q"),
						-1);
			} else {
				Core.amSetAchBalans();
				Core.lmRestartLevel = true;
				Game.setState(Game.STATE_LOADING);
			}
			break;
		}

		case ID_CONTINUE: // exit to continent map
		{
			// Leaving a results or online screen, or the achievements room, returns to the map of
			// the current continent: survival centres the map on it, adventure zooms into the
			// current level unless the continent's status is 3. After the last level the game-end
			// sequence runs instead.
			if ((Game.state == Game.STATE_STATISTIC)
					&& ((dType == GAME_STATISTIC)
							|| (dType == SURVIVAL_STATISTIC)
							|| (dType == UCRAFT_RECORD)
							|| (dType == ONLINE_RECORDS_TBL) || (dType == ONLINE_CODE))
					|| (Game.state == Game.STATE_ACH_ROOM)) {
				if ((Game.state == Game.STATE_ACH_ROOM) && Game.OTHER_OBJ) {
					if (Game.nNotRotate == 0)
						Core.amDeInit();
				}
				clean();

				if (!Core.lmEndGame) {
					if (Core.gmSurvivalMode) {
						Game.setState(Game.STATE_SURVIVAL_MODE);
					} else {
						Game.setState(Game.STATE_GLOBAL_MAP);
					}
					Core.lmClean(false);

					Core.lmInitGlobalMap();

					Core.lmGlobalSelected = Core.lmCureContinent;
					if (Game.state == Game.STATE_SURVIVAL_MODE) {

						Core
								.lmSetGlobalXY(
										Core.lmGlobalDraw[Core.lmGlobalSelected][0],
										Core.lmGlobalDraw[Core.lmGlobalSelected][1]
												- Animation
														.getHeight(1091, 0),
										true);
					}

					if ((Game.state == Game.STATE_GLOBAL_MAP)
							&& (Profile.current.continentStat[Core.lmGlobalSelected] != 3)) {
						Core.lmZoomedSelected = Core.lmCureLevel;
						Core.lmSetState(1);
					} else {
						Core.lmZoomedSelected = 0;
						Core.lmSetState(0);
					}

				} else {
					Core.lmClean(false);
					Animation.freeExtData();
					Core.lmEndGame();
				}

			} else if (Game.state == Game.STATE_MAIN_MENU && dType == MAIN_MENU) {
				for (int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; i_cont--) {
					if (Profile.current.continentStat[i_cont] == 2) {
						Game.setState(Game.STATE_GLOBAL_MAP);
						clean();
						Core.lmInitGlobalMap();
						Core.lmGlobalSelected = i_cont;
						Core.lmSetState(1);
						break;
					}
				}
			} else {
				clean();
				Game.setState(Game.STATE_GAME);
				Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected],
						-1);
			}

			break;
		}

		case ID_BACK: {
			Core.lmSetState(0);
			break;
		}

		case ID_PLAY: {
			// On the world map a level whose status is 0 asks before replaying; otherwise its map
			// loads. In survival the selected continent's map loads from level 0.
			if (Game.state == Game.STATE_GLOBAL_MAP) {
				if (Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0) {
					initQuestionDialog(Game.stringManager.getProperty("GAMEAGAIN_Q"), -1);
					break;
				}
				Core.lmClearGlobalMap();
				Game.loadPath = "/maps/maps";
				Game.setState(Game.STATE_LOADING);
				clean();
				Core.hmCallPreGameHint();
			} else if (Core.lmGlobalSelected != -1) {
				Core.lmClearGlobalMap();
				Core.lmZoomedSelected = 0;
				Game.loadPath = "/survival/maps";
				Game.setState(Game.STATE_LOADING);
				clean();
				Core.hmCallPreGameHint();
			}
			break;
		}

		case ID_CHOOSE_CONT: {
			Core.lmSetState(1);
			break;
		}

		case ID_CREATE: {
			strInputStartName = Game.stringManager.getProperty("DEFNAME");
			initDialog(INPUT);
			dNextType = 0;
			break;
		}

		case ID_PROFILE_M:
			initDialog(PROFILE_MANAGER);
			break;

		case ID_DELETE_PROFILE:
			initDialog(PROFILE_DELETE);
			break;

		case ID_CHANGE_NAME: {
			strInputStartName = Profile.current.name;
			// dPreType and dNextType are set after initDialog because initInputDialog writes both.
			initDialog(INPUT);
			dPreType = PROFILE_MANAGER;
			dNextType = 17;
			break;
		}

		case ID_MENU_BACK: {
			// Back: leaving the achievements room restores the main menu state, then the parent
			// dialog (dPreType) reopens.
			No_scroll = true;
			if (Game.state == Game.STATE_ACH_ROOM) {
				Game.setState(Game.STATE_MAIN_MENU);
				if (Game.OTHER_OBJ && Game.nNotRotate == 0) {
					Core.amDeInit();
				}
			}
			initDialog(dPreType);
			break;
		}

		case ID_CHANGE_PROFILE: {
			initProfileDialog(!Profile.isProfileSelected());
			break;
		}

		case ID_RECORDS: {
			initDialog(RECORDS_MENU);
			break;
		}

		case ID_RECORDS_GAME: {
			initDialog(RECORDS_GAME);
			break;
		}

		case ID_RECORDS_SURVIVAL: {
			initDialog(RECORDS_SURVIVAL);
			break;
		}

		case ID_SEND_RECORD: {
			Game.initYouCraftAction(2, false);
			break;
		}

		case ID_REGISTRATION:
		case ID_LOGIN:
		case ID_UCRAFT: {
			Game.initYouCraftAction(0, true);
			break;
		}

		case ID_JUST_SEND: {
			Game.initYouCraftAction(2, true);
			break;
		}

		case ID_UCRAFT_WAP: {
			String tableName;
			// The online table and registration id depend on the game mode; if the platform cannot
			// open the URL, the results screen or the records chooser comes back.
			if (!Core.gmSurvivalMode) {
				tableName = RECORDS_TBL;
			} else
				tableName = RECORDS_TBL_SURVIVAL;

			int reg_id;

			if (!Core.gmSurvivalMode) {
				reg_id = Profile.current.ycRegIdGame;
			} else
				reg_id = Profile.current.ycRegIdSurvival;

			String URL = HighScores.getScoreURL(tableName, reg_id);
			if (URL != null) {

				if (Game.platformRequest(URL)) {
					Game.close(null);
				} else {
					if (Game.state == Game.STATE_STATISTIC) {
						processId(ID_CONTINUE);
					} else {
						Game.setState(Game.STATE_MAIN_MENU);
						initDialog(RECORDS_CHOOSE);
					}
				}
			}
			break;
		}

		case ID_REPEAT: {
			if (dType == ONLINE_CODE) {
				Game.yca_repeat = true;
				Game.ycAction();
			}
			break;
		}

		case ID_UCRAFT_SHADOW_RECORD: {
			initDialog(UCRAFT_SHADOW_RECORDS_TBL);
			break;
		}

		case ID_ABOUT: {
			initDialog(ABOUT);
			break;
		}

		case ID_HELP_RULES: {
			initHelp(0);
			break;
		}

		case ID_HELP_BONUS: {
			initHelp(1);
			break;
		}

		case ID_HELP_BUG: {
			initHelp(2);
			break;
		}

		case ID_HELP_YUM: {
			initHelp(3);
			break;
		}

		case 39: {
			if (Game.strSMSLifeParams != null)
				initQuestionDialog(
						PackFont.format(Game.stringManager
								.getProperty("SMS_ABOUT"),
								new String[] { Game.strSMSLifeParams[3] }),
						-1);
			break;
		}

		case ID_PRIZES: {
			initDialog(PRIZE_CHOOSE);
			break;
		}

		case ID_ACH: {
			// The type is read before clean() resets it; from a congratulation dialog (30) the
			// room opens with the new achievements.
			int t = dType;

			clean();

			Game.setState(Game.STATE_ACH_ROOM);

			if (t == 30) {
				Core.amInit(Core.amNewAch);
			} else {
				Core.amInit(null);
			}

			break;
		}

		case ID_REG_SEND: {
			Game.initYouCraftAction(1, true);
			break;
		}

		case ID_LANGUAGE: {
			initDialog(CHOOSE_LANGUAGE);
			break;
		}

		case ID_MORE_GAMES: {
			String msg = Game.stringManager.getProperty("TOMG");
			if ((msg != null) && (Game.strWapUrl != null)) {
				initQuestionDialog(msg.toUpperCase(), 42);
			}
			break;
		}

		case ID_SYCH_ACH: {
			Game.initYouCraftAction(1, true);
			break;
		}

		case ID_SYNCH_PROGRESS: {
			initQuestionDialog(Game.stringManager
					.getProperty("U_PROGRESS_Q"),
					41);
			break;
		}

		case ID_READ_PROGRESS: {
			// Sets read_progress so that the question's YES and NO take the read-progress paths in
			// ID_OK and ID_CANCEL.
			read_progress = true;
			uCraft.data_not_null = false;
			initQuestionDialog(Game.stringManager
					.getProperty("U_PROGRESS_READ_Q"), dPreType);
			break;
		}

		case ID_SUPPORT: {
			Game.platformRequest(Game.strSupportURL);
			Game.close(null);
			break;
		}

		case ID_EMOCION_GAMES: {
			// With a confirmation text the player is asked first (code 43); without one the URL
			// opens directly.
			String msg = Game.stringManager.getProperty("MG_CONFIRM");
			if ((msg != null) && (Game.Emoc_Game_Url != null)) {
				initQuestionDialog(msg, 43);
			} else if (Game.Emoc_Game_Url != null) {

				if (Game.platformRequest(Game.Emoc_Game_Url)) {
					Game.close(null);
				} else {
					initDialog(MAIN_MENU);

				}
			}
			break;
		}

		case ID_EMOC1: {
			showInfoDialog(Game.stringManager.getProperty("EMOT_STR1"),
					Game.stringManager.getProperty("BACK"));
			break;
		}

		case ID_EMOC2: {
			showInfoDialog(Game.stringManager.getProperty("EMOT_STR2"),
					Game.stringManager.getProperty("BACK"));
			break;
		}

		// The demo-complete notice is shown without a slide; its button, id 56, goes to the main
		// menu.
		case 55: {
			String msgComplete_emotion = Game.stringManager
					.getProperty("EMOTION_DEMO_COMPLETE");
			showInfoDialog_(msgComplete_emotion, Game.stringManager
					.getProperty("EMOTION_OK"));
			break;
		}

		case 56:
			initDialog(0);
			break;

		default:
		{
			break;
		}
		}
	}

	public static final void draw(Graphics g) {
		// Scroll arrows are drawn before the clip is set, so they stay visible outside the
		// viewport: down while the last element ends below it, up while the first starts above it.
		if (dScrollMenu) {
			if (dElements[dElementsCount - 1][1] + dPosY
					+ dElements[dElementsCount - 1][3] > dStartY
					+ dMaxHeight) {
				dTextDown.draw(g, ScreenCanvas.width >> 1, dScDownDrawY);
			}
			if (dElements[0][1] + dPosY < dStartY) {
				dTextUp.draw(g, ScreenCanvas.width >> 1, dScUpDrawY);
			}
		}
		// Elements of a scroll menu are clipped to the viewport strip.
		if (dScrollMenu) {
			g.setClip(0, dStartY, dMaxWidth, dMaxHeight);
		}
		if (dAnimId != -1) {
			if (dNeedBack)
				drawBack(g, false);
		}
		// With a pre-rendered background the static parts come from one image anchored TOP|LEFT
		// (0x14); otherwise panel body, frame edges and table backgrounds are painted each frame
		// unless Game.NO_BACK is set, which the statistic screens ignore.
		if (dBuffImage != null && dNeedBack) {
			g.drawImage(dBuffImage, dPosX, dPosY, 0x14);
		} else {
			
			if (!Game.NO_BACK || dType == GAME_STATISTIC
					|| dType == SURVIVAL_STATISTIC) {
				drawBack(g, true);
				drawBack(g, false);
			}

			if (dElementsTbl != null
					&& (!Game.NO_BACK
							|| dType == GAME_STATISTIC || dType == SURVIVAL_STATISTIC)) {

				for (int i = 0; i < dElementsTbl.length; i++)
					if (dElementsTbl[i] != null)
						drawTblBack(g, i);
			}
		}

		// help page arrows
		if (dType == HELP) {
			// Help arrows animate only when a page exists in that direction; at either end a still
			// frame is drawn instead.
			if (dData[1] > 0)
				dAnimation[1].draw(g, 0, dData[2]);
			else
				Animation.drawFrame(g, 0, dData[2],
						1059, 0, 0, 16, 4);
			if (dData[1] < Const.STR_HELP_DATA[dData[0]].length
					- 1)
				dAnimation[2].draw(g, ScreenCanvas.width
						- dData[3], dData[2]);
			else
				Animation.drawFrame(g, ScreenCanvas.width
						- dData[3],
						dData[2], 1060, 0, 0, 16, 4);
		}

		// Elements of hidden tables are skipped. Without a background buffer, text, input boxes
		// and images paint their own background (the true pass) before their content.
		for (int i = 0; i < dElementsCount; i++) {
			if (dElements[i][11] == -1
					|| !dTblHide[dElements[i][11]])
				switch (dElements[i][6]) {
				case 0: {
					drawButton(g, dElements[i], dElementsStr[i]);
					break;
				}

				case 1: {
					if (!dNeedBack) {
						drawText(g, dElements[i], dElementsStr[i], true);
					}
					drawText(g, dElements[i], dElementsStr[i], false);
					break;
				}

				case 2: {
					if (!dNeedBack) {
						drawInputBox(g, dElements[i], dElementsStr[i], true);
					}
					drawInputBox(g, dElements[i], dElementsStr[i], false);
					break;
				}

				case 3: {
					if (!dNeedBack) {
						drawImage(g, dElements[i], dElementsStr[i], true);
					}
					drawImage(g, dElements[i], dElementsStr[i], false);
					break;
				}

				default:
				{
					break;
				}
				}
		}

		if (dScrollMenu)
			g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);

		// The press effect is drawn last so it sits above the dialog.
		dEffect.drawEffect(g);
	}
	/**
	 * Pixels per frame of the current motion: positive for slide-ins and downward glides, negative
	 * for slide-outs and upward glides. drawImage uses its sign during slides to choose the first
	 * or last frame.
	 */
	public static int dVelocity = 0;

	/**
	 * Draws an image element in one of two passes: bImageOnly true is the background pass, also
	 * used by createBackBuffer, and false the content pass run every frame.
	 */
	public static final void drawImage(Graphics g, int[] params, String text, boolean bImageOnly) {
		int moveX = 0;
		int moveY = 0;
		// Slot 7 zero hides the image (the prize until the count-up ends); slot 10 one marks an
		// image already painted into the background buffer.
		if ((params[7] == 0) || (params[10] == 1)) {
			return;
		}
		// Caption position from anchor bits in slot 9: 0x10 top, 0x20 bottom, 0x4 left, 0x8 right,
		// each setting the caption half its size in from that edge; the dialog offset is added
		// except when painting into the buffer.
		if (text != null) {
			if ((params[9] & 0x10) == 16)
				moveY = params[1] + (PackFont.getHeight(2) >> 1);
			else if ((params[9] & 0x20) == 32) {
				moveY = params[1] + params[3] - (PackFont.getHeight(2) >> 1);
			}
			if ((params[9] & 0x4) == 4)
				moveX = params[0] + (PackFont.stringWidth(2, text) >> 1);
			else if ((params[9] & 0x8) == 8) {
				moveX = params[0] + params[2] - (PackFont.stringWidth(2, text) >> 1);
			}
			if ((!bImageOnly) || (!dNeedBack)) {
				moveX += dPosX;
				moveY += dPosY;
			}
		}
		// Background pass: an image with a fixed frame (slot 4) is drawn centred, either into the
		// buffer at local coordinates, marked done in slot 10, or on screen with the dialog
		// offset.
		if (bImageOnly) {
			if (params[4] != -1) {
				if (dNeedBack) {
					params[10] = 1;
					Animation.drawFrame(g, params[0] + (params[2] >> 1), params[1] + (params[3] >> 1), params[5],
							params[4], 0, 1, 2);
				} else {
					Animation.drawFrame(g, dPosX + params[0] + (params[2] >> 1), dPosY + params[1] + (params[3] >> 1),
							params[5], params[4], 0, 1, 2);
				}
				if (text != null) {
					PackFont.drawString(g, 1, text, moveX, moveY, 65);
				}
			}
		} else {
			// Content pass: a fixed frame is drawn centred. Otherwise slot 5 indexes dAnimation:
			// outside slides the animation plays, centred for table cells and from the top-left
			// corner for free images; during slides a still first frame (going in) or last frame
			// (going out) is shown.
			if (params[4] != -1) {
				Animation.drawFrame(g, dPosX + params[0] + (params[2] >> 1), dPosY + params[1] + (params[3] >> 1),
						params[5], params[4], 0, 1, 2);
			} else if (dState != D_STATE_MOVE) {
				if (params[11] != -1) {
					dAnimation[params[5]].draw(g,
							dPosX + params[0]
									+ ((params[2] - Animation.getWidth(dAnimation[params[5]].id, 0)) >> 1),
							dPosY + params[1] + ((params[3] - Animation.getHeight(dAnimation[params[5]].id, 0)) >> 1));
				} else {
					dAnimation[params[5]].draw(g, dPosX + params[0], dPosY + params[1]);
				}
			} else if (params[11] != -1) {
				if (dVelocity > 0) {
					Animation.drawFrame(g, dPosX + params[0] + (params[2] >> 1), dPosY + params[1] + (params[3] >> 1),
							dAnimation[params[5]].id, 0, 0, 1, 2);
				} else {
					Animation.drawFrame(g, dPosX + params[0] + (params[2] >> 1), dPosY + params[1] + (params[3] >> 1),
							dAnimation[params[5]].id, Animation.getFrameCount(dAnimation[params[5]].id) - 1, 0, 1, 2);
				}

			} else if (dVelocity > 0) {
				Animation.drawFrame(g, dPosX + params[0], dPosY + params[1], dAnimation[params[5]].id, 0, 0, 4, 16);
			} else {
				Animation.drawFrame(g, dPosX + params[0], dPosY + params[1], dAnimation[params[5]].id,
						Animation.getFrameCount(dAnimation[params[5]].id) - 1, 0, 4, 16);
			}
			if (text != null)
				PackFont.drawString(g, 1, text, moveX, moveY, 65);
		}
	}

	/**
	 * Draws a button as a tiled bar with a centred caption, choosing the frame set from the press
	 * state.
	 */
	public static final void drawButton(Graphics g, int[] params, String text) {
		// Buttons stay hidden while a level is loading and not yet complete.
		if ((Game.state == Game.STATE_LOADING) && (!Core.gmLevelLoadComplite))
			return;
		int moveX = params[0] + dPosX;
		int moveY = params[1] + dPosY;
		// In scroll menus a button is drawn only when it lies fully inside the viewport, the same
		// rule getId uses for hits.
		if ((!dScrollMenu) || ((moveY >= dStartY) && (moveY + params[3] <= dStartY + dMaxHeight))) {
			// On screens up to 176 high, congratulation buttons move down 8 pixels and
			// online-record buttons up 20.
			int iTopCorrect = 8;
			if (ScreenCanvas.height <= 176) {
				if (TYPE_YCA_GET_RECORDS) {
					iTopCorrect = -20;
				}
			}
			// frame offset: 0 normal, 3 targeted, 6 activated
			int frameShift = 0;
			if (dActivateElement == params[4]) {
				frameShift = 6;
			}
			// The target test comes second, so a pressed button shows set 3 even when it is also
			// highlighted.
			if (dTargetElement == params[4]) {
				frameShift = 3;
			}
			if ((ScreenCanvas.height <= 176) && ((dType == ACH_CONG) || (TYPE_YCA_GET_RECORDS))) {
				drawTiledElement(g, params[5], params[7], moveX, moveY + iTopCorrect, frameShift);
			} else
				drawTiledElement(g, params[5], params[7], moveX, moveY, frameShift);
			if (text != null) {
				// Captions use font 2 at rest and font 1 when highlighted or pressed, centred on
				// the button.
				if (frameShift == 0) {
					if ((ScreenCanvas.height <= 176) && ((dType == ACH_CONG) || (TYPE_YCA_GET_RECORDS))) {
						PackFont.drawString(g, 2, text, params[0] + dPosX + (params[2] >> 1),
								params[1] + dPosY + (params[3] >> 1) + iTopCorrect, 65);
					} else
						PackFont.drawString(g, 2, text, params[0] + dPosX + (params[2] >> 1),
								params[1] + dPosY + (params[3] >> 1), 65);
				} else if ((ScreenCanvas.height <= 176) && ((dType == ACH_CONG) || (TYPE_YCA_GET_RECORDS))) {
					PackFont.drawString(g, 1, text, params[0] + dPosX + (params[2] >> 1),
							params[1] + dPosY + (params[3] >> 1) + iTopCorrect, 65);
				} else
					PackFont.drawString(g, 1, text, params[0] + dPosX + (params[2] >> 1),
							params[1] + dPosY + (params[3] >> 1), 65);
			}
		}
	}

	public static final void drawInputBox(Graphics g, int[] params, String text, boolean bImageOnly) {
		int moveX = params[0] + dPosX;
		int moveY = params[1] + dPosY;
		// The box belongs to the background pass (painted into the buffer when one is built); the
		// typed name is drawn centred in the content pass.
		if (bImageOnly) {
			if (dNeedBack)
				drawTiledElement(g, params[5], params[7], params[0], params[1], 0);
			else {
				drawTiledElement(g, params[5], params[7], moveX, moveY, 0);
			}
		} else if (text != null)
			PackFont.drawString(g, 2, text, moveX + (params[2] >> 1), moveY + (params[3] >> 1), 65);
	}

	/**
	 * Two-pass like drawImage: the background pass paints the text's bar or panel, the content
	 * pass the text, its scroll arrows or its number.
	 */
	public static final void drawText(Graphics g, int[] params, String text, boolean bImageOnly) {
		int anchor;
		int x = dPosX + params[0];
		int y;
		// On small screens the lose dialog's text is raised 15 pixels.
		if ((ScreenCanvas.height <= 176) && (dType == LOSE_Q)) {
			y = dPosY + -15 + params[1];
		} else
			y = dPosY + params[1];
		// h is the top padding: the font height, or the height of one piece of the text's
		// background.
		int h = PackFont.getHeight(params[17]);
		if (params[5] != -1) {
			// A multi-frame animation draws a one-row bar of tiles; a single-frame one means a
			// nine-piece panel drawn by drawBack, body first (starting one piece lower), then the
			// edge rows.
			if (Animation.getFrameCount(params[5]) != 1) {
				h = Animation.getHeight(params[5], 1);
				if (bImageOnly) {
					if (dNeedBack)
						drawTiledElement(g, params[5], params[7], params[0], params[1], 0);
					else
						drawTiledElement(g, params[5], params[7], x, y, 0);
				}
			} else {
				h = Animation.getHeight(params[5] + 7, 0);
				if (bImageOnly) {
					if (dNeedBack) {
						drawBack(g, params[0], params[1] + Animation.getHeight(params[5] + 7, 0), params[2], params[3],
								params[5], true);

						drawBack(g, params[0], params[1], params[2], params[3], params[5], false);
					} else {
						drawBack(g, x, y + Animation.getHeight(params[5] + 7, 0), params[2], params[3], params[5], true);

						drawBack(g, x, y, params[2], params[3], params[5], false);
					}
				}
			}
		}
		// Anchor 1 centres the text (multi-line text is centred by drawTextInRect instead), 0
		// aligns it left after the left piece, any other value right before the right piece.
		if (params[9] == 1) {
			if (params[15] != 1)
				x += (params[2] >> 1);
			anchor = 1;
		} else if (params[9] == 0) {
			anchor = 4;
			if (params[5] != -1)
				x += Animation.getWidth(params[5] + 3, 0);
		} else {
			anchor = 8;
			x += params[2];
			if (params[5] != -1)
				x -= Animation.getWidth(params[5] + 3, 0);
		}
		if (!bImageOnly) {
			// Multi-line text is drawn inside its box from scroll offset slot 13; the call returns
			// the full text height, which is kept in slot 14 and bounds the scrolling in
			// process().
			if (params[15] == 1) {
				if (dType != ACH_ROOM)
					y += (h >> 1);
				if (params[5] != -1) {
					if (params[9] == 0) {
						params[14] = PackFont.drawTextInRect(g, params[17], text, params[13], x, y,
								params[2] - (Animation.getWidth(params[5] + 3, 0) << 1), params[3] - h, anchor);
					} else {
						params[14] = PackFont.drawTextInRect(g, params[17], text, params[13],
								x + Animation.getWidth(params[5] + 3, 0), y,
								params[2] - (Animation.getWidth(params[5] + 3, 0) << 1), params[3] - h, anchor);
					}
				} else if (dType != ACH_ROOM)
					params[14] = PackFont.drawTextInRect(g, params[17], text, params[13], x, y, params[2],
							params[3] - h, anchor);
				else {
					params[14] = PackFont.drawTextInRect(g, params[17], text, params[13], x, y, params[2], params[3],
							anchor);
				}
				if (iArrowH == -1) {
					iArrowH = Animation.getHeight(1065, 0);
				}

				// text runs past the bottom: show the down arrow
				if ((params[14] + params[13] > params[3]) && (dType != ACH_ROOM)) {
					// Overflow also lets process() scroll the text; No_scroll is global, so the
					// last multi-line text drawn in a frame decides it.
					No_scroll = false;

					// While a level is loading, a still arrow frame is drawn instead of the
					// running animation.
					if ((Game.state == Game.STATE_LOADING) && (!Core.gmLevelLoadComplite)) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY + params[1] + params[3] - (iArrowH >> 1),
								dTextDown.id, 0, 0, 16, 4);
					} else {
						dTextDown.draw(g, ScreenCanvas.width >> 1, dPosY + params[1] + params[3] - (iArrowH >> 1));
					}
				} else {
					No_scroll = true;
				}

				// text scrolled up: show the up arrow
				if ((params[13] < 0) && (dType != ACH_ROOM)) {
					No_scroll = false;
					if ((Game.state == Game.STATE_LOADING) && (!Core.gmLevelLoadComplite))
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY + params[1] + (iArrowH >> 1), dTextUp.id, 0,
								0, 16, 4);
					else {
						dTextUp.draw(g, ScreenCanvas.width >> 1, dPosY + params[1] + (iArrowH >> 1));
					}
				}
			} else if (params[16] == NO_INT_VAR) {
				PackFont.drawString(g, params[17], text, x, y + (params[3] >> 1), anchor | 0x40);
			} else {
				PackFont.drawString(g, params[17], "" + (params[16] >> 10), x, y + (params[3] >> 1),
						anchor | 0x40);
			}
		}
	}

	// draws a left piece, count middle pieces and a right piece side by side
	public static final void drawTiledElement(Graphics g, int index, int count, int x, int y, int frameShift) {
		// Pieces come from frames frameShift + 0, 1 and 2, so shifts 3 and 6 select the pressed
		// and highlighted sets. Example: a left piece 8 wide, middles 10 wide and count 3 put the
		// middles at x+8, x+18 and x+28 and the right piece at x+38. Index -1 draws nothing.
		if (index != -1) {
			int ww = Animation.getWidth(index, frameShift + 1);
			Animation.drawFrame(g, x, y, index, frameShift + 0, 0, 4, 16);
			x += Animation.getWidth(index, 0);
			for (int i = 0; i < count; i++) {
				Animation.drawFrame(g, x, y, index, frameShift + 1, 0, 4, 16);
				x += ww;
			}
			Animation.drawFrame(g, x, y, index, frameShift + 2, 0, 4, 16);
		}
	}
    /**
     * Top of the area the dialog may use; init methods move it below a header, and calcDialog
     * moves it again when the content scrolls.
     */
    public static int dStartY = 0;

    /**
     * Lays out the dialog in three steps: size (widest element, total height rounded to tiles,
     * long text shrunk when too tall), place (a y per element with equal gaps, side-by-side button
     * pairs, tables moved as blocks), then centre and decide whether the whole menu scrolls. aid
     * -1 means no framed background.
     */
    public static final void calcDialog(int aid) {
        dAnimId = aid;
        int tmp, elementH = 0, contentH = 0, maxElementWidth = 0, spaceH;
        // Tile size comes from the background's middle piece, or is four fifths of the width of
        // animation 1082, halved on screens under 100 pixels high.
        if (dAnimId != -1) {
            dTileSize = Animation.getWidth(dAnimId + 7, 0);
        } else {
            dTileSize = Animation.getWidth(1082, 0) -
                            (Animation.getWidth(1082, 0) / 5);
            if (ScreenCanvas.height < 100) {
                dTileSize /= 2;
            }
        }


        dTargetElement = -1;
        // Initial gap is 1/32 of the height of animation 1082; it is replaced once the final
        // height is known.
        spaceH = Animation.getHeight(1082, 0) >> 5;

        // Tables are measured first so their sizes are known when the heights are summed.
        if (dElementsTbl != null) {
            for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                if (dElementsTbl[i] == null) {
                    continue;
                }
                calcTbl(i);
            }
        }


        for (int i = dElementsCount - 1; i >= 0; i--) {
            // Table members are placed by calcTbl and skipped here.
            if (dElements[i][11] != -1) {
                continue;
            }
            switch (dElements[i][6]) {
                case 0:
                    // Slot 8 is 1 for a button on its own row and 0 when it shares a row with the
                    // next element; only stretchable buttons (slot 10) add to the shared width.
                    if (dElements[i][8] != 0) {
                        if (dElements[i][10] == 1) {
                            tmp = PackFont.stringWidth(2, dElementsStr[i]) + dElements[i][2];
                            if (tmp > maxElementWidth) {
                                maxElementWidth = tmp;
                            }
                        }
                    } else {
                        if (dElements[i][10] == 1) {
                            tmp = PackFont.stringWidth(2, dElementsStr[i]) + dElements[i][2];
                            tmp += PackFont.stringWidth(2, dElementsStr[i + 1]);
                            if (tmp > maxElementWidth) {
                                maxElementWidth = tmp;
                                if (dType == ABOUT && Game.strSupportURL != null) {
                                }
                            }
                        }
                        // The pair element has already been counted
                        i--;
                    }
                    break;
                case 1:
                    // Single-line text widens the dialog only on screens taller than 176 and
                    // outside congratulations.
                    if (dType != ACH_CONG && ScreenCanvas.height > 176 && dElements[i][2] > maxElementWidth
                            && dElements[i][15] == 0) {
                        maxElementWidth = dElements[i][2];
                    }
                    break;
                case 2:
                case 3:
                    tmp = dElements[i][2];
                    if (tmp > maxElementWidth) {
                        maxElementWidth = tmp;
                    }
                    break;
                default:
                    break;
            }

            contentH += dElements[i][3];
            elementH += spaceH;
            elementH += dElements[i][3];
        }

        if (dElementsTbl != null) {
            for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                contentH += dTblData[i][3];
                elementH += spaceH;
                elementH += dTblData[i][3];
                if (dTblData[i][2] > maxElementWidth) {
                    if (dType != GAME_STATISTIC &&
                            dType != SURVIVAL_STATISTIC) {
                        maxElementWidth = dTblData[i][2];
                    }
                }
            }
        }




        // The total height is rounded to tiles, always gaining one: 130 with tile 20 gives 140,
        // and 140 gives 160.
        elementH += spaceH;
        elementH = ((elementH / dTileSize) + 1) * dTileSize;
        // Too tall: the height is capped at the viewport minus one tile, and wrapped texts share
        // what the fixed elements, tables and half-tile gaps leave. A text wider than its line and
        // taller than that share is cut to it, rounded up by one background piece, and marked
        // multi-line so it scrolls.
        if (elementH > (dMaxHeight - dTileSize)) {
            int scrollsCount = 0;
            contentH = 0;
            elementH = dMaxHeight - dTileSize;
            elementH = (elementH / dTileSize) * dTileSize;
            for (int i = dElementsCount - 1; i >= 0; i--) {
                if (dElements[i][11] != -1) {
                    continue;
                }
                if (dElements[i][6] == 1 &&
                        dElements[i][15] != 0) {
                    scrollsCount++;
                } else {
                    contentH += dElements[i][3];
                }
            }
            if (scrollsCount == 0) {
                scrollsCount = 1;
            }
            if (dElementsTbl != null) {
                for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                    contentH += dTblData[i][3];
                }
            }
            int textH;
            if (dElementsTbl == null) {
                // Example: room 300, fixed content 120, 4 elements with tile 20 and 2 wrapped
                // texts give (300 - 120 - 40) / 2 = 70 pixels each.
                textH = (elementH - contentH - (dElementsCount * (dTileSize >> 1))) / scrollsCount;
            } else {
                textH = (elementH - contentH - ((dElementsCount - dTblElementsCount + 1) * (dTileSize >> 1))) / scrollsCount;
            }

            contentH = 0;
            for (int i = dElementsCount - 1; i >= 0; i--) {
                if (dElements[i][11] != -1) {
                    continue;
                }
                if (dElements[i][6] == 1 &&
                        PackFont.stringWidth(dElements[i][17], dElementsStr[i]) >
                        dElements[i][2] && dElements[i][3] > textH) {
                    dElements[i][3] = textH;
                    int align;
                    if (dElements[i][5] != -1) {
                        align = Animation.getHeight(dElements[i][5] + 7, 0);
                    } else {
                        align = Animation.getHeight(1082, 0);
                    }
                    dElements[i][3] = ((dElements[i][3] / align) + 1) * align;
                    dElements[i][15] = 1;
                }
                contentH += dElements[i][3];
            }
            if (dElementsTbl != null) {
                for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                    contentH += dTblData[i][3];
                }
            }
        }

        if (elementH < dTileSize << 1) {
            elementH = dTileSize << 1;
        }

        if (dElementsTbl == null) {
            // The leftover height is spread evenly over the gaps between and around the elements,
            // counting each table as one slot; a result below 1 falls back to 3 pixels.
            spaceH = (elementH - contentH) / (dElementsCount + 1);
        } else {
            spaceH = (elementH - contentH) / ((dElementsCount - dTblElementsCount + 1) + dElementsTbl.length);
        }
        elementH = 0;
        if (spaceH < 1) {
            spaceH = 3;
        }
        elementH += spaceH;

        int prevT = -1;
        // Vertical placement in add order: a table is moved as one block when its first member is
        // met and then takes its height plus a gap.
        for (int i = 0; i < dElementsCount; i++) {
            if (dElements[i][11] != -1) {
                // Переходим к следующему элементу, а таблицу раскладываем отдельно
                if (dElements[i][11] != prevT) {
                    moveTbl(dElements[i][11],
                            dTblData[dElements[i][11]][0],
                            elementH);
                    elementH += dTblData[dElements[i][11]][3];
                    elementH += spaceH;
                    prevT = dElements[i][11];
                }
                continue;
            }

            dElements[i][1] = elementH;

            // Own-row buttons and input boxes take the shared width through calcButtonBack.
            if (dElements[i][8] == 1) {
                switch (dElements[i][6]) {
                    case 0:
                    case 2:
                        {
                            tmp = calcButtonBack(dElements[i], maxElementWidth);
                        }
                        break;
                    default:
                        break;
                }
            } else if (dElements[i][6] == 0) {
                tmp = Animation.getWidth(dElements[i][5], 1);
                tmp = PackFont.stringWidth(2, dElementsStr[i]) +
                            PackFont.stringWidth(2, dElementsStr[i + 1]);

                tmp = tmp / 2;
                // Two buttons placed side by side in one row
                if (dElements[i][10] == 1 &&
                        dElements[i + 1][10] == 1) {
                    dElements[i + 1][0] = dElements[i][0] + (maxElementWidth >> 1);
                    dElements[i + 1][1] = elementH;
                    calcButtonBack(dElements[i], maxElementWidth);
                    calcButtonBack(dElements[i + 1], maxElementWidth);
                    i++;
                } else if (tmp + (dTileSize >> 1) + dElements[i][2] +
                        dElements[i + 1][2] < dMaxWidth) {
                    dElements[i + 1][0] = dElements[i][0] + tmp + (dElements[i][2] >> 1) * 3;
                    dElements[i + 1][1] = elementH;

                    dElements[i + 1][10] = 1;
                    dElements[i][10] = 1;

                    // Slot 10 is set only for these calls, so calcButtonBack sizes the pair to
                    // half their caption widths, and is cleared again afterwards.
                    calcButtonBack(dElements[i], tmp);
                    calcButtonBack(dElements[i + 1], tmp);

                    dElements[i + 1][10] = 0;
                    dElements[i][10] = 0;
                    i++;
                } else {
                    dElements[i][8] = 1;
                    tmp = calcButtonBack(dElements[i], maxElementWidth);
                }
            }

            elementH += dElements[i][3];
            elementH += spaceH;
        }

        tmp = 0;
        for (int i = dElementsCount - 1; i >= 0; i--) {
            int boardW;
            if (dElements[i][6] == 3 &&
                    dElements[i][4] == -1) {
                boardW = Animation.getWidth(dAnimation[dElements[i][5]].id, 0);
                if (boardW > tmp) {
                    tmp = boardW;
                }
            } else if (dElements[i][11] != 1) {
                if (dElements[i][5] != -1) {
                    boardW = Animation.getWidth(dElements[i][5], 0);
                    if (boardW > tmp) {
                        tmp = boardW;
                    }
                }
            }
        }

        // The shared width is recomputed from the final widths, a pair counting as the sum of
        // both.
        for (int i = 0; i < dElementsCount; i++) {
            if (dElements[i][11] != -1) {
                continue;
            }
            if (dElements[i][8] == 0) {
                tmp = dElements[i][2] +
                        dElements[i + 1][2];
            } else {
                tmp = dElements[i][2];
            }
            if (tmp > maxElementWidth) {
                maxElementWidth = tmp;
            }
        }

        if (dElementsTbl != null) {
            for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                if (dTblData[i][2] > maxElementWidth) {
                    maxElementWidth = dTblData[i][2];
                }
            }
        }


        tmp = maxElementWidth;
        // Если есть аним подложки
        if (dAnimId != -1) {
            // With a framed background, width and height are cut to whole tiles plus one edge
            // piece, and one more piece is added when less than half a tile of margin would
            // remain. Example: tile and edge 20, width 135: 120 + 20 = 140 is below 145, so 160.
            maxElementWidth = (maxElementWidth / dTileSize) * dTileSize;
            maxElementWidth += Animation.getWidth(dAnimId + 7, 0);
            if (maxElementWidth < tmp + (dTileSize >> 1)) {
                maxElementWidth += Animation.getWidth(dAnimId + 7, 0);
            }
            tmp = elementH + spaceH;
            elementH = ((elementH + spaceH) / dTileSize) * dTileSize;
            elementH += Animation.getHeight(dAnimId + 7, 0);
            if (elementH < tmp + (dTileSize >> 1)) {
                elementH += Animation.getHeight(dAnimId + 7, 0);
            }

            // Statistic screens span the screen width, and the level statistics also the full
            // screen height.
            if (dType == GAME_STATISTIC ||
                    dType == SURVIVAL_STATISTIC) {
                maxElementWidth = (ScreenCanvas.width / dTileSize) * dTileSize;
                if (dType == GAME_STATISTIC) {
                    elementH = (ScreenCanvas.height / dTileSize) * dTileSize;
                }
            }

            // Vertical shift that centers the elements inside the dialog
            tmp = ((dElements[0][1] + (elementH -
                    (dElements[dElementsCount - 1][1] +
                    dElements[dElementsCount - 1][3]))) >> 1)
                    - dElements[0][1];

            // Example: first element at 5, last one ending at 85, dialog height 100: (5 + 15) / 2
            // - 5 = 5, leaving 10 pixels above and 10 below.
            for (int i = 0; i < dElementsCount; i++) {
                if (dElements[i][11] != -1) {
                    continue;
                }
                dElements[i][1] += tmp;
            }
            if (dElementsTbl != null) {
                for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                    moveTbl(i, dTblData[i][0],
                            dTblData[i][1] + tmp);
                }
            }

            if (elementH < dTileSize << 1) {
                elementH = dTileSize << 1;
            }
        }

        if (maxElementWidth > dMaxWidth) {
            maxElementWidth = dMaxWidth;
        }
        // Horizontal placement: left-anchored buttons centre in the left half, other non-centred
        // buttons in the right half (pulled in by half a tile when they would reach the edge),
        // pairs take one half each, and everything else is centred.
        int halfW = maxElementWidth >> 1;
        //<editor-fold defaultstate="collapsed" desc="Выравнивание">
        for (int i = 0; i < dElementsCount; i++) {
            if (dElements[i][11] != -1) {
                continue;
            }
            if (dElements[i][6] == 0 &&
                    dElements[i][9] != 1) {
                if (dElements[i][9] == 0) {
                    dElements[i][0] = (halfW - dElements[i][2]) >> 1;
                    if (dElements[i][0] <= 0) {
                        dElements[i][0] = dTileSize >> 1;
                    }

                } else {
                    dElements[i][0] = ((halfW - dElements[i][2]) >> 1) + halfW;
                    if (dElements[i][0] +
                            dElements[i][2] >= maxElementWidth) {
                        dElements[i][0] +=
                                (maxElementWidth - (dElements[i][0] +
                                dElements[i][2])) -
                                (dTileSize >> 1);
                    }
                }
            } else if (dElements[i][8] == 0) {
                dElements[i][0] = (halfW - dElements[i][2]) >> 1;
                dElements[i + 1][0] = ((halfW - dElements[i + 1][2]) >> 1) + halfW;
                i++;
            } else {
                dElements[i][0] = (halfW - (dElements[i][2] >> 1));
            }
        }

        if (dElementsTbl != null) {
            for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                moveTbl(i, halfW - (dTblData[i][2] >> 1), dTblData[i][1]);
            }
        }
//</editor-fold>
        if (dWidth == 0 && dHeight == 0) {
            dWidth = maxElementWidth;
            dHeight = elementH;
        }

        // Если не влезает то ужимаемся и создаем возможность скрола
        if (dHeight > dMaxHeight) {
            // Scrolling menu: room for the arrows (twice the arrow height, less on some small
            // screens) is taken from both ends, then the viewport shrinks to the rows that fit
            // whole, centred, and the content starts at its top.
            dScrollMenu = true;
            dTextDown.id = 1061;
            dTextUp.id = 1062;

            tmp = Animation.getHeight(dTextDown.id, 0) << 1;
            if (ScreenCanvas.height <= 176 && (Game.state == Game.STATE_LOADING ||
                    Game.state == 27 || read_progress))
            {
                tmp = (tmp - 30) << 1;
            } else if ((dType == ABOUT || TYPE_YCA_GET_RECORDS)
                    && ScreenCanvas.height < 310) {
                tmp = (tmp - 30) << 1;
            }

            dScDownDrawY = ScreenCanvas.height - (tmp >> 1);
            dScUpDrawY = dStartY + (tmp >> 1);
            dTextDown.play = dTextUp.play = dTextDown.show = dTextUp.show = true;
            dTextDown.playOnce = dTextUp.playOnce = false;

            dMaxHeight -= tmp << 1;
            dStartY += tmp;

            int cY, vH;
            cY = spaceH;
            vH = cY;
            // vH adds whole rows with their gaps until the next one would not fit; that total
            // becomes the new viewport height.
            for (int i = 0; i < dElementsCount && vH + dElements[i][3] < dMaxHeight; i++) {
                vH += dElements[i][3];
                vH += cY;
            }

            dPosY = dStartY + ((dMaxHeight - vH) >> 1);
            dStartY = dPosY;
            dMaxHeight = vH;
        } else {
            // Otherwise the dialog is centred vertically in the viewport, and horizontally in the
            // next step.
            dPosY = (dMaxHeight - dHeight) >> 1;
        }
        dPosX = (dMaxWidth - dWidth) >> 1;

        if (dNeedBack) {
            createBackBuffer();
        }

        // With CONTINUE_LIGHT in key-control mode the first button gets focus; any non-button
        // element before it clears the flag, while focus still lands on that first button.
        if (Game.KEY_CONTROLL && dType != QUESTION &&
                dType != UCRAFT_ABOUT &&
                dType != ACH_ROOM_SYNCH_Q &&
                CONTINUE_LIGHT) {
            if (dType == ABOUT && Game.strSupportURL != null) {
            }
            for (int i = 0; i < dElementsCount; i++) {
                if (dElements[i][6] == 0) {
                    dActivateElement = dElements[i][4];
                    dActivateElementPos = i;
                    break;
                } else
                {
                    CONTINUE_LIGHT = false;
                }
            }
        }
    }

    public static final void createBackBuffer() {
        // Builds dBuffImage once per layout: fill with the key colour, paint the body, table
        // backgrounds and element backgrounds, then turn key-colour pixels transparent. The key
        // colour is read back from a 1x1 image because the device may store it differently from
        // the value that was set.
        dBuffImage = Image.createImage(dWidth, dHeight);
        dBuffer = dBuffImage.getGraphics();
        dBuffer.setColor(0xff00fc);
        dBuffer.fillRect(0, 0, dWidth, dHeight);

        // Find out how the key colour is stored on this device
        Image img = Image.createImage(1, 1);
        dBuffer = img.getGraphics();
        dBuffer.setColor(0xff00fc);
        dBuffer.fillRect(0, 0, 1, 1);

        int[] argb = new int[1];
        img.getRGB(argb, 0, 1, 0, 0, 1, 1);
        int color = argb[0];

        dBuffer = dBuffImage.getGraphics();

        if (dAnimId != -1) { // Рисуем подложку
            drawBack(dBuffer, true);
        }

        if (dElementsTbl != null) {
            for (int i = 0; i < dElementsTbl.length; i++) {
                if (dElementsTbl[i] == null) {
                    continue;
                }
                drawTblBack(dBuffer, i);
            }
        }

        for (int i = 0; i < dElementsCount; i++) {
            switch (dElements[i][6]) {
                case 1:
                    drawText(dBuffer, dElements[i], dElementsStr[i], true);
                    break;
                case 2:
                    drawInputBox(dBuffer, dElements[i], dElementsStr[i], true);
                    break;
                case 3:
                    drawImage(dBuffer, dElements[i], dElementsStr[i], true);
                    break;
                default:
                    break;
            }
        }
        // prepareBack returns a new ARGB image, which replaces the buffer.
        dBuffImage = prepareBack(dBuffImage, color);
        Core.gc();
    }

    public static final Image prepareBack(Image img, int color) {
        // Pixels of the key colour become fully transparent
        int imgW = img.getWidth(),
                imgH = img.getHeight();
        int[] argb = new int[imgW * imgH];
        img.getRGB(argb, 0, imgW, 0, 0, imgW, imgH);
        // Matching pixels get their low byte copied into all three colour bytes with alpha 0:
        // 0xFFFF00FC becomes 0x00FCFCFC, fully transparent because createRGBImage is told to
        // process alpha.
        for (int i = argb.length - 1; i >= 0; i--) {
            if (argb[i] == color) {
                argb[i] = ((argb[i] & 0x00ff) << 16) + 0 + ((argb[i] & 0x00ff) << 8) + (argb[i] & 0x00ff);
            }
        }

        return Image.createRGBImage(argb, imgW, imgH, true);
    }

    public static final int calcButtonBack(int[] data, int width) {
        // Buttons that are not stretchable or have no background keep their width. Otherwise the
        // width is cut to whole middle pieces between two edge pieces: width 100, edge 10, middle
        // 12 give (100 - 20) / 12 = 6 middles and 92 pixels. The pieces are frames of anim+3 and
        // anim+7 for single-frame animations and frames 0 and 1 otherwise.
        if (data[10] == 0 || data[5] == -1) {
            return data[2];
        } else if (data[5] == -1) {
            data[2] = width;
        } else {
            int w, wl, wleft;
            if (Animation.getFrameCount(data[5]) == 1) {
                w = Animation.getWidth(data[5] + 7, 0);
                wl = Animation.getWidth(data[5] + 3, 0);
                wleft = width - (wl << 1);
            } else {
                w = Animation.getWidth(data[5], 1);
                wl = Animation.getWidth(data[5], 0);
                wleft = width - (wl << 1);
            }

            data[7] = wleft / w;

            data[2] = data[7] * w + (wl << 1);
            // Input-dialog buttons get two more middles; achievement-room buttons try two, one and
            // no extra middles until two of them fit within 5 pixels of the screen width; uCraft
            // buttons get one more when they are narrow.
            if (dType == INPUT && data[6] == 0) {
                data[7] = (wleft / w) + 2;
                data[2] = data[7] * w + (wl << 1);
            } else if (dType == ACH_ROOM && data[6] == 0) {
                int counter = 2;
                do {
                    data[7] = (wleft / w) + counter;
                    data[2] = data[7] * w + (wl << 1);
                    counter--;
                } while ((data[2] << 1 > ScreenCanvas.width
                        && (data[2] << 1) - ScreenCanvas.width > 5) && counter >= 0);
            } else if (dType == UCRAFT_ABOUT && data[6] == 0) {
                if ((wl << 1) + wleft < (ScreenCanvas.width >> 1) - wl) {
                    data[7] = (wleft / w) + 1;
                    data[2] = data[7] * w + (wl << 1);
                }
            }
            // Returns the final width; unresized buttons return their own width.
            width = data[2];
        }
        return width;
    }

    public static final int calcTextBack(int[] data, int width) {
        // Same whole-piece rounding as calcButtonBack for text boxes; without a background the
        // text simply takes the given width.
        if (data[5] == -1) {
            data[2] = width;
        } else {
            int w, wl, wleft;
            if (Animation.getFrameCount(data[5]) == 1) {
                w = Animation.getWidth(data[5] + 7, 0);
                wl = Animation.getWidth(data[5] + 3, 0);
                wleft = width - (wl << 1);
            } else {
                w = Animation.getWidth(data[5], 1);
                wl = Animation.getWidth(data[5], 0);
                wleft = width - (wl << 1);
            }

            data[7] = wleft / w;

            data[2] = data[7] * w + (wl << 1);
            width = data[2];
        }
        return width;
    }

    public static final void drawBack(Graphics g, boolean toImg) {
        // Nine-piece panel from consecutive animation ids starting at dAnimId: top row 0 left, 5
        // middle, 1 right; body 3, 7, 4; bottom 8, 6, 2. toImg true paints the body rows, false
        // only the top and bottom rows at dPosX and dPosY.
        if (dAnimId != -1) {
            int cSize = dTileSize;
            if (cSize == 0) {
                return;
            }
            int cCount = (dWidth - (cSize << 1)) / cSize,
                    hCount = (dHeight - (cSize << 1)) / cSize;

            boolean needInc = false;
            // A panel as wide as the viewport gets one more middle column, and its last middle and
            // right pieces are pinned to the right edge so the frame reaches it.
            if (dWidth == dMaxWidth) {
                if (cSize * cCount != dMaxWidth) {
                    cCount++;
                    needInc = true;
                }
            }


            // Body rows start one tile below the top, at the buffer origin when a buffer is built
            // and at the dialog offset when drawn live.
            int x = 0, y = 0 + cSize;
            int sI = 0, eI = 0, cI = 0;

            if (!toImg) {
                x = dPosX;
                y = dPosY;
                hCount = 2;
            }
            if (!dNeedBack && toImg) {
                x = dPosX;
                y = dPosY + cSize;
            }
            for (int i = 0; i < hCount; i++) {
                for (int j = 0; j < cCount + 2; j++) {
                    if (!toImg) {
                        if (i == 0) {
                            sI = 0;
                            eI = 1;
                            cI = 5;
                        } else if (i == hCount - 1) {
                            sI = 8;
                            eI = 2;
                            cI = 6;
                        }
                    } else {
                        sI = 3;
                        eI = 4;
                        cI = 7;
                    }

                    if (j == 0) {
                        Animation.drawFrame(g, x, y, dAnimId + sI, 0, 0, 16, 4);
                    } else if (j == cCount + 1) {
                        Animation.drawFrame(g, x, y, dAnimId + eI, 0, 0, 16, 4);
                    } else {
                        Animation.drawFrame(g, x, y, dAnimId + cI, 0, 0, 16, 4);
                    }

                    if (needInc) {
                        if (j == cCount) {
                            x = dMaxWidth - cSize;
                        } else if (j == cCount - 1) {
                            x = dMaxWidth - (cSize << 1);
                        } else {
                            x += cSize;
                        }
                    } else {
                        x += cSize;
                    }
                }
                // Body: move to the next row. Edges: after the top row jump to the bottom row,
                // dHeight minus one tile down.
                if (toImg) {
                    if (!dNeedBack) {
                        x = dPosX;
                    } else {
                        x = 0;
                    }
                    y += cSize;
                } else {
                    x = dPosX;
                    y = dPosY + (dHeight - cSize);
                }
            }
        }
    }

    // Element data: [0] x, [1] y, [2] width, [3] height, [6] element type, [11] table number, [12] element index.
    // Table data: [0] x, [1] y, [2] width, [3] height, [4] cell width, [5] cell height, [6] distance, [7] anim id.

    public static final void drawBack(Graphics g, int x, int y, int dw, int dh, int type, boolean isUp) {
        // Nine-piece panel for an element or table at any rectangle, using ids from type as in the
        // other drawBack, with square pieces w wide. isUp draws the body rows, (dh - 2w) / w of
        // them, and callers pass y one piece lower; otherwise the top and bottom rows are drawn.
        // When dh is under two pieces only the bottom row is drawn, at y.
        int w = Animation.getWidth(type + 7, 0);
        int dx, dy = 0, frameLeft = 0, frameRight = 0, frameMiddle = 0, left, top, height = 0;

        dx = (dw - (w << 1)) / w;
        height = (dh - (w << 1)) / w;
        left = x;
        top = y;
        if (!isUp) {
            height = dh / w;
            if (height < 2) {
                dy = 1;
            }
            height = 2;
        }

        for (int i = dy; i < height; i++) {
            x = left;
            for (int b = 0; b < dx + 2; b++) {
                if (!isUp) {
                    if (i == 0) {
                        frameLeft = type + 0;
                        frameRight = type + 1;
                        frameMiddle = type + 5;
                    } else if (i == height - 1) {
                        frameLeft = type + 8;
                        frameRight = type + 2;
                        frameMiddle = type + 6;
                    }
                } else {
                    frameLeft = type + 3;
                    frameRight = type + 4;
                    frameMiddle = type + 7;
                }
                if (b == 0) {
                    Animation.drawFrame(g, x, y, frameLeft, 0, 0, 16, 4);
                } else {
                    if (b == dx + 1) {
                        // these dialogs pin their right edge to the screen border
                        if (dType == ACH_ROOM || dType == ACH_ROOM_SYNCH_Q) {
                            Animation.drawFrame(g, ScreenCanvas.width - w, y, frameRight, 0, 0, 16, 4);
                        } else {
                            Animation.drawFrame(g, x, y, frameRight, 0, 0, 16, 4);
                        }
                    } else {
                        Animation.drawFrame(g, x, y, frameMiddle, 0, 0, 16, 4);
                    }
                }
                x += w;
            }
            if (isUp) {
                x = left;
                y += w;
            } else {
                x = left;
                y = top + (dh - w);
            }
        }
    }

    /**
     * Appends a button and returns its row; captions shorter than 3 characters get a space on each
     * side.
     */
    public static final int[] addButton(int id, int dialogAnimId, String caption, int nextPos, boolean isImg, int anchor) {
        if (caption.length() < 3) {
            caption = " " + caption + " ";
        }
        int e[] = new int[13];
        // With a background (id 50 counts as none) the button gets two edge pieces plus enough
        // middles for the caption plus one: a caption 45 wide with middles of 10 gives 5 middles.
        // isImg true marks it stretchable in slot 10, so calcDialog widens it to the shared width;
        // false keeps this width.
        if (dialogAnimId != -1 && dialogAnimId != 50) {
            e[2] = Animation.getWidth(dialogAnimId, 0) * 2;
            e[3] = Animation.getHeight(dialogAnimId, 1);

            e[0] = e[2];
            if (isImg == false) {
                int fw = Animation.getWidth(dialogAnimId, 1);
                e[10] = 0;
                e[7] = PackFont.stringWidth(2, caption) / fw + 1;
                e[2] += e[7] * fw;
            } else {
                e[10] = 1;
            }
        } else {

            e[2] = PackFont.stringWidth(2, caption);
            e[3] = PackFont.getHeight(2);
            e[10] = 0;
        }

        e[5] = dialogAnimId;
        e[4] = id;
        e[6] = 0;
        e[8] = nextPos;
        e[9] = anchor;
        // Slot 12 records its own index so tables can refer back to it, and slot 11 -1 means not
        // in a table. Every button counts as active.
        e[12] = dElementsCount;
        e[11] = -1;
        dElements[dElementsCount] = e;
        dElementsStr[dElementsCount++] = caption;
        dActiveElemensCount++;
        return e;
    }

    public static final int[] addImage(int dialogAnimId, int iAnimId, String caption, int nextPos, int anchor, boolean isImg) {
        int e[] = new int[13];
        // With a frame number the image is that frame of the animation. Without one (-1) it gets
        // its own Animation in dAnimation at dAnimCount, and slot 5 holds that index, so the init
        // method must have allocated dAnimation large enough.
        if (iAnimId != -1) {
            e[2] = Animation.getWidth(dialogAnimId, iAnimId);
            e[3] = Animation.getHeight(dialogAnimId, iAnimId);
            e[5] = dialogAnimId;
        } else {
            // no frame given: the element gets its own animation instance
            int temp[] = Animation.getRect(dialogAnimId, 0);
            e[2] = temp[2];
            e[3] = temp[3];
            e[5] = dAnimCount;
            dAnimation[dAnimCount++] = new Animation(dialogAnimId);
        }
        e[4] = iAnimId;
        e[6] = 3;
        e[8] = nextPos;
        e[12] = dElementsCount;
        e[11] = -1;
        e[9] = anchor;
        e[10] = 0;
        // Slot 7 is the visibility flag that drawImage checks.
        e[7] = isImg ? 1 : 0;
        dElements[dElementsCount] = e;
        dElementsStr[dElementsCount++] = caption;
        dActiveElemensCount++;
        return e;
    }

    public static final int[] addText(int id, int animId, int font, String caption, int varId, int nextPos, int anchor) {
        int e[] = new int[18];
        // b is the padding taken from the background piece width, 0 without a background.
        int b = (animId == -1) ? 0 : Animation.getWidth(animId, 0);
        e[17] = font;
        e[15] = 1;
        e[9] = anchor;

        // Text that fits on one line gets the font height and single-line mode; the limit is the
        // maximum width (5 more on screens up to 128 wide) minus the width of animation 1082 and
        // both paddings.
        if ((e[2] = PackFont.stringWidth(e[17], caption)) < ((ScreenCanvas.width > 128) ? dMaxWidth : dMaxWidth + 5) - (Animation.getWidth(1082, 0) + (b << 1))) {
            e[3] = PackFont.getHeight(e[17]);
            e[14] = e[3];
            e[15] = 0;
        } else {
            // text does not fit on one line: wrap it to the dialog width
            int c = 0;
            // Wrapped text takes the dialog width minus a margin (a quarter of 1082's width in the
            // achievements room and About, twice that width elsewhere) and is measured with
            // alignment 1 when centred and 4 otherwise; in the achievements room one line is
            // subtracted.
            if (dType == ACH_ROOM || dType == ABOUT) {
                e[2] = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
            } else {
                e[2] = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
            }

            if (anchor == 1) {
                c = 1;
            } else {
                c = 4;
            }
            e[14] = PackFont.getTextHeight(e[17], caption, 0, 0, 0, e[2] - (b << 1), 100, c);
            if (dType == ACH_ROOM) {
                e[14] -= PackFont.getHeight(e[17]);
            }
            e[3] = e[14] + (b << 1);
        }
        dElementsStr[dElementsCount] = caption;
        // A multi-frame background makes a one-row bar of whole tiles with fixed height and centre
        // anchor; a single-frame one makes a panel whose width and height are cut to whole pieces.
        if (animId != -1) {
            if (Animation.getFrameCount(animId) != 1) {
                int fW = Animation.getWidth(animId, 1);
                e[7] = e[2] / fW;
                e[2] = e[7] * fW + (b << 1);
                e[3] = Animation.getHeight(animId, 1);
                e[9] = 1;

            } else {
                int fW = Animation.getWidth(animId + 7, 0);
                int fH = Animation.getHeight(animId + 7, 0);
                e[7] = e[2] / fW;
                e[2] = e[7] * fW + (Animation.getWidth(animId + 3, 0) << 1);
                e[3] = (e[3] / fH) * fH;
            }

        }
        // Small-screen tweaks: level info texts lose 4 pixels, lose-dialog texts gain 20, and each
        // congratulation text raises dMaxHeight by one.
        if (ScreenCanvas.height <= 220 && dType == LEVEL_INFO) {
            e[3] -= 4;
        }
        if (ScreenCanvas.height <= 176 && dType == LOSE_Q) {
            e[3] += 20;
        }

        e[4] = id;
        e[5] = animId;
        e[6] = 1;
        if (ScreenCanvas.height <= 176 && dType == ACH_CONG) {
            dMaxHeight++;
        }
        e[8] = nextPos;
        // The scroll offset starts at 0 and slot 16 holds the number to show or NO_INT_VAR. Text
        // elements do not count as active.
        e[13] = 0;
        e[12] = dElementsCount;
        e[11] = -1;

        e[16] = varId;
        dElements[dElementsCount++] = e;
        return e;
    }

    public static final int[] addInputBox(int type, String caption) {
        // Height is frame 1 of the given animation; the width comes later from calcButtonBack
        // because the box is stretchable and on its own row.
        int[] disp = new int[13];
        disp[3] = Animation.getHeight(type, 1);
        disp[5] = type;
        disp[6] = 2;
        disp[12] = dElementsCount;
        disp[10] = 1;
        disp[8] = 1;
        disp[11] = -1;
        dElements[dElementsCount] = disp;
        dElementsStr[dElementsCount++] = caption;
        dActiveElemensCount++;
        return disp;
    }

    public static final void initTbl(int tblCount) {
        // Allocates tblCount empty table slots; createTbl then fills them in order.
        dElementsTbl = new int[tblCount][][];
        dTblData = new int[tblCount][];
        dTblHide = new boolean[tblCount];
    }

    public static final void createTbl(int w, int h, int distance, int animId) {
        // The grid is [w][h], so addToTbl's tableX is the column and tableY the row; every cell
        // starts empty (-1), and the cell sizes stay 0, meaning sized from content.
        dElementsTbl[dTblCount] = (int[][]) Array.newInstance(int.class, new int[] {w, h});
        for (int i = dElementsTbl[dTblCount].length - 1; i >= 0; i--) {
            for (int b = dElementsTbl[dTblCount][i].length - 1; b >= 0; b--) {
                dElementsTbl[dTblCount][i][b] = -1;
            }
        }
        dTblData[dTblCount] = new int[8];
        dTblData[dTblCount][7] = animId;
        dTblData[dTblCount++][6] = distance;
    }

    public static final void createTbl(int tableNumber, int w, int h, int cellW, int cellH, int distance, int animId) {
        // The table goes into the next free slot, not into tableNumber, while the cell sizes are
        // written to tableNumber, so callers pass the slot index that comes next.
        createTbl(w, h, distance, animId);
        dTblData[tableNumber][4] = cellW;
        dTblData[tableNumber][5] = cellH;
    }

    public static final void addToTbl(int tableNumber, int tableX, int tableY, int element[]) {
        // Stores the element's index in the cell and the table number in slot 11, which takes the
        // element out of calcDialog's free layout.
        dElementsTbl[tableNumber][tableX][tableY] = element[12];
        element[11] = tableNumber;
        dTblElementsCount++;
    }

    public static final void calcTbl(int tNumber) {
        // Sizes a table and places its members: column widths then x positions, row heights then y
        // positions, all relative to the table origin. Cell sizes come from the content unless
        // dTblData slots 4 and 5 fix them.
        int w = 0, h = 0, maxW = 0, maxH = 0, tableWidth = 0, tableHeight = 0, xPos = 0, yPos = 0;
        int[][] cur = dElementsTbl[tNumber];
        int[][] wTmp = (int[][]) Array.newInstance(int.class, new int[] {cur.length, cur[0].length});
        int[][] hTmp = (int[][]) Array.newInstance(int.class, new int[] {cur.length, cur[0].length});
        int wArray[] = new int[cur.length];
        int hArray[] = new int[cur[0].length];
        int countRow = cur.length;
        int countCol = cur[0].length;
        int distance = dTblData[tNumber][6];
        int len = 1;
        int animId = dTblData[tNumber][7];

        if (animId != -1) {
            len = Animation.getWidth(animId + 7, 0);
        }
        tableWidth += distance;
        // A column is as wide as its widest cell, buttons measured by their caption. With a
        // background and a gap, widths round up to whole pieces (len).
        if (dTblData[tNumber][4] == 0) {
            for (int x = 0; x < countRow; x++) {
                w = 0;
                maxW = 0;
                for (int y = 0; y < countCol; y++) {
                    if (cur[x][y] != -1) {
                        int[] e = dElements[cur[x][y]];
                        wTmp[x][y] = w;
                        switch (e[6]) {
                            case 0:
                                w += calcButtonBack(e, PackFont.stringWidth(2, dElementsStr[e[12]]));
                                break;

                            case 1:
                            case 3:
                                w += e[2];
                                break;
                        }
                        wTmp[x][y] = w - (wTmp[x][y]);
                    }
                    if (wTmp[x][y] > maxW) {
                        maxW = wTmp[x][y];
                    }
                }

                // round the column width up to whole background tiles
                if (animId != -1 && distance != 0) {
                    if (maxW / len * len < maxW) {
                        maxW = (maxW / len + 1) * len;
                    } else {
                        maxW = maxW / len * len;
                    }
                }
                // The table width is gaps plus columns: two columns of 50 with gap 5 give 5 + 55 +
                // 55 = 115.
                tableWidth += distance + maxW;
                wArray[x] = maxW;
            }
        } else {
            tableWidth = countRow * dTblData[tNumber][4] + (countRow + 1) * distance;
            for (int i = wArray.length - 1; i >= 0; i--) {
                wArray[i] = dTblData[tNumber][4];
            }
        }
        if (tableWidth > dTblData[tNumber][2]) {
            dTblData[tNumber][2] = tableWidth;
        }
        // recalcTblElementWidth may narrow text columns in wArray and returns the width to use.
        int newWidth = recalcTblElementWidth(tNumber, wArray, tableWidth);
        dTblData[tNumber][2] = newWidth;

        // Gapless tables are cut to whole pieces, rounding up once when that still fits dMaxWidth.
        if (distance == 0) {
            dTblData[tNumber][2] = (dTblData[tNumber][2] / len) * len;
            if (dTblData[tNumber][2] < newWidth && dTblData[tNumber][2] <= dMaxWidth) {
                dTblData[tNumber][2] = (dTblData[tNumber][2] / len + 1) * len;
            }
        }

        xPos += distance;
        // Each member is resized to its column and centred in it.
        for (int x = 0; x < countRow; x++) {

            maxW = wArray[x];
            for (int y = 0; y < countCol; y++) {
                if (cur[x][y] != -1) {
                    int[] e = dElements[cur[x][y]];
                    switch (e[6]) {
                        case 0:
                            calcButtonBack(e, maxW);
                            break;
                        case 1:
                            if (e[2] != maxW) {
                                calcTextBack(e, maxW);
                            }
                            break;
                        case 3:
                            e[2] = maxW;
                            break;
                    }

                    e[0] = xPos + ((maxW - e[2]) >> 1);
                }
            }
            xPos += distance + maxW;
        }

        h = 0;
        maxH = 0;
        len = 1;
        if (animId != -1) {
            len = Animation.getHeight(animId + 7, 0);
        }
        tableHeight += distance;
        // Row heights follow the same rules; a multi-line text counts as one line of font 2.
        if (dTblData[tNumber][5] == 0) {
            for (int y = 0; y < countCol; y++) {
                h = 0;
                maxH = 0;
                for (int x = 0; x < countRow; x++) {
                    if (cur[x][y] != -1) {
                        int[] e = dElements[cur[x][y]];
                        hTmp[x][y] = h;
                        switch (e[6]) {
                            case 0:
                            case 3:
                                h += e[3];
                                break;
                            case 1:
                                if (e[15] == 0) {
                                    h += e[3];
                                } else {
                                    h += PackFont.getHeight(2);
                                }
                                break;
                        }
                        hTmp[x][y] = h - (hTmp[x][y]);
                        if (hTmp[x][y] > maxH) {
                            maxH = hTmp[x][y];
                        }
                    }
                }

                if (animId != -1 && distance != 0) {
                    if (maxH / len * len < maxH) {
                        maxH = (maxH / len + 1) * len;

                    } else {
                        maxH = maxH / len * len;
                    }
                }
                tableHeight += distance + maxH;
                hArray[y] = maxH;
            }
        } else {
            tableHeight = countCol * dTblData[tNumber][5] + distance * (countCol + 1);
            for (int i = hArray.length - 1; i >= 0; i--) {
                hArray[i] = dTblData[tNumber][5];
            }
        }

        // The height is at least the content and at most dMaxHeight minus one piece; gapless
        // tables round up to whole pieces.
        if (tableHeight > dTblData[tNumber][3]) {
            dTblData[tNumber][3] = tableHeight;
        }
        if (dTblData[tNumber][3] + len > dMaxHeight) {
            dTblData[tNumber][3] = dMaxHeight - len;
        }
        if (distance == 0) {
            if (dTblData[tNumber][3] / len * len < dTblData[tNumber][3]) {
                dTblData[tNumber][3] = (dTblData[tNumber][3] / len + 1) * len;
            } else {
                dTblData[tNumber][3] = dTblData[tNumber][3] / len * len;
            }
        }
        // spare height is spread evenly between the rows
        int differenceHeight = (dTblData[tNumber][3] - tableHeight) / (countCol + 1);
        // Example: a table 200 high with 170 of content and 2 rows puts 30 / 3 = 10 extra pixels
        // above each row.
        yPos += distance + differenceHeight;
        for (int y = 0; y < countCol; y++) {
            maxH = hArray[y];
            for (int x = 0; x < countRow; x++) {
                if (cur[x][y] != -1) {
                    int[] e = dElements[cur[x][y]];
                    switch (e[6]) {
                        case 0:
                            // Buttons and images take the row height; text takes it cut to whole
                            // background pieces. Level info and achievement texts keep their
                            // measured height, and other texts taller than the cell become
                            // multi-line.
                            e[3] = maxH;
                            break;
                        case 1:
                            if (e[5] != -1 && Animation.getFrameCount(e[5]) == 1) {
                                h = Animation.getHeight(e[5] + 7, 0);
                                e[3] = (maxH / h) * h;
                            } else {
                                e[3] = maxH;

                            }
                            if ((dType == LEVEL_INFO || dType == ACH_ROOM)) {
                                e[3] = e[14];
                            } else {
                                if (e[14] > e[3]) {
                                    e[15] = 1;
                                }
                            }
                            break;
                        case 3:
                            e[3] = maxH;
                            break;
                    }
                    // Members are centred vertically in their row.
                    e[1] = yPos + ((maxH - e[3]) >> 1);
                }
            }
            yPos += distance + maxH + differenceHeight;
        }
    }

    public static final void moveTbl(int tNumber, int x, int y) {
        // Shifts every member by the distance from the old origin, then records the new origin;
        // member coordinates are absolute, so a table must always be moved through here.
        int differenceX = (x - (dTblData[tNumber][0]));
        int differenceY = (y - (dTblData[tNumber][1]));
        int countRow = dElementsTbl[tNumber].length - 1;
        int countCol = dElementsTbl[tNumber][0].length - 1;
        for (int i = countRow; i >= 0; i--) {

            for (int j = countCol; j >= 0; j--) {
                if (dElementsTbl[tNumber][i][j] != -1) {
                    dElements[dElementsTbl[tNumber][i][j]][0] += differenceX;
                    dElements[dElementsTbl[tNumber][i][j]][1] += differenceY;
                }
            }
        }
        dTblData[tNumber][0] = x;
        dTblData[tNumber][1] = y;
    }

    // Shrinks the table to dMaxWidth by sharing the remaining width among columns holding wrapped text.
    public static final int recalcTblElementWidth(int tNumber, int[] wArray, int totalCellW) {
        // Only content-sized tables wider than dMaxWidth change: the width becomes dMaxWidth minus
        // half a background piece, and columns holding multi-line text share what the other
        // columns leave. Example: a limit of 230 with other columns of 60 and 40 gives the one
        // text column 130.
        if (totalCellW > dMaxWidth) {
            if (dTblData[tNumber][4] == 0) {
                totalCellW = dMaxWidth - (Animation.getWidth(dTblData[tNumber][7] + 7, 0) >> 1);
                int[][] cur = dElementsTbl[tNumber];
                int w = totalCellW;
                boolean[] checkElement = new boolean[wArray.length];
                int checkCounter = 0;
                for (int i = 0; i < cur.length; i++) {
                    for (int j = 0; j < cur[0].length; j++) {
                        if (cur[i][j] != -1) {
                            int e[] = dElements[cur[i][j]];
                            if (e[6] == 1 && e[15] == 1) {
                                checkElement[i] = true;
                                checkCounter++;
                                break;
                            }
                        }
                    }
                    if (!checkElement[i]) {
                        w -= wArray[i];
                    }
                }
                if (checkCounter != 0) {
                    w /= checkCounter;
                }
                for (int i = 0; i < cur.length; i++) {
                    if (checkElement[i]) {
                        wArray[i] = w;
                    }
                }
            }
        }
        return totalCellW;
    }

    public static final void drawTblBack(Graphics g, int tNumber) {
        // Tables without a background animation draw none. A gapless table gets one panel cut to
        // whole pieces, otherwise each filled cell gets its own panel; coordinates are
        // buffer-local when a buffer is built and offset by dPosX and dPosY when drawn live.
        if (dTblData[tNumber][7] == -1) {
            return;
        }
        int w = 0;
        int h = 0;
        if (dTblData[tNumber][6] == 0) {
            w = Animation.getWidth(dTblData[tNumber][7] + 7, 0);
            h = Animation.getWidth(dTblData[tNumber][7] + 7, 0);
            w = (dTblData[tNumber][2] / w) * w;
            h = (dTblData[tNumber][3] / h) * h;

            if (dNeedBack) {
                drawBack(g, dTblData[tNumber][0], dTblData[tNumber][1] + Animation.getHeight(dTblData[tNumber][7] + 7, 0), w, h, dTblData[tNumber][7], true);
                drawBack(g, dTblData[tNumber][0], dTblData[tNumber][1], w, h, dTblData[tNumber][7], false);
            } else {
                drawBack(g, dPosX + dTblData[tNumber][0], dPosY + dTblData[tNumber][1] + Animation.getHeight(dTblData[tNumber][7] + 7, 0), w, h, dTblData[tNumber][7], true);
                drawBack(g, dPosX + dTblData[tNumber][0], dPosY + dTblData[tNumber][1], w, h, dTblData[tNumber][7], false);
            }
        } else {
            for (int i = dElementsTbl[tNumber].length - 1; i >= 0; i--) {
                for (int j = dElementsTbl[tNumber][i].length - 1; j >= 0; j--) {
                    if (dElementsTbl[tNumber][i][j] != -1) {
                        int[] e = dElements[dElementsTbl[tNumber][i][j]];
                        if(dNeedBack)
                        {
                        drawBack(g, e[0], e[1] + Animation.getHeight(dTblData[tNumber][7] + 7, 0), e[2], e[3], dTblData[tNumber][7], true);
                        drawBack(g, e[0], e[1], e[2], e[3], dTblData[tNumber][7], false);
                        }
                        else
                        {
                            drawBack(g, dPosX+e[0], dPosY+ e[1] + Animation.getHeight(dTblData[tNumber][7] + 7, 0), e[2], e[3], dTblData[tNumber][7], true);
                        	drawBack(g, dPosX+e[0], dPosY+ e[1], e[2], e[3], dTblData[tNumber][7], false);
                        	
                       }
                    }
                }
            }
        }

    }

    public static final void initDialog(int type) {
        // Remembers the outgoing type, empties everything, then sets dType before the init method
        // runs, since addText, calcButtonBack and calcDialog test it. A type of -1 just closes the
        // dialog.
        dTypePrevious = dType;
        Core.gc();
        clean();
        if (type != -1) {
            dInit = true;
            dType = type;
        }

        switch (type) {
            case MAIN_MENU:
                initMainMenu();
                if (!ACH_FROM_MENU) {
                    ACH_FROM_MENU = true;
                }

                break;
            case GAME_MENU:
                initGameMenu();
                break;
            case INPUT:
                initInputDialog(strInputStartName);
                break;
            case GAME_STATISTIC:
                initStatisticDialog();
                break;
            case SURVIVAL_STATISTIC:
                initSurvivalStatisticDialog();
                break;
            case LEVEL_INFO:
                initLevelInfoDialog();
                break;
            case LOSE_Q:
                initLoseQDialog();
                break;
            case OPTION:
                initOptionDialog();
                break;
            case PROFILE_MANAGER:
                initProfileManagerDialog();
                break;
            case PROFILE_DELETE:
                initDeleteProfileDialog();
                break;
            case RECORDS_GAME:
                initGameRecordsMenuDialog(true);
                break;

            case RECORDS_SURVIVAL:
                initGameRecordsMenuDialog(false);
                break;
            case RECORDS_MENU:
                initRecordsMenu();
                break;
            case UCRAFT_RECORD:
                initSendRecordDialog();
                break;
            case UCRAFT_ABOUT:
                inituCraftDialog();
                break;
            case CHOOSE_GAME_MODE:
                initChooseGameMenu();
                break;
            case RECORDS_CHOOSE:
                initRecordsChooseDialog(dSurvivalChoose);
                break;
            case UCRAFT_SHADOW_RECORDS_TBL:
                Game.initYouCraftAction(4, false);
                break;
            case ABOUT:
            case 36:
                initAboutDialog();
                break;
            case NAME_EXIST:
                initNameExistDialog();
                break;
            case HELP_CHOOSE:
                initHelpChooseDialog();
                break;
            case PRIZE_CHOOSE:
                initPrizeDialog();
                break;
            case ACH_ROOM:
                // Entering the achievements room turns every pending achievement (-1) into an
                // earned and new one and saves. Newly earned ones bring up the sync question,
                // except when the room is reopened from that question or an online result.
                boolean bNewAch = false;
                boolean bSave = false;
                for (int i = 0; i < Profile.current.achievements.length; i++) {
                    if (Profile.current.achievements[i] == -1) {
                        Profile.current.achievements[i] = 1;
                        Profile.current.newAchievements[i] = 1;
                        bNewAch = true;
                        bSave = true;
                    }
                }
                if (bSave) {
                    Profile.save();
                }

                if (!bNewAch || dTypePrevious == ACH_ROOM_SYNCH_Q || dTypePrevious == ONLINE_CODE) {
                    initAchInfoDialog();

                } else {
                    initAchInfoDialogNewAchQ();
                }

                break;
            case CHOOSE_LANGUAGE:
                initChooseLanguage();
                break;
            // Type 34 shows one text with an OK button below animation 22529; OK hands control to
            // Main.currentGame.vmestoZvuka through processId.
            case 34:
                addText(-1, -1, 0, Game.stringManager.getProperty("STR0"), NO_INT_VAR, 1, 1);
                addButton(ID_OK, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
                dStartY = Animation.getHeight(22529, 0);
                dMaxHeight = ScreenCanvas.height - dStartY;
                calcDialog(-1);
                prepareMove(MOVE_TYPE_FROM_TOP, true);
                break;
            // The processing dialog shows the transfer text; its finished slide-in runs
            // Game.ycAction in process().
            case UCRAFT_PROCESSING:
                addText(-1, -1, 2, Game.stringManager.getProperty("TRNSFR"), NO_INT_VAR, 1, 1);
                dNeedBack = false;
                calcDialog(1075);
                prepareMove(MOVE_TYPE_FROM_TOP, true);
                break;
            default:
                break;
        }
    }// Виртуальные высота и ширина диалога. дабы контролить положение по у на средних экранах

    public static final void clean() {
        // Resets the shared state to an empty, full-screen dialog with no selection. dState,
        // dPreType, dNextType, dTargetElement and dAnimation are left as they are, so callers that
        // need the current type as parent read dType before calling this.
        dScrollMenu = false;
        dTblElementsCount = 0;
        dMoveEndY = 0;
        dWidth = 0;
        dHeight = 0;
        dActiveElemensCount = 0;
        dPosY = 0;
        dPosX = 0;
        dTileSize = 0;
        dElementsCount = 0;
        dActivateElement = -1;
        dInputPos = -1;
        dType = -1;
        dAnimId = 1075;
        dTblData = null;
        dTblHide = null;
        dElementsTbl = null;
        dData = null;
        dTblCount = 0;
        dAnimCount = 0;
        dOk = false;
        dInit = false;
        dEffect.stopEffect();
        dMaxWidth = ScreenCanvas.width;
        dMaxHeight = ScreenCanvas.height;
        dStartY = 0;
        dStartX = 0;
        dNeedBack = false;
        dBuffImage = null;
        dKeyScroll = -1;
        dTextDown.id = 1064;
        dTextUp.id = 1065;
        Core.gc();

    }

    public static final void prepareMove(int moveType, boolean down) {
        // Sets up a slide and switches to D_STATE_MOVE. down true slides in: from above to the
        // centred position at 40 pixels per frame, or for the level info and achievements bars
        // from minus the top table's height at 10. down false slides out: up until the dialog sits
        // a quarter of its height above the screen, or the bar by its top table's height.
        dMoveType = moveType;
        switch (dMoveType) {
            case MOVE_TYPE_FROM_TOP:
                if (down) {
                    if (dType == LEVEL_INFO || dType == ACH_ROOM) {
                        dMoveEndY = 0;
                        dPosY = 0 - dTblData[0][3];
                        moveTbl(1, dTblData[1][0], dTblData[1][1] + (dTblData[1][3] << 1));
                        dVelocity = 10;
                    } else {
                        dMoveEndY = dStartY + ((dMaxHeight - dHeight) >> 1);
                        dPosY = 0 - dHeight;
                        dVelocity = 40;
                    }
                } else {
                    if (dType == LEVEL_INFO || dType == ACH_ROOM) {
                        dMoveEndY = dPosY - dTblData[0][3];
                        dVelocity = -10;
                    } else {
                        dMoveEndY = -dHeight - (dHeight >> 2);
                        dVelocity = -40;
                    }
                }

                break;
            case MOVE_TYPE_FROM_LEFT:
                // Sliding in sideways: the dialog is centred vertically unless it scrolls, even
                // elements start fully off the left edge and odd ones off to the right, and
                // dMoveEndY holds the screen centre x for process().
                if (down) {
                    if (!dScrollMenu) {
                        dPosY = dStartY + ((dMaxHeight - dHeight) >> 1);
                    }
                    // even elements start off the left edge, odd ones off the right edge
                    for (int i = 0; i < dElementsCount; i++) {
                        if (i % 2 == 0) {
                            dElements[i][0] -= dPosX + dElements[i][0] + dElements[i][2];
                        } else {
                            dElements[i][0] += dPosX + dElements[i][0] + dElements[i][2];
                        }
                    }
                    dVelocity = 40;
                } else {
                    dVelocity = -40;
                }
                dMoveEndY = ScreenCanvas.width >> 1;
                break;
            default:
                break;
        }
        dState = D_STATE_MOVE;
    }

    public static final void initMainMenu() {
        // Resets the current continent and level, then adds the buttons; all but Exit are
        // stretchable, so they share one width.
        Core.lmCureContinent = 0;
        Core.lmCureLevel = 0;
        em_complete_demo = false;

        // Continue appears only when some continent has status 2, the same test ID_CONTINUE uses.
        for (int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; i_cont--) {
            if (Profile.current.continentStat[i_cont] == 2) {
                addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
                break;
            }
        }

        addButton(ID_NEW_GAME, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1);

        // проверяем настройки и наличие ссылок
        if (Game.Emocion_Games) {
            Game.strWapUrl = Game.stringManager.getProperty("UMG");
        }

        if (Game.strWapUrl != null) {
            addButton(ID_MORE_GAMES, 1057, Game.stringManager.getProperty("MOGA"), 1, true, 1);

            if (Game.Emocion_Games) {
                if (!Game.Emocion_One_Button) {
                    addButton(ID_EMOCION_GAMES, 1057, Game.stringManager.getProperty("EMOCGAME"), 1, true, 1);
                }

                if (isDemoVersion()) {
                    addButton(52, 1057, Game.stringManager.getProperty("BUY_F_VER"), 1, true, 1);
                }
            }
        }
        if (Game.Emocion_2) {
            addButton(ID_EMOC1, 1057, Game.stringManager.getProperty("EMOT_TIT1"), 1, true, 1);
            addButton(ID_EMOC2, 1057, Game.stringManager.getProperty("EMOT_TIT2"), 1, true, 1);
        }
        addButton(ID_PRIZES, 1057, Game.stringManager.getProperty("PRIZES"), 1, true, 1);
        addButton(ID_OPTION, 1057, Game.stringManager.getProperty("OPTION"), 1, true, 1);
        addButton(ID_HELP, 1057, Game.stringManager.getProperty("HELP"), 1, true, 1);
        addButton(ID_ABOUT, 1057, Game.stringManager.getProperty("ABOUT_BUTTON"), 1, true, 1);
        addButton(ID_EXIT, 1057, Game.stringManager.getProperty("EXIT"), 1, false, 1);

        // In the main menu state the dialog starts below the height of animation 22529.
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initChooseGameMenu() {
        Core.lmCureContinent = 0;
        Core.lmCureLevel = 0;
        // Mode choice: back returns to the main menu through dPreType.
        dPreType = MAIN_MENU;
        addButton(ID_NEW_GAME, 1057, Game.stringManager.getProperty("ADVENTURE_MODE"), 1, true, 1);
        addButton(ID_SURVIVAL, 1057, Game.stringManager.getProperty("SURVIVAL_MODE"), 1, true, 1);
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initGameMenu() {
        // Pause menu sliding in from the top; Emocion_2 builds add exit and two info buttons.
        if (Game.Emocion_2) {
            addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("NE_CONTINUE"), 1, true, 1);
        } else {
            addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        }
        addButton(ID_RESTART, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
        addButton(ID_OPTION, 1057, Game.stringManager.getProperty("OPTION"), 1, true, 1);
        addButton(ID_HELP, 1057, Game.stringManager.getProperty("HELP"), 1, true, 1);
        addButton(ID_MENU_FROM_GAME, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1);
        if (Game.Emocion_2) {
            addButton(ID_EXIT, 1057, Game.stringManager.getProperty("EXIT"), 1, false, 1);
            addButton(ID_EMOC1, 1057, Game.stringManager.getProperty("EMOT_TIT1"), 1, true, 1);
            addButton(ID_EMOC2, 1057, Game.stringManager.getProperty("EMOT_TIT2"), 1, true, 1);
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initQuestionDialog(String question, int nextType) {
        // dPreType is taken from dType before clean() clears it, so YES and NO can act on the
        // asking dialog. YES has nextPos 0 and shares a row with NO; nextType -100 shows only an
        // OK wired to ID_CANCEL.
        dNextType = nextType;
        dPreType = dType;
        clean();
        addText(0, -1, 0, question, NO_INT_VAR, 1, 1);
        if (nextType != -100) {
            addButton(ID_OK, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
        }
        if (nextType == -100) {
            addButton(ID_CANCEL, 1057, Game.stringManager.getProperty("OK"), 1, true, 1);
        } else {
            addButton(ID_CANCEL, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
        }

        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        dType = QUESTION;
        // The framed layout (calcDialog(1075)) is used on the lose-level screen and for the
        // read-progress question, the plain one otherwise.
        if (Game.state != Game.STATE_LOSE_LEVEL) {
            if (read_progress) {
                calcDialog(1075);
            } else {
                calcDialog(-1);
            }
        } else {
            calcDialog(1075);
        }
        prepareMove(MOVE_TYPE_FROM_TOP, true);
        dInit = true;
    }

    public static final void showInfoDialog_(String info, String button) {
        // Shown in place without a slide (dState is not changed) and redrawn at once; its button,
        // id 56, returns to the main menu.
        clean();
        addText(0, -1, 0, info, NO_INT_VAR, 1, 1);
        if (button != null) {
            addButton(56, 1057, button, 1, false, 1);
        }
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0) + 50;
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(1075);
        dInit = true;
        Game.redrawScreen();
    }

    public static final void showInfoDialog(String info, String button) {
        // Info box whose button is ID_CANCEL, so pressing it reopens dPreType: the main menu from
        // the menu state, the pause menu otherwise.
        if (Game.state == Game.STATE_MAIN_MENU) {
            dPreType = MAIN_MENU;
        } else {
            dPreType = GAME_MENU;
        }
        clean();
        addText(0, -1, 0, info, NO_INT_VAR, 1, 1);
        if (button != null) {
            addButton(ID_CANCEL, 1057, button, 1, false, 1);
        }

        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
        dType = QUESTION;
        dInit = true;
    }

    public static final void initInputDialog(String defName) {
        clean();
        // The top margin shrinks on small or Chinese-font screens so the keyboard fits.
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            if (ScreenCanvas.height < 310) {
                dStartY = 10;
            }
            if (ScreenCanvas.width < 176 && ScreenCanvas.height < 220 || ScreenCanvas.height <= 400 && Game.Chinese) {
                dStartY = 5;
            }
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        // Letter grid: as many columns as fit half the width at the width of 'W', enough rows for
        // 36 characters, cells twice that width. Example: width 240 and 'W' 10 wide give 12
        // columns and 36 / 12 + 1 = 4 rows.
        int charCount = 36;
        int width = PackFont.stringWidth(2, "W");
        int wCount = ((dMaxWidth >> 1) / width);
        int hCount = charCount / wCount + 1;
        width = width + width;
        initTbl(1);
        createTbl(0, wCount, hCount, width, width, 0, -1);
        char alp = 'A';
        // The input box is the first element, so dInputPos is 0 after clean().
        dInputPos = dElementsCount;

        addInputBox(1063, defName);
        boolean end = false;
        // letters A-Z first, then digits 0-9
        for (int i = 0; i < hCount; i++) {
            for (int j = 0; j < wCount; j++) {
                char alp1 = (char) (alp + 1);
                // Each letter is a text element whose id is its character code; after 'Z' comes
                // '0', and the loop ends right after '9'.
                addToTbl(0, j, i, addText(alp, -1, 2, "" + alp, NO_INT_VAR, 1, 1));
                if (alp1 - 1 == 'Z') {
                    alp = '0';
                } else {
                    alp = alp1;
                }
                if (i != 0 && alp - 1 == '9') {
                    end = true;
                    break;
                }
            }
            if (end) {
                break;
            }
        }

        dNextType = 0;
        dType = INPUT;

        // создаем кнопки
        addButton(ID_OK, 1057, Game.stringManager.getProperty("OK"), 0, false, 1);
        addButton(ID_BACKSPACE, 1057, "<", 1, false, 1);

        // With existing profiles, back leads to the chooser or the manager; the button itself
        // appears only on screens taller than 310, smaller ones rely on the back key.
        if (Profile.profiles.size() > 0) {
            if (!Profile.isProfileSelected()) {
                dPreType = PROFILE;
                if (ScreenCanvas.height > 310) {
                    addButton(ID_CHANGE_PROFILE, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
                }
            } else {
                dPreType = PROFILE_MANAGER;
                if (ScreenCanvas.height > 310) {
                    addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
                }
            }
        }

        calcDialog(-1);
        // Key control starts on the first letter.
        if (Game.KEY_CONTROLL) {
            dActivateElementPos = dInputPos + 1;
            dActivateElement = dElements[dActivateElementPos][4];
        }

        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initStatisticDialog() {
        // Table 0 shows one image per level task captioned with Core.fmEatedFood, table 1 a 2x4
        // grid of icon and value for time, coins, score and total. dData drives the count-up: [1]
        // record animation slot, [2] [3] [4] coin, score and total text indices, [8] [9] [11]
        // amounts left, [10] final total, [12] [13] [6] [7] steps, [14] phase, [15] prize image
        // index.
        dData = new int[16];
        initTbl(2);
        createTbl(Core.tmLevelTask.length, 1, 5, -1);
        createTbl(2, 4, ScreenCanvas.width <= 176 ? 2 : 5, 1105);


        int levelPrize = Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].get();
        int curePrize;
        // The prize frame follows slot 5 of the level's stats: 2 picks 1094, anything else 1093.
        switch (levelPrize) {
            case 1:
                curePrize = 1093;
                break;
            case 2:
                curePrize = 1094;
                break;
            default:
                curePrize = 1093;
                break;
        }

        // The prize image is added hidden (isImg false leaves slot 7 at 0) and shown when the
        // count-up ends.
        dData[15] = dElementsCount;
        addImage(curePrize, 0, null, 1, 36, false);

        if (ScreenCanvas.height > 176) {
            for (int i = 0; i < Core.tmLevelTask.length; i++) {
                addToTbl(0, i, 0, addImage(Core.tmLevelTask[i], 0, Core.fmEatedFood[i] + "", 1, 40, true));
            }
        }

        addToTbl(1, 0, 0, addImage(1097, 0, null, 1, 1, true));
        // Time left to count, as seconds ahead of the best time, in fixed point.
        dData[11] = (int) ((Core.gvLevelTime - Core.gvLevelBestTime) / 1000L) << 10;
        addToTbl(1, 1, 0, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), NO_INT_VAR, 1, 2));
        addToTbl(1, 0, 1, addImage(1098, 0, null, 1, 1, true));
        dData[2] = dElementsCount;
        dData[8] = Core.smCoinCount.get() << 10;
        // Coin, score and total texts start at 0 (varId 0) and count up in slot 16.
        addToTbl(1, 1, 1, addText(-1, -1, 1, Core.smCoinCount + "", 0, 1, 2));
        addToTbl(1, 0, 2, addImage(1096, 0, null, 1, 1, true));
        dData[3] = dElementsCount;
        dData[9] = Core.smLevelScore.get() << 10;
        addToTbl(1, 1, 2, addText(-1, -1, 1, Core.smLevelScore + "", 0, 1, 2));
        addToTbl(1, 0, 3, addImage(1099, 0, null, 1, 1, true));
        int allCoin = Core.smCalcCoinCount().get();
        dData[4] = dElementsCount;
        dData[10] = allCoin << 10;
        addToTbl(1, 1, 3, addText(-1, -1, 1, allCoin + "", 0, 1, 2));
        // новый рекорд
        dData[1] = dAnimCount;
        // The record animation waits until process() starts it; on screens up to 176 high it is
        // not added.
        if (ScreenCanvas.height > 176) {
            addImage(1058, -1, null, 1, 36, true);
            dAnimation[dData[1]].playOnce = true;
            dAnimation[dData[1]].play = false;
        }

        addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);

        // Per-frame steps: each amount goes through Point.divFP with 1536000 and is multiplied by
        // 40; the total's step during the score phase is derived from the score divided by 1000.
        dData[12] = Point.divFP(dData[8], 1536000) * 40;
        dData[13] = Point.divFP(dData[9], 1536000) * 40;
        dData[6] = Point.divFP(dData[9] / 1000, 1536000) * 40;
        dData[7] = Point.divFP(dData[11], 1536000) * 40;
        dData[14] = 0;

        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
        Core.No_pause = false;

        if (Game.KEY_CONTROLL) {
            dActivateElement = ID_CONTINUE;
        }
    }

    public static final void initSurvivalStatisticDialog() {

        // A new record adds a heading and uses a two-column table; otherwise a third column shows
        // the stored best score, time and count for the continent. Screens up to 176 high drop the
        // heading, the best column and the food row.
        if (Core.gvSurvivalNewRecord && ScreenCanvas.height > 176) {
            addText(-1, -1, 1, Game.stringManager.getProperty("NEW_RECORD"), NO_INT_VAR, 1, 1);
        }

        initTbl(1);
        if (Core.gvSurvivalNewRecord) {
            createTbl(2, 4, 10, -1);
        } else {
            createTbl(3, 4, 10, -1);
            if (ScreenCanvas.height > 176) {
                addToTbl(0, 2, 0, addText(-1, -1, 1, Game.stringManager.getProperty("BEST_SCORE"), NO_INT_VAR, 1, 1));
                addToTbl(0, 2, 1, addText(-1, -1, 1, Profile.current.survivalLevelStat[Core.lmCureContinent][3] + "",
                        NO_INT_VAR, 1, 1));
                addToTbl(0, 2, 2, addText(-1, -1, 1, Core.getTime(Profile.current.survivalLevelStat[Core.lmCureContinent][1].get()),
                        NO_INT_VAR, 1, 1));
                addToTbl(0, 2, 3, addText(-1, -1, 1, Profile.current.survivalLevelStat[Core.lmCureContinent][2] + "",
                        NO_INT_VAR, 1, 1));
            }
        }

        if (ScreenCanvas.height > 176) {
            addToTbl(0, 1, 0, addText(-1, -1, 1, Game.stringManager.getProperty("U_SCORE"), NO_INT_VAR, 1, 1));
            addToTbl(0, 0, 1, addImage(1095, 0, null, 1, 1, true));
            addToTbl(0, 1, 1, addText(-1, -1, 1, Core.fmGetEatedFood() + "", NO_INT_VAR, 1, 1));
        }

        addToTbl(0, 0, 2, addImage(1097, 0, null, 1, 1, true));
        addToTbl(0, 1, 2, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), NO_INT_VAR, 1, 1));

        addToTbl(0, 0, 3, addImage(1096, 0, null, 1, 1, true));
        addToTbl(0, 1, 3, addText(-1, -1, 1, Core.smLevelScore + "", NO_INT_VAR, 1, 1));

        addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);

        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
        Core.No_pause = false;

        if (Game.KEY_CONTROLL) {
            dActivateElement = ID_CONTINUE;
        }
    }
// Dialog setup for the level info, profile, option, record and hint screens.

    public static final void initLevelInfoDialog() {

        // A pending achievement (-1) is congratulated first; level info is built later from that
        // dialog's OK.
        for (int c = 0; c < Profile.current.achievements.length; c++) {
            if (Profile.current.achievements[c] == -1) {
                initAchCongDialog(c);
                return;
            }
        }

        dData = new int[5];
        dAnimation = new Animation[4];
        
        // Zoomed on a level: table 0 holds four icon-and-value columns a quarter of the screen
        // wide. Placeholder values reserve cell widths during calcTbl, and the real numbers
        // replace them at the end.
        if (Core.lmState == 1) {
            initTbl(3);
            createTbl(0, 4, 2, ScreenCanvas.width >> 2, Animation.getHeight(1099, 0), 0, 1084);

            addToTbl(0, 0, 0, addImage(1095, -1, null, 1, 1, true));
            dData[0] = dElementsCount;
            addToTbl(0, 0, 1, addText(-1, -1, 4, "900", NO_INT_VAR, 1, 1));

            addToTbl(0, 1, 0, addImage(1097, -1, null, 1, 1, true));
            dData[2] = dElementsCount;
            addToTbl(0, 1, 1, addText(-1, -1, 4, "9:00", NO_INT_VAR, 1, 1));

            addToTbl(0, 2, 0, addImage(1096, -1, null, 1, 1, true));
            dData[3] = dElementsCount;
            addToTbl(0, 2, 1, addText(-1, -1, 4, "999999", NO_INT_VAR, 1, 1));

            addToTbl(0, 3, 0, addImage(1099, -1, null, 1, 1, true));
            dData[1] = dElementsCount;
            addToTbl(0, 3, 1, addText(-1, -1, 4, "1569", NO_INT_VAR, 1, 1));

        } else {
            // World or survival map: table 0 is the top bar, 1 the two bottom buttons, 2 the
            // continent name and its value, 3 the overall value; the widest continent name sizes
            // table 2.
            initTbl(4);

            if (Game.state == Game.STATE_GLOBAL_MAP) {
                createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
                createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
                createTbl(2, 1, 2, 0, 0, 0, -1);
                createTbl(3, 1, 2, 0, 0, 0, -1);
            } else {
                createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
                createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
                createTbl(2, 1, 2, 0, 0, 0, -1);
                createTbl(3, 1, 2, 0, 0, 0, -1);
            }


            if (Game.state == Game.STATE_GLOBAL_MAP) {
                dData[4] = dElementsCount;
                String maxStr = getMaxStr(Const.CONTINENT, 4);
                addToTbl(2, 0, 0, addText(-1, -1, 4, maxStr, NO_INT_VAR, 1, 1));
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "99999", NO_INT_VAR, 1, 1));

                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), NO_INT_VAR, 1, 1));
                dData[1] = dElementsCount;
                addToTbl(3, 0, 1, addText(-1, -1, 4, "99999", NO_INT_VAR, 1, 1));
            } else {
                dData[4] = dElementsCount;
                String maxStr = getMaxStr(Const.CONTINENT, 4);
                addToTbl(2, 0, 0, addText(-1, -1, 4, maxStr, NO_INT_VAR, 1, 1));
                if (Core.lmGlobalSelected != -1) {
                    dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                }
                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "9999999", NO_INT_VAR, 1, 1));

                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), NO_INT_VAR, 1, 1));
                dData[0] = dElementsCount;

                addToTbl(3, 0, 1, addText(-1, -1, 4, "9999999", NO_INT_VAR, 1, 1));
            }
        }
        // Outside the map bar (lmState not 0) the button table (slot 1) and later the title table
        // (slot 2) are created here, keeping the slot order createTbl needs.
        if (Core.lmState != 0) {
            createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
        }

        // Buttons: the world map offers choose-continent and menu; survival offers new game unless
        // its first continent's status is 1, plus menu; the zoomed view offers play and back.
        if (Core.lmState == 0) {
            if (Game.state == Game.STATE_GLOBAL_MAP) {
                addToTbl(1, 0, 0, addButton(ID_CHOOSE_CONT, 1057, Game.stringManager.getProperty("OK"), 1, true, 1));
                addToTbl(1, 1, 0, addButton(ID_MENU_FROM_GAME, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            } else {
                if (Profile.current.survivalLevelStat[0][0].get() != 1) {
                    addToTbl(1, 0, 0, addButton(ID_PLAY, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
                }
                addToTbl(1, 1, 0, addButton(ID_MENU_FROM_GAME, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            }
        } else {
            addToTbl(1, 0, 0, addButton(ID_PLAY, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
            addToTbl(1, 1, 0, addButton(ID_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
        }

        if (Core.lmState == 1) {
            createTbl(1, 2, 0, -1);
            dData[4] = dElementsCount;
            if (ScreenCanvas.width > 128) {
                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " +
                        ((Core.lmZoomedSelected + 1)), NO_INT_VAR, 1, 1));
            } else {
                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("LEVEL_INFO") + " " +
                        ((Core.lmZoomedSelected + 1)), NO_INT_VAR, 1, 1));
            }
            addToTbl(2, 0, 1, addText(-1, -1, 4, Game.stringManager.getProperty("PRESS_GAME"), NO_INT_VAR, 1, 1));
            calcTbl(2);
        }
        calcTbl(0);
        calcTbl(1);
        // On the maps, tables 2 and 3 sit in the top bar with equal space before, between and
        // after them: width 240 with tables 80 and 50 wide leaves gaps of 36.
        if (Core.lmState == 0) {
            calcTbl(2);
            calcTbl(3);
            int in = (ScreenCanvas.width - (dTblData[2][2] + dTblData[3][2])) / 3;

            moveTbl(3, ScreenCanvas.width - dTblData[3][2] - in, (dTblData[0][3] - dTblData[3][3]) >> 1);
            moveTbl(2, dTblData[2][0] + in, (dTblData[0][3] - dTblData[2][3]) >> 1);
        }
        if (Core.lmState == 1) {
            moveTbl(2, (ScreenCanvas.width - dTblData[2][2]) >> 1, (((dTblData[0][3] - dTblData[2][3]) >> 1) - 3));
        }
        // The button table is centred horizontally, then placed at the screen bottom.
        moveTbl(1, (ScreenCanvas.width - dTblData[1][2]) >> 1, 0);
        moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);

        // No calcDialog: this bar covers the whole screen with no framed background.
        dPosX = 0;
        dPosY = 0;
        dWidth = ScreenCanvas.width;
        dHeight = ScreenCanvas.height;
        dAnimId = -1;

        // A level with status 0 shows its saved stats and hides the title table; otherwise the
        // stats table is hidden.
        if (Core.lmState == 1 && Core.lmZoomedSelected != -1) {
            if (Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0) {
                dElementsStr[dData[1]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][2];
                dElementsStr[dData[0]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][3];
                dElementsStr[dData[3]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][4];
                dElementsStr[dData[2]] = Core.getTime(Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][1].get());
                dTblHide[2] = true;
            } else {
                dTblHide[0] = true;
            }
        } else if (Game.state == Game.STATE_SURVIVAL_MODE) {
            // Survival with no selection, or a continent whose status is neither 0 nor 2, shows
            // the first continent's name with zeros.
            if (Core.lmGlobalSelected == -1 || Profile.current.survivalLevelStat[Core.lmGlobalSelected][0].get() != 2 && Profile.current.survivalLevelStat[Core.lmGlobalSelected][0].get() != 0) {
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[0]);
                dElementsStr[dData[0]] = "0";
                dElementsStr[dData[3]] = "0";
            } else {
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                dElementsStr[dData[0]] = "" + Profile.current.survivalRecords[1];
                dElementsStr[dData[3]] = "" + Profile.current.survivalLevelStat[Core.lmGlobalSelected][2];
            }
        } else {
            dElementsStr[dData[3]] = "" + Core.lmGetContCoin();
            dElementsStr[dData[1]] = "" + Profile.current.gameRecords[0];
        }
        dNeedBack = false;
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initLoseQDialog() {
        addText(0, -1, 0, Game.stringManager.getProperty("LOSE_Q"), NO_INT_VAR, 1, 1);
        addButton(ID_RESTART, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
        // The SMS offer appears only when Game.strSMSLifeParams is set; its question's YES is
        // handled by the lose branch of processId.
        if (Game.strSMSLifeParams != null) {
            addButton(39, 1057, Game.stringManager.getProperty("SMS_WIN"), 1, true, 1);
        }
        addButton(ID_MENU_FROM_GAME, 1057, Game.stringManager.getProperty("MENU"), 1, false, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initGameHintDialog(String str) {
        clean();
        dInit = true;
        // dPreType equals dType, so OK reaches the GAME_HINT branch of processId and resumes play.
        dPreType = dType = GAME_HINT;
        addText(-1, -1, 0, Game.stringManager.getProperty(str), NO_INT_VAR, 1, 1);
        addButton(ID_OK, 1057, "OK", 1, false, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initPreGameHintDialog(String top, String str) {

        clean();
        dInit = true;
        dPreType = dType = GAME_HINT;
        // The header is shown only on screens taller than 176; CONTINUE_LIGHT gives key focus to
        // Continue.
        if (ScreenCanvas.height > 176) {
            if (top != null) {
                addText(-1, 1063, 0, Game.stringManager.getProperty(top), NO_INT_VAR, 1, 1);
            }
        }
        if (str != null) {
            addText(-1, -1, 0, Game.stringManager.getProperty(str), NO_INT_VAR, 1, 1);
        }
        addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, false, 1);
        CONTINUE_LIGHT = true;
        // With header and text in the menu or while loading, the hint sits below animation 22529
        // (trimmed on small screens); otherwise it fills a strip three button heights high at the
        // bottom.
        if (top != null && str != null && (Game.state == Game.STATE_MAIN_MENU || Game.state == Game.STATE_LOADING)) {
            dStartY = Animation.getHeight(22529, 0);
            if (ScreenCanvas.height <= 240) {
                dStartY += 10;
            }
            if (ScreenCanvas.height <= 176) {
                dMaxHeight = ((ScreenCanvas.height - dStartY)) - 20;
            } else {
                dMaxHeight = (ScreenCanvas.height - dStartY);
            }
        } else {
            dStartY = ScreenCanvas.height - (Animation.getHeight(1057, 0) * 3);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initProfileDialog(boolean create) {
        clean();
        // Lists the other profiles with ids -(index + 2); create is offered below four profiles,
        // back otherwise. Without any profile the name input opens instead.
        String[] names = Profile.getNames();
        if (names != null) {
            dType = PROFILE;
            for (int c = 0; c < names.length; c++) {
                if (!names[c].equals(Profile.current.name)) {
                    addButton(-c - 2, 1057, names[c], 1, true, 1);
                }
            }
            if (create) {
                if (names.length < 4) {
                    addButton(ID_CREATE, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1);
                }
            } else {
                dPreType = PROFILE_MANAGER;
                addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1);
            }
            if (Game.state == Game.STATE_MAIN_MENU) {
                dStartY = Animation.getHeight(22529, 0);
                dMaxHeight = ScreenCanvas.height - dStartY;
            }
            dNeedBack = false;
            calcDialog(-1);
            prepareMove(MOVE_TYPE_FROM_LEFT, true);
        } else {
            strInputStartName = Game.stringManager.getProperty("DEFNAME");
            initDialog(INPUT); // Input Name
        }
    }

    public static final void initDeleteProfileDialog() {
        dPreType = PROFILE_MANAGER;
        dType = PROFILE_DELETE;
        String[] names = Profile.getNames();
        // Same ids as the chooser; the current profile is not listed, so it cannot be picked for
        // deletion.
        for (int c = 0; c < names.length; c++) {
            if (!names[c].equals(Profile.current.name)) {
                addButton(-c - 2, 1057, names[c], 1, true, 1);
            }
        }
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initOptionDialog() {
        // Back returns to the pause menu in the pause state, else to the main menu.
        if (Game.state == Game.STATE_GAME_PAUSE) {
            dPreType = GAME_MENU;
        } else {
            dPreType = MAIN_MENU;
        }
        // dData records the element indices of the toggle buttons for processClick; no_sound moves
        // the slots when there is no sound toggle.
        if (!Game.NO_SOUND) {
            no_sound = 0;
            dData = new int[4];
        } else {
            no_sound = 1;
            dData = new int[3];
        }

        if (Game.state == Game.STATE_MAIN_MENU) {
            addButton(ID_PROFILE_M, 1057, Game.stringManager.getProperty("PROFILE_M"), 1, true, 1);
        }
        if (Game.state == Game.STATE_MAIN_MENU) {
        }
        if (!Game.NO_SOUND) {
            dData[0] = dElementsCount;
            addButton(ID_SOUND, 1057, Game.stringManager.getProperty("SOUND_OFF"), 1, true, 1);
        }
        dData[3 - no_sound] = dElementsCount;
        addButton(ID_MUSIC, 1057, Game.stringManager.getProperty("MUSIC_OFF"), 1, true, 1);
        dData[1 - no_sound] = dElementsCount;
        addButton(ID_HINT, 1057, Game.stringManager.getProperty("HINT_OPTION_OFF"), 1, true, 1);
        // The vibration slot is filled even when no vibration button follows; it then points at
        // the next button, and its caption is rewritten only when vibration exists.
        dData[2 - no_sound] = dElementsCount;
        if (!Game.noVibra) {
            addButton(ID_VIBR, 1057, Game.stringManager.getProperty("VIBR_OFF"), 1, true, 1);
        }
        if (Game.gameLanguages != null) {
            addButton(ID_LANGUAGE, 1057, Game.stringManager.getProperty("LANGUAGE_CHOOSE"), 1, true, 1);
        }
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
            dNeedBack = false;
            calcDialog(-1);
            prepareMove(MOVE_TYPE_FROM_LEFT, true);
        } else {
            dNeedBack = false;
            calcDialog(-1);
            prepareMove(MOVE_TYPE_FROM_TOP, true);
        }
        // Captions are added in their off form and switched to on after layout, so widths are
        // measured on the off texts.
        if (Profile.current.vibraIsOn && !Game.noVibra) {
            dElementsStr[dData[2 - no_sound]] = Game.stringManager.getProperty("VIBR_ON");
        }
        if (Profile.current.musicIsOn) {
            dElementsStr[dData[3 - no_sound]] = Game.stringManager.getProperty("MUSIC_ON");
        }
        if (Profile.current.soundIsOn && !Game.NO_SOUND) {
            dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_ON");
        }
        if (Profile.current.hintsIsOn) {
            dElementsStr[dData[1 - no_sound]] = Game.stringManager.getProperty("HINT_OPTION_ON");
        }
    }

    public static final void initProfileManagerDialog() {
        dPreType = OPTION;
        // Create is offered below four profiles, delete and switch only with more than one.
        if (Profile.profiles.size() < 4) {
            addButton(ID_CREATE, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1);
        }
        if (Profile.profiles.size() > 1) {
            addButton(ID_DELETE_PROFILE, 1057, Game.stringManager.getProperty("DELETE_PROFILE"), 1, true, 1);
        }
        addButton(ID_CHANGE_NAME, 1057, Game.stringManager.getProperty("CHANGE_NAME"), 1, true, 1);
        if (Profile.profiles.size() > 1) {
            addButton(ID_CHANGE_PROFILE, 1057, Game.stringManager.getProperty("CHANGE_PROFILE"), 1, true, 1);
        }
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initRecordsMenu() {
        dPreType = PRIZE_CHOOSE;
        addButton(ID_RECORDS_GAME, 1057, Game.stringManager.getProperty("RECORDS_GAME"), 1, true, 1);
        addButton(ID_RECORDS_SURVIVAL, 1057, Game.stringManager.getProperty("RECORDS_SURVIVAL"), 1, true, 1);
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initRecordsChooseDialog(boolean survival) {
        clean();
        dType = RECORDS_CHOOSE;
        dPreType = RECORDS_MENU;
        // The local button reuses the records id of the chosen mode; dSurvivalChoose remembers the
        // mode for the RECORDS_CHOOSE return paths in processId.
        if (!survival) {
            addButton(ID_RECORDS_GAME, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1);
        } else {
            addButton(ID_RECORDS_SURVIVAL, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1);
        }
        addButton(ID_UCRAFT_WAP, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1);
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dSurvivalChoose = survival;
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initGameRecordsMenuDialog(boolean bNormal) {
        String[] names = Profile.getNames();
        // Reads each profile's records: adventure keeps three values and sorts by the first,
        // survival two and sorts by the second.
        int[][] record = new int[names.length][bNormal ? 3 : 2];
        int i;
        for (i = 0; i < names.length; i++) {
            Profile prof = Profile.getProfile(i);

            if (bNormal) {
                record[i][0] = prof.gameRecords[0].get();
                record[i][1] = prof.gameRecords[1].get();
                record[i][2] = prof.gameRecords[2].get();
            } else {
                record[i][0] = prof.survivalRecords[0].get();
                record[i][1] = prof.survivalRecords[1].get();
            }
        }
        // Bubble sort by score, descending, keeping names in step
        boolean swap = true;
        while (swap) {
            swap = false;
            for (int c = 0; c < record.length - 1; c++) {
                if (record[c][bNormal ? 0 : 1] < record[c + 1][bNormal ? 0 : 1]) {
                    int[] tmp = record[c];
                    record[c] = record[c + 1];
                    record[c + 1] = tmp;
                    String tmpN = names[c];
                    names[c] = names[c + 1];
                    names[c + 1] = tmpN;
                    swap = true;
                }
            }
        }

        dPreType = RECORDS_CHOOSE;
        dPreType = RECORDS_MENU;
        if (bNormal) {
            dAnimation = new Animation[1];
        }
        initTbl(1);
        createTbl(3, 5, 3, -1);

        if (bNormal) {
            addToTbl(0, 2, 0, addImage(1033, -1, null, 1, 1, true));
        }
        // Always four rows, filled with '---' past the last profile; row 0 holds the header image
        // in adventure mode only. The current profile's row uses font 1.
        for (i = 0; i < 4; i++) {
            int font = 0;
            if (i < record.length) {
                if (names[i].equals(Profile.current.name)) {
                    font = 1;
                }
            } else {
                font = 0;
            }
            String name;
            if (i < record.length) {
                name = names[i];
            } else {
                name = "---";
            }
            String score = "";
            if (i < record.length) {
                score = "" + record[i][bNormal ? 0 : 1];
            } else {
                score = "---";
            }
            addToTbl(0, 0, i + 1, addText(-1, -1, font, (i + 1) + ". ", NO_INT_VAR, 1, 1));
            addToTbl(0, 1, i + 1, addText(-1, -1, font, name, NO_INT_VAR, 1, 1));
            addToTbl(0, 2, i + 1, addText(-1, -1, font, score, NO_INT_VAR, 1, 1));
        }
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initShadowOnlineRecords(int[] pos, String[] name, int[] score, int playerPos,
        int count) {
        // The online-record flag is set before layout so drawButton and calcDialog apply their
        // small-screen offsets; clean() does not reset it.
        TYPE_YCA_GET_RECORDS = true;
        clean();
        dAnimation = new Animation[1];
        dPreType = RECORDS_CHOOSE;
        initTbl(1);
        // the record list ends at the first "empty" entry
        for (int j = 0; j < name.length; j++) {
            if (name[j].equals("empty")) {
                count = j;
                break;
            }
        }
        // Three columns, one row per entry plus the header row.
        createTbl(3, count + 1, 3, -1);
        if (!dSurvivalChoose) {
            addToTbl(0, 2, 0, addImage(1033, -1, null, 1, 1, true));
        }
        for (int i = 0; i < count; i++) {
            // The player's own row uses font 1; on screens up to 400 high, names longer than 8
            // characters become their first 7 characters and '...'.
            if (i != playerPos) {
                addToTbl(0, 0, i + 1, addText(-1, -1, 0,
                    (ScreenCanvas.height <= 176 ? "" + pos[i] : pos[i] + ". "), NO_INT_VAR, 1, 1));
                if (ScreenCanvas.height <= 400) {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 0,
                        (name[i].length() <= 8 ? name[i] : name[i].substring(0, 7) + "..."), NO_INT_VAR, 1, 1));
                } else {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 0, name[i], NO_INT_VAR, 1, 1));
                }
                addToTbl(0, 2, i + 1, addText(-1, -1, 0, "" + score[i], NO_INT_VAR, 1, 1));
            } else {
                addToTbl(0, 0, i + 1, addText(-1, -1, 1,
                    (ScreenCanvas.height <= 176 ? "" + pos[i] : pos[i] + ". "), NO_INT_VAR, 1, 1));
                if (ScreenCanvas.height <= 400) {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 1,
                        (name[i].length() <= 8 ? name[i] : name[i].substring(0, 7) + "..."), NO_INT_VAR, 1, 1));
                } else {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 1, name[i], NO_INT_VAR, 1, 1));
                }
                addToTbl(0, 2, i + 1, addText(-1, -1, 1, "" + score[i], NO_INT_VAR, 1, 1));
            }
        }
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if ((Game.state == Game.STATE_MAIN_MENU) && (ScreenCanvas.height <= 176)) {
            dStartY = 15;
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void inituCraftDialog() {
        dPreType = UCRAFT_ABOUT;
        // YES and NO share a row; both reach the UCRAFT_ABOUT branches in processId.
        addText(-1, 1063, 2, Game.stringManager.getProperty("UCRAFT"), NO_INT_VAR, 1, 1);
        addText(-1, -1, 0, Game.stringManager.getProperty("UCRAFT_ABOUT") + " "
            + Game.stringManager.getProperty("UCRAFT_REG_AUTH"), NO_INT_VAR, 1, 1);
        addButton(ID_OK, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
        addButton(ID_CANCEL, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initSendRecordDialog() {
        addText(-1, -1, 2, Game.stringManager.getProperty("UCRAFT"), NO_INT_VAR, 1, 1);
        addButton(ID_REGISTRATION, 1057, Game.stringManager.getProperty("REGISTRATION"), 1, true, 1);
        addButton(ID_LOGIN, 1057, Game.stringManager.getProperty("LOGIN"), 1, true, 1);
        // In the achievements room the offer is registration, login, send and cancel, and cancel
        // returns to the room through dPreType.
        if (Game.state != Game.STATE_ACH_ROOM) {
            addButton(ID_JUST_SEND, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
            addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        } else {
            dPreType = ACH_ROOM;
            addButton(ID_REG_SEND, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
            addButton(ID_CANCEL, 1057, Game.stringManager.getProperty("CANCEL"), 1, true, 1);
        }
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initOnlineRecordTable(int playerPos[]) {
        clean();
        dType = ONLINE_RECORDS_TBL;
        // clean() has already run, so a malformed reply still drops the previous dialog before
        // processId(ID_CONTINUE) takes over.
        if (playerPos == null || playerPos.length != 4) {
            processId(ID_CONTINUE);
            return;
        }
        addText(-1, -1, 2, Game.stringManager.getProperty("RECORDS"), NO_INT_VAR, 1, 1);
        // playerPos[0] of -1 reports an error; otherwise the player's record and the ranks from
        // playerPos[1] to playerPos[3] are listed.
        switch (playerPos[0]) {
        case -1:
            addText(-1, -1, 0, Game.stringManager.getProperty("U_CODE_ERROR"), NO_INT_VAR, 1, 1);
            break;

        default:
            if (Core.gmSurvivalMode) {
                addText(-1, -1, 0, Game.stringManager.getProperty("SCORE") + ": "
                    + Profile.current.survivalRecords[1], NO_INT_VAR, 1, 1);
            } else {
                addText(-1, -1, 0, Game.stringManager.getProperty("COIN") + ": "
                    + Profile.current.gameRecords[0], NO_INT_VAR, 1, 1);
            }
            addText(-1, -1, 0, Game.stringManager.getProperty("U_GLOBAL_RECORD") + ": "
                + playerPos[1] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1);
            addText(-1, -1, 0, Game.stringManager.getProperty("U_MONTH_RECORD") + ": "
                + playerPos[2] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1);
            addText(-1, -1, 0, Game.stringManager.getProperty("U_WEEK_RECORD") + ": "
                + playerPos[3] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1);
            break;
        }
        addButton(ID_UCRAFT_WAP, 1057, Game.stringManager.getProperty("UCRAFT_WAP"), 1, true, 1);
        addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initOnlineCheckDialog(int code, int action) {
        clean();
        dInit = true;
        dType = ONLINE_CODE;
        String str = null;
        // Code 0 gives the success text and an OK; other codes look up YC_ERRORS and show the bare
        // number when the lookup fails or the text is empty.
        if (code == 0) {
            str = Game.stringManager.getProperty("OPROK");
        } else {
            try {
                str = Game.stringManager.getProperty(YC_ERRORS[code < 0 ? 0 : code]);
            } catch (Exception exception) {
            }
            if (str == null || str.length() == 0) {
                str = "" + code;
            }
        }
        addText(-1, -1, 0, str, NO_INT_VAR, 1, 1);
        dNeedBack = false;
        if (code == 0) {
            addButton(ID_OK, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        } else {
            // Code 12 offers only an OK (wired to cancel); other failures offer repeat and cancel.
            if (code != 12) {
                addButton(ID_REPEAT, 1057, Game.stringManager.getProperty("REPEAT"), 1, true, 1);
            }
            addButton(ID_CANCEL, 1057, Game.stringManager.getProperty(code == 12 ? "OK" : "CANCEL"), 1, code != 12, 1);
        }
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initAboutDialog() {
        dPreType = MAIN_MENU;
        addText(-1, -1, 0, PackFont.format(Game.stringManager.getProperty("ABOUT"), new String[] {
            Game.strVersionPROVID
        }), NO_INT_VAR, 1, 1);
        if (Game.strSupportURL != null && dType == ABOUT) {
        }
        // The same builder serves ABOUT, with a back button (18), and type 36, with an OK button
        // (5).
        addButton(dType != ABOUT ? 5 : 18, 1057, Game.stringManager.getProperty(dType != ABOUT ? "OK" : "BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initMessageDialog() {
        clean();
        dInit = true;
        dType = MESSAGE_DIALOG;
        dPreType = MESSAGE_DIALOG;
        // OK goes to level info through the MESSAGE_DIALOG branch of processId.
        addText(-1, -1, 4, Game.stringManager.getProperty("SURVIVAL_MESSAGE"), NO_INT_VAR, 1, 1);
        addButton(ID_OK, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        dNeedBack = false;
        calcDialog(1084);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initNameExistDialog() {
        dPreType = NAME_EXIST;
        // OK reopens the input, still holding the rejected name, through the NAME_EXIST branch.
        addText(-1, -1, 0, Game.stringManager.getProperty("NAME_EXIST"), NO_INT_VAR, 1, 1);
        addButton(ID_OK, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initStoryLineDialog(String str) {
        clean();
        dInit = true;
        dType = STORY_LINE;
        dPreType = STORY_LINE;
        // OK goes through the STORY_LINE branch of processId.
        addText(-1, -1, 4, Game.stringManager.getProperty(str), NO_INT_VAR, 1, 1);
        addButton(ID_OK, 1057, "OK", 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(1084);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initHelpChooseDialog() {
        // Slides in from the left in the menu and from the top during play.
        if (Game.state == Game.STATE_MAIN_MENU) {
            dPreType = MAIN_MENU;
        } else {
            dPreType = GAME_MENU;
        }
        addButton(ID_HELP_RULES, 1057, Game.stringManager.getProperty("HELP_RULES"), 1, true, 1);
        addButton(ID_HELP_BONUS, 1057, Game.stringManager.getProperty("HELP_BONUS"), 1, true, 1);
        addButton(ID_HELP_BUG, 1057, Game.stringManager.getProperty("HELP_BUG"), 1, true, 1);
        addButton(ID_HELP_YUM, 1057, Game.stringManager.getProperty("HELP_YUM"), 1, true, 1);
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            prepareMove(MOVE_TYPE_FROM_LEFT, true);
        } else {
            prepareMove(MOVE_TYPE_FROM_TOP, true);
        }
    }

    public static final void initHelp(int type) {
        clean();
        dPreType = HELP_CHOOSE;
        dType = HELP;
        // dAnimation holds the bonus image (slot 0, created by addImage) and the left and right
        // arrows (slots 1 and 2).
        dAnimation = new Animation[3];
        dAnimation[1] = new Animation(1059);
        dAnimation[2] = new Animation(1060);
        String strHead = null;
        String start = null;
        String strData[] = null;
        switch (type) {
        case 0:
            strHead = Game.stringManager.getProperty("HELP_RULES");
            start = Game.stringManager.getProperty(Const.STR_HELP_RULES_DATA[0]);
            strData = Const.STR_HELP_RULES_DATA;
            break;

        case 1:
            strHead = Game.stringManager.getProperty("HELP_BONUS");
            start = Game.stringManager.getProperty(Const.STR_HELP_BONUS_DATA[0]);
            strData = Const.STR_HELP_BONUS_DATA;
            break;

        case 2:
            strHead = Game.stringManager.getProperty("HELP_BUG");
            start = Game.stringManager.getProperty(Const.STR_HELP_BUG_DATA[0]);
            strData = Const.STR_HELP_BUG_DATA;
            break;

        case 3:
            strHead = Game.stringManager.getProperty("HELP_YUM");
            start = Game.stringManager.getProperty(Const.STR_HELP_YUM_DATA[0]);
            strData = Const.STR_HELP_YUM_DATA;
            break;
        }
        dData = new int[4];
        dData[0] = type;
        dData[1] = 0;
        addText(-1, 1063, 0, strHead, NO_INT_VAR, 1, 1);
        if (type == 1) {
            addImage(1026, -1, null, 1, 1, true);
        }
        // size the text element for the tallest help page
        int max = 0;
        int w = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
        for (int i = 0; i < strData.length; i++) {
            int cure = PackFont.getTextHeight(0, Game.stringManager.getProperty(strData[i]), 0, 0, 0, w, ScreenCanvas.height, 1);
            if (cure > max) {
                max = cure;
                start = Game.stringManager.getProperty(strData[i]);
            }
        }
        // The box is built around the tallest page so paging never needs a new layout; textCenter
        // then puts the first page into it.
        addText(-1, -1, 0, start, NO_INT_VAR, 1, 1);
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        dNeedBack = false;
        if (Game.state == Game.STATE_MAIN_MENU || ScreenCanvas.height <= 176) {
            dStartY = Animation.getHeight(22529, 0);
            if (ScreenCanvas.height <= 240) {
                dStartY -= 5;
            }
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(-1);
        // The arrows sit halfway down the area below dStartY; their width sets the tap zones in
        // processClick.
        dData[2] = dStartY + (ScreenCanvas.height - dStartY >> 1);
        dData[3] = Animation.getWidth(1059, 0);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
        textCenter(dElementsCount - 2, Game.stringManager.getProperty(strData[0]));
    }

    public static final void initSmsErrDialog() {
        clean();
        // Literal values: type 29 with OK id 5, -99999 as NO_INT_VAR and state 1. OK reopens the
        // lose dialog through the 29 branch of processId.
        dType = 29;
        dPreType = 29;
        addText(-1, -1, 0, Game.stringManager.getProperty("SMS_ERR"), -99999, 1, 1);
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initAchCongDialog(int i) {
        // Marks achievement i earned and new, saves, and shows its title, its picture (tall
        // screens only, frame 0 when i has no frame) and its description formatted with its count.
        Profile.current.achievements[i] = 1;
        Profile.current.newAchievements[i] = 1;
        Profile.save();
        clean();
        dInit = true;
        dType = ACH_CONG;
        dPreType = ACH_CONG;
        addText(-1, -1, 1, Game.stringManager.getProperty(Const.STR_ACH_DATA[i]), NO_INT_VAR, 1, 1);
        if (ScreenCanvas.height > 310) {
            addImage(1024, i >= Animation.getFrameCount(1024) ? 0 : i, null, 1, 1, true);
        }
        Integer[] data = {new Integer(Const.ACH_COUNT_DATA[i])};
        addText(-1, -1, 0, PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]),
            (Object[]) data), NO_INT_VAR, 1, 1);
        for (int j = 0; j < 16; j++) {
            if (j != i && Profile.current.achievements[j] == -1) {
            }
        }
        // Flags the achievement for the room and sets ACH_FROM_MENU false, so soft-right in the
        // room continues the game.
        Core.amNewAch[i] = 1;
        ACH_FROM_MENU = false;
        if (dType == ACH_CONG && ScreenCanvas.height > 176) {
            addButton(ID_ACH, 1057, Game.stringManager.getProperty("ACHIEVE"), 1, true, 1);
        }
        addButton(ID_OK, 1057, Game.stringManager.getProperty("OK"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1084);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
        // dInputPos keeps the achievement index once the layout is done.
        dInputPos = i;
    }

    private static final void initAchInfoDialogNewAchQ() {
        // YES syncs through Game.initYouCraftAction(1, true); NO reopens the room, which then
        // skips this question because dTypePrevious is ACH_ROOM_SYNCH_Q.
        dType = ACH_ROOM_SYNCH_Q;
        addText(-1, -1, 0, Game.stringManager.getProperty("SYAQ"), NO_INT_VAR, 1, 1);
        addButton(ID_OK, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
        addButton(ID_CANCEL, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
        calcDialog(1084);
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initAchInfoDialog() {
        // Full-screen room: table 0 a header bar, table 1 the bottom button, table 2 a description
        // box sized for the longest achievement text.
        dPreType = PRIZE_CHOOSE;
        dData = new int[1];
        initTbl(3);
        createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1066, 0), 0,
            ScreenCanvas.height >= 176 ? 1066 : -1);
        Integer[] data = new Integer[1];
        data[0] = new Integer(Const.ACH_COUNT_DATA[0]);
        createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
        createTbl(2, 1, 1, !Game.NO_SCORES ? ScreenCanvas.width - (Animation.getWidth(1082, 0) >> 2) : ScreenCanvas.width
            - (Animation.getWidth(1082, 0) >> 2) - 10,
            ScreenCanvas.width >= 176 ? Animation.getHeight(1066, 0) : Animation.getHeight(1066, 0) + 10, 0, -1);
        dData[0] = dElementsCount;
        // size the text element for the tallest achievement description
        int max = 0;
        Integer[] data1 = new Integer[1];
        data1[0] = new Integer(Const.ACH_COUNT_DATA[0]);
        String start = null;
        int w = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
        for (int i = 0; i < Const.STR_ACH_TXT_DATA.length; i++) {
            data1[0] = new Integer(Const.ACH_COUNT_DATA[i]);
            String str = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), (Object[]) data1);
            int cure = PackFont.getTextHeight(0, str, 0, 0, 0, w, ScreenCanvas.height, 1);
            if (cure > max) {
                max = cure;
                start = str;
            }
        }
        addToTbl(2, 0, 0, addText(-1, -1, 0, start, NO_INT_VAR, 1, 1));
        if (!bVar) {
            addToTbl(1, 1, 0, addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
        } else {
            addToTbl(1, 1, 0, addButton(ID_CONTINUE, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
        }
        calcTbl(0);
        calcTbl(1);
        calcTbl(2);
        // Starts with the choose prompt; a selection in Core.lmGlobalSelected shows that
        // achievement's text instead.
        textCenter(dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));
        moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
        moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
        moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, 0);
        if (Core.lmGlobalSelected != -1) {
            data[0] = new Integer(Const.ACH_COUNT_DATA[Core.lmGlobalSelected]);
            String s = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[Core.lmGlobalSelected]),
                (Object[]) data);
            textCenter(dData[0], s);
        }
        dPosX = 0;
        dPosY = 0;
        dWidth = ScreenCanvas.width;
        dHeight = ScreenCanvas.height;
        dAnimId = -1;
        dNeedBack = false;
        prepareMove(MOVE_TYPE_FROM_TOP, true);
    }

    public static final void initPrizeDialog() {
        dPreType = MAIN_MENU;
        addButton(ID_RECORDS, 1057, Game.stringManager.getProperty("RECORDS"), 1, true, 1);
        addButton(ID_ACH, 1057, Game.stringManager.getProperty("ACHIEVE"), 1, true, 1);
        addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == Game.STATE_MAIN_MENU) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final void initChooseLanguage() {
        dPreType = OPTION;
        // Without a language list the dialog closes and control passes to
        // Main.currentGame.vmestoZvuka.
        if (Game.gameLanguages == null) {
            clean();
            Main.currentGame.vmestoZvuka();
            return;
        }
        if (Game.Chinese) {
            PackFont.setDefFont(true, 5);
        }
        // Button ids are language indices, which the move code in process() turns into the chosen
        // language; back is offered only when a language is already set.
        for (int i = 0; i < Game.gameLanguages[1].length; i++) {
            addButton(i, 1057, Game.gameLanguages[1][i], 1, true, 1);
        }
        if (Profile.curLanguage != -1) {
            addButton(ID_MENU_BACK, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        }
        dNeedBack = false;
        if (Game.state != Game.STATE_GAME) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(-1);
        prepareMove(MOVE_TYPE_FROM_LEFT, true);
    }

    public static final boolean calcStatistic(int stepIndex, int valueIndex) {
        // Takes one step from the amount left (valueIndex) and advances the phase in dData[14]
        // when it runs out, shrinking the last step so the sum comes out exact. Example: 100 left
        // with step 40 goes 60, 20, then the step becomes 20 and the phase advances. Returns true
        // when the caller should add the step, false when nothing was left.
        boolean result = false;
        if (dData[valueIndex] <= 0) {
            dData[14]++;
            dData[valueIndex] = 0;
        } else {
            dData[valueIndex] = dData[valueIndex] - dData[stepIndex];
            if (dData[valueIndex] <= 0) {
                dData[stepIndex] = dData[stepIndex] + dData[valueIndex];
                dData[14]++;
                dData[valueIndex] = 0;
                result = true;
            } else {
                result = true;
            }
        }
        return result;
    }

    public static final void textCenter(int elementPos, String str) {
        // Replaces a text element's string and measures it in its box; in the achievements room
        // one line is subtracted. Short text is centred by a positive offset (box 100, text 40
        // gives 30); longer text starts at offset 0, ready for scrolling.
        dElementsStr[elementPos] = str;
        dElements[elementPos][13] = 0;
        dElements[elementPos][14] = PackFont.getTextHeight(dElements[elementPos][17], dElementsStr[elementPos], 0, 0, 0,
            dElements[elementPos][2], dElements[elementPos][3], 1);
        if (dType == ACH_ROOM) {
            dElements[elementPos][14] = dElements[elementPos][14]
                - PackFont.getHeight(dElements[elementPos][17]);
        }
        if (dElements[elementPos][14] < dElements[elementPos][3]) {
            dElements[elementPos][13] = dElements[elementPos][3] - dElements[elementPos][14] >> 1;
            if (dElements[elementPos][13] < 0) {
                dElements[elementPos][13] = 0;
            }
        }
    }

    public static final String getMaxStr(String str[], int font) {
        // Returns the localized string that is widest in the given font, or null when none has a
        // positive width; used to size a cell for any continent name.
        String maxStr = null;
        int maxWidth = 0;
        for (int i = 0; i < str.length; i++) {
            if (PackFont.stringWidth(font, Game.stringManager.getProperty(str[i])) > maxWidth) {
                maxStr = Game.stringManager.getProperty(str[i]);
                maxWidth = PackFont.stringWidth(font, maxStr);
            }
        }
        return maxStr;
    }

    public static final boolean isDemoVersion() {
        return false;
    }

    private static void showT(String message) {
    }
    /**
     * Background animation of the dialog, or -1 for none; calcDialog sets it from its argument and
     * clean() restores 1075.
     */
    public static int dAnimId = 0;
    /**
     * Per-dialog animations indexed by image slot 5; init methods allocate it and clean() leaves
     * it in place.
     */
    public static Animation[] dAnimation = null;
    /**
     * Scratch numbers whose meaning depends on the dialog type: toggle indices, help paging,
     * statistic counters or element indices.
     */
    public static int[] dData = null;
    /**
     * Number of used rows in dElements and dElementsStr.
     */
    public static int dElementsCount = 0;
    public static int dHeight = 0;
    /**
     * True once a dialog has been built; clean() clears it.
     */
    public static boolean dInit = false;
    /**
     * Index of the input box in the input dialog; the congratulation dialog keeps the achievement
     * index here.
     */
    public static int dInputPos = 0;
    /**
     * Viewport height available to the dialog; calcDialog shrinks it for scroll menus.
     */
    public static int dMaxHeight = 0;
    public static int dMaxWidth = 0;
    /**
     * When true, calcDialog pre-renders the static background into dBuffImage and draw() blits it.
     */
    public static boolean dNeedBack = false;
    /**
     * Offset added to every element position when drawing and hit-testing; slides and scrolling
     * change it.
     */
    public static int dPosX = 0;
    public static int dPosY = 0;
    /**
     * Dialog to return to on back or cancel, and the dialog processId consults after a confirmed
     * question.
     */
    public static int dPreType = MAIN_MENU;
    /**
     * Per-table data rows, laid out as the TBL_ constants name them.
     */
    public static int[][] dTblData = null;
    /**
     * Open dialog type, or -1 after clean().
     */
    public static int dType = MAIN_MENU;
    /**
     * Dialog size used by backgrounds and centring; 0 lets calcDialog set it.
     */
    public static int dWidth = 0;
    /**
     * Mode of the records chooser: true for survival, false for adventure.
     */
    public static boolean dSurvivalChoose = false;
}
