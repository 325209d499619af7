package com.jalrorel.game.yumsters;

import java.lang.reflect.Array;

/**
 * Holds one dialog at a time in static state. Each add* call appends an element to dElements and
 * puts its caption at the same index in dElementsStr, so both arrays share one index (the
 * element's [12]). Element [6] is 0 for a button, 1 for text, 2 for an input box and 3 for an
 * image. [11] is -1 until the element is put in a table.
 */
public class GameDialog {

    // Element data: [0] x, [1] y, [2] width, [3] height, [6] element type, [11] table number, [12] element index.
    // Table data: [0] x, [1] y, [2] width, [3] height, [4] cell width, [5] cell height, [6] distance, [7] anim id.
    public static int dElementsCount;
    public static int dActiveElemensCount;
    public static int dType;
    public static int dPosX;
    public static int dPosY;
    public static int dMaxWidth;
    public static boolean dNeedBack;
    public static Animation[] dAnimation;
    public static int dAnimCount;
    public static int dMaxHeight;
    /**
     * Room for 50 elements. No add* checks this, so the 51st add throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[][] dElements = new int[50][];
    public static String[] dElementsStr = new String[50];

    /**
     * Tiles a frame of square-stepped tiles, each w wide, where w is the width of frame type+7.
     * Each row draws one left-edge tile, dx middle tiles and one right-edge tile. For example,
     * dw=100 and w=16 give dx=(100-32)/16=4, so 6 tiles per row. With isUp it draws only the body
     * rows; without it, only the top and bottom rows.
     */
    public static final void drawBack(Graphics g, int x, int y, int dw, int dh, int type, boolean isUp) {
        int w = Animation.getWidth(type + 7, 0);
        int dx, dy = 0, frameUp = 0, frameMid = 0, frameDown = 0, index, top, height = 0;

        // Whole tiles that fit between the two edge tiles, rounded down.
        dx = (dw - (w << 1)) / w;
        height = (dh - (w << 1)) / w;
        index = x;
        top = y;
        // Border mode draws rows i=0 (top) and i=1 (bottom), with the bottom row placed at
        // top+dh-w. If dh is under two tiles, only the bottom-row frames are drawn, at the given
        // y.
        if (!isUp) {
            height = dh / w;
            if (height < 2) {
                dy = 1;
            }
            height = 2;
        }

        for (int i = dy; i < height; i++) {
            x = index;
            for (int b = 0; b < dx + 2; b++) {
                if (!isUp) {
                    if (i == 0) {
                        frameUp = type + 0;
                        frameMid = type + 1;
                        frameDown = type + 5;
                    } else if (i == height - 1) {
                        frameUp = type + 8;
                        frameMid = type + 2;
                        frameDown = type + 6;
                    }
                } else {
                    frameUp = type + 3;
                    frameMid = type + 4;
                    frameDown = type + 7;
                }
                // Despite the names, frameUp is the left-edge tile, frameMid the right-edge tile
                // and frameDown the middle tile.
                if (b == 0) {
                    Animation.drawFrame(g, x, y, frameUp, 0, 0, 16, 4);
                } else {
                    if (b == dx + 1) {
                        // these dialogs pin their right edge to the screen border
                        if (dType == 32 || dType == 38) {
                            Animation.drawFrame(g, ScreenCanvas.width - w, y, frameMid, 0, 0, 16, 4);
                        } else {
                            Animation.drawFrame(g, x, y, frameMid, 0, 0, 16, 4);
                        }
                    } else {
                        Animation.drawFrame(g, x, y, frameDown, 0, 0, 16, 4);
                    }
                }
                x += w;
            }
            if (isUp) {
                x = index;
                y += w;
            } else {
                x = index;
                y = top + (dh - w);
            }
        }
    }

    /**
     * Button width is two end caps (frame 0) plus e[7] middle tiles of frame 1. For example,
     * caption width 30 and tile width 8 give 30/8+1=4 tiles, which is one more than the quotient.
     * Animation id -1 or 50 gives a plain button sized by font 2.
     */
    public static final int[] addButton(int id, int dialogAnimId, String caption, int yShift, boolean isImg, int anchor) {
        // Short captions are padded, e.g. "OK" becomes " OK ".
        if (caption.length() < 3) {
            caption = " " + caption + " ";
        }
        int e[] = new int[13];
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
        e[8] = yShift;
        e[9] = anchor;
        e[12] = dElementsCount;
        e[11] = -1;
        dElements[dElementsCount] = e;
        dElementsStr[dElementsCount++] = caption;
        dActiveElemensCount++;
        return e;
    }

    public static final int[] addImage(int dialogAnimId, int iAnimId, String caption, int yShift, int anchor, boolean isImg) {
        int e[] = new int[13];
        if (iAnimId != -1) {
            e[2] = Animation.getWidth(dialogAnimId, iAnimId);
            e[3] = Animation.getHeight(dialogAnimId, iAnimId);
            // With a frame given, e[5] is an animation id. Without one, e[5] is an index into
            // dAnimation, which must already have a free slot.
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
        e[8] = yShift;
        e[12] = dElementsCount;
        e[11] = -1;
        e[9] = anchor;
        e[10] = 0;
        e[7] = isImg ? 1 : 0;
        dElements[dElementsCount] = e;
        dElementsStr[dElementsCount++] = caption;
        dActiveElemensCount++;
        return e;
    }

    /**
     * Text elements have 18 slots: [14] text height, [15] 1 when wrapped, [16] varId, [17] font.
     * Unlike buttons and images, they do not count toward dActiveElemensCount.
     */
    public static final int[] addText(int id, int animId, int font, String caption, int varId, int yShift, int anchor) {
        int e[] = new int[18];
        int b = (animId == -1) ? 0 : Animation.getWidth(animId, 0);
        e[17] = font;
        e[15] = 1;
        e[9] = anchor;

        // Single-line if narrower than dMaxWidth (plus 5 on screens up to 128 wide), minus one
        // 1082 tile and two border widths b. For example, dMaxWidth 120, a 10-wide tile and b=4
        // give a limit of 102.
        if ((e[2] = PackFont.stringWidth(e[17], caption)) < ((ScreenCanvas.width > 128) ? dMaxWidth : dMaxWidth + 5) - (Animation.getWidth(1082, 0) + (b << 1))) {
            e[3] = PackFont.getHeight(e[17]);
            e[14] = e[3];
            e[15] = 0;
        } else {
            // text does not fit on one line: wrap it to the dialog width
            int c = 0;
            if (dType == 32 || dType == 23) {
                e[2] = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
            } else {
                e[2] = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
            }

            // Alignment for wrapping: anchor 1 passes 1, anything else passes 4.
            if (anchor == 1) {
                c = 1;
            } else {
                c = 4;
            }
            e[14] = PackFont.getTextHeight(e[17], caption, 0, 0, 0, e[2] - (b << 1), 100, c);
            if (dType == 32) {
                e[14] -= PackFont.getHeight(e[17]);
            }
            e[3] = e[14] + (b << 1);
        }
        dElementsStr[dElementsCount] = caption;
        if (animId != -1) {
            // A multi-frame background snaps the width down to whole frame-1 tiles plus borders,
            // takes frame 1's height and forces anchor 1.
            if (Animation.getFrameCount(animId) != 1) {
                int fW = Animation.getWidth(animId, 1);
                e[7] = e[2] / fW;
                e[2] = e[7] * fW + (b << 1);
                e[3] = Animation.getHeight(animId, 1);
                e[9] = 1;

            } else {
                // A single-frame background uses tile animId+7 and borders from animId+3. The
                // height is snapped down, e.g. 50 with 16-high tiles becomes 48.
                int fW = Animation.getWidth(animId + 7, 0);
                int fH = Animation.getHeight(animId + 7, 0);
                e[7] = e[2] / fW;
                e[2] = e[7] * fW + (Animation.getWidth(animId + 3, 0) << 1);
                e[3] = (e[3] / fH) * fH;
            }

        }
        if (ScreenCanvas.height <= 220 && dType == 6) {
            e[3] -= 4;
        }
        if (ScreenCanvas.height <= 176 && dType == 7) {
            e[3] += 20;
        }

        e[4] = id;
        e[5] = animId;
        e[6] = 1;
        // A side effect on the dialog's height limit, not on this element.
        if (ScreenCanvas.height <= 176 && dType == 30) {
            dMaxHeight++;
        }
        e[8] = yShift;
        e[13] = 0;
        e[12] = dElementsCount;
        e[11] = -1;

        e[16] = varId;
        dElements[dElementsCount++] = e;
        return e;
    }

    /**
     * Width stays 0, so an input box adds nothing to a column width in calcTbl.
     */
    public static final int[] addInputBox(int type, String caption) {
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

    public static int dElementsTbl[][][];
    public static int dTblData[][];
    public static int dTblCount;
    public static int dTblElementsCount;
    public static boolean dTblHide[];

    public static final void initTbl(int tblCount) {
        dElementsTbl = new int[tblCount][][];
        dTblData = new int[tblCount][];
        dTblHide = new boolean[tblCount];
    }

    /**
     * Tables are numbered in creation order. All cells start at -1, meaning empty. The first index
     * is the column and the second the row.
     */
    public static final void createTbl(int w, int h, int distance, int border) {
        dElementsTbl[dTblCount] = (int[][]) Array.newInstance(int.class, new int[] {w, h});
        for (int i = dElementsTbl[dTblCount].length - 1; i >= 0; i--) {
            for (int b = dElementsTbl[dTblCount][i].length - 1; b >= 0; b--) {
                dElementsTbl[dTblCount][i][b] = -1;
            }
        }
        dTblData[dTblCount] = new int[8];
        dTblData[dTblCount][7] = border;
        dTblData[dTblCount++][6] = distance;
    }

    /**
     * tableNumber must equal the number this call creates (dTblCount before the call). Otherwise
     * the cell size is written to another table.
     */
    public static final void createTbl(int tableNumber, int w, int h, int cellW, int cellH, int distance, int border) {
        createTbl(w, h, distance, border);
        dTblData[tableNumber][4] = cellW;
        dTblData[tableNumber][5] = cellH;
    }

    /**
     * Overwrites whatever element index the cell held.
     */
    public static final void addToTbl(int tableNumber, int tableX, int tableY, int element[]) {
        dElementsTbl[tableNumber][tableX][tableY] = element[12];
        element[11] = tableNumber;
        dTblElementsCount++;
    }

    /**
     * Sizes a table and places its elements relative to the table origin (0,0); moveTbl later
     * shifts them. Column widths are the widest element, or the fixed cell width. Row heights are
     * built the same way.
     */
    public static final void calcTbl(int tNumber) {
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
        int totalCellW;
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
                                // Buttons report their width through calcButtonBack, given the
                                // caption width.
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
                // Sums to distance plus (distance+width) per column. For example, columns of 48
                // and 32 with distance 4 give 92.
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
        int newWidth = recalcTblElementWidth(tNumber, wArray, tableWidth);
        dTblData[tNumber][2] = newWidth;

        // With no spacing, width is snapped to tiles: down first, then one tile up if that cut
        // below newWidth and stays within dMaxWidth. For example, 100 becomes 96, then 112.
        if (distance == 0) {
            dTblData[tNumber][2] = (dTblData[tNumber][2] / len) * len;
            if (dTblData[tNumber][2] < newWidth && dTblData[tNumber][2] <= dMaxWidth) {
                dTblData[tNumber][2] = (dTblData[tNumber][2] / len + 1) * len;
            }
        }

        totalCellW = dTblData[tNumber][2] - distance;
        xPos += distance;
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

                    // Centred in its column.
                    e[0] = xPos + ((maxW - e[2]) >> 1);
                }
            }
            totalCellW -= maxW - distance;
            xPos += distance + maxW;
        }

        h = 0;
        maxH = 0;
        len = 1;
        if (animId != -1) {
            len = Animation.getHeight(animId + 7, 0);
        }
        tableHeight += distance;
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
                                    // Wrapped text adds just one line of font 2 to the row height.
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

        if (tableHeight > dTblData[tNumber][3]) {
            dTblData[tNumber][3] = tableHeight;
        }
        // Leaves one tile of room under dMaxHeight.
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
        int differenceHeight = (dTblData[tNumber][3] - tableHeight) / (countRow + 1);
        totalCellW = dTblData[tNumber][3] - distance - differenceHeight;
        yPos += distance + differenceHeight;
        for (int y = 0; y < countCol; y++) {
            maxH = hArray[y];
            for (int x = 0; x < countRow; x++) {
                if (cur[x][y] != -1) {
                    int[] e = dElements[cur[x][y]];
                    switch (e[6]) {
                        case 0:
                            e[3] = maxH;
                            break;
                        case 1:
                            if (e[5] != -1 && Animation.getFrameCount(e[5]) == 1) {
                                h = Animation.getHeight(e[5] + 7, 0);
                                e[3] = (maxH / h) * h;
                            } else {
                                e[3] = maxH;

                            }
                            // Dialog types 6 and 32 keep the full text height. Otherwise text
                            // taller than its cell gets flag [15].
                            if ((dType == 6 || dType == 32)) {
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
                    e[1] = yPos + ((maxH - e[3]) >> 1);
                }
            }
            totalCellW -= maxH - distance - differenceHeight;
            yPos += distance + maxH + differenceHeight;
        }
    }

    /**
     * Shifts every element by the offset from the stored origin, so a repeated call with the same
     * x,y does not move anything again.
     */
    public static final void moveTbl(int tNumber, int x, int y) {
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
                                // Counts each column once, however many wrapped texts it has.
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

    /**
     * With no spacing, one background covers the whole table, snapped down to whole tiles.
     * Otherwise each occupied cell gets its own. The body starts one tile down so the top and
     * bottom rows frame it. Without dNeedBack, coordinates are offset by the dialog position.
     */
    public static final void drawTblBack(Graphics g, int tNumber) {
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
}
