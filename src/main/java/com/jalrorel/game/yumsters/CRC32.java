/*
 * Holds one public integer constant for other code to read.
 */
package com.jalrorel.game.yumsters;

/**
 * Checksum constants.
 */
public class CRC32 {
	public static final int DEFENCE_SMS_XOR_PARAM = 0;
}
