package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;

public class GameDialog {
	public static Animation[] dAnimation;

	public static int dState;
	public static int dType;
	public static int dVelocity = 0;
	public static int dTargetElement;
	public static int dActivateElement;
	public static int dPosX;
	public static int dPosY;
	public static int dStartY;
	public static int dMaxHeight;

	public static boolean dNeedBack;
	public static boolean dScrollMenu;

	public static boolean No_scroll = true;

	public static boolean TYPE_YCA_GET_RECORDS = false;

	public static Animation dTextUp = new Animation(1065);
	public static Animation dTextDown = new Animation(1064);
	private static int iArrowH = -1;

	public static final void drawImage(Graphics g, int[] params, String text, boolean bImageOnly) {
		int moveX = 0;
		int moveY = 0;
		// Elements with params[7] of 0, or already painted onto the background (params[10] set to
		// 1 below), draw nothing.
		if ((params[7] == 0) || (params[10] == 1)) {
			return;
		}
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
			// Background images are drawn at their own coordinates, so the dialog offset is added
			// only when the image is not going to the background.
			if ((!bImageOnly) || (!dNeedBack)) {
				moveX += dPosX;
				moveY += dPosY;
			}
		}
		if (bImageOnly) {
			if (params[4] != -1) {
				if (dNeedBack) {
					// Marking the element drawn makes the check at the top skip it on every later
					// call, so a background element is painted only once.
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
			if (params[4] != -1) {
				Animation.drawFrame(g, dPosX + params[0] + (params[2] >> 1), dPosY + params[1] + (params[3] >> 1),
						params[5], params[4], 0, 1, 2);
			} else if (dState != 2) {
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

	public static final void drawButton(Graphics g, int[] params, String text) {
		// Buttons are not drawn on state 5 until the level has finished loading.
		if ((Game.state == 5) && (!Core.gmLevelLoadComplite))
			return;
		int moveX = params[0] + dPosX;
		int moveY = params[1] + dPosY;
		// In a scrolling menu, a button is skipped unless it lies wholly between dStartY and
		// dStartY + dMaxHeight.
		if ((!dScrollMenu) || ((moveY >= dStartY) && (moveY + params[3] <= dStartY + dMaxHeight))) {
			int iTopCorrect = 8;
			if (ScreenCanvas.height <= 176) {
				// The -20 lift is used only on small screens with TYPE_YCA_GET_RECORDS set. A
				// small screen with dType 30 alone gets the default shift of 8.
				if (TYPE_YCA_GET_RECORDS) {
					iTopCorrect = -20;
				}
			}
			// frame offset: 0 normal, 3 targeted, 6 activated
			int frameShift = 0;
			if (dActivateElement == params[4]) {
				frameShift = 6;
			}
			// This is checked after the activated case, so an element that is both targeted and
			// activated shows the targeted frames.
			if (dTargetElement == params[4]) {
				frameShift = 3;
			}
			if ((ScreenCanvas.height <= 176) && ((dType == 30) || (TYPE_YCA_GET_RECORDS))) {
				drawTiledElement(g, params[5], params[7], moveX, moveY + iTopCorrect, frameShift);
			} else
				drawTiledElement(g, params[5], params[7], moveX, moveY, frameShift);
			if (text != null) {
				if (frameShift == 0) {
					if ((ScreenCanvas.height <= 176) && ((dType == 30) || (TYPE_YCA_GET_RECORDS))) {
						PackFont.drawString(g, 2, text, params[0] + dPosX + (params[2] >> 1),
								params[1] + dPosY + (params[3] >> 1) + iTopCorrect, 65);
					} else
						PackFont.drawString(g, 2, text, params[0] + dPosX + (params[2] >> 1),
								params[1] + dPosY + (params[3] >> 1), 65);
				} else if ((ScreenCanvas.height <= 176) && ((dType == 30) || (TYPE_YCA_GET_RECORDS))) {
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
		// The image and the text are drawn in separate passes: the image when bImageOnly is set,
		// the text otherwise.
		if (bImageOnly) {
			if (dNeedBack)
				drawTiledElement(g, params[5], params[7], params[0], params[1], 0);
			else {
				drawTiledElement(g, params[5], params[7], moveX, moveY, 0);
			}
		} else if (text != null)
			PackFont.drawString(g, 2, text, moveX + (params[2] >> 1), moveY + (params[3] >> 1), 65);
	}

	public static final void drawText(Graphics g, int[] params, String text, boolean bImageOnly) {
		int anchor;
		int x = dPosX + params[0];
		int y;
		if ((ScreenCanvas.height <= 176) && (dType == 7)) {
			y = dPosY + -15 + params[1];
		} else
			y = dPosY + params[1];
		int h = PackFont.getHeight(params[17]);
		if (params[5] != -1) {
			if (Animation.getFrameCount(params[5]) != 1) {
				h = Animation.getHeight(params[5], 1);
				if (bImageOnly) {
					if (dNeedBack)
						drawTiledElement(g, params[5], params[7], params[0], params[1], 0);
					else
						drawTiledElement(g, params[5], params[7], x, y, 0);
				}
			} else {
				// Single-frame backgrounds take their height from the animation seven ids further
				// on, and that height is also the gap between the two drawBack calls.
				h = Animation.getHeight(params[5] + 7, 0);
				if (bImageOnly) {
					if (dNeedBack) {
						// The lower part is drawn first, so the upper part drawn next lies on top
						// of it.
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
			if (params[15] == 1) {
				// dType 32 keeps the full box height and never shows scroll arrows.
				if (dType != 32)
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
				} else if (dType != 32)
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
				if ((params[14] + params[13] > params[3]) && (dType != 32)) {
					No_scroll = false;

					if ((Game.state == 5) && (!Core.gmLevelLoadComplite)) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY + params[1] + params[3] - (iArrowH >> 1),
								dTextDown.id, 0, 0, 16, 4);
					} else {
						dTextDown.draw(g, ScreenCanvas.width >> 1, dPosY + params[1] + params[3] - (iArrowH >> 1));
					}
				} else {
					// Only this check clears No_scroll. The up-arrow check below can set it again
					// in the same call.
					No_scroll = true;
				}

				// text scrolled up: show the up arrow
				if ((params[13] < 0) && (dType != 32)) {
					No_scroll = false;
					if ((Game.state == 5) && (!Core.gmLevelLoadComplite))
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY + params[1] + (iArrowH >> 1), dTextUp.id, 0,
								0, 16, 4);
					else {
						dTextUp.draw(g, ScreenCanvas.width >> 1, dPosY + params[1] + (iArrowH >> 1));
					}
				}
			} else if (params[16] == -99999) {
				PackFont.drawString(g, params[17], text, x, y + (params[3] >> 1), anchor | 0x40);
			} else {
				PackFont.drawString(g, params[17], "" + (params[16] >> 10), x, y + (params[3] >> 1),
						anchor | 0x40);
			}
		}
	}

	// draws a left piece, count middle pieces and a right piece side by side
	public static final void drawTiledElement(Graphics g, int index, int count, int x, int y, int frameShift) {
		if (index != -1) {
			// Middle pieces advance by the width of the shifted middle frame, but the left piece
			// advances by the width of frame 0 whatever the shift. A count of 0 or less draws only
			// the two end pieces.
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
}
