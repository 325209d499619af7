package com.jalrorel.game.yumsters;

/**
 * Settings of the online records service.
 */
public class uCraft {
	public static boolean data_not_null = false;
	public static String STR_URL_UCRAFT_API = null;
	public static String STR_URL_UCRAFT_SCORES = null;
	public static String STR_URL_UCRAFT_GET_SESSION = null;
	public static String outMail = "";
	public static String outPhone = "";
	public static String language = "";

	public static void initLocalization() {
	}
}
