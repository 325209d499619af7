package com.jalrorel.game.yumsters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.InputStream;

/**
 * The launcher activity: shows the full-screen game view and runs the MIDlet in it.
 */
public class AppCtrl extends Activity {
	public static Context context;
	public static AppCtrl self;
	public static MidletView view;
	public static int WIDTHPIXELS;
	public static int HEIGHTPIXELS;
	public static boolean HD = false;
	public static boolean bStatePause = false;
	public static String preDefLang = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		context = getApplicationContext();
		javax.microedition.rms.RecordStore.dir = getFilesDir();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MidletAppConfig.FULL_SCREEN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (MidletAppConfig.KEEP_SCREEN_ON) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		view = MidletAppConfig.ENABLE_OPENGL ? new MidletViewOGL(this) : new MidletViewCanvas(this);
		setContentView(view);
		view.requestFocus();
		// the analytics settings come from /translate, read here since Game reads it on its own thread
		StringManager settings = new StringManager("/translate", true, StringManager.SETTINGS_ONLY);
		String analyticsUrl = settings.getProperty("ANALYTICS_URL");
		AndroidUtils.analytics = new HCAnalyticsProvider();
		AndroidUtils.analytics.init(settings.getProperty("ANALYTICS", false), analyticsUrl != null, analyticsUrl);
		new Main().startApp();
		Game.trackStartApp();
		// the start sends what is kept, AppFirstStart too (the provider sends on its own only from app_start)
		AndroidUtils.analytics.dispatch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Game.paused();
		bStatePause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		bStatePause = false;
		if (Main.currentGame != null) {
			Main.currentGame.resume();
		}
	}

	@Override
	protected void onDestroy() {
		Main.isActive = false;
		view.destroy();
		super.onDestroy();
	}

	/** Called by the game thread when the MIDlet has ended. */
	static void exit() {
		AppCtrl activity = self;
		if (activity != null) {
			activity.runOnUiThread(activity::finish);
		}
	}

	public static Canvas getCurrentCanvas() {
		return Main.libCanvas;
	}

	/** The HD atlases are used on a large screen when the package ships them. */
	public static void reCreateScale() {
		HD = WIDTHPIXELS >= 720 && getResourceAsStream("/anims1/0.dat") != null;
	}

	/** A resource of src/main/resources, or null when there is none. */
	public static InputStream getResourceAsStream(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		return AppCtrl.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
	}

	static String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
