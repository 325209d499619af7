package com.jalrorel.game.yumsters;

import android.app.Activity;

/**
 * Activity subclass.
 */
public class SocialUIActivity extends Activity {
}
