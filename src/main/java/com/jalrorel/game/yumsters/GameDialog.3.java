package com.jalrorel.game.yumsters;

/**
 * Holds the dialog state fields and the handlers that process key and pointer input, scroll the
 * element list, and find the element under the pointer.
 */
public class GameDialog {
    public static boolean No_scroll = true;
    public static int dActivateElement;
    public static int dActivateElementPos;
    public static Animation[] dAnimation;
    public static int[] dData;
    public static int dElementsCount;
    public static int[][][] dElementsTbl;
    public static int dHeight;
    public static int dInputPos;
    public static int dMaxHeight;
    public static int dMoveEndY;
    public static int dMoveType;
    public static int dPosX;
    public static int dPosY;
    public static boolean dScrollMenu;
    public static boolean dScrollTop;
    public static int dStartY;
    public static int dState;
    public static int dTargetElement;
    public static int dType;
    public static int dVelocity;
    public static int no_sound;
    /**
     * Each row is x [0], y [1], width [2], height [3], id [4] and kind [6], with x and y relative
     * to dPosX and dPosY. dElementsStr holds the matching label for each row. There are 50 slots
     * in both.
     */
    public static int[][] dElements = new int[50][];
    public static String[] dElementsStr = new String[50];
    public static Effect dEffect = new Effect();

    public static final void processClick() {
        // A drag with no element under it scrolls the menu. The top half scrolls up only while the
        // first element sits above dStartY. The bottom half scrolls down only while the last
        // element's bottom lies below the visible window.
        if (dScrollMenu && Kbd.stilPressed && dTargetElement == -1) {
            if (Kbd.stilPos.y > 0
                    && Kbd.stilPos.y < (ScreenCanvas.height >> 1)
                    && dElements[0][1] + dPosY < dStartY) {
                dScrollTop = true;
                dMoveEndY = (dElements[0][3] + dElements[0][1]) + dPosY;
                // The step is a fifth of the move distance, so it is reached in about five steps.
                // For example, y 10 plus height 40 gives a velocity of 10.
                dVelocity = (dElements[0][1] + dElements[0][3]) / 5;
                dState = 3;
            } else if (Kbd.stilPos.y > (ScreenCanvas.height >> 1)
                    && Kbd.stilPos.y < ScreenCanvas.height
                    && dElements[dElementsCount - 1][1] + dPosY + dElements[dElementsCount - 1][3] > dStartY + dMaxHeight) {
                dScrollTop = false;
                dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
                dVelocity = -(dElements[0][1] + dElements[0][3]) / 5;
                dState = 3;
            }
        } else {
            switch (dType) {
                case 3:
                    if ((Kbd.fire || dActivateElement == -1 || dTargetElement != dActivateElement) && !Kbd.stilPressed && !Kbd.stilReleased && !Kbd.softRight) {
                        if (Kbd.left) {
                            dActivateElementPos--;
                            if (dActivateElementPos < 1) {
                                // Left wraps from position 1 to the last element and never lands
                                // on position 0. Right wraps past the end back to the first key
                                // after the input field.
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
                                // Down jumps one grid row, dElementsTbl[0].length, while staying
                                // before the last three elements. Otherwise it clamps to the first
                                // of those three and then steps by one.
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
                                // Up from the first grid row wraps to the last element.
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
                    } else if ((dTargetElement == 5 && dElementsStr[dInputPos].length() > 0) || dTargetElement == 18 || dTargetElement == 19) {
                        prepareMove(0, false);
                    } else {
                        if (Game.KEY_CONTROLL) {
                            dActivateElement = dTargetElement;
                        }
                        if (dTargetElement != dElements[dInputPos][4]) {
                            switch (dTargetElement) {
                                // Confirm with an empty input does nothing. A non-empty input is
                                // handled by prepareMove above.
                                case 5:
                                {
                                    break;
                                }
                                case 10:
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
                                        String[] strArray = dElementsStr;
                                        int n = dInputPos;
                                        // The key's element id is used directly as the character
                                        // code.
                                        strArray[n] = strArray[n] + (char) dTargetElement;
                                    }
                                    dTargetElement = -1;
                                    Core.vibrate(100);
                                    break;
                                }
                            }
                        }
                    }
                    // Back marks element 18, which the branch above closes with prepareMove(0,
                    // false).
                    if (Kbd.back) {
                        dTargetElement = 18;
                        dActivateElement = 18;
                    }
                    break;
                case 9:
                    if (dTargetElement < -1) {
                        boolean isMusic = Profile.current != null && Profile.current.musicIsOn;
                        // Profile targets are encoded as values below -1, and the index is
                        // -dTargetElement - 2, so -2 selects profile 0 and -5 selects profile 3.
                        Profile.setCurrent(-dTargetElement - 2);
                        Core.amResetNewAch();
                        // The theme restarts only if the new profile has music on and the previous
                        // one did not, or there was no current profile.
                        if (Profile.current.musicIsOn && !isMusic) {
                            Core.playSound(Game.lastMainThem, -1);
                        } else if (!Profile.current.musicIsOn) {
                            Core.stopSound(true);
                        }
                    }
                    prepareMove(dMoveType, false);
                    break;
                case 10:
                    if (Game.KEY_CONTROLL) {
                        dActivateElement = dTargetElement;
                    }
                    if (dTargetElement == 21) {
                        Profile.current.hintsIsOn = !Profile.current.hintsIsOn;
                        // dData holds the indices of the option label strings. When no_sound is 1
                        // the sound row is absent, so every later label index shifts down by one
                        // and dData[0] is not used for hints.
                        dElementsStr[dData[1 - no_sound]] = Game.stringManager.getProperty(Profile.current.hintsIsOn ? "HINT_OPTION_ON" : "HINT_OPTION_OFF");
                        if (!Profile.current.hintsIsOn && Game.state != 1) {
                            Core.hmStopEffect();
                        }
                        dTargetElement = -1;
                        // Each toggle resets the target to -1 so the dialog stays open, and saves
                        // the profile at once.
                        Profile.save();
                    } else if (!Game.NO_SOUND && dTargetElement == 20) {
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
                    } else if (dTargetElement == 37) {
                        Profile.current.vibraIsOn = !Profile.current.vibraIsOn;
                        dElementsStr[dData[2 - no_sound]] = Game.stringManager.getProperty(Profile.current.vibraIsOn ? "VIBR_ON" : "VIBR_OFF");
                        dTargetElement = -1;
                        Profile.save();
                    } else if (dTargetElement == 38) {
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
                case 8:
                    // The dialog closes into state 2 only when it has the single element 9.
                    if (Game.state == 5 && ((Kbd.stilReleased || !Kbd.fire && dTargetElement == dActivateElement) && dTargetElement == 9 && dElementsCount == 1)) {
                        clean();
                        Game.setState(2);
                        Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
                    } else {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case 12:
                    // Uses the same encoding as profile selection in case 9: a target of -3 marks
                    // profile 1 for deletion.
                    Game.deleteProfile = -dTargetElement - 2;
                    prepareMove(dMoveType, false);
                    break;
                case 4:
                    if (dTargetElement == 9 || dTargetElement == 25) {
                        // Flag [7] makes the first press show the results and the second press
                        // close the dialog.
                        if (dElements[dData[15]][7] != 1) {
                            dData[14] = 3;
                            // Counters are stored shifted left by 10 bits, so 5 coins is stored as
                            // 5120.
                            dElements[dData[2]][16] = Core.smCoinCount.get() << 10;
                            dElements[dData[3]][16] = Core.smLevelScore.get() << 10;
                            dElements[dData[4]][16] = Core.smCalcCoinCount().get() << 10;
                            dElements[dData[15]][7] = 1;
                            // The effect is centred on element dData[15]: its screen x plus half
                            // its width, and its screen y plus half its height.
                            Core.emSetEffect(dEffect, 0, (dElements[dData[15]][0] + dPosX) + (dElements[dData[15]][2] >> 1), (dElements[dData[15]][1] + dPosY) + (dElements[dData[15]][3] >> 1), -1);
                            (dAnimation[dData[1]]).currentFrame = Animation.getFrameCount((dAnimation[dData[1]]).id) - 1;
                            (dAnimation[dData[1]]).play = false;
                            dEffect.startEffect();
                            dActivateElement = dTargetElement;
                            dTargetElement = -1;
                        } else {
                            prepareMove(0, false);
                        }
                    } else {
                        prepareMove(0, false);
                    }
                    break;
                case 33:
                    if (dTargetElement != -1) {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case 34:
                    if (dTargetElement != -1) {
                        prepareMove(dMoveType, false);
                    }
                    break;
                case 28:
                    // Paging reacts to a horizontal band of dData[2] ± 2*dData[3], or to left and
                    // right keys. The taps must fall within 2*dData[3] of either screen edge.
                    if ((Kbd.stilPos.y > dData[2] - (dData[3] << 1) && Kbd.stilPos.y < dData[2] + (dData[3] << 1)) || Kbd.left || Kbd.right) {
                        No_scroll = true;
                        // page through the help text by tapping near the screen edges or with left/right
                        if (Kbd.stilPos.x < dData[3] << 1 || Kbd.stilPos.x > ScreenCanvas.width - (dData[3] << 1)
                                || Kbd.left || Kbd.right) {
                            Core.vibrate(100);
                            int elementPos = 1;
                            if (dData[0] == 1) {
                                elementPos = 2;
                            }
                            // A tap right of the left margin, without the left key, goes to the
                            // next page. Anything else goes back.
                            if (Kbd.stilPos.x >= dData[3] << 1 && !Kbd.left) {
                                dData[1]++;
                                if (elementPos == 2) {
                                    (dAnimation[0]).id++;
                                    if ((dAnimation[0]).id > 1032) {
                                        (dAnimation[0]).id = 1032;
                                    }
                                }
                                if (dData[1] >= Const.STR_HELP_DATA[dData[0]].length) {
                                    dData[1] = Const.STR_HELP_DATA[dData[0]].length - 1;
                                    // This break leaves the whole dType switch, so at the first or
                                    // last page the text is not redrawn and the prepareMove check
                                    // below is skipped. The animation id has already been stepped
                                    // and clamped above.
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
                            textCenter(elementPos, Game.stringManager.getProperty(Const.STR_HELP_DATA[dData[0]][dData[1]]));
                        }
                    }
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
     * Starts a scroll when the active element lies outside dStartY .. dStartY + dMaxHeight.
     */
    public static final void processKeyScroll(boolean trans) {
        if (dScrollMenu) {
            int y = dElements[dActivateElementPos][1] + dPosY;
            if (y < dStartY || dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight) {
                if (y < dStartY) {
                    dScrollTop = true;
                    if (!trans) {
                        dMoveEndY = (dElements[0][3] + dElements[0][1]) + dPosY;
                    } else {
                        // With trans, the end position simplifies to dStartY + dElements[0][1],
                        // which is the top of the list. Without it, the list moves by one step of
                        // the first element's y plus height.
                        dMoveEndY = (dStartY - dPosY + dElements[0][1]) + dPosY;
                    }
                    dVelocity = (dElements[0][3] + dElements[0][1]) / 5;
                    dState = 3;
                } else if (dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight) {
                    dScrollTop = false;
                    if (!trans) {
                        dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
                    } else {
                        // With trans, the list shifts by the whole overflow. For dHeight 300,
                        // dMaxHeight 200 and dPosY 50, the end is -50.
                        dMoveEndY = dPosY - (dHeight - dMaxHeight);
                    }
                    dVelocity = -(dElements[0][3] + dElements[0][1]) / 5;
                    dState = 3;
                }
            }
        }
    }

    // Returns the id of the topmost element under the pointer, or -1.
    public static final int getId() {
        // Searching from the last element down lets later elements win where they overlap.
        int i = dElementsCount - 1;
        while (i >= 0) {
            if (!Point.pointInRect(Kbd.stilPos.x, Kbd.stilPos.y, dPosX + dElements[i][0], dPosY + dElements[i][1], dPosX + dElements[i][0] + dElements[i][2], dPosY + dElements[i][1] + dElements[i][3])) {
                i--;
                continue;
            }
            if (dType == 3) return dElements[i][4];
            switch (dElements[i][6]) {
                case 0:
                    if (dScrollMenu) {
                        if (dPosY + dElements[i][1] > dStartY
                                && dPosY + dElements[i][1] + dElements[i][3] < dStartY + dMaxHeight) {
                            return dElements[i][4];
                        }
                        // A kind-0 hit that is only partly inside the visible window returns -1 at
                        // once and does not fall through to the elements beneath it.
                        return -1;
                    } else {
                        return dElements[i][4];
                    }
                case 1:
                    // A kind-1 element counts only when its [15] flag is 1 and [14] exceeds its
                    // height [3]. Then it also sets dState to 1. Otherwise the search goes on to
                    // the elements below it.
                    if (dElements[i][15] != 1 || dElements[i][14] <= dElements[i][3]) break;
                    dState = 1;
                    return dElements[i][4];
            }
            i--;
        }
        return -1;
    }

}
