package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDialog {

	public static int dType;
	private static Image dBuffImage;
	public static boolean dSurvivalChoose;
	public static boolean dOk;

	public static int[] dData;

	public static int dPosX;
	public static int dPosY;
	public static int dMaxWidth;
	public static int dMaxHeight;
	public static int dAnimId;
	public static Animation[] dAnimation;

	public static int dElementsCount;
	/**
	 * Fixed size: a dialog holds at most 50 elements.
	 */
	public static int[][] dElements = new int[50][];
	public static String[] dElementsStr = new String[50];

	public static int dInputPos;

	public static Effect dEffect = new Effect();

	public static boolean dNeedBack;

	public static int dNextType;
	public static int dPreType;

	public static Animation dTextUp = new Animation(1065);
	public static Animation dTextDown = new Animation(1064);

	public static int dStartY;
	public static int dScUpDrawY;
	public static int dScDownDrawY;
	public static boolean dScrollMenu;

	public static int[][][] dElementsTbl;
	public static boolean[] dTblHide;

	public static String RECORDS_TBL = "yumsters1";
	public static String RECORDS_TBL_SURVIVAL = "yumsters2";

	public static String strInputStartName = null;

	public static boolean after_OK = false;

	public static boolean read_progress = false;

	public static boolean No_scroll = true;

	// Runs the action bound to the dialog element with the given id.
	public static final void processId(int id) {
		switch (id) {
		case 0: {
			if (dType == 20) {

				if (Profile.current.levelStat[0][0].get() == 2)
					initStoryLineDialog("START_STORY");
				else {
					Game.setState(6);
					clean();
					Core.lmInitGlobalMap();
				}
			} else
				initDialog(20);

			break;
		}

		case 1: {
			Game.setState(9);
			clean();
			Core.lmInitGlobalMap();
			if (Profile.current.survivalLevelStat[0][0].get() == 1)
				Core.lmGlobalSelected = -1;
			break;
		}

		case 2: {
			initDialog(10);
			break;
		}

		case 3: {
			initDialog(27);
			break;
		}

		case 4: {
			initQuestionDialog(Game.stringManager.getProperty("EXIT_Q"), 0);
			// 44 as next type makes OK in the question close the game at once; the OK handler sees
			// dType 2 with next type 44, calls Game.close and returns.
			if (Game.Emocion_2 && dPreType == 1) {
				dNextType = 44;
			}
			break;
		}

		case 5: {
			if (read_progress) {
				clean();
				addText(-1, -1, 2, Game.stringManager
						.getProperty("TRNSFR"),
						-99999, 1, 1);

				dNeedBack = false;
				calcDialog(1075);

				prepareMove(0, true);
				after_OK = true;

			} else if (dType == 19) {
				clean();
				dOk = true;
				Game.ycPostProcess();
			} else if (dType == 17) {
				Game.ycAction();
			} else if (dType == 3) {
				switch (dNextType) {
				case 0: {
					// Music state is captured before the profile changes. Music then starts only
					// when the new profile turns it on from off, and stops whenever the new
					// profile has it off.
					boolean prevMusic;
					if ((Profile.current != null)
							&& Profile.current.musicIsOn) {
						prevMusic = true;
					} else {
						prevMusic = false;
					}
					// If the profile cannot be created, the name entry dialog reopens with the
					// typed name kept in strInputStartName.
					if (Profile.newProfile(dElementsStr[dInputPos])) {
						Core.amResetNewAch();
						if (Profile.current.musicIsOn && !prevMusic) {
							Core.playSound(Game.lastMainThem, -1);
						} else if (!Profile.current.musicIsOn) {
							Core.stopSound(true);
						}
						initDialog(0);
					} else {
						strInputStartName = dElementsStr[dInputPos];
						initDialog(25);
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
					// A rejected name is only logged; the profile is still saved and dialog 11
					// shown.
					if (!Profile.current.setName(dElementsStr[dInputPos])) {
						System.out.println("name exists!");
					}
					Profile.save();
					initDialog(11);
					break;

				default:
					break;
				}
			} else if (dType == 34) {
				clean();
				Main.currentGame.vmestoZvuka();
			} else if (dType == 38) {
				Game.initYouCraftAction(1, true);
			} else {
				if (dType == 2) {
					switch (dNextType) {
					case 42: {
						if (Game.strWapUrl != null) {
							// A true result from platformRequest means the MIDlet must exit before
							// the request can be handled, so the game closes; on false the main
							// menu is shown instead.
							if (Game.platformRequest(Game.strWapUrl)) {
								Game.close(null);
							} else {
								initDialog(0);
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
								initDialog(0);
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

				int tmpDialogMode = dInputPos;

				// The switch below reads dPreType and dNextType after clean(), so it depends on
				// those fields still holding the confirmed dialog's values.
				clean();
				if (dNextType == 41) {
					addText(-1, -1, 2, Game.stringManager
							.getProperty("TRNSFR"),
							-99999, 1, 1);

					dNeedBack = false;
					calcDialog(1075);

					prepareMove(0, true);
					after_OK = true;
				}

				switch (dPreType) {
				case 0: {
					// Exiting with a registered profile and a nonzero first record asks to upload
					// progress (48) before closing.
					if (Game.isReg(Profile.current)
							&& Profile.current.gameRecords[0].get() != 0) {
						processId(48);
					} else {
						Game.close(null);
					}

					break;
				}

				case 1: {
					// A next type of -1 means restart the level, matching the RESTART_Q question
					// opened by id 8.
					if (dNextType != -1) {
						Animation.freeExtData();
						Game.setState(1);
						Core.lmClean(true);
						initDialog(dNextType);
					} else {
						Core.amSetAchBalans();
						Core.lmRestartLevel = true;
						Game.setState(5);
					}
					break;
				}

				case 3:
					initDialog(dNextType);
					break;

				case 7: // sms purchase
				{
					// After a sent SMS in story mode the level ends and the current continent is
					// reselected. Status 3 shows the continent overview (state 0); any other
					// status zooms to the current level. Survival mode does nothing further but
					// still returns.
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

				case 8: {
					Game.setState(2);
					clean();
					break;
				}
				case 9:
					Profile.enableSilentMode();
					Game.setState(1);
					if (Profile.profiles.size() == 1) {
						Profile.setCurrent(0);
						initDialog(0);
					} else
						initProfileDialog(true);
					break;
				case 10:
					initDialog(10);
					break;
				case 12: {
					Profile.deleteProfile(Game.deleteProfile);
					// With fewer than two profiles left, the profile manager replaces the profile
					// list.
					if (Profile.profiles.size() < 2) {
						initProfileManagerDialog();
					} else {
						initDialog(dNextType);
					}
					break;
				}

				case 21: {
					initRecordsChooseDialog(dSurvivalChoose);
					break;
				}

				case 25:
					initDialog(3);
					break;

				case 26:
					if (Game.state == 6) {
						initDialog(6);
						Core.lmSelect.play = true;
					} else {
						Game.setState(6);
						clean();
						Core.lmInitGlobalMap();
					}
					break;

				case 29:
					initDialog(7);
					break;

				case 30: {
					boolean ach = false;
					// Any achievement entry of -1 keeps the pause dialog (6) open instead of
					// returning to the global map.
					for (int j = 0; j < Profile.current.achievements.length; j++) {
						if (Profile.current.achievements[j] == -1) {
							ach = true;
							break;
						}
					}

					if (Game.state == 14) {
						Core.lmEndGame();
					} else if ((Game.state == 6)
							&& (Core.lmState == 0) && !ach) {
						dType = -1;
						Core.lmSetState(0);
					} else {
						initDialog(6);
					}
					return;
				}

				case 32: {
					initDialog(32);
					break;
				}

				case 39: {
					initDialog(6);
					break;
				}

				default: {

					break;
				}

				}

				// Branches above that return (SMS sent, achievements, failed URL) leave dOk
				// unchanged.
				dOk = true;
			}

			break;
		}

		case 6: {
			if (dType == 2 && dNextType == -100) {
				initDialog(6);
			} else if (dNextType == 41) {
				Game.close(null);
			} else if (read_progress) {
				read_progress = false;
				Game.ycPostProcess();
			} else if (dType == 19) {
				Game.ycPostProcess();
			} else if (dType == 17) {
				Game.yca_about_cancel = true;
				Game.ycAction();
			} else if (dType == 38) {
				initDialog(32);
			} else {
				switch (dPreType) {
				case 9:
					Game.setState(1);
					if (Profile.profiles.size() == 1) {
						Profile.setCurrent(0);
						initDialog(0);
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

		case 7: // pause level-map
		{
			switch (dType) {
			case 6:
			case 7: {
				Animation.freeExtData();
				Game.setState(1);
				Core.lmClean(true);
				initDialog(0);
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

		case 8: // level restart
		{
			if (dType != 7) {
				initQuestionDialog(
						Game.stringManager.getProperty("RESTART_Q"),
						-1);
			} else {
				Core.amSetAchBalans();
				Core.lmRestartLevel = true;
				Game.setState(5);
			}
			break;
		}

		case 9: // exit to continent map
		{
			// Precedence groups this as (state 7 and one of dTypes 4, 5, 16, 18, 19) or state 17.
			if ((Game.state == 7)
					&& ((dType == 4)
							|| (dType == 5)
							|| (dType == 16)
							|| (dType == 18) || (dType == 19))
					|| (Game.state == 17)) {
				// Achievements are torn down under the same condition as in id 18.
				if ((Game.state == 17) && Game.OTHER_OBJ) {
					if (Game.nNotRotate == 0)
						Core.amDeInit();
				}
				clean();

				if (!Core.lmEndGame) {
					if (Core.gmSurvivalMode) {
						Game.setState(9);
					} else {
						Game.setState(6);
					}
					Core.lmClean(false);

					Core.lmInitGlobalMap();

					Core.lmGlobalSelected = Core.lmCureContinent;
					if (Game.state == 9) {

						// The survival map is centred on the continent, raised by the height of
						// frame 0 of animation 1091.
						Core
								.lmSetGlobalXY(
										Core.lmGlobalDraw[Core.lmGlobalSelected][0],
										Core.lmGlobalDraw[Core.lmGlobalSelected][1]
												- Animation
														.getHeight(1091, 0),
										true);
					}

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

			} else if (Game.state == 1 && dType == 0) {
				// Scans from the last continent down, so the highest index with status 2 wins. If
				// none has status 2, nothing changes.
				for (int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; i_cont--) {
					if (Profile.current.continentStat[i_cont] == 2) {
						Game.setState(6);
						clean();
						Core.lmInitGlobalMap();
						Core.lmGlobalSelected = i_cont;
						Core.lmSetState(1);
						break;
					}
				}
			} else {
				clean();
				Game.setState(2);
				// lmGlobalSelected indexes the sound table here, so it must not be -1.
				Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected],
						-1);
			}

			break;
		}

		case 11: {
			Core.lmSetState(0);
			break;
		}

		case 12: {
			if (Game.state == 6) {
				// A level whose status is 0 asks GAMEAGAIN_Q instead of starting.
				if (Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0) {
					initQuestionDialog(Game.stringManager.getProperty("GAMEAGAIN_Q"), -1);
					break;
				}
				Core.lmClearGlobalMap();
				Game.loadPath = "/maps/maps";
				Game.setState(5);
				clean();
				Core.hmCallPreGameHint();
			} else if (Core.lmGlobalSelected != -1) {
				Core.lmClearGlobalMap();
				Core.lmZoomedSelected = 0;
				Game.loadPath = "/survival/maps";
				Game.setState(5);
				clean();
				Core.hmCallPreGameHint();
			}
			break;
		}

		case 13: {
			Core.lmSetState(1);
			break;
		}

		case 14: {
			strInputStartName = Game.stringManager.getProperty("DEFNAME");
			initDialog(3);
			// Set after initDialog so that OK in the input dialog creates a new profile.
			dNextType = 0;
			break;
		}

		case 15:
			initDialog(11);
			break;

		case 16:
			initDialog(12);
			break;

		case 17: {
			strInputStartName = Profile.current.name;
			initDialog(3);
			// Rename path: OK calls setName, then returns to dialog 11.
			dPreType = 11;
			dNextType = 17;
			break;
		}

		case 18: {
			No_scroll = true;
			if (Game.state == 17) {
				Game.setState(1);
				if (Game.OTHER_OBJ && Game.nNotRotate == 0) {
					Core.amDeInit();
				}
			}
			initDialog(dPreType);
			break;
		}

		case 19: {
			initProfileDialog(!Profile.isProfileSelected());
			break;
		}

		case 22: {
			initDialog(15);
			break;
		}

		case 23: {
			initDialog(13);
			break;
		}

		case 24: {
			initDialog(14);
			break;
		}

		case 25: {
			Game.initYouCraftAction(2, false);
			break;
		}

		case 26:
		case 27:
		case 44: {
			Game.initYouCraftAction(0, true);
			break;
		}

		case 28: {
			Game.initYouCraftAction(2, true);
			break;
		}

		case 29: {
			String tableName;
			if (!Core.gmSurvivalMode) {
				tableName = RECORDS_TBL;
			} else
				tableName = RECORDS_TBL_SURVIVAL;

			int reg_id;

			if (!Core.gmSurvivalMode) {
				reg_id = Profile.current.ycRegIdGame;
			} else
				reg_id = Profile.current.ycRegIdSurvival;

			// With no score URL nothing happens. If the request fails, game over (state 7) returns
			// to the map via id 9, and anywhere else it returns to the records dialog.
			String URL = HighScores.getScoreURL(tableName, reg_id);
			if (URL != null) {

				if (Game.platformRequest(URL)) {
					Game.close(null);
				} else {
					if (Game.state == 7) {
						processId(9);
					} else {
						Game.setState(1);
						initDialog(21);
					}
				}
			}
			break;
		}

		case 30: {
			if (dType == 19) {
				Game.yca_repeat = true;
				Game.ycAction();
			}
			break;
		}

		case 31: {
			initDialog(22);
			break;
		}

		case 32: {
			initDialog(23);
			break;
		}

		case 33: {
			initHelp(0);
			break;
		}

		case 34: {
			initHelp(1);
			break;
		}

		case 35: {
			initHelp(2);
			break;
		}

		case 36: {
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

		case 40: {
			initDialog(31);
			break;
		}

		case 41: {
			// Kept in t so the check below uses the type the dialog had before clean().
			int t = dType;

			clean();

			Game.setState(17);

			if (t == 30) {
				Core.amInit(Core.amNewAch);
			} else {
				Core.amInit(null);
			}

			break;
		}

		case 42: {
			Game.initYouCraftAction(1, true);
			break;
		}

		case 43: {
			initDialog(33);
			break;
		}

		case 45: {
			String msg = Game.stringManager.getProperty("TOMG");
			if ((msg != null) && (Game.strWapUrl != null)) {
				initQuestionDialog(msg.toUpperCase(), 42);
			}
			break;
		}

		case 46: {
			Game.initYouCraftAction(1, true);
			break;
		}

		case 48: {
			initQuestionDialog(Game.stringManager
					.getProperty("U_PROGRESS_Q"),
					41);
			break;
		}

		case 49: {
			read_progress = true;
			uCraft.data_not_null = false;
			initQuestionDialog(Game.stringManager
					.getProperty("U_PROGRESS_READ_Q"), dPreType);
			break;
		}

		case 50: {
			Game.close(null);
			Game.platformRequest(Game.strSupportURL);
			break;
		}

		case 51: {
			String msg = Game.stringManager.getProperty("MG_CONFIRM");
			// Without confirm text the URL is opened directly, with no question.
			if ((msg != null) && (Game.Emoc_Game_Url != null)) {
				initQuestionDialog(msg, 43);
			} else if (Game.Emoc_Game_Url != null) {

				if (Game.platformRequest(Game.Emoc_Game_Url)) {
					Game.close(null);
				} else {
					initDialog(0);

				}
			}
			break;
		}

		case 53: {
			showInfoDialog(Game.stringManager.getProperty("EMOT_STR1"),
					Game.stringManager.getProperty("BACK"));
			break;
		}

		case 54: {
			showInfoDialog(Game.stringManager.getProperty("EMOT_STR2"),
					Game.stringManager.getProperty("BACK"));
			break;
		}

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
		if (dScrollMenu) {
			// Element row fields: [1] is y offset, [3] height. Example: dStartY 40, dMaxHeight 200
			// gives a limit of 240. A last element at y 230, height 20, dPosY 0 ends at 250, so
			// the down arrow shows. Needs dElementsCount of at least 1.
			if (dElements[dElementsCount - 1][1] + dPosY
					+ dElements[dElementsCount - 1][3] > dStartY
					+ dMaxHeight) {
				dTextDown.draw(g, ScreenCanvas.width >> 1, dScDownDrawY);
			}
			if (dElements[0][1] + dPosY < dStartY) {
				dTextUp.draw(g, ScreenCanvas.width >> 1, dScUpDrawY);
			}
		}
		if (dScrollMenu) {
			// Arrows are drawn before the clip so they stay outside the list area; the clip is
			// reset to full screen at the end.
			g.setClip(0, dStartY, dMaxWidth, dMaxHeight);
		}
		if (dAnimId != -1) {
			if (dNeedBack)
				drawBack(g, false);
		}
		if (dBuffImage != null && dNeedBack) {
			// 0x14 is Graphics.TOP | Graphics.LEFT.
			g.drawImage(dBuffImage, dPosX, dPosY, 0x14);
		} else {
			
			// NO_BACK suppresses backgrounds except for dialog types 4 and 5.
			if (!Game.NO_BACK || dType == 4
					|| dType == 5) {
				drawBack(g, true);
				drawBack(g, false);
			}

			if (dElementsTbl != null
					&& (!Game.NO_BACK
							|| dType == 4 || dType == 5)) {

				for (int i = 0; i < dElementsTbl.length; i++)
					if (dElementsTbl[i] != null)
						drawTblBack(g, i);
			}
		}

		// help page arrows
		if (dType == 28) {
			// dData holds the help section [0], page [1], arrow y [2] and right arrow offset [3].
			// An animated arrow appears only when a previous or next page exists.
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

		for (int i = 0; i < dElementsCount; i++) {
			// Field 11 is a table index, with -1 meaning no table; elements of hidden tables are
			// skipped. Field 6 selects the element kind.
			if (dElements[i][11] == -1
					|| !dTblHide[dElements[i][11]])
				switch (dElements[i][6]) {
				case 0: {
					drawButton(g, dElements[i], dElementsStr[i]);
					break;
				}

				case 1: {
					// Without a buffered back, each element gets an extra pass with the flag set
					// to true before the normal one.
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

		dEffect.drawEffect(g);
	}

}
