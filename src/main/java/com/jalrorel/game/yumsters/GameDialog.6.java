package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDialog {

    public static boolean read_progress = false;
    public static boolean CONTINUE_LIGHT = false;
    public static int dAnimId, dType, dStartY = 0, dTargetElement;
    public static int[][][] dElementsTbl;
    public static int[][] dTblData;
    public static int dElementsCount, dTblElementsCount, dTileSize, dWidth, dHeight, dPosX, dPosY, dMaxWidth, dMaxHeight;

    public static boolean TYPE_YCA_GET_RECORDS = false;

    public static Animation[] dAnimation;
    public static int[][] dElements = new int[50][];
    public static String[] dElementsStr = new String[50];

    public static boolean dScrollMenu;
    public static Animation dTextUp = new Animation(1065),
            dTextDown = new Animation(1064);

    public static int dScUpDrawY, dScDownDrawY;


    public static int dActivateElement, dActivateElementPos;

    public static boolean dNeedBack;

    public static final void calcDialog(int aid) {
        dAnimId = aid;
        int tmp, elementH = 0, contentH = 0, maxElementWidth = 0, spaceH;
        if (dAnimId != -1) {
            dTileSize = Animation.getWidth(dAnimId + 7, 0);
        } else {
            dTileSize = Animation.getWidth(1082, 0) -
                            (Animation.getWidth(1082, 0) / 5);
            // Screens shorter than 100 pixels get half-size tiles.
            if (ScreenCanvas.height < 100) {
                dTileSize /= 2;
            }
        }


        dTargetElement = -1;
        // Starting gap is 1/32 of the frame height; it is only used for the first size estimate.
        spaceH = Animation.getHeight(1082, 0) >> 5;

        if (dElementsTbl != null) {
            for (int i = dElementsTbl.length - 1; i >= 0; i--) {
                if (dElementsTbl[i] == null) {
                    continue;
                }
                calcTbl(i);
            }
        }


        for (int i = dElementsCount - 1; i >= 0; i--) {
            if (dElements[i][11] != -1) {
                continue;
            }
            switch (dElements[i][6]) {
                case 0:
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
                                if (dType == 23 && Game.strSupportURL != null) {
                                }
                            }
                        }
                        // The pair element has already been counted
                        i--;
                    }
                    break;
                case 1:
                    // Text width counts only on screens taller than 176, outside type 30, and only
                    // for text that is not set to scroll.
                    if (dType != 30 && ScreenCanvas.height > 176 && dElements[i][2] > maxElementWidth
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
                    // Tables do not widen type 4 and type 5 dialogs, which are full-screen width
                    // anyway.
                    if (dType != 4 &&
                            dType != 5) {
                        maxElementWidth = dTblData[i][2];
                    }
                }
            }
        }




        elementH += spaceH;
        // Rounds up to a tile multiple and always adds a tile, even on an exact multiple: 50 with
        // a tile of 16 gives 64, and 48 also gives 64.
        elementH = ((elementH / dTileSize) + 1) * dTileSize;
        // When the content is too tall, each wrapping text element (kind 1) that is wider than its
        // box is cut to an equal share of the height left over.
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
            // Ensures at least one share, so the division below never divides by zero.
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
                    // Snaps the cut height up to a whole number of line units, always adding one
                    // unit, even on an exact multiple.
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
            // The leftover height is split evenly into dElementsCount+1 gaps. When tables are
            // present, each table counts as a single slot instead of one slot per element.
            spaceH = (elementH - contentH) / (dElementsCount + 1);
        } else {
            spaceH = (elementH - contentH) / ((dElementsCount - dTblElementsCount + 1) + dElementsTbl.length);
        }
        elementH = 0;
        // If the content overfills the height, the gaps fall back to 3 pixels instead of zero or
        // negative values.
        if (spaceH < 1) {
            spaceH = 3;
        }
        elementH += spaceH;

        int prevT = -1;
        // Each table is laid out once, at its first element, which works only while a table's
        // elements sit next to each other in dElements.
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
                    // The partner element was placed together with this one, so it is skipped.
                    i++;
                } else if (tmp + (dTileSize >> 1) + dElements[i][2] +
                        dElements[i + 1][2] < dMaxWidth) {
                    dElements[i + 1][0] = dElements[i][0] + tmp + (dElements[i][2] >> 1) * 3;
                    dElements[i + 1][1] = elementH;

                    // calcButtonBack returns at once when column 10 is 0, so the flag is raised
                    // only for these two calls and then restored to 0.
                    dElements[i + 1][10] = 1;
                    dElements[i][10] = 1;

                    calcButtonBack(dElements[i], tmp);
                    calcButtonBack(dElements[i + 1], tmp);

                    dElements[i + 1][10] = 0;
                    dElements[i][10] = 0;
                    i++;
                } else {
                    // The pair does not fit in one row, so this element becomes a single-row
                    // button across the widest width.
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
            // Snaps the width down to a tile multiple and adds one border tile, plus one more if
            // that leaves less than half a tile of margin. With a tile of 16, content 70 gives 80,
            // but content 75 gives 96.
            maxElementWidth = (maxElementWidth / dTileSize) * dTileSize;
            maxElementWidth += Animation.getWidth(dAnimId + 7, 0);
            if (maxElementWidth < tmp + (dTileSize >> 1)) {
                maxElementWidth += Animation.getWidth(dAnimId + 7, 0);
            }
            tmp = elementH + spaceH;
            // The same snapping is applied to the height, with the bottom gap included.
            elementH = ((elementH + spaceH) / dTileSize) * dTileSize;
            elementH += Animation.getHeight(dAnimId + 7, 0);
            if (elementH < tmp + (dTileSize >> 1)) {
                elementH += Animation.getHeight(dAnimId + 7, 0);
            }

            // Types 4 and 5 take the full screen width in whole tiles; type 4 also takes the full
            // height.
            if (dType == 4 ||
                    dType == 5) {
                maxElementWidth = (ScreenCanvas.width / dTileSize) * dTileSize;
                if (dType == 4) {
                    elementH = (ScreenCanvas.height / dTileSize) * dTileSize;
                }
            }

            // Vertical shift that centers the elements inside the dialog
            tmp = ((dElements[0][1] + (elementH -
                    (dElements[dElementsCount - 1][1] +
                    dElements[dElementsCount - 1][3]))) >> 1)
                    - dElements[0][1];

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
        int halfW = maxElementWidth >> 1;
        //<editor-fold defaultstate="collapsed" desc="Выравнивание">
        for (int i = 0; i < dElementsCount; i++) {
            if (dElements[i][11] != -1) {
                continue;
            }
            if (dElements[i][6] == 0 &&
                    dElements[i][9] != 1) {
                if (dElements[i][9] == 0) {
                    // Column 9 at 0 centres the element in the left half and keeps it at least
                    // half a tile from the edge; any other value except 1 centres it in the right
                    // half.
                    dElements[i][0] = (halfW - dElements[i][2]) >> 1;
                    if (dElements[i][0] <= 0) {
                        dElements[i][0] = dTileSize >> 1;
                    }

                } else {
                    dElements[i][0] = ((halfW - dElements[i][2]) >> 1) + halfW;
                    // A right-half element that would reach the edge is pulled left so it ends
                    // half a tile before the edge.
                    if (dElements[i][0] +
                            dElements[i][2] >= maxElementWidth) {
                        dElements[i][0] +=
                                (maxElementWidth - (dElements[i][0] +
                                dElements[i][2])) -
                                (dTileSize >> 1);
                    }
                }
            } else if (dElements[i][8] == 0) {
                // A pair is split across the two halves, each element centred in its half.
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
            dScrollMenu = true;
            dTextDown.id = 1061;
            dTextUp.id = 1062;

            // Space reserved at each end for the scroll arrows, starting at twice the arrow height
            // and shrunk on short screens for certain states and types.
            tmp = Animation.getHeight(dTextDown.id, 0) << 1;
            if (ScreenCanvas.height <= 176 && (Game.state == 5 ||
                    Game.state == 27 || read_progress))
            {
                tmp = (tmp - 30) << 1;
            } else if ((dType == 23 || TYPE_YCA_GET_RECORDS)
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
            // Sums the gaps and heights of the leading elements that fit; the total becomes the
            // visible scroll window height.
            for (int i = 0; vH + dElements[i][3] < dMaxHeight; i++) {
                vH += dElements[i][3];
                vH += cY;
            }

            // Centres that window in the space between the arrows.
            dPosY = dStartY + ((dMaxHeight - vH) >> 1);
            dStartY = dPosY;
            dMaxHeight = vH;
        } else {
            dPosY = (dMaxHeight - dHeight) >> 1;
        }
        dPosX = (dMaxWidth - dWidth) >> 1;

        if (dNeedBack) {
            createBackBuffer();
        }

        if (Game.KEY_CONTROLL && dType != 2 &&
                dType != 17 &&
                dType != 38 &&
                CONTINUE_LIGHT) {
            if (dType == 23 && Game.strSupportURL != null) {
            }
            // CONTINUE_LIGHT stays true only when element 0 is of kind 0. The first kind-0 element
            // becomes the highlighted one.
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
    private static Image dBuffImage;
    private static Graphics dBuffer;

    public static final void createBackBuffer() {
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
        // The sample is read back because the device may not store 0xff00fc exactly, so
        // prepareBack must match the stored value rather than the requested one.
        img.getRGB(argb, 0, 1, 0, 0, 1, 1);
        int color = argb[0];

        // The sample image borrowed dBuffer, so it is pointed back at the dialog image before
        // anything else is drawn.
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
        dBuffImage = prepareBack(dBuffImage, color);
        // The pixel array used by prepareBack is no longer needed, so collection is requested
        // here.
        Core.gc();
    }

    public static final Image prepareBack(Image img, int color) {
        // Pixels of the key colour become fully transparent
        int imgW = img.getWidth(),
                imgH = img.getHeight();
        int[] argb = new int[imgW * imgH];
        img.getRGB(argb, 0, imgW, 0, 0, imgW, imgH);
        for (int i = argb.length - 1; i >= 0; i--) {
            if (argb[i] == color) {
                // Alpha is zeroed so the pixel becomes fully transparent, and the low byte is
                // copied into all three colour bytes; for example 0xFFFF00FC becomes 0x00FCFCFC.
                argb[i] = ((argb[i] & 0x00ff) << 16) + 0 + ((argb[i] & 0x00ff) << 8) + (argb[i] & 0x00ff);
            }
        }

        // The alpha flag makes the zero-alpha pixels transparent when the image is drawn.
        return Image.createRGBImage(argb, imgW, imgH, true);
    }

    public static final int calcButtonBack(int[] data, int width) {
        // Nothing is resized when column 10 is 0 or there is no background animation; the stored
        // width is returned as it is.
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

            // The body is rounded down to whole middle tiles between two edge pieces. For example,
            // width 105 with an edge of 10 and a tile of 16 leaves 85, which gives 5 tiles and a
            // width of 5*16+20=100.
            data[7] = wleft / w;

            data[2] = data[7] * w + (wl << 1);
            if (dType == 3 && data[6] == 0) {
                data[7] = (wleft / w) + 2;
                data[2] = data[7] * w + (wl << 1);
            } else if (dType == 32 && data[6] == 0) {
                int counter = 2;
                do {
                    data[7] = (wleft / w) + counter;
                    data[2] = data[7] * w + (wl << 1);
                    counter--;
                } while ((data[2] << 1 > ScreenCanvas.width
                        && (data[2] << 1) - ScreenCanvas.width > 5) && counter >= 0);
            } else if (dType == 17 && data[6] == 0) {
                if ((wl << 1) + wleft < (ScreenCanvas.width >> 1) - wl) {
                    data[7] = (wleft / w) + 1;
                    data[2] = data[7] * w + (wl << 1);
                }
            }
            width = data[2];
        }
        return width;
    }

    public static final int calcTextBack(int[] data, int width) {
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
        if (dAnimId != -1) {
            int cSize = dTileSize;
            // A tile size of 0 would divide by zero in the column counts.
            if (cSize == 0) {
                return;
            }
            int cCount = (dWidth - (cSize << 1)) / cSize,
                    hCount = (dHeight - (cSize << 1)) / cSize;

            boolean needInc = false;
            // A full-width dialog that is not a whole number of tiles gets one extra column. Its
            // last two tiles are anchored to the right edge, so the border overlaps instead of
            // leaving a gap.
            if (dWidth == dMaxWidth) {
                if (cSize * cCount != dMaxWidth) {
                    cCount++;
                    needInc = true;
                }
            }


            int x = 0, y = 0 + cSize;
            int sI = 0, eI = 0, cI = 0;

            // Drawing on screen draws only the top and bottom rows, one tile high each; the middle
            // rows come from the buffered image.
            if (!toImg) {
                x = dPosX;
                y = dPosY;
                hCount = 2;
            }
            // Without a back buffer, the middle rows are drawn at the dialog's screen position
            // instead of at the buffer origin.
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
}
