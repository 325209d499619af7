package com.jalrorel.game.yumsters;

// Dialog state machine: input handling, scrolling, element movement, transitions and the per-frame effect update.
public class GameDialog {
    public static int dType;
    public static int dState;
    public static int dPosX;
    public static int dPosY;
    public static int dWidth;
    public static int dMoveType;
    public static int dVelocity;
    public static int dMoveEndY;

    public static int dStilPosX;
    public static int dStilPosY;
    public static int dTargetElement;
    public static int dActivateElement;
    public static int dActivateElementPos;

    public static int dElementsCount;
    public static int[][] dElements = new int[50][];
    public static String[] dElementsStr = new String[50];

    public static int[] dData;
    public static int[][] dTblData;
    public static Animation[] dAnimation;
    public static Effect dEffect = new Effect();
    public static int dPreType;

    public static boolean bad_connection = false;
    public static boolean ACH_FROM_MENU = true;
    public static boolean dScrollMenu;
    public static boolean No_scroll = true;
    public static boolean TYPE_YCA_GET_RECORDS = false;
    public static int dInputPos;
    public static int dKeyScroll;
    public static boolean dScrollTop;
    static boolean em_complete_demo = false;


    public static final void process() {
        switch (dState) {
        case 0:
            if (Core.Game_end && dType == -1 && (Kbd.anyKey) && ((Core.lmState == 1) || (Core.lmState == 0))) {
                return;
            }
            if (Kbd.stilPressed) {
                dActivateElement = -1;
                dTargetElement = getId();
                if (dTargetElement != -1) {
                	Core.playSound(21, 0);
                	if(Game.noVibra==false){
                		SoundManager.vibrate(100);
                	}
                }
                if (dType == 28 || dScrollMenu) {
                	processClick();
                }
            } else {
                // Dragging off the pressed element clears the target, so the release then does no
                // click.
                if (Kbd.stilDrag) {
                    dActivateElement = getId();
                    if (dTargetElement != dActivateElement) {
                        dTargetElement = -1;
                    }
                } else if (Kbd.stilReleased) {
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
                    // In dType 3, up and down act as a click instead of moving the highlight.
                    if (dType != 3) {
                        // Key navigation is off in state 17, and also for dType 6 while Game.state
                        // is 6 or 9.
                        if ((Game.state != 6 && Game.state != 9 || dType != 6) && Game.state != 17) {
                            boolean trans = false;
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
                            dActivateElement = dElements[dActivateElementPos][4];

                            processKeyScroll(trans);
                        }
                    } else {
                        processClick();
                    }
                } else if (Kbd.up) {
                    if (dType != 3) {
                        if ((Game.state != 6 && Game.state != 9 || dType != 6) && Game.state != 17) {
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
                    case 2:
                    case 17:
                    case 38:
                        dTargetElement = 5;
                        dActivateElement = 5;
                        prepareMove(0, false);
                        break;
                    case 3:
                        // An empty input string at dInputPos blocks the confirm soft key.
                        if (dElementsStr[dInputPos].length() != 0) {
                            dTargetElement = 5;
                            dActivateElement = 5;
                            prepareMove(0, false);
                        }
                        break;
                    case 6:
                    	if(Core.lmState == 1 || Game.state == 9){
                    		dTargetElement = 12;
                    		dActivateElement = 12;
                    	} else{
                    		dTargetElement = 13;
                    		dActivateElement = 13;
                    	}
                    	// dType 6 only closes when something is selected. Otherwise both ids are
                    	// cleared so nothing is clicked.
                    	if(((Core.lmGlobalSelected != -1) && (Game.state == 9 || Game.state == 6) || (Core.lmZoomedSelected != -1) && (Core.lmState == 1))){
                    		prepareMove(0, false);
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
                    case 2:
                    case 17:
                    case 38:
                    	dTargetElement = 6;
                    	dActivateElement = 6;
                    	prepareMove(0, false);
                    	break;
                    case 6:
                    	if(Core.lmState == 1){
                    		dTargetElement = 11;
                    		dActivateElement = 11;
                    	} else{
                    		dTargetElement = 7;
                    		dActivateElement = 7;
                    	}
                    	prepareMove(0, false);
                    	break;
					case 32:
						// Id 9 is used only once. ACH_FROM_MENU is set back to true, so later
						// presses pick 18.
						if (dInputPos == 0 || ACH_FROM_MENU) {
							dTargetElement = 18;
							dActivateElement = 18;
						} else {
							dTargetElement = 9;
							dActivateElement = 9;
							if (!ACH_FROM_MENU) {
								ACH_FROM_MENU = true;
							}
						}
						if(Game.OTHER_OBJ && Game.nNotRotate == 0){
			    			Core.amDeInit();
						}
						break;
					case 3:
						dTargetElement = 10;
						dActivateElement = 10;
						processClick();
						break;
                    default:
                        break;
                    }
                } else if (Kbd.left) {
                     if ((dType == 28)||(dType == 3)){ 
                    	 No_scroll = true;
                    	 processClick();                    	 
                    }
                } else if (Kbd.right) {
                	if ((dType == 28)||(dType == 3)){
                		No_scroll = true;
                		processClick();                    	 
                	}
                }
            }
            // Back is checked after the input chain on every idle frame, so it overrides any ids
            // set above. In the last branch, && binds tighter than ||. It fires for any dType
            // outside the list, or for dType 3 only when at least one profile exists.
            if(Game.Emocion_Games && em_complete_demo && Kbd.back) {
            	// back is ignored here
        	}  else if (Kbd.back && Core.lmState == 0 && dType == 6) {
        		dTargetElement = 7;
        		dActivateElement = 7;
        	} else if (Kbd.back && Core.lmState == 1 && dType == 6) {
        		dTargetElement = 11;
        		dActivateElement = 11;
        	} else if (Kbd.back && dType == 0) {
        		dTargetElement = 4;
            	dActivateElement = 4;                	
        	} else if (Kbd.back && dType == 1) {
            	dTargetElement = 9;
            	dActivateElement = 9;                		
            } else if (Kbd.back && dType != 26 && dType != 8 && dType != 4 && dType != 2 
            		&& dType != 3 && dType != 30 && dType != 37  
            		&& dType != 38 && dType != 33 
            		&& dType != 34 && dType != 17 && dType != 39 && dType != 7  
            		|| Kbd.back && dType == 3 && Profile.profiles.size() > 0) {
                 
            		dTargetElement = 18;
            		dActivateElement = 18;
            }
            break;
        case 1: {
            // With no drag and no up or down key held, this state only handles discrete keys and
            // breaks before the scroll loop. Releasing the pointer returns to the idle state.
            if ((!Kbd.stilDrag) && (!Kbd.down) && (!Kbd.up)) {
                if (Kbd.stilReleased) {
                    dState = 0;
                } else if (Kbd.fire && Game.KEY_CONTROLL) {
                    if (dType == 23 && Game.strSupportURL != null) {
                    }
                    dTargetElement = dActivateElement;
                	dActivateElement = -1;
                	processClick();
                } else if(Kbd.left) {
                	if(dType == 28){
                		No_scroll = true;
                		processClick();
                    }
                } else if(Kbd.right){
                	if(dType == 28){
                		No_scroll = true;
                		processClick();
                 	}	
                } else if (Kbd.softLeft) {
                    if (Game.strSupportURL != null && dType == 23) {
                    }
                    switch (dType) {
                    case 2:
                    case 17:
                    case 38:
                        dTargetElement = 5;
                        dActivateElement = 5;
                        prepareMove(0, false);
                        break;
                    case 6:
                    	if(Core.lmState == 1 || Game.state == 9){
                    		dTargetElement = 12;
                    		dActivateElement = 12;
                    	} else{
                    		dTargetElement = 13;
                    		dActivateElement = 13;
                    	}
                    	if(((Core.lmGlobalSelected != -1) && (Game.state == 9 || Game.state == 6) || (Core.lmZoomedSelected != -1) && (Core.lmState == 1))){
                    		prepareMove(0, false);
                    	} else{
                    		dTargetElement = -1;
                    		dActivateElement = -1;
                    	}
                    	break;
                    default:
                        break;
                    }

                } else if (Kbd.softRight) {
                    if (Game.strSupportURL != null && dType == 23) {
                    }
                    switch (dType) {
                    case 2:
                    case 17:
                    case 38:
                    	dTargetElement = 6;
                    	dActivateElement = 6;
                    	prepareMove(0, false);
                    	break;
                    case 6:
                    	if(Core.lmState == 1){
                    		dTargetElement = 11;
                    		dActivateElement = 11;
                    	} else{
                    		dTargetElement = 7;
                    		dActivateElement = 7;
                    	}
                    	prepareMove(0, false);
                    	break;
					case 32:
						dTargetElement = 18;
						dActivateElement = 18;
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
                		if (Kbd.stilDrag) {
                			dy = Kbd.stilPos.y - dStilPosY;
                		} else if (Kbd.down) {
                			dy = -10;
                		} else {
                			dy = 10;
                		}
                		dElements[i][13] = dElements[i][13] + dy;
                		// Column 13 is a scroll offset kept between (column 3 - column 14) and 0.
                		// Values within 3 of a bound snap to it. Example: column 3 = 100 and
                		// column 14 = 250 give the range -150..0, and an offset of -2 becomes 0.
                		if (dElements[i][13] + 3 > 0) {
                			dElements[i][13] = 0;
                		} else if (dElements[i][13] - 3 < dElements[i][3] - dElements[i][14]) {
                			dElements[i][13] = dElements[i][3] - dElements[i][14];
                		}
                		break;                    	
                	}
                }
            }
            break;
        }
        case 2:
            switch (dType) {
            case 6:
            case 32:
                boolean top = false;
                boolean bottom = false;
                // Two parts move together here. dPosY travels between -dTblData[0][3] and 0. Table
                // 1 travels toward ScreenCanvas.height - dTblData[1][3], at twice the velocity
                // while dPosY is still moving and at the plain velocity afterwards. The move
                // finishes only when both have stopped.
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
                if (bottom && top) {
                    dState = 0;
                    // A negative velocity is a closing move. Only when it ends is the chosen id
                    // passed to processId, so dTargetElement must stay set for the whole move.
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
                case 0:
                    dPosY += dVelocity;
                    if (dVelocity > 0 && dPosY > dMoveEndY || dVelocity < 0 && dPosY < dMoveEndY) {
                        dPosY = dMoveEndY;
                        dState = 0;
                        if (dVelocity < 0 && dTargetElement != -1) {
                            dEffect.stopEffect();
                            dEffect.stopEffect();
                            Game.redrawScreen();
                            switch (dType) {
                            case 9:
                            	// For dType 9, an id below -1 reopens dialog 0 instead of being
                            	// processed, but only when a current profile exists.
                            	if(dTargetElement < -1 && Profile.current != null){
                            		initDialog(0);
                            	} else{
                            		processId(dTargetElement);
                            	}
                                break;
                            case 12:
                                // For dType 12, every id except 18 opens the delete-profile
                                // question, built from the profile at Game.deleteProfile.
                                if (dTargetElement != 18 ) {
                                    initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
                                }else{
                                    processId(dTargetElement);                            	
                                }
                                break;
                            default:
                                processId(dTargetElement);
                                break;
                            }
                            dTargetElement = -1;
                            Main.libCanvas.redraw();
                        } else if (dVelocity < 0) {
                            	                            
                            switch (dType) {
                            case 37:
                            	Game.ycResult();
                            	break;
                            default: 
                                break;
                            }
                    	
                        } else if (dVelocity > 0) {
                        	
                            switch (dType) {
                            case 37:                         
                                Game.redrawScreen();
                            	Game.ycAction();
                            	break;
                            default:
                                break;
                            }
                        }
                    }
                    break;
                case 1:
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
                        // When closing, even rows leave past the left edge and odd rows past
                        // ScreenCanvas.width. Each is clamped just outside the screen.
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
                    if (count == 0) {
                        dState = 0;
                        if (dVelocity < 0 && dTargetElement != -1) {
                            dEffect.stopEffect();
                            dEffect.stopEffect();
                            Game.redrawScreen();
                            switch (dType) {
                                case 9:
                                	if(dTargetElement < -1 && Profile.current != null){
                                		initDialog(0);
                                	} else{
                                		processId(dTargetElement);
                                	}
                                    break;
                                case 12:
                                    if (dTargetElement != 18 ) {
                                        initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q") + " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
                                    }else{
                                        processId(dTargetElement);                            	
                                    }
                                    break;
                                case 33:	
                                    boolean needRedraw = false;
                                    // needRedraw is taken before curLanguage changes. Changing an
                                    // existing language saves the profile and rebuilds the
                                    // previous dialog. A first choice, made while curLanguage was
                                    // -1, clears the dialog instead.
                                    if (Profile.curLanguage != -1 ) {
                                        needRedraw = true;
                                    }
                                    // Id 18 keeps the current language. Any other id is used
                                    // directly as an index into gameLanguages[0].
                                    if (dTargetElement != 18) {
                                        Profile.curLanguage = dTargetElement;
                                        Game.stringManager = new StringManager("/translate", true, Game.gameLanguages[0][Profile.curLanguage]);
                                        Game.bLangInited = true;
                                        uCraft.initLocalization();
                                        Core.gc();
                                    }
                                    if (Game.Chinese){
	                		        	boolean bChineseFont = false;
	                		        	// The font choice reads bLangInited, which is set above
	                		        	// only when a language was chosen.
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

                                    // Returning here skips the dTargetElement reset and the redraw
                                    // below, because the dialog has already been replaced or
                                    // cleared.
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
        case 3:
            dPosY += dVelocity;
            // dScrollTop gives the direction, so the overshoot test knows which side of dMoveEndY
            // ends the move.
            if (dScrollTop && dPosY > dMoveEndY || !dScrollTop && dPosY < dMoveEndY) {
                dPosY = dMoveEndY;
                dState = 0;
            }
            break;
        }

        // The pointer position is saved every frame, so the drag dy in state 1 is the movement
        // since the previous frame. The early return for the game-end case skips this save and the
        // effect update.
        dStilPosX = Kbd.stilPos.x;
        dStilPosY = Kbd.stilPos.y;
        if (Kbd.stilPressed || Kbd.fire) {
            if (Kbd.stilPressed) {
            	Core.emSetEffect(dEffect, 0, dStilPosX, dStilPosY, Core.rand.nextInt(6));
            } else {
                // On a fire press the effect starts at the centre of the row at
                // dActivateElementPos, so that index must point at a valid row. A pointer press
                // places the effect at the pointer instead.
                Core.emSetEffect(dEffect, 0, dElements[dActivateElementPos][0] + dPosX + (dElements[dActivateElementPos][2] >> 1), dElements[dActivateElementPos][1] + dPosY + (dElements[dActivateElementPos][3] >> 1), Core.rand.nextInt(6));
            }
            dEffect.startEffect();
        }

        // For dType 4, dData[0] grows by 40 per frame, so the animation starts on the 7th frame
        // (280 > 250). dData[14] selects the phase, and column 16 accumulates the shown values.
        if (dType == 4 && dState != 2) {
            dData[0] += 40;
            if (dData[0] > 250 && dAnimation[dData[1]].play == false) {
                dAnimation[dData[1]].play = true;
            }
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
                // When the total in row dData[4] passes dData[10], it is clamped to dData[10]. Row
                // dData[15] is then marked, and an effect starts at its centre unless one is
                // already running.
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
        // The effect updates in every state, including during moves and scrolling.
        dEffect.updateEffect();

    }

}
