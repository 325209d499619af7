package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Image;

public class GameDialog {

    public static Animation dTextUp = new Animation(1065);
    public static Animation dTextDown = new Animation(1064);
    public static String strInputStartName = null;

    public static final void initDialog(int type) {
        // The previous type is saved before clean(), because clean() resets dType to -1.
        dTypePrevious = dType;
        Core.gc();
        clean();
        // A type of -1 only clears the dialog: dType stays -1 and dInit stays false.
        if (type != -1) {
            dInit = true;
            dType = type;
        }

        switch (type) {
            case 0:
                initMainMenu();
                if (!ACH_FROM_MENU) {
                    ACH_FROM_MENU = true;
                }

                break;
            case 1:
                initGameMenu();
                break;
            case 3:
                initInputDialog(strInputStartName);
                break;
            case 4:
                initStatisticDialog();
                break;
            case 5:
                initSurvivalStatisticDialog();
                break;
            case 6:
                initLevelInfoDialog();
                break;
            case 7:
                initLoseQDialog();
                break;
            case 10:
                initOptionDialog();
                break;
            case 11:
                initProfileManagerDialog();
                break;
            case 12:
                initDeleteProfileDialog();
                break;
            case 13:
                initGameRecordsMenuDialog(true);
                break;

            case 14:
                initGameRecordsMenuDialog(false);
                break;
            case 15:
                initRecordsMenu();
                break;
            case 16:
                initSendRecordDialog();
                break;
            case 17:
                inituCraftDialog();
                break;
            case 20:
                initChooseGameMenu();
                break;
            case 21:
                initRecordsChooseDialog(dSurvivalChoose);
                break;
            case 22:
                Game.initYouCraftAction(4, false);
                break;
            case 23:
            case 36:
                initAboutDialog();
                break;
            case 25:
                initNameExistDialog();
                break;
            case 27:
                initHelpChooseDialog();
                break;
            case 31:
                initPrizeDialog();
                break;
            case 32:
                boolean bNewAch = false;
                boolean bSave = false;
                // Every achievement marked -1 becomes earned and flagged as new. The profile is
                // saved only when at least one changed.
                for (int i = 0; i < Profile.current.achievements.length; i++) {
                    if (Profile.current.achievements[i] == -1) {
                        Profile.current.achievements[i] = 1;
                        Profile.current.newAchievements[i] = 1;
                        bSave = true;
                    }
                }
                if (bSave) {
                    Profile.save();
                }

                if (!bNewAch || dTypePrevious == 38 || dTypePrevious == 19) {
                    initAchInfoDialog();

                } else {
                    initAchInfoDialogNewAchQ();
                }

                break;
            case 33:
                initChooseLanguage();
                break;
            case 34:
                addText(-1, -1, 0, Game.stringManager.getProperty("STR0"), -99999, 1, 1);
                addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
                dStartY = Animation.getHeight(22529, 0);
                dMaxHeight = ScreenCanvas.height - dStartY;
                calcDialog(-1);
                prepareMove(0, true);
                break;
            case 37:
                addText(-1, -1, 2, Game.stringManager.getProperty("TRNSFR"), -99999, 1, 1);
                dNeedBack = false;
                calcDialog(1075);
                prepareMove(0, true);
                break;
            default:
                break;
        }
    }
    public static int dTblData[][];
    public static boolean dTblHide[];
    public static int dTblCount;
    public static int dTblElementsCount;
    public static boolean dScrollMenu;
    public static int dKeyScroll;
    public static int dMoveEndY;
    public static int[][][] dElementsTbl;
    public static int dAnimId;
    public static Animation[] dAnimation;
    public static int dAnimCount;
    public static int[] dData;
    public static Effect dEffect = new Effect();
    public static int[][] dElements = new int[50][];
    public static int dElementsCount;
    public static int dPosX, dPosY;
    public static int dStartX, dStartY;
    public static int dHeight, dWidth;
    public static int dMaxHeight, dMaxWidth;// Виртуальные высота и ширина диалога. дабы контролить положение по у на средних экранах
    public static int dType, dTypePrevious;
    private static Image dBuffImage;
    public static boolean dSurvivalChoose;
    public static int dActivateElement;
    public static int dActivateElementPos;
    public static int dActiveElemensCount;
    public static int dMoveType;
    public static int dVelocity;
    public static boolean dOk;
    public static int dNextType;
    public static int dPreType;
    public static int dInputPos;
    public static int dTileSize;
    public static boolean read_progress = false;
    public static boolean ACH_FROM_MENU = true;
    public static int dState;
    public static boolean dNeedBack;
    public static boolean dInit;
    static boolean em_complete_demo = false;

    /**
     * Resets all per-dialog state: the dialog becomes empty, dType is -1, the bounds return to
     * full screen, and the scroll arrows get their default animation ids back.
     */
    public static final void clean() {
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
        dMoveType = moveType;
        switch (dMoveType) {
            case 0:
                if (down) {
                    // Types 6 and 32 slide by the row height of table 0 instead of the whole
                    // dialog, and they need at least two tables in dTblData.
                    if (dType == 6 || dType == 32) {
                        dMoveEndY = 0;
                        dPosY = 0 - dTblData[0][3];
                        moveTbl(1, dTblData[1][0], dTblData[1][1] + (dTblData[1][3] << 1));
                        dVelocity = 10;
                    } else {
                        // The dialog slides in and stops centred inside the band below dStartY.
                        // With dStartY 40, dMaxHeight 280 and dHeight 200, it stops at y 80.
                        dMoveEndY = dStartY + ((dMaxHeight - dHeight) >> 1);
                        dPosY = 0 - dHeight;
                        dVelocity = 40;
                    }
                } else {
                    if (dType == 6 || dType == 32) {
                        dMoveEndY = dPosY - dTblData[0][3];
                        dVelocity = -10;
                    } else {
                        // Sliding out ends a quarter-height beyond the top edge. With dHeight 200
                        // it ends at -250.
                        dMoveEndY = -dHeight - (dHeight >> 2);
                        dVelocity = -40;
                    }
                }

                break;
            case 1:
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
                // For the horizontal slide, dMoveEndY holds the target x, which is half the screen
                // width, not a y position.
                dMoveEndY = ScreenCanvas.width >> 1;
                break;
            default:
                break;
        }
        // Every move type leaves the dialog in state 2, even an unknown one.
        dState = 2;
    }

    public static final void initMainMenu() {
        Core.lmCureContinent = 0;
        Core.lmCureLevel = 0;
        em_complete_demo = false;

        // Only one CONTINUE button is added, and only when some continent has status 2.
        for (int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; i_cont--) {
            if (Profile.current.continentStat[i_cont] == 2) {
                addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
                break;
            }
        }

        addButton(0, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1);

        // проверяем настройки и наличие ссылок
        if (Game.Emocion_Games) {
            String umg = "UMG";
            Game.strWapUrl = Game.stringManager.getProperty(umg);
        }

        if (Game.strWapUrl != null) {
            addButton(45, 1057, Game.stringManager.getProperty("MOGA"), 1, true, 1);

            if (Game.Emocion_Games) {
                if (!Game.Emocion_One_Button) {
                    addButton(51, 1057, Game.stringManager.getProperty("EMOCGAME"), 1, true, 1);
                }

                if (isDemoVersion()) {
                    addButton(52, 1057, Game.stringManager.getProperty("BUY_F_VER"), 1, true, 1);
                }
            }
        }
        if (Game.Emocion_2) {
            addButton(53, 1057, Game.stringManager.getProperty("EMOT_TIT1"), 1, true, 1);
            addButton(54, 1057, Game.stringManager.getProperty("EMOT_TIT2"), 1, true, 1);
        }
        addButton(40, 1057, Game.stringManager.getProperty("PRIZES"), 1, true, 1);
        addButton(2, 1057, Game.stringManager.getProperty("OPTION"), 1, true, 1);
        addButton(3, 1057, Game.stringManager.getProperty("HELP"), 1, true, 1);
        addButton(32, 1057, Game.stringManager.getProperty("ABOUT_BUTTON"), 1, true, 1);
        addButton(4, 1057, Game.stringManager.getProperty("EXIT"), 1, false, 1);

        // In state 1, the top area the height of animation 22529 is reserved, and the dialog is
        // centred in the remaining height.
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initChooseGameMenu() {
        Core.lmCureContinent = 0;
        Core.lmCureLevel = 0;
        dPreType = 0;
        addButton(0, 1057, Game.stringManager.getProperty("ADVENTURE_MODE"), 1, true, 1);
        addButton(1, 1057, Game.stringManager.getProperty("SURVIVAL_MODE"), 1, true, 1);
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initGameMenu() {
        if (Game.Emocion_2) {
            addButton(9, 1057, Game.stringManager.getProperty("NE_CONTINUE"), 1, true, 1);
        } else {
            addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        }
        addButton(8, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
        addButton(2, 1057, Game.stringManager.getProperty("OPTION"), 1, true, 1);
        addButton(3, 1057, Game.stringManager.getProperty("HELP"), 1, true, 1);
        addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1);
        if (Game.Emocion_2) {
            addButton(4, 1057, Game.stringManager.getProperty("EXIT"), 1, false, 1);
            addButton(53, 1057, Game.stringManager.getProperty("EMOT_TIT1"), 1, true, 1);
            addButton(54, 1057, Game.stringManager.getProperty("EMOT_TIT2"), 1, true, 1);
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

    public static final void initQuestionDialog(String question, int nextType) {
        dNextType = nextType;
        // dPreType is taken before clean(), which wipes dType. dType is then set to 2 only after
        // clean().
        dPreType = dType;
        clean();
        addText(0, -1, 0, question, -99999, 1, 1);
        // A nextType of -100 means an information prompt. It gets a single OK button in place of
        // YES and NO.
        if (nextType != -100) {
            addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
        }
        if (nextType == -100) {
            addButton(6, 1057, Game.stringManager.getProperty("OK"), 1, true, 1);
        } else {
            addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
        }

        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        dType = 2;
        // Outside state 8, calcDialog gets 1075 only while read_progress is set.
        if (Game.state != 8) {
            if (read_progress) {
                calcDialog(1075);
            } else {
                calcDialog(-1);
            }
        } else {
            calcDialog(1075);
        }
        prepareMove(0, true);
        dInit = true;
    }

    public static final void showInfoDialog_(String info, String button) {
        clean();
        addText(0, -1, 0, info, -99999, 1, 1);
        if (button != null) {
            addButton(56, 1057, button, 1, false, 1);
        }
        if (Game.state == 1) {
            // This variant adds 50 more pixels of top offset. It does not start a move or set
            // dType, and it redraws right away.
            dStartY = Animation.getHeight(22529, 0) + 50;
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(1075);
        dInit = true;
        Game.redrawScreen();
    }

    public static final void showInfoDialog(String info, String button) {
        // dPreType is 0 in state 1 and 1 otherwise.
        if (Game.state == 1) {
            dPreType = 0;
        } else {
            dPreType = 1;
        }
        clean();
        addText(0, -1, 0, info, -99999, 1, 1);
        if (button != null) {
            addButton(6, 1057, button, 1, false, 1);
        }

        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        calcDialog(1075);
        prepareMove(0, true);
        dType = 2;
        dInit = true;
    }

    public static final void initInputDialog(String defName) {
        clean();
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            // On short screens a fixed small top offset replaces the header height, so the
            // keyboard grid fits.
            if (ScreenCanvas.height < 310) {
                dStartY = 10;
            }
            if (ScreenCanvas.width < 176 && ScreenCanvas.height < 220 || ScreenCanvas.height <= 400 && Game.Chinese) {
                dStartY = 5;
            }
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        int charCount = 36;
        int width = PackFont.stringWidth(2, "W");
        // The letter grid takes half the dialog width, with cells twice the width of "W". With
        // dMaxWidth 240 and "W" 12 wide, there are 10 columns, 24-pixel cells, and 36 / 10 + 1 = 4
        // rows, giving 40 cells for the 36 characters.
        int wCount = ((dMaxWidth >> 1) / width);
        int hCount = charCount / wCount + 1;
        width = width + width;
        initTbl(1);
        createTbl(0, wCount, hCount, width, width, 0, -1);
        char alp = 'A';
        // The input box's element index is recorded before it is added. The first letter is
        // therefore always the element at dInputPos + 1.
        dInputPos = dElementsCount;

        addInputBox(1063, defName);
        boolean end = false;
        // letters A-Z first, then digits 0-9
        for (int i = 0; i < hCount; i++) {
            for (int j = 0; j < wCount; j++) {
                char alp1 = (char) (alp + 1);
                // Each character's code is passed as the text element's id.
                addToTbl(0, j, i, addText(alp, -1, 2, "" + alp, -99999, 1, 1));
                if (alp1 - 1 == 'Z') {
                    alp = '0';
                } else {
                    alp = alp1;
                }
                // The grid fills with 'A' to 'Z' and then '0' to '9', and stops once '9' is
                // placed. Any spare cells in the last row stay empty.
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
        dType = 3;

        // создаем кнопки
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 0, false, 1);
        addButton(10, 1057, "<", 1, false, 1);

        // BACK appears only when profiles exist and the screen is taller than 310. dPreType
        // records where BACK returns to: 9 when no profile is selected, 11 otherwise.
        if (Profile.profiles.size() > 0) {
            if (!Profile.isProfileSelected()) {
                dPreType = 9;
                if (ScreenCanvas.height > 310) {
                    addButton(19, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
                }
            } else {
                dPreType = 11;
                if (ScreenCanvas.height > 310) {
                    addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
                }
            }
        }

        calcDialog(-1);
        // Key-controlled devices start with focus on the element after the input box, which is
        // 'A'.
        if (Game.KEY_CONTROLL) {
            dActivateElementPos = dInputPos + 1;
            dActivateElement = dElements[dActivateElementPos][4];
        }

        prepareMove(0, true);
    }

    public static final void initStatisticDialog() {
        dData = new int[16];
        initTbl(2);
        createTbl(Core.tmLevelTask.length, 1, 5, -1);
        createTbl(2, 4, ScreenCanvas.width <= 176 ? 2 : 5, 1105);


        // lmCureLevel is 1-based here, hence the -1 when indexing levelStat from lmStartScan.
        int levelPrize = Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].get();
        int curePrize;
        // Only prize level 2 gets image 1094. Any other value, including 0, shows 1093.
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

        // dData[15], dData[2], dData[3] and dData[4] hold element indices of the prize image and
        // the three number texts, so they can be updated later.
        dData[15] = dElementsCount;
        addImage(curePrize, 0, null, 1, 36, false);

        // The task table and the new-record image are left out on screens 176 pixels high or less.
        if (ScreenCanvas.height > 176) {
            for (int i = 0; i < Core.tmLevelTask.length; i++) {
                addToTbl(0, i, 0, addImage(Core.tmLevelTask[i], 0, Core.fmEatedFood[i] + "", 1, 40, true));
            }
        }

        addToTbl(1, 0, 0, addImage(1097, 0, null, 1, 1, true));
        // The animated values are stored shifted left by 10. The time gain is in whole units after
        // dividing by 1000, and it is negative when slower than the best time.
        dData[11] = (int) ((Core.gvLevelTime - Core.gvLevelBestTime) / 1000L) << 10;
        addToTbl(1, 1, 0, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), -99999, 1, 2));
        addToTbl(1, 0, 1, addImage(1098, 0, null, 1, 1, true));
        dData[2] = dElementsCount;
        dData[8] = Core.smCoinCount.get() << 10;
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
        if (ScreenCanvas.height > 176) {
            addImage(1058, -1, null, 1, 36, true);
            dAnimation[dData[1]].playOnce = true;
            dAnimation[dData[1]].play = false;
        }

        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);

        // 1536000 equals 1500 << 10, which matches the << 10 scale of the stored values.
        dData[12] = Point.divFP(dData[8], 1536000) * 40;
        dData[13] = Point.divFP(dData[9], 1536000) * 40;
        dData[6] = Point.divFP(dData[9] / 1000, 1536000) * 40;
        dData[7] = Point.divFP(dData[11], 1536000) * 40;
        dData[14] = 0;

        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
        Core.No_pause = false;

        if (Game.KEY_CONTROLL) {
            // 9 is the id given to the CONTINUE button, so it takes the initial focus.
            dActivateElement = 9;
        }
    }

    public static final void initSurvivalStatisticDialog() {

        if (Core.gvSurvivalNewRecord && ScreenCanvas.height > 176) {
            addText(-1, -1, 1, Game.stringManager.getProperty("NEW_RECORD"), -99999, 1, 1);
        }

        initTbl(1);
        // A new record uses two columns. Otherwise a third column shows the stored best score,
        // time and food for the current continent.
        if (Core.gvSurvivalNewRecord) {
            createTbl(2, 4, 10, -1);
        } else {
            createTbl(3, 4, 10, -1);
            if (ScreenCanvas.height > 176) {
                addToTbl(0, 2, 0, addText(-1, -1, 1, Game.stringManager.getProperty("BEST_SCORE"), -99999, 1, 1));
                addToTbl(0, 2, 1, addText(-1, -1, 1, Profile.current.survivalLevelStat[Core.lmCureContinent][3] + "",
                        -99999, 1, 1));
                addToTbl(0, 2, 2, addText(-1, -1, 1, Core.getTime(Profile.current.survivalLevelStat[Core.lmCureContinent][1].get()),
                        -99999, 1, 1));
                addToTbl(0, 2, 3, addText(-1, -1, 1, Profile.current.survivalLevelStat[Core.lmCureContinent][2] + "",
                        -99999, 1, 1));
            }
        }

        // Row 0 holds the headers, and rows 1 to 3 hold food, time and score. The header and food
        // rows are dropped on screens 176 pixels high or less.
        if (ScreenCanvas.height > 176) {
            addToTbl(0, 1, 0, addText(-1, -1, 1, Game.stringManager.getProperty("U_SCORE"), -99999, 1, 1));
            addToTbl(0, 0, 1, addImage(1095, 0, null, 1, 1, true));
            addToTbl(0, 1, 1, addText(-1, -1, 1, Core.fmGetEatedFood() + "", -99999, 1, 1));
        }

        addToTbl(0, 0, 2, addImage(1097, 0, null, 1, 1, true));
        addToTbl(0, 1, 2, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), -99999, 1, 1));

        addToTbl(0, 0, 3, addImage(1096, 0, null, 1, 1, true));
        addToTbl(0, 1, 3, addText(-1, -1, 1, Core.smLevelScore + "", -99999, 1, 1));

        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);

        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
        Core.No_pause = false;

        if (Game.KEY_CONTROLL) {
            dActivateElement = 9;
        }
    }
}
