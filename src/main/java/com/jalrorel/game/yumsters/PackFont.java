/*
 * Loads bitmap fonts from numbered resource pairs, a .dat table of characters and glyph metrics
 * plus a .pak of glyph images, or binds a font slot to a system Font. It then measures, draws and
 * word-wraps text in either kind of slot. All state is static and indexed by slot: preInit must
 * size the arrays first, then initFont or initDefaultFont fills each slot, and fDefaultFont picks
 * the path each method takes. initFont sorts each slot's characters so findCharIndex can
 * binary-search them, and all glyph lookups go through it. The remaining helpers fill {n}
 * placeholders and split strings into width-limited or separator-delimited pieces.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class PackFont
{
    /**
     * Per slot, the non-space characters collected in file order while initFont runs; it is read
     * only to build caFont.
     */
    private static String[] sFont;
    /**
     * Per-slot line height, read as the last byte of each .dat file; when a font spans several
     * files, the last file read sets it.
     */
    private static int[] iFontHeight;
    /**
     * Per-slot advance for a space, taken from the third byte of the space entry in the .dat
     * table.
     */
    private static int[] iFontSpace;
    /**
     * Per-slot glyph characters, sorted ascending by initFont. Index k here matches row k of baXYW
     * and the k-th image block of iaImages, and findCharIndex relies on the ascending order.
     */
    private static char[][] caFont;
    /**
     * Per slot, true makes every measuring and drawing method use defFont, defColor, defFontHeight
     * and defFontSpace instead of the bitmap tables.
     */
    public static boolean[] fDefaultFont;
    private static int[] defColor;
    /**
     * Per slot, the number of images stored for each glyph: one base image plus one per alpha
     * value given to initFont, so 1 when none were given.
     */
    private static int[] fAlpha;
    private static Font[] defFont;
    private static int[] defFontHeight;
    private static int[] defFontSpace;
    /**
     * Scratch table of the .dat file read last, one row of three signed bytes per entry; each file
     * initFont reads overwrites it.
     */
    public static byte[][] baData;
    /**
     * Characters of the .dat file read last, parallel to the rows of baData.
     */
    public static char[] chLetter;
    /**
     * Entry count of the last .dat file, masked to 0..255.
     */
    public static int iDataCount;
    /**
     * Per slot and glyph, three signed bytes (-128..127): the x and y offsets added to the pen
     * position when drawing, and the advance added to the pen afterwards.
     */
    private static byte[][][] baXYW;
    /**
     * Per slot, glyph k's images occupy indexes k*fAlpha to k*fAlpha+fAlpha-1, with the base image
     * first; for example, with fAlpha 3, glyph 2 uses 6, 7 and 8.
     */
    public static Image[][] iaImages;
    private static int iFontsCount;
    public static byte data[];
    public static int size = 0;

    /**
     * Compile-time false, so the upper-casing branches are skipped and text keeps its own case.
     */
    private static final boolean UPPER_CASE = false;
    /**
     * Character that forces a line break in drawTextInRect and getTextHeight and, through endLine,
     * in the first stringFragmentation.
     */
    private static char endLineChar = 94;
    private static String endLine;

    static
    {
        // endLine holds the marker as a one-character string so stringFragmentation can search for
        // it with indexOf.
        PackFont.endLine = "" + PackFont.endLineChar;
    }

    /**
     * Allocates every per-slot array for fontscount slots. It must run before any other method,
     * and calling it again drops all loaded fonts. Slots start with fDefaultFont false.
     */
    static void preInit( int fontscount )
    {
        PackFont.iFontsCount = fontscount;
        PackFont.fDefaultFont = new boolean[ fontscount ];
        PackFont.caFont = new char[ fontscount ][];
        PackFont.baXYW = new byte[ fontscount ][][];
        PackFont.iaImages = new Image[ fontscount ][];
        PackFont.iFontHeight = new int[ fontscount ];
        PackFont.iFontSpace = new int[ fontscount ];
        PackFont.sFont = new String[ fontscount ];
        PackFont.defFont = new Font[ fontscount ];
        PackFont.defColor = new int[ fontscount ];
        PackFont.defFontHeight = new int[ fontscount ];
        PackFont.defFontSpace = new int[ fontscount ];
        PackFont.fAlpha = new int[ fontscount ];
    }

    /**
     * Builds bitmap slot numfont from datName0.dat/.pak, datName1.dat/.pak and so on, merging the
     * glyphs of all files into one sorted set. When alphas is given, each glyph also gets one
     * faded image per value. Glyph k ends up with caFont[k], baXYW row k and image block k.
     */
    static void initFont( int numfont, String datName, byte[] alphas )
    {
        // Both vectors gather glyph data across all files of the font in load order, so vXYW row k
        // and image block k belong to the k-th non-space character.
        Vector vImages = new Vector();
        Vector vXYW = new Vector();
        PackFont.sFont[ numfont ] = "";

        // For example, two alpha values give 3 images per glyph: the base and two variants.
        if( alphas != null )
            PackFont.fAlpha[ numfont ] = alphas.length + 1;
        else
            PackFont.fAlpha[ numfont ] = 1;

        int numdat = 0;
        boolean fExit = false;

        InputStream stream;
        DataInputStream dataStream;

        ImagePack imgPack;

        // Stops at the first numbered .dat that cannot be opened, so the files must be numbered
        // without gaps from 0.
        while( !fExit )
        {
            stream = Main.getResourceAsStream( datName + Integer.toString( numdat ) + ".dat" );
            if( stream == null )
            {
                fExit = true;
                continue;
            }
            dataStream = new DataInputStream( stream );
            if( dataStream == null )
            {
                fExit = true;
                continue;
            }

            // Layout: one unsigned count byte; per entry a two-byte char and three signed bytes (x
            // offset, y offset, advance); then one byte of font height.
            try
            {
                /*================== Чтение из файла .dat ==================*/
                PackFont.iDataCount = dataStream.readByte() & 0xFF;
                PackFont.chLetter = new char[ iDataCount ];
                PackFont.baData = new byte[iDataCount][3];

                for( int i = 0; i < iDataCount; i++ )
                {
                    PackFont.chLetter[ i ] = dataStream.readChar();

                    PackFont.baData[i][0] = dataStream.readByte();
                    PackFont.baData[i][1] = dataStream.readByte();
                    PackFont.baData[i][2] = dataStream.readByte();
                }
                PackFont.iFontHeight[ numfont ] = dataStream.readByte();
                dataStream.close();
            }
            catch( Exception ex )
            {
                // On a read error, the stack trace is printed and the method returns before
                // caFont, iaImages and baXYW are set for this slot.
                ex.printStackTrace();
                return;
            }

            // The .pak with the same number supplies the images, keyed by each entry's index
            // within its own file written as a string.
            stream = Main.getResourceAsStream( datName + Integer.toString( numdat ) + ".pak" );
            imgPack = new ImagePack(stream);

            for( int i = 0; i < iDataCount; i++ )
            {
                // Space entries get no glyph and only set the space advance, so ' ' never appears
                // in caFont and findCharIndex never finds it.
                if( PackFont.chLetter[ i ] != ' ' )
                {
                    PackFont.sFont[ numfont ] += PackFont.chLetter[ i ];

                    vXYW.addElement( PackFont.baData[i] );
                    if( alphas == null )
                        vImages.addElement( imgPack.getImage( "" + i ) );
                    else
                    {
                        // The base image comes first, then one variant per alpha value in the
                        // order of alphas, which keeps each glyph's block fAlpha long.
                        vImages.addElement( imgPack.getImage( "" + i ) );
                        for( int j = 0; j < alphas.length; j++ )
                            vImages.addElement( imgPack.getImageAlpha( "" + i, alphas[ j ] ) );
                    }
                }
                else
                    PackFont.iFontSpace[ numfont ] = PackFont.baData[i][2];
            }

            numdat++;
            try
            {
                stream.close();
            } catch( Exception ex ) {}
        }
        // The local size is the glyph count, equal to the number of baXYW rows and image blocks.
        int size = PackFont.sFont[ numfont ].length();
        PackFont.caFont[ numfont ] = new char[ size ];
        PackFont.sFont[ numfont ].getChars( 0, size, PackFont.caFont[ numfont ], 0 );

        PackFont.iaImages[ numfont ] = new Image[ vImages.size() ];
        vImages.copyInto( PackFont.iaImages[ numfont ] );

        PackFont.baXYW[ numfont ] = new byte[ vXYW.size() ][];
        vXYW.copyInto( PackFont.baXYW[ numfont ] );

        /*================== Сортировка по Символам ==================*/

        char  chMin;
        char  chTmp;
        byte[] baTmp;
        int  indexMin;
        Image imgTmp;

        // Selection sort of caFont into ascending order. Each swap also exchanges the matching
        // baXYW row and the whole block of fAlpha images, so index k keeps describing one glyph.
        // For example, with load order 'C','A' and fAlpha 2, it swaps the two characters, rows 0
        // and 1, and images 0 with 2 and 1 with 3.
        for( int i = 0; i < size; i++ )
        {
            indexMin = i;
            chMin = PackFont.caFont[ numfont ][i];
            for( int j = i + 1; j < size; j++ )
            {
                if( chMin > PackFont.caFont[ numfont ][j] )
                {
                    chMin = PackFont.caFont[ numfont ][j];
                    indexMin = j;
                }
            }

            if( i != indexMin )
            {
                chTmp = PackFont.caFont[ numfont ][i];
                baTmp = PackFont.baXYW[ numfont ][i];

                PackFont.caFont[ numfont ][i] = PackFont.caFont[ numfont ][indexMin];

                for( int j = 0; j < PackFont.fAlpha[ numfont ]; j++ )
                {
                    imgTmp = PackFont.iaImages[ numfont ][ PackFont.fAlpha[ numfont ] * i + j ];

                    PackFont.iaImages[ numfont ][ PackFont.fAlpha[ numfont ] * i + j ] =
                    PackFont.iaImages[ numfont ][ PackFont.fAlpha[ numfont ] * indexMin + j ];

                    PackFont.iaImages[ numfont ][ PackFont.fAlpha[ numfont ] * indexMin + j ] = imgTmp;
                }

                PackFont.baXYW[ numfont ][i] = PackFont.baXYW[ numfont ][indexMin];

                PackFont.caFont[ numfont ][indexMin] = chTmp;
                PackFont.baXYW[ numfont ][indexMin] = baTmp;
            }
        }
    }

    /**
     * Switches slot nFont to a system Font built from face, style and size. It caches the font's
     * height, the width of a space, and the fill colour used by the drawing methods; the slot's
     * bitmap tables are left untouched.
     */
    static void initDefaultFont( int nFont, int fColor, int fFace, int fStyle, int fSize )
    {
        PackFont.fDefaultFont[ nFont ]  = true;
        PackFont.defFont      [ nFont ] = Font.getFont( fFace, fStyle, fSize );
        PackFont.defColor     [ nFont ] = fColor;

        PackFont.defFontHeight[ nFont ] = PackFont.defFont[ nFont ].getHeight();
        PackFont.defFontSpace [ nFont ] = PackFont.defFont[ nFont ].charWidth(' ');
    }

    /**
     * Line height of the slot from whichever path fDefaultFont selects.
     */
    static int getHeight( int nFont )
    {
        if( PackFont.fDefaultFont[ nFont ] )
            return PackFont.defFontHeight[ nFont ];

        return PackFont.iFontHeight[ nFont ];
    }

    /**
     * Binary search of the slot's sorted caFont, returning the glyph index or -1; a system-font
     * slot always returns -1. Trace for {'A','B','C','D'} and 'C': the last element is 'D'; middle
     * 1 is 'B' < 'C', so left = 1; middle 2 equals 'C', so all three become 2; the final check
     * passes and 2 is returned.
     */
    static int findCharIndex( char ch, int nFont )
    {
        if( PackFont.fDefaultFont[ nFont ] )
            return -1;

        char[] findbuf = PackFont.caFont[ nFont ];
        int found  = 0;
        int left   = 0;
        int right  = findbuf.length - 1;
        int middle;

        // The loop never tests index right, because middle stays below right while right-left > 1,
        // so the largest character is matched here.
        if( findbuf[ right ] == ch )
        {
            found = right;
            left  = right;
        }

        while( right - left > 1 )
        {
            middle = ( right + left ) >> 1;

            if( findbuf[middle] > ch )
                right = middle;
            else
                if( findbuf[middle] < ch )
                    left  = middle;
                else
                    right = left = found = middle;
        }

        // left ends on the match or on a smaller character. Element 0 is only ever tested here,
        // and then the initial found of 0 is the right answer.
        if( ch != findbuf[ left ] )
            return -1;

        return found;
    }

    /**
     * Pixel width of sString. A system-font slot asks the Font; a bitmap slot adds the space
     * advance for each space and the advance byte of each character that has a glyph.
     */
    static int stringWidth( int nFont, String sString )
    {
        int iWidth;
        if( PackFont.fDefaultFont[ nFont ] ) {
            iWidth = PackFont.defFont[ nFont ].stringWidth( sString );
        } else {
            iWidth = 0;
            int num;
            char ch;
            byte[][] XYW = PackFont.baXYW[ nFont ];

            if( UPPER_CASE )
                sString = sString.toUpperCase();

            for( int i = 0; i < sString.length(); i++ )
            {
                ch = sString.charAt( i );

                // Spaces are absent from caFont, so they add only the space advance; characters
                // without a glyph add nothing.
                if( ch == ' ' )
                    iWidth += PackFont.iFontSpace[ nFont ];

                num = PackFont.findCharIndex( ch, nFont );
                if( num != -1 )
                    iWidth += XYW[ num ][2];
            }
        }
        return iWidth;
    }

    /**
     * Draws one line of text. A system-font slot draws it with a black outline. A bitmap slot
     * shifts the start point by the anchor bits and then lays the glyphs' base images along the
     * pen.
     */
    static void drawString( Graphics g, int nFont, String sString, int x, int y, int anchor )
    {
        if( PackFont.fDefaultFont[ nFont ] )
        {
            // For the 0x40 anchor bit, y moves down by half the line height before drawing.
            int i = anchor & 0x40;
            try
            {
                if( i == 0x40 )
                    y += PackFont.getHeight( nFont ) >> 1;
                g.setFont( PackFont.defFont[ nFont ] );
                g.setColor( 0, 0, 0 );
                // Four black copies offset diagonally by one pixel, then the coloured copy on top,
                // give a one-pixel black outline; any exception while drawing is ignored.
                g.drawString( sString, x - 1, y - 1, anchor );
                g.drawString( sString, x + 1, y - 1, anchor );
                g.drawString( sString, x - 1, y + 1, anchor );
                g.drawString( sString, x + 1, y + 1, anchor );
                g.setColor( PackFont.defColor[ nFont ] );
                g.drawString( sString, x, y, anchor );
            }
            catch( Exception ex ) {}
        }
        else
        {
            // Bit 1 moves the start left by half the width and bit 8 by the full width; for
            // example, a 40-pixel string with bit 1 starts at x-20. Bits 0x40 or 2 raise y by half
            // the height, and 0x20 raises it by the full height.
            if( ( anchor & 1 ) == 1 )
                x -= PackFont.stringWidth( nFont, sString ) >> 1;

            if( ( anchor & 8 ) == 8 )
                x -= PackFont.stringWidth( nFont, sString );

            if( ( anchor & 0x40 ) == 0x40 || ( anchor & 2 ) == 2 )
                y -= PackFont.getHeight( nFont ) >> 1;

            if( ( anchor & 0x20 ) == 0x20 )
                y -= PackFont.getHeight( nFont );

            if( UPPER_CASE )
                sString = sString.toUpperCase();

            int inc_x = x;
            char ch;
            int num;
            Image[] img   = PackFont.iaImages[ nFont ];
            int falpha    = PackFont.fAlpha   [ nFont ];
            byte[][] baXYW = PackFont.baXYW[ nFont ];

            for( int i = 0; i < sString.length(); i++ )
            {
                ch = sString.charAt(i);

                if( ch == ' ' )
                    inc_x += PackFont.iFontSpace[ nFont ];

                num = PackFont.findCharIndex( ch, nFont );
                if( num != -1 )
                {
                    // Only the base image of the glyph's block is drawn. The glyph's x and y
                    // offsets place it relative to the pen, then its advance moves the pen on.
                    g.drawImage( img[ num * falpha ], baXYW[num][0] + inc_x, baXYW[num][1] + y, 20 );
                    inc_x += baXYW[ num ][2];
                }
            }
        }
    }

    /**
     * Same as drawString, except bitmap glyphs use the image variant chosen by alpha.
     */
    static void drawString( Graphics g, int nFont, String sString, int x, int y, int anchor, int alpha )
    {
        if( PackFont.fDefaultFont[ nFont ] )
        {
            int i = anchor & 0x40;
            try
            {
                if( i == 0x40 )
                    y += PackFont.getHeight( nFont ) >> 1;
                g.setFont( PackFont.defFont[ nFont ] );
                g.setColor( 0, 0, 0 );
                g.drawString( sString, x - 1, y - 1, anchor );
                g.drawString( sString, x + 1, y - 1, anchor );
                g.drawString( sString, x - 1, y + 1, anchor );
                g.drawString( sString, x + 1, y + 1, anchor );
                g.setColor( PackFont.defColor[ nFont ] );
                g.drawString( sString, x, y, anchor );
            }
            catch( Exception ex ) {}
        }
        else
        {
            if( ( anchor & 1 ) == 1 )
                x -= PackFont.stringWidth( nFont, sString ) >> 1;

            if( ( anchor & 8 ) == 8 )
                x -= PackFont.stringWidth( nFont, sString );

            if( ( anchor & 0x40 ) == 0x40 || ( anchor & 2 ) == 2 )
                y -= PackFont.getHeight( nFont ) >> 1;

            if( ( anchor & 0x20 ) == 0x20 )
                y -= PackFont.getHeight( nFont );

            if( UPPER_CASE )
                sString = sString.toUpperCase();

            int inc_x = x;
            char ch;
            int num;
            Image[] img   = PackFont.iaImages[ nFont ];
            int falpha    = PackFont.fAlpha   [ nFont ];
            byte[][] baXYW = PackFont.baXYW[ nFont ];

            // alpha is capped at the last variant; for example, with fAlpha 3, an alpha of 5 draws
            // variant 2.
            if( alpha > PackFont.fAlpha[ nFont ] - 1 )
                alpha = PackFont.fAlpha[ nFont ] - 1;

            for( int i = 0; i < sString.length(); i++ )
            {
                ch = sString.charAt(i);

                if( ch == ' ' )
                    inc_x += PackFont.iFontSpace[ nFont ];

                num = PackFont.findCharIndex( ch, nFont );
                if( num != -1 )
                {
                    // Variant 0 is the base image, and variant k is the image built from
                    // alphas[k-1] in initFont.
                    g.drawImage( img[ num * falpha + alpha], baXYW[num][0] + inc_x, baXYW[num][1] + y, 20 );
                    inc_x += baXYW[ num ][2];
                }
            }
        }
    }

    /**
     * Word-wraps text into the box x, y, width, height and draws the visible lines, starting
     * TextYOffset below y. Lines break at spaces, at the marker character, or mid-word when no
     * space fits. The caller's clip is restored afterwards, and the height of all wrapped lines is
     * returned.
     */
    static int drawTextInRect( Graphics g, int nFont, String text, int TextYOffset, int x, int y, int width, int height, int anchor )
    {
        if( PackFont.fDefaultFont[ nFont ] )
            g.setFont( PackFont.defFont[ nFont ] );

        if( UPPER_CASE )
            text = text.toUpperCase();

        int clip_x = g.getClipX();
        int clip_y = g.getClipY();
        int clip_w = g.getClipWidth();
        int clip_h = g.getClipHeight();

        // The clip extends 7 pixels beyond each side horizontally and covers exactly the box
        // vertically.
        g.setClip( x - 7, y, width + 14, height );

        char ch;
        int num;
        int inc_x = x;
        int inc_y = y + TextYOffset;
        int yBottom = y + height;
        int currPos = 0;
        int endLinePos = 0;
        int maxPos = text.length();
        int tmpX;
        int lineWidth;
        int space;
        int i;
        int fHeight;

        Image[] img   = PackFont.iaImages[ nFont ];
        int falpha    = PackFont.fAlpha[ nFont ];
        byte[][] XYW  = PackFont.baXYW[ nFont ];

        if( PackFont.fDefaultFont[ nFont ] )
            space = PackFont.defFontSpace[ nFont ];
        else
            space = PackFont.iFontSpace[ nFont ];

        if( PackFont.fDefaultFont[ nFont ] )
            fHeight = PackFont.defFontHeight[ nFont ];
        else
            fHeight = PackFont.iFontHeight[ nFont ];

        // Each pass picks one line. For example, with width 50, space 4, 10-pixel glyphs and "AB
        // CD EF", the scan reaches 58 at 'E' and stops; the last break lies after the second
        // space, so the line is "AB CD " and the next pass starts at "EF".
        while( currPos < maxPos )
        {
            tmpX = 0;
            lineWidth = 0;
            currPos = endLinePos;

            // lineWidth holds the width up to the last possible line break
            for( i = endLinePos; ( tmpX < width ) && ( i < maxPos ); i++ )
            {
                // Scanning continues while the width so far is below width, so the glyph that
                // crosses the limit is still counted before the loop stops.
                ch = text.charAt( i );

                if( ch == PackFont.endLineChar )
                {
                    // A marker ends the line at once. endLinePos points past it, so the next line
                    // starts after the marker.
                    endLinePos = ++i;
                    lineWidth = tmpX;
                    break;
                }

                if( ch == ' ' )
                {
                    tmpX += space;
                    // Each space records a break point just after itself, together with the width
                    // so far.
                    endLinePos = i + 1;
                    lineWidth = tmpX;
                }
                else
                {
                    if( !PackFont.fDefaultFont[ nFont ] ) {
                        num = PackFont.findCharIndex( ch, nFont );

                        if( num != -1 )
                            tmpX += XYW[ num ][2];

                    }
                    else
                        tmpX += PackFont.defFont[ nFont ].charWidth( ch );
                }
            }

            // At the end of the text, or when no break point was found since currPos, the line
            // ends where scanning stopped, so a word wider than width is cut mid-word.
            if( i == maxPos || currPos == endLinePos )
            {
                endLinePos = i;
                lineWidth = tmpX;
            }

            // A text of exactly one space draws nothing and counts no line.
            if( !text.equals( " " ) )
            {
                if( !PackFont.fDefaultFont[ nFont ] )
                {
                    // A trailing space is left out of the aligned width. In the example, "AB CD "
                    // measures 48, is trimmed to 44, and bit 1 centres it at x+3.
                    if( text.charAt( endLinePos - 1 ) == ' ' )
                        lineWidth -= space;

                    if( ( anchor & 1 ) == 1 )
                        inc_x = x + ( ( width - lineWidth ) >> 1 );
                    else
                        if( ( anchor & 8 ) == 8 )
                            inc_x = x + ( width - lineWidth );
                        else
                            inc_x = x;
                }

                // Only lines whose band from inc_y to inc_y+fHeight overlaps the box are drawn.
                // inc_y still advances for hidden lines, so TextYOffset scrolls the text and the
                // result counts every line.
                if( fHeight + inc_y > y && inc_y < yBottom - 1 )
                {
                    if( !PackFont.fDefaultFont[ nFont ] )
                    {
                        for( i = currPos; i < endLinePos; i++ ) {
                            ch = text.charAt( i );

                            // endLinePos lies past a marker, so the loop stops there instead of
                            // looking the marker up as a glyph.
                            if ( ch == PackFont.endLineChar )
                                break;

                            if( ch == ' ' )
                                inc_x += space;

                            num = PackFont.findCharIndex( ch, nFont );
                            if( num != -1 ) {
                                g.drawImage( img[ num * falpha ], XYW[ num ][0] + inc_x, XYW[ num ][1] + inc_y, 20 );
                                inc_x += XYW[ num ][2];
                            }
                        }
                    }
                    else
                    {
                        // The system-font path ignores anchor and centres each line in the box,
                        // drawing it with the same black one-pixel outline as drawString.
                        String tmp = text.substring( currPos, endLinePos );
                        g.setColor( 0, 0, 0 );
                        inc_x = x + ( width >> 1 );
                        g.drawString( tmp, inc_x - 1, inc_y - 1, 17 );
                        g.drawString( tmp, inc_x + 1, inc_y - 1, 17 );
                        g.drawString( tmp, inc_x - 1, inc_y + 1, 17 );
                        g.drawString( tmp, inc_x + 1, inc_y + 1, 17 );
                        g.setColor( PackFont.defColor[ nFont ] );
                        g.drawString( tmp, inc_x, inc_y, 17 );
                    }
                }
                inc_y += fHeight;
            }
        }

        g.setClip( clip_x, clip_y, clip_w, clip_h );

        // The result is fHeight per pass of the line loop. currPos catches up only at the top of a
        // pass, so once the text is used up, a last empty pass still adds fHeight; for example,
        // "AB" fitting on one line returns 2*fHeight.
        return inc_y - TextYOffset - y;
    }

    /**
     * Runs the same wrapping as drawTextInRect without drawing and returns the same height for
     * equal nFont, text, TextYOffset, y and width; x, height and anchor do not change the result.
     */
    static int getTextHeight( int nFont, String text, int TextYOffset, int x, int y, int width, int height, int anchor )
    {
        if( UPPER_CASE )
            text = text.toUpperCase();

        char ch;
        int num;
        int inc_x;
        int inc_y = y + TextYOffset;
        int currPos = 0;
        int endLinePos = 0;
        int maxPos = text.length();
        int tmpX;
        int lineWidth;
        int space;
        int i;
        int fHeight;

        if( PackFont.fDefaultFont[ nFont ] )
            space = PackFont.defFontSpace[ nFont ];
        else
            space = PackFont.iFontSpace[ nFont ];

        if( PackFont.fDefaultFont[ nFont ] )
            fHeight = PackFont.defFontHeight[ nFont ];
        else
            fHeight = PackFont.iFontHeight[ nFont ];

        while( currPos < maxPos )
        {
            tmpX = 0;
            lineWidth = 0;
            currPos = endLinePos;

            for( i = endLinePos; ( tmpX < width ) && ( i < maxPos ); i++ )
            {
                ch = text.charAt( i );

                if( ch == PackFont.endLineChar )
                {
                    endLinePos = ++i;
                    lineWidth = tmpX;
                    break;
                }

                if( ch == ' ' )
                {
                    tmpX += space;
                    endLinePos = i + 1;
                    lineWidth = tmpX;
                }
                else
                {
                    if( !PackFont.fDefaultFont[ nFont ] )
                    {
                        num = PackFont.findCharIndex( ch, nFont );
                        if( num != -1 )
                            tmpX += PackFont.baXYW[ nFont ][ num ][2];
                    }
                    else
                        tmpX += PackFont.defFont[ nFont ].charWidth( ch );
                }
            }
            if( i == maxPos || currPos == endLinePos )
            {
                endLinePos = i;
                lineWidth = tmpX;
            }

            if( !text.equals( " " ) )
            {
                if( text.charAt( endLinePos - 1 ) == ' ' ) {
                    lineWidth -= space;
                }

                if( ( anchor & 1 ) == 1 )
                    inc_x = x + ( ( width - lineWidth ) >> 1 );
                else
                    if( ( anchor & 8 ) == 8 )
                        inc_x = x + ( width - lineWidth );
                inc_y += fHeight;
            }
        }

        return inc_y - TextYOffset - y;
    }

    /**
     * Replaces each {n} in s with p[n], appending the object through StringBuffer.append. An index
     * at or past p.length drops the placeholder. For example, "x{1}" with p = {"A","B"} gives
     * "xB".
     */
    static String format( String s, Object[] p )
    {
        boolean inPlaceholder = false;
        StringBuffer r = new StringBuffer();
        int len = s.length();
        for( int i = 0; i < len; i++ ) {
            if( inPlaceholder ) {
                inPlaceholder = false;
                
                int closePos = s.indexOf( '}', i );
                if( closePos > -1 ) {
                    try {
                        int index = Integer.parseInt( s.substring( i, closePos ) );
                        if( index < p.length ) { // Let's just ignore it if id out of bounds
                            r.append( p[ index ] );
                        }
                        i = closePos;
                    } catch( Exception ex ) {
                        // A non-numeric index puts back the brace and this character and continues
                        // after them, so "{a}" is copied unchanged.
                        r.append( '{' ).append( s.charAt( i ) );
                    }
                } else {
                    r.append( '{' ).append( s.charAt( i ) );
                }
            } else {
                if( s.charAt( i ) == '{' ) {
                    // A '{' followed by another '{' before the next '}' is copied literally; for
                    // example, "{{0}" gives "{" followed by p[0].
                    int nextOpenPos = s.indexOf( '{', i + 1 );
                    int closePos = s.indexOf( '}', i );
                    if( nextOpenPos > -1 && nextOpenPos < closePos ) {
                        r.append( s.charAt( i ) );
                    } else {
                        inPlaceholder = true;
                    }
                } else {
                    r.append( s.charAt( i ) );
                }
            }
        }
        return r.toString();
    }

    /**
     * Sets fDefaultFont to isDefFont for every slot except exceptFont. A slot switched to true
     * needs initDefaultFont to have run for it, and one switched to false needs initFont, because
     * the chosen path reads that slot's tables.
     */
    static void setDefFont(boolean isDefFont, int exceptFont)
    {
        for( int i = 0; i < PackFont.fDefaultFont.length; i++ )
            if( i != exceptFont )
                PackFont.fDefaultFont[ i ] = isDefFont;
    }

    /*---------   Разбивает строку на куски заданой длины    ---------*/
    static Vector stringFragmentation( int numFont, String strIN, int preferedLineLength )
    {
        // Splits strIN into lines no wider than preferedLineLength in font numFont, breaking at
        // spaces and at the endLine marker. A word wider than the limit becomes a line of its own.
        // For example, with 10-pixel glyphs, space 4 and a limit of 50, "AB CD EF" gives "AB CD"
        // and "EF"; an empty input gives one empty line.
        int iBegL = 0;
        int iEndL = (-1);
        Vector splitStr = null;

        splitStr = new Vector();

        do {
                // iEndL sits on the space or marker that ended the previous line, so the next line
                // starts just after it and that separator is dropped.
                iBegL = iEndL + 1;
                int endlPos;

                do {
                        // The candidate end is the next space or marker, whichever comes first, or
                        // the end of the string.
                        int condEndL = strIN.indexOf( " ", iEndL + 1 );
                        if( condEndL == (-1) )
                                condEndL = strIN.length();

                        endlPos = strIN.indexOf( endLine, iEndL + 1 );
                        if( endlPos == (-1) )
                                endlPos = strIN.length();

                        if( endlPos < condEndL )
                                condEndL = endlPos;

                        int lineWidth = stringWidth( numFont, strIN.substring( iBegL, condEndL ) );
                        // When the widened line is too wide, the last accepted end is kept; if
                        // nothing was accepted yet, the too-wide candidate is taken anyway so each
                        // line advances.
                        if( lineWidth > preferedLineLength) {
                            if( iEndL < iBegL )
                                iEndL = condEndL;
                            break;
                        } else
                            iEndL = condEndL;
                } while( (iEndL != endlPos) && (iEndL != strIN.length()) );


                if( splitStr != null )
                    splitStr.addElement( strIN.substring( iBegL, iEndL ) );

        } while( iEndL < strIN.length() );
        return splitStr;
    }

    /**
     * Same width-limited split as the overload above, with sBorder in place of the endLine marker
     * as the forced break.
     */
    static Vector stringFragmentation( int numFont, String strIN, int preferedLineLength, String sBorder )
    {
        int iBegL = 0;
        int iEndL = (-1);
        Vector splitStr = null;

        splitStr = new Vector();

        do {
                iBegL = iEndL + 1;
                int endlPos;

                do {
                    int condEndL = strIN.indexOf( " ", iEndL + 1 );
                    if( condEndL == (-1) )
                            condEndL = strIN.length();

                    endlPos = strIN.indexOf( sBorder, iEndL + 1 );
                    if( endlPos == (-1) )
                            endlPos = strIN.length();

                    if( endlPos < condEndL )
                            condEndL = endlPos;

                    int lineWidth = stringWidth( numFont, strIN.substring( iBegL, condEndL ) );
                    if( lineWidth > preferedLineLength ) {
                            if( iEndL < iBegL )
                                    iEndL = condEndL;
                            break;
                    } else
                            iEndL = condEndL;
                } while( ( iEndL != endlPos ) && ( iEndL != strIN.length() ) );


                if (splitStr != null)
                        splitStr.addElement( strIN.substring( iBegL, iEndL ) );

        } while( iEndL < strIN.length() );
        return splitStr;
    }

    /**
     * Splits strIN at each occurrence of sBorder, with no width limit; for example, "a b|c" with
     * "|" gives "a b" and "c".
     */
    static Vector splitString( String strIN, String sBorder )
    {
        int iBegL = 0;
        int iEndL = (-1);
        Vector splitStr = null;

        splitStr = new Vector();

        do {
                iBegL = iEndL + 1;
                int endlPos;

                do {
                    int condEndL = strIN.indexOf( " ", iEndL + 1 );
                    if( condEndL == (-1) )
                            condEndL = strIN.length();

                    endlPos = strIN.indexOf( sBorder, iEndL + 1 );
                    if( endlPos == (-1) )
                            endlPos = strIN.length();

                    if( endlPos < condEndL )
                            condEndL = endlPos;

                    // With no width test, every candidate is accepted until iEndL reaches the next
                    // sBorder or the end, so spaces never split a piece.
                    iEndL = condEndL;

                } while( (iEndL != endlPos) && (iEndL != strIN.length()) );


                if (splitStr != null)
                        splitStr.addElement( strIN.substring( iBegL, iEndL ) );

        } while( iEndL < strIN.length() );
        return splitStr;
    }

}
