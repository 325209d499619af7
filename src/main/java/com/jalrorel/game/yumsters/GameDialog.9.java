package com.jalrorel.game.yumsters;

// Dialog setup for the level info, profile, option, record and hint screens.
public class GameDialog {

    public static int dAnimId;

    public static int dElementsCount;
    public static int[] dData;
    public static int dWidth, dHeight;
    public static int dPosX, dPosY;
    public static int[][] dTblData;
    public static int dType;
    public static int dPreType;
    /**
     * dData indexes into this array, so stored element indices must stay below 50.
     */
    public static String[] dElementsStr = new String[50];
    public static boolean[] dTblHide;
    public static Animation[] dAnimation;
    public static int dStartY, dMaxHeight;
    public static boolean dInit;
    public static boolean dSurvivalChoose;

    public static boolean CONTINUE_LIGHT = false;

    public static boolean dNeedBack;

    public static int no_sound;
    public static String strInputStartName = null;

    public static final void initLevelInfoDialog() {

        // Any achievement at -1 makes initAchCongDialog run for the first such index instead. The
        // level info is built only when no entry is -1.
        for (int c = 0; c < Profile.current.achievements.length; c++) {
            if (Profile.current.achievements[c] == -1) {
                initAchCongDialog(c);
                return;
            }
        }

        dData = new int[5];
        dAnimation = new Animation[4];
        
        if (Core.lmState == 1) {
            initTbl(3);
            createTbl(0, 4, 2, ScreenCanvas.width >> 2, Animation.getHeight(1099, 0), 0, 1084);

            addToTbl(0, 0, 0, addImage(1095, -1, null, 1, 1, true));
            // Each dData slot is read from dElementsCount just before addText, so it holds that
            // text element's index. Later code overwrites dElementsStr[dData[k]]. Slots don't
            // follow row order: row 0 → slot 0, row 1 → slot 2, row 2 → slot 3, row 3 → slot 1.
            dData[0] = dElementsCount;
            // This is placeholder text. calcTbl measures the table with it, and the real figure is
            // written into dElementsStr only after the tables are placed.
            addToTbl(0, 0, 1, addText(-1, -1, 4, "900", -99999, 1, 1));

            addToTbl(0, 1, 0, addImage(1097, -1, null, 1, 1, true));
            dData[2] = dElementsCount;
            addToTbl(0, 1, 1, addText(-1, -1, 4, "9:00", -99999, 1, 1));

            addToTbl(0, 2, 0, addImage(1096, -1, null, 1, 1, true));
            dData[3] = dElementsCount;
            addToTbl(0, 2, 1, addText(-1, -1, 4, "999999", -99999, 1, 1));

            addToTbl(0, 3, 0, addImage(1099, -1, null, 1, 1, true));
            dData[1] = dElementsCount;
            addToTbl(0, 3, 1, addText(-1, -1, 4, "1569", -99999, 1, 1));

        } else {
            initTbl(4);

            if (Game.state == 6) {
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


            if (Game.state == 6) {
                dData[4] = dElementsCount;
                // The column is measured with maxStr, and the selected continent name is written
                // over it straight after.
                String maxStr = getMaxStr(Const.CONTINENT, 4);
                addToTbl(2, 0, 0, addText(-1, -1, 4, maxStr, -99999, 1, 1));
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "99999", -99999, 1, 1));

                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), -99999, 1, 1));
                dData[1] = dElementsCount;
                addToTbl(3, 0, 1, addText(-1, -1, 4, "99999", -99999, 1, 1));
            } else {
                dData[4] = dElementsCount;
                String maxStr = getMaxStr(Const.CONTINENT, 4);
                addToTbl(2, 0, 0, addText(-1, -1, 4, maxStr, -99999, 1, 1));
                if (Core.lmGlobalSelected != -1) {
                    dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                }
                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "9999999", -99999, 1, 1));

                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), -99999, 1, 1));
                dData[0] = dElementsCount;

                addToTbl(3, 0, 1, addText(-1, -1, 4, "9999999", -99999, 1, 1));
            }
        }
        // In the lmState 1 path, table 1, which holds the buttons, has not been created above.
        if (Core.lmState != 0) {
            createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
        }

        if (Core.lmState == 0) {
            if (Game.state == 6) {
                addToTbl(1, 0, 0, addButton(13, 1057, Game.stringManager.getProperty("OK"), 1, true, 1));
                addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            } else {
                // NEW_GAME is left out when the first survival entry's state is 1.
                if (Profile.current.survivalLevelStat[0][0].get() != 1) {
                    addToTbl(1, 0, 0, addButton(12, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
                }
                addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            }
        } else {
            addToTbl(1, 0, 0, addButton(12, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
            addToTbl(1, 1, 0, addButton(11, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
        }

        if (Core.lmState == 1) {
            createTbl(1, 2, 0, -1);
            dData[4] = dElementsCount;
            // On screens 128 px wide or less, the continent name is dropped from the header. The
            // level number is shown 1-based.
            if (ScreenCanvas.width > 128) {
                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " +
                        ((Core.lmZoomedSelected + 1)), -99999, 1, 1));
            } else {
                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("LEVEL_INFO") + " " +
                        ((Core.lmZoomedSelected + 1)), -99999, 1, 1));
            }
            addToTbl(2, 0, 1, addText(-1, -1, 4, Game.stringManager.getProperty("PRESS_GAME"), -99999, 1, 1));
            calcTbl(2);
        }
        calcTbl(0);
        calcTbl(1);
        if (Core.lmState == 0) {
            calcTbl(2);
            calcTbl(3);
            // Splits the free width into three equal gaps: left edge, between the two tables, and
            // right edge. For example, width 240 with tables 80 and 70 wide gives in = 30. Table 3
            // then starts at 240 - 70 - 30 = 140, and table 2 moves 30 px right of its current x.
            int in = (ScreenCanvas.width - (dTblData[2][2] + dTblData[3][2])) / 3;

            // The y offset centres the table within table 0's height. Heights 40 and 20 give (40 -
            // 20) >> 1 = 10.
            moveTbl(3, ScreenCanvas.width - dTblData[3][2] - in, (dTblData[0][3] - dTblData[3][3]) >> 1);
            moveTbl(2, dTblData[2][0] + in, (dTblData[0][3] - dTblData[2][3]) >> 1);
        }
        if (Core.lmState == 1) {
            // Centred horizontally and vertically within table 0's height, then raised 3 px.
            moveTbl(2, (ScreenCanvas.width - dTblData[2][2]) >> 1, (((dTblData[0][3] - dTblData[2][3]) >> 1) - 3));
        }
        // First centres table 1 horizontally. The second call reuses that x (dTblData[1][0]) and
        // only moves the table down to the bottom edge.
        moveTbl(1, (ScreenCanvas.width - dTblData[1][2]) >> 1, 0);
        moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);

        dPosX = 0;
        dPosY = 0;
        dWidth = ScreenCanvas.width;
        dHeight = ScreenCanvas.height;
        dAnimId = -1;

        // The profile row is lmStartScan + lmZoomedSelected. When entry [0] is 0, the stats are
        // filled in and header table 2 is hidden; otherwise stats table 0 is hidden and the header
        // stays.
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
        } else if (Game.state == 9) {
            // || binds looser than &&, so this reads "no continent selected, or its survival state
            // is neither 2 nor 0". The -1 test comes first, so the array index below never runs
            // with -1. In that case the first continent's name and zero values are shown.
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
        prepareMove(0, true);
    }

    /**
     * There is no clean() here, so these elements are appended after any already present. The SMS
     * button appears only when strSMSLifeParams is set.
     */
    public static final void initLoseQDialog() {
        addText(0, -1, 0, Game.stringManager.getProperty("LOSE_Q"), -99999, 1, 1);
        addButton(8, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
        if (Game.strSMSLifeParams != null) {
            addButton(39, 1057, Game.stringManager.getProperty("SMS_WIN"), 1, true, 1);
        }
        addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, false, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initGameHintDialog(String str) {
        clean();
        dInit = true;
        dPreType = dType = 8;
        addText(-1, -1, 0, Game.stringManager.getProperty(str), -99999, 1, 1);
        addButton(5, 1057, "OK", 1, false, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initPreGameHintDialog(String top, String str) {

        clean();
        dInit = true;
        dPreType = dType = 8;
        // The top line is shown only on screens taller than 176 px.
        if (ScreenCanvas.height > 176) {
            if (top != null) {
                addText(-1, 1063, 0, Game.stringManager.getProperty(top), -99999, 1, 1);
            }
        }
        if (str != null) {
            addText(-1, -1, 0, Game.stringManager.getProperty(str), -99999, 1, 1);
        }
        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, false, 1);
        CONTINUE_LIGHT = true;
        // With both header and text in states 1 and 5, the dialog starts below animation 22529.
        // Screens up to 240 px add 10 px to that start, and screens up to 176 px also lose 20 px
        // of height.
        if (top != null && str != null && (Game.state == 1 || Game.state == 5)) {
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
            // Reserves three button heights at the bottom. Height 320 with 30 px buttons gives
            // dStartY 230 and dMaxHeight 90.
            dStartY = ScreenCanvas.height - (Animation.getHeight(1057, 0) * 3);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

    public static final void initProfileDialog(boolean create) {
        clean();
        String[] names = Profile.getNames();
        if (names != null) {
            dType = 9;
            for (int c = 0; c < names.length; c++) {
                if (!names[c].equals(Profile.current.name)) {
                    // Buttons for other profiles get id -c - 2, so profile index 0 maps to -2,
                    // index 1 to -3, and so on; the index is -id - 2. The current profile gets no
                    // button.
                    addButton(-c - 2, 1057, names[c], 1, true, 1);
                }
            }
            if (create) {
                // There are at most four profiles, and CREATE appears only while fewer than four
                // exist. In create mode no BACK button is added.
                if (names.length < 4) {
                    addButton(14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1);
                }
            } else {
                dPreType = 11;
                addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1);
            }
            if (Game.state == 1) {
                dStartY = Animation.getHeight(22529, 0);
                dMaxHeight = ScreenCanvas.height - dStartY;
            }
            dNeedBack = false;
            calcDialog(-1);
            prepareMove(1, true);
        } else {
            // With no profiles at all, the dialog goes straight to name input, prefilled with the
            // localized default name.
            strInputStartName = Game.stringManager.getProperty("DEFNAME");
            initDialog(3); // Input Name
        }
    }

    public static final void initDeleteProfileDialog() {
        dPreType = 11;
        dType = 12;
        String[] names = Profile.getNames();
        // Profile.getNames() is used here without the null check that initProfileDialog makes, so
        // at least one profile must exist.
        for (int c = 0; c < names.length; c++) {
            if (!names[c].equals(Profile.current.name)) {
                addButton(-c - 2, 1057, names[c], 1, true, 1);
            }
        }
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initOptionDialog() {
        if (Game.state == 10) {
            dPreType = 1;
        } else {
            dPreType = 0;
        }
        if (!Game.NO_SOUND) {
            no_sound = 0;
            dData = new int[4];
        } else {
            no_sound = 1;
            dData = new int[3];
        }

        if (Game.state == 1) {
            addButton(15, 1057, Game.stringManager.getProperty("PROFILE_M"), 1, true, 1);
        }
        if (Game.state == 1) {
        }
        if (!Game.NO_SOUND) {
            dData[0] = dElementsCount;
            addButton(20, 1057, Game.stringManager.getProperty("SOUND_OFF"), 1, true, 1);
        }
        // no_sound shifts the slots down when sound is unavailable. With sound the slots are sound
        // 0, hint 1, vibra 2, music 3. Without sound dData has three entries: hint 0, vibra 1,
        // music 2.
        dData[3 - no_sound] = dElementsCount;
        addButton(38, 1057, Game.stringManager.getProperty("MUSIC_OFF"), 1, true, 1);
        dData[1 - no_sound] = dElementsCount;
        addButton(21, 1057, Game.stringManager.getProperty("HINT_OPTION_OFF"), 1, true, 1);
        // The vibra slot is taken before the conditional add, so with noVibra it points at
        // whatever element comes next. The later write into it is therefore guarded by
        // !Game.noVibra.
        dData[2 - no_sound] = dElementsCount;
        if (!Game.noVibra) {
            addButton(37, 1057, Game.stringManager.getProperty("VIBR_OFF"), 1, true, 1);
        }
        if (Game.gameLanguages != null) {
            addButton(43, 1057, Game.stringManager.getProperty("LANGUAGE_CHOOSE"), 1, true, 1);
        }
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
            dNeedBack = false;
            calcDialog(-1);
            prepareMove(1, true);
        } else {
            dNeedBack = false;
            calcDialog(-1);
            prepareMove(0, true);
        }
        // The toggles were added with their _OFF labels and measured that way by calcDialog. Only
        // afterwards are the ones that are on switched to the _ON text.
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
        dPreType = 10;
        // Delete and change options need a second profile, and create is offered only below four.
        if (Profile.profiles.size() < 4) {
            addButton(14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1);
        }
        if (Profile.profiles.size() > 1) {
            addButton(16, 1057, Game.stringManager.getProperty("DELETE_PROFILE"), 1, true, 1);
        }
        addButton(17, 1057, Game.stringManager.getProperty("CHANGE_NAME"), 1, true, 1);
        if (Profile.profiles.size() > 1) {
            addButton(19, 1057, Game.stringManager.getProperty("CHANGE_PROFILE"), 1, true, 1);
        }
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initRecordsMenu() {
        dPreType = 31;
        addButton(23, 1057, Game.stringManager.getProperty("RECORDS_GAME"), 1, true, 1);
        addButton(24, 1057, Game.stringManager.getProperty("RECORDS_SURVIVAL"), 1, true, 1);
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initRecordsChooseDialog(boolean survival) {
        clean();
        dType = 21;
        dPreType = 15;
        if (!survival) {
            // Local record reuses the records menu button ids: 23 for game and 24 for survival.
            addButton(23, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1);
        } else {
            addButton(24, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1);
        }
        addButton(29, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1);
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dSurvivalChoose = survival;
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(1, true);
    }

    public static final void initGameRecordsMenuDialog(boolean bNormal) {
        String[] names = Profile.getNames();
        // Normal mode keeps three game record values per profile, survival mode two. The sort key
        // is column 0 for normal and column 1 for survival. Row i must come from the same profile
        // as names[i].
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
            // Only a strictly lower score swaps, so ties keep their profile order. Names move
            // together with their rows.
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

        dPreType = 21;
        dPreType = 15;
        if (bNormal) {
            dAnimation = new Animation[1];
        }
        initTbl(1);
        createTbl(3, 5, 3, -1);

        if (bNormal) {
            addToTbl(0, 2, 0, addImage(1033, -1, null, 1, 1, true));
        }
        // There are always four rows: missing profiles show "---", and profiles past the fourth
        // are not listed. Row 0 is the header, and ranks use rows 1–4.
        for (i = 0; i < 4; i++) {
            int font = 0;
            if (i < record.length) {
                // Font 1 marks the current profile's row.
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
            addToTbl(0, 0, i + 1, addText(-1, -1, font, (i + 1) + ". ", -99999, 1, 1));
            addToTbl(0, 1, i + 1, addText(-1, -1, font, name, -99999, 1, 1));
            addToTbl(0, 2, i + 1, addText(-1, -1, font, score, -99999, 1, 1));
        }
        addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

}
