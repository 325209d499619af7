package com.jalrorel.game.yumsters;

public class GameDialog {

    public static final void initShadowOnlineRecords(int[] pos, String[] name, int[] score, int playerPos,
        int count) {
        TYPE_YCA_GET_RECORDS = true;
        clean();
        dAnimation = new Animation[1];
        dPreType = 21;
        initTbl(1);
        // the record list ends at the first "empty" entry
        for (int j = 0; j < name.length; j++) {
            if (name[j].equals("empty")) {
                count = j;
                break;
            }
        }
        // Row 0 is the header and rows 1..count hold the entries, hence count + 1 rows.
        createTbl(3, count + 1, 3, -1);
        if (!dSurvivalChoose) {
            addToTbl(0, 2, 0, addImage(1033, -1, null, 1, 1, true));
        }
        for (int i = 0; i < count; i++) {
            // The player's own row uses font 1 and every other row uses font 0.
            if (i != playerPos) {
                addToTbl(0, 0, i + 1, addText(-1, -1, 0,
                    (ScreenCanvas.height <= 176 ? "" + pos[i] : pos[i] + ". "), -99999, 1, 1));
                if (ScreenCanvas.height <= 400) {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 0,
                        (name[i].length() <= 8 ? name[i] : name[i].substring(0, 7) + "..."), -99999, 1, 1));
                } else {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 0, name[i], -99999, 1, 1));
                }
                addToTbl(0, 2, i + 1, addText(-1, -1, 0, "" + score[i], -99999, 1, 1));
            } else {
                addToTbl(0, 0, i + 1, addText(-1, -1, 1,
                    (ScreenCanvas.height <= 176 ? "" + pos[i] : pos[i] + ". "), -99999, 1, 1));
                if (ScreenCanvas.height <= 400) {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 1,
                        (name[i].length() <= 8 ? name[i] : name[i].substring(0, 7) + "..."), -99999, 1, 1));
                } else {
                    addToTbl(0, 1, i + 1, addText(-1, -1, 1, name[i], -99999, 1, 1));
                }
                addToTbl(0, 2, i + 1, addText(-1, -1, 1, "" + score[i], -99999, 1, 1));
            }
        }
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        // On small screens in state 1 the table starts 15 pixels down and uses the rest of the
        // height.
        if ((Game.state == 1) && (ScreenCanvas.height <= 176)) {
            dStartY = 15;
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

    public static final void inituCraftDialog() {
        dPreType = 17;
        addText(-1, 1063, 2, Game.stringManager.getProperty("UCRAFT"), -99999, 1, 1);
        addText(-1, -1, 0, Game.stringManager.getProperty("UCRAFT_ABOUT") + " "
            + Game.stringManager.getProperty("UCRAFT_REG_AUTH"), -99999, 1, 1);
        addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
        addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initSendRecordDialog() {
        addText(-1, -1, 2, Game.stringManager.getProperty("UCRAFT"), -99999, 1, 1);
        addButton(26, 1057, Game.stringManager.getProperty("REGISTRATION"), 1, true, 1);
        addButton(27, 1057, Game.stringManager.getProperty("LOGIN"), 1, true, 1);
        // In state 17 the send button uses id 42 and the dialog offers Cancel instead of Continue.
        if (Game.state != 17) {
            addButton(28, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
            addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        } else {
            dPreType = 32;
            addButton(42, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
            addButton(6, 1057, Game.stringManager.getProperty("CANCEL"), 1, true, 1);
        }
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initOnlineRecordTable(int playerPos[]) {
        clean();
        dType = 18;
        // clean() has already run, so a malformed reply still drops the previous dialog before
        // processId(9) takes over.
        if (playerPos == null || playerPos.length != 4) {
            processId(9);
            return;
        }
        addText(-1, -1, 2, Game.stringManager.getProperty("RECORDS"), -99999, 1, 1);
        // playerPos[0] == -1 signals an error. Otherwise entries 1 to 3 hold the global, monthly
        // and weekly positions.
        switch (playerPos[0]) {
        case -1:
            addText(-1, -1, 0, Game.stringManager.getProperty("U_CODE_ERROR"), -99999, 1, 1);
            break;

        default:
            if (Core.gmSurvivalMode) {
                addText(-1, -1, 0, Game.stringManager.getProperty("SCORE") + ": "
                    + Profile.current.survivalRecords[1], -99999, 1, 1);
            } else {
                addText(-1, -1, 0, Game.stringManager.getProperty("COIN") + ": "
                    + Profile.current.gameRecords[0], -99999, 1, 1);
            }
            addText(-1, -1, 0, Game.stringManager.getProperty("U_GLOBAL_RECORD") + ": "
                + playerPos[1] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1);
            addText(-1, -1, 0, Game.stringManager.getProperty("U_MONTH_RECORD") + ": "
                + playerPos[2] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1);
            addText(-1, -1, 0, Game.stringManager.getProperty("U_WEEK_RECORD") + ": "
                + playerPos[3] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1);
            break;
        }
        addButton(29, 1057, Game.stringManager.getProperty("UCRAFT_WAP"), 1, true, 1);
        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initOnlineCheckDialog(int code, int action) {
        clean();
        dInit = true;
        dType = 19;
        String str = null;
        if (code == 0) {
            str = Game.stringManager.getProperty("OPROK");
        } else {
            try {
                // Negative codes use the first message. A code past the end of YC_ERRORS throws
                // and is swallowed, and like a missing or empty text it falls back to the bare
                // number.
                str = Game.stringManager.getProperty(YC_ERRORS[code < 0 ? 0 : code]);
            } catch (Exception exception) {
            }
            if (str == null || str.length() == 0) {
                str = "" + code;
            }
        }
        addText(-1, -1, 0, str, -99999, 1, 1);
        dNeedBack = false;
        if (code == 0) {
            addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        } else {
            // Code 12 gets no Repeat button, and its only button reads OK instead of Cancel.
            if (code != 12) {
                addButton(30, 1057, Game.stringManager.getProperty("REPEAT"), 1, true, 1);
            }
            addButton(6, 1057, Game.stringManager.getProperty(code == 12 ? "OK" : "CANCEL"), 1, code != 12, 1);
        }
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initAboutDialog() {
        dPreType = 0;
        addText(-1, -1, 0, PackFont.format(Game.stringManager.getProperty("ABOUT"), new String[] {
            Game.strVersionPROVID
        }), -99999, 1, 1);
        if (Game.strSupportURL != null && dType == 23) {
        }
        // Type 23 closes with Back (18), any other type with OK (5).
        addButton(dType != 23 ? 5 : 18, 1057, Game.stringManager.getProperty(dType != 23 ? "OK" : "BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

    public static final void initMessageDialog() {
        clean();
        dInit = true;
        dType = 39;
        dPreType = 39;
        addText(-1, -1, 4, Game.stringManager.getProperty("SURVIVAL_MESSAGE"), -99999, 1, 1);
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        dNeedBack = false;
        calcDialog(1084);
        prepareMove(0, true);
    }

    public static final void initNameExistDialog() {
        dPreType = 25;
        addText(-1, -1, 0, Game.stringManager.getProperty("NAME_EXIST"), -99999, 1, 1);
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

    public static final void initStoryLineDialog(String str) {
        clean();
        dInit = true;
        dType = 26;
        dPreType = 26;
        addText(-1, -1, 4, Game.stringManager.getProperty(str), -99999, 1, 1);
        addButton(5, 1057, "OK", 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(1084);
        prepareMove(0, true);
    }

    public static final void initHelpChooseDialog() {
        if (Game.state == 1) {
            dPreType = 0;
        } else {
            dPreType = 1;
        }
        addButton(33, 1057, Game.stringManager.getProperty("HELP_RULES"), 1, true, 1);
        addButton(34, 1057, Game.stringManager.getProperty("HELP_BONUS"), 1, true, 1);
        addButton(35, 1057, Game.stringManager.getProperty("HELP_BUG"), 1, true, 1);
        addButton(36, 1057, Game.stringManager.getProperty("HELP_YUM"), 1, true, 1);
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        // From state 1 the move starts with mode 1, elsewhere with mode 0.
        if (Game.state == 1) {
            prepareMove(1, true);
        } else {
            prepareMove(0, true);
        }
    }

    public static final void initHelp(int type) {
        clean();
        dPreType = 27;
        dType = 28;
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
        addText(-1, 1063, 0, strHead, -99999, 1, 1);
        if (type == 1) {
            addImage(1026, -1, null, 1, 1, true);
        }
        // size the text element for the tallest help page
        int max = 0;
        int w = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
        // Measures every page, so calcDialog sizes the text element for the tallest one. The first
        // page is put back by textCenter after layout. type must be 0 to 3, otherwise strData
        // stays null and this loop throws.
        for (int i = 0; i < strData.length; i++) {
            int cure = PackFont.getTextHeight(0, Game.stringManager.getProperty(strData[i]), 0, 0, 0, w, ScreenCanvas.height, 1);
            if (cure > max) {
                max = cure;
                start = Game.stringManager.getProperty(strData[i]);
            }
        }
        addText(-1, -1, 0, start, -99999, 1, 1);
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        dNeedBack = false;
        if (Game.state == 1 || ScreenCanvas.height <= 176) {
            dStartY = Animation.getHeight(22529, 0);
            // On screens up to 240 high the dialog starts 5 pixels higher.
            if (ScreenCanvas.height <= 240) {
                dStartY -= 5;
            }
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(-1);
        // Vertical middle of the area below dStartY. Subtraction binds before the shift. Example:
        // height 320, dStartY 40 gives 40 + 140 = 180.
        dData[2] = dStartY + (ScreenCanvas.height - dStartY >> 1);
        dData[3] = Animation.getWidth(1059, 0);
        prepareMove(0, true);
        // The page text is second to last, because only the Back button was added after it.
        textCenter(dElementsCount - 2, Game.stringManager.getProperty(strData[0]));
    }

    public static final void initSmsErrDialog() {
        clean();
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
        prepareMove(0, true);
    }

    public static final void initAchCongDialog(int i) {
        // The achievement is recorded and saved before the dialog is built, so it stays earned
        // even if the dialog is never shown.
        Profile.current.achievements[i] = 1;
        Profile.current.newAchievements[i] = 1;
        Profile.save();
        clean();
        dInit = true;
        dType = 30;
        dPreType = 30;
        addText(-1, -1, 1, Game.stringManager.getProperty(Const.STR_ACH_DATA[i]), -99999, 1, 1);
        if (ScreenCanvas.height > 310) {
            // Frame i is used only if the animation has that many frames, otherwise frame 0.
            addImage(1024, i >= Animation.getFrameCount(1024) ? 0 : i, null, 1, 1, true);
        }
        Integer[] data = {new Integer(Const.ACH_COUNT_DATA[i])};
        addText(-1, -1, 0, PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]),
            (Object[]) data), -99999, 1, 1);
        for (int j = 0; j < 16; j++) {
            if (j != i && Profile.current.achievements[j] == -1) {
            }
        }
        Core.amNewAch[i] = 1;
        ACH_FROM_MENU = false;
        // dType was set to 30 above, so only the screen height decides whether the Achievements
        // button appears.
        if (dType == 30 && ScreenCanvas.height > 176) {
            addButton(41, 1057, Game.stringManager.getProperty("ACHIEVE"), 1, true, 1);
        }
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1084);
        prepareMove(0, true);
        // Keeps the achievement index for the dialog's handlers.
        dInputPos = i;
    }

    private static final void initAchInfoDialogNewAchQ() {
        dType = 38;
        addText(-1, -1, 0, Game.stringManager.getProperty("SYAQ"), -99999, 1, 1);
        addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
        addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
        calcDialog(1084);
        prepareMove(0, true);
    }

    public static final void initAchInfoDialog() {
        dPreType = 31;
        dData = new int[1];
        initTbl(3);
        createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1066, 0), 0,
            ScreenCanvas.height >= 176 ? 1066 : -1);
        Integer[] data = new Integer[1];
        data[0] = new Integer(Const.ACH_COUNT_DATA[0]);
        createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
        // The text table is 10 pixels narrower when Game.NO_SCORES is set, and 10 pixels taller
        // when the screen width is under 176.
        createTbl(2, 1, 1, !Game.NO_SCORES ? ScreenCanvas.width - (Animation.getWidth(1082, 0) >> 2) : ScreenCanvas.width
            - (Animation.getWidth(1082, 0) >> 2) - 10,
            ScreenCanvas.width >= 176 ? Animation.getHeight(1066, 0) : Animation.getHeight(1066, 0) + 10, 0, -1);
        // Index of the description text element, which is the next one added.
        dData[0] = dElementsCount;
        // size the text element for the tallest achievement description
        int max = 0;
        Integer[] data1 = new Integer[1];
        data1[0] = new Integer(Const.ACH_COUNT_DATA[0]);
        String start = null;
        int w = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
        // Finds the tallest formatted description so table 2 is laid out for any achievement. The
        // text actually shown is set afterwards through textCenter.
        for (int i = 0; i < Const.STR_ACH_TXT_DATA.length; i++) {
            data1[0] = new Integer(Const.ACH_COUNT_DATA[i]);
            String str = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), (Object[]) data1);
            int cure = PackFont.getTextHeight(0, str, 0, 0, 0, w, ScreenCanvas.height, 1);
            if (cure > max) {
                max = cure;
                start = str;
            }
        }
        addToTbl(2, 0, 0, addText(-1, -1, 0, start, -99999, 1, 1));
        if (!bVar) {
            addToTbl(1, 1, 0, addButton(18, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
        } else {
            addToTbl(1, 1, 0, addButton(9, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
        }
        calcTbl(0);
        calcTbl(1);
        calcTbl(2);
        textCenter(dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));
        // Centres the button table horizontally. The next call keeps that x and puts the table
        // against the bottom edge.
        moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
        moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
        moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, 0);
        // If an achievement is already selected, its description replaces the default prompt.
        if (Core.lmGlobalSelected != -1) {
            data[0] = new Integer(Const.ACH_COUNT_DATA[Core.lmGlobalSelected]);
            String s = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[Core.lmGlobalSelected]),
                (Object[]) data);
            textCenter(dData[0], s);
        }
        // This dialog covers the whole screen.
        dPosX = 0;
        dPosY = 0;
        dWidth = ScreenCanvas.width;
        dHeight = ScreenCanvas.height;
        dAnimId = -1;
        dNeedBack = false;
        prepareMove(0, true);
    }

    public static final void initPrizeDialog() {
        dPreType = 0;
        addButton(22, 1057, Game.stringManager.getProperty("RECORDS"), 1, true, 1);
        addButton(41, 1057, Game.stringManager.getProperty("ACHIEVE"), 1, true, 1);
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initChooseLanguage() {
        dPreType = 10;
        // Without a language list no dialog is built and the game goes straight on through
        // vmestoZvuka.
        if (Game.gameLanguages == null) {
            clean();
            Main.currentGame.vmestoZvuka();
            return;
        }
        // The font is switched before the buttons are added so they are measured with it.
        if (Game.Chinese) {
            PackFont.setDefFont(true, 5);
        }
        for (int i = 0; i < Game.gameLanguages[1].length; i++) {
            // Button ids are the language indexes 0..n-1.
            addButton(i, 1057, Game.gameLanguages[1][i], 1, true, 1);
        }
        // Back is offered only once a language has been chosen, so the first choice cannot be
        // skipped.
        if (Profile.curLanguage != -1) {
            addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        }
        dNeedBack = false;
        if (Game.state != 2) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(-1);
        prepareMove(1, true);
    }

    /**
     * Shrinks dData[valueIndex] by dData[stepIndex] and returns true when something was taken this
     * call. On reaching zero or below, the step is cut by the overshoot so it holds only what was
     * actually taken, the value is clamped to 0 and dData[14] counts the finish. Example: value 5,
     * step 8 gives value -3, step 5, value 0, returns true. A value already at 0 returns false but
     * still bumps dData[14]. dData needs at least 15 entries.
     */
    public static final boolean calcStatistic(int stepIndex, int valueIndex) {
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

    /**
     * Puts str into the element and recomputes its vertical offset. Slot 14 gets the wrapped text
     * height, measured with the font in slot 17 inside the box given by slots 2 and 3. Text
     * shorter than the box is shifted down by half the slack. Example: box 100, text 60 gives
     * offset 20.
     */
    public static final void textCenter(int elementPos, String str) {
        dElementsStr[elementPos] = str;
        dElements[elementPos][13] = 0;
        dElements[elementPos][14] = PackFont.getTextHeight(dElements[elementPos][17], dElementsStr[elementPos], 0, 0, 0,
            dElements[elementPos][2], dElements[elementPos][3], 1);
        // In dialog type 32 one line height is left out of the measured text.
        if (dType == 32) {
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

    /**
     * Returns the widest localized text for the given font, keeping the first on ties. Returns
     * null for an empty array.
     */
    public static final String getMaxStr(String str[], int font) {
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

    public static boolean ACH_FROM_MENU = true;

    public static boolean TYPE_YCA_GET_RECORDS = false;
    public static int dAnimId = 0;
    public static Animation[] dAnimation = null;
    public static int[] dData = null;
    public static int dElementsCount = 0;
    /**
     * A dialog holds at most 50 elements.
     */
    public static int[][] dElements = new int[50][];
    public static String[] dElementsStr = new String[50];
    public static int dHeight = 0;
    public static boolean dInit = false;
    public static int dInputPos = 0;
    public static int dMaxHeight = 0;
    public static int dMaxWidth = 0;
    public static boolean dNeedBack = false;
    public static int dPosX = 0;
    public static int dPosY = 0;
    public static int dPreType = 0;
    public static int dStartY = 0;
    public static int[][] dTblData = null;
    public static int dType = 0;
    public static int dWidth = 0;
    public static boolean bVar = false;
    public static boolean dSurvivalChoose = false;
}
