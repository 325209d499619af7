package com.jalrorel.game.yumsters;

/**
 * Stand-in for the portal library: keeps the ids it is given (for the analytics header), never
 * blocks the screen and draws nothing.
 */
public class HCLib {
	public static int iAppID;
	public static int iProviderID;
	public static int iPortID;
	public static String strAppVersion;
	public static String strAppLangID;

	public static void init(int appId, int providerId, int portId, String version, String langId, int flags) {
		iAppID = appId;
		iProviderID = providerId;
		iPortID = portId;
		strAppVersion = version;
		strAppLangID = langId;
	}

	public static boolean isScreenBlocked() {
		return false;
	}

	public static boolean update() {
		return false;
	}

	public static void draw(Graphics g) {
	}
}
