package com.jalrorel.game.yumsters;

/**
 * Stand-in for billing by SMS: no SMS support, every purchase stays unpaid.
 */
public class SMSHandler {
	public static boolean isSupported() {
		return false;
	}

	public static boolean sendMessage(String number, String text) {
		return false;
	}
}
