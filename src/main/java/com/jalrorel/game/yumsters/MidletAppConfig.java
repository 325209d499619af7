package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;

/**
 * Application settings and hacks
 */

public final class MidletAppConfig {

    // **********************************************
    // **********************************************
    // **********************************************
    
    // ******************************************
    // Main application and tools settings
    // ******************************************
    
    //print debug messages in console
    public static boolean DEBUG = false;
    //keep screen on
    public static boolean KEEP_SCREEN_ON = true;
    //additional font size 
    public static int DEFAULT_FONT_SIZE_ADD = 6;
    
    
    // ******************************************
    // Images settings and hacks
    // ******************************************
    
    
    //resource dir prefixes for different screen sizes
    public static final String SCREEN_SIZE_RES_PREFS[] = { "s2/" };
    
    //screen orientations applied together with SCREEN_SIZE_RES_PREFS
    public static final int SCREEN_SIZE_ORIENTATIONS [] = { }; 
    
    //special or bad images (not compatible with optimized image compression)
    public static final String NO_ALPHA_BITMAP_FILENAMES[] = { "/splash.png" };
    //alpha images
    public static final String ALPHA_BITMAP_FILENAMES[] = {  };
    
    //default general bitmap decode settings
    public static final boolean CREATE_IMAGE_ALPHA_1 = true;
    /**
     * Only the fifth of these decode flags is off.
     */
    public static final boolean CREATE_IMAGE_ALPHA_2 = true;
    public static final boolean CREATE_IMAGE_ALPHA_3 = true;
    public static final boolean CREATE_IMAGE_ALPHA_4 = true;
    public static final boolean CREATE_IMAGE_ALPHA_5 = false;
    public static final boolean CREATE_IMAGE_ALPHA_6 = true;
    
    //keep bitmaps in memory, or just create them and don't store in private map
    public static final boolean KEEP_IMAGE_BITMAPS = true;
    
    //select config for back buffer images memory consumption
    public static final Bitmap.Config BACK_BUFFER_IMAGE_CONFIG = Bitmap.Config.RGB_565;
    //select config for OpenGL textures memory consumption
    public static final Bitmap.Config TEXTURES_IMAGE_CONFIG = Bitmap.Config.ARGB_4444;
    
    //precreate textures on load from Java bitmaps 
    public static final boolean PRECREATE_TEXTURES = false;
    
    // ******************************************
    // Canvas That uses custom renderer settings and hacks
    // ******************************************
    
    /** Enable OpenGL rendering */
    public static boolean ENABLE_OPENGL = false;
    
    //Use bitmap back buffer for all paints
    public static final boolean ENABLE_BITMAP_BACK_BUFFER = false;
    
    //Show framerate at top left of screen
    public static final boolean SHOW_FPS = false;
    public static final boolean PRINT_FPS = false;
    //On/off Clear
    public static final boolean CLEAR_SCREEN = false;
    //Use color to clear screen
    public static final int CLEAR_SCREEN_COLOR = 0xffff0000;
    //ignore move event
    public static final int ACTION_MOVE_IGNORE_ZONE = 0;
    //sleep in onKeyAction (used to decrease slow events detection)
    public static final long ON_KEY_ACTION_UI_THREAD_SLEEP = 20;
    /**
     * Used only after a mapped key has been handed to the canvas. Every other key that is passed
     * on to default handling waits ON_KEY_ACTION_UI_THREAD_SLEEP instead.
     */
    public static final long ON_KEY_ACTION_UPDOWN_UI_THREAD_SLEEP = 10;
    //sleep in onTouch
    public static final long ON_TOUCH_ACTION_UI_THREAD_SLEEP = 10;
    /**
     * A move event that reaches a canvas waits this long and then ON_TOUCH_ACTION_UI_THREAD_SLEEP
     * as well. With both at 10, that is 20 ms on the UI thread per move event.
     */
    public static final long ON_TOUCH_ACTION_MOVE_UI_THREAD_SLEEP = 10;
    
    /**
     * When true, move events are still consumed but pointerDragged is never called. When false and
     * ACTION_MOVE_IGNORE_ZONE is 0, any move of one pixel or more on either axis is reported.
     */
    public static final boolean IGNORE_POINTER_DRAGGED = false;
    
    // ******************************************
    // Global and static application settings and hacks (do not use for regular game setup)
    // ******************************************
    
    //hide navigation panel
    public static boolean HIDE_NAVIGATION = true;
    //Fullscreen mode
    public static final boolean FULL_SCREEN = true;

}
