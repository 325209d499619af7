package com.jalrorel.game.yumsters;

import android.app.Activity;

/**
 * Activity subclass; its static block runs once, when the class first loads.
 */
public class SocialUIActivity extends Activity {
    static {
        // Local table that is never read
        int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 7, 8, 9, 10, 11};
    }
}
