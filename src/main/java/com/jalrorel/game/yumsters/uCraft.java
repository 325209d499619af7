package com.jalrorel.game.yumsters;

/**
 * Settings of the online records service: its addresses under the BASE_URL of the settings, the
 * language sent at login and the contact data sent at registration.
 */
public class uCraft {
	/** Set when the server holds progress of the player to read back (asked by dialog id 49). */
	public static boolean data_not_null = false;
	public static String STR_URL_UCRAFT_API = null;
	public static String STR_URL_UCRAFT_SCORES = null;
	public static String STR_URL_UCRAFT_GET_SESSION = null;
	public static String outMail = "";
	public static String outPhone = "";
	public static String language = "";

	/**
	 * Called once the strings of the current language are read (and again when the language
	 * changes). Without a BASE_URL the addresses stay null and every request fails as no connection.
	 */
	public static void initLocalization() {
		String base = Game.Base_url;
		if (base != null && base.length() > 0) {
			if (!base.endsWith("/")) {
				base += "/";
			}
			STR_URL_UCRAFT_API = base + "api";
			STR_URL_UCRAFT_SCORES = base + "scores";
			STR_URL_UCRAFT_GET_SESSION = base + "session";
		}
		String lang = Game.stringManager == null ? null : Game.stringManager.getProperty("LANG_ID");
		language = lang != null ? lang : "";
	}
}
