package com.jalrorel.game.yumsters;

/**
 * Game constants: continents, their themes, help pages, achievements and font alphas. String
 * values are keys of /translate.
 */
public interface Const {
	String[] CONTINENT = { "CONT_0", "CONT_1", "CONT_2", "CONT_3", "CONT_4", "CONT_5", "CONT_6" };
	/** The theme (index of Game.soundNames) played in a level of each continent: the map theme. */
	int[] LM_CONTINENT_SOUND = { 1, 1, 1, 1, 1, 1, 1 };
	String[] STR_HELP_RULES_DATA = { "HELP_RULES_0", "HELP_RULES_1", "HELP_RULES_2", "HELP_RULES_3" };
	/** One page per bonus picture, animations 1026 to 1032. */
	String[] STR_HELP_BONUS_DATA = { "HELP_BONUS_0", "HELP_BONUS_1", "HELP_BONUS_2", "HELP_BONUS_3", "HELP_BONUS_4",
			"HELP_BONUS_5", "HELP_BONUS_6" };
	String[] STR_HELP_BUG_DATA = { "HELP_BUG_0", "HELP_BUG_1" };
	String[] STR_HELP_YUM_DATA = { "HELP_YUM_0", "HELP_YUM_1", "HELP_YUM_2" };
	String[][] STR_HELP_DATA = { STR_HELP_RULES_DATA, STR_HELP_BONUS_DATA, STR_HELP_BUG_DATA, STR_HELP_YUM_DATA };
	/** Titles of the 16 achievements (index = Profile.achievements index). */
	String[] STR_ACH_DATA = { "ACH_0", "ACH_1", "ACH_2", "ACH_3", "ACH_4", "ACH_5", "ACH_6", "ACH_7", "ACH_8", "ACH_9",
			"ACH_10", "ACH_11", "ACH_12", "ACH_13", "ACH_14", "ACH_15" };
	/** Their descriptions, PackFont.format patterns with {0} = the count to reach. */
	String[] STR_ACH_TXT_DATA = { "ACH_TXT_0", "ACH_TXT_1", "ACH_TXT_2", "ACH_TXT_3", "ACH_TXT_4", "ACH_TXT_5", "ACH_TXT_6",
			"ACH_TXT_7", "ACH_TXT_8", "ACH_TXT_9", "ACH_TXT_10", "ACH_TXT_11", "ACH_TXT_12", "ACH_TXT_13", "ACH_TXT_14",
			"ACH_TXT_15" };
	/**
	 * Counts to reach: food eaten 50/300/1000, bugs 10/50, coins 20/100, levels 5/20, best prizes
	 * 3/10, survival games 3, food in one survival game 40, levels without a wrong colour 5,
	 * continents 1/7.
	 */
	int[] ACH_COUNT_DATA = { 50, 300, 1000, 10, 50, 20, 100, 5, 20, 3, 10, 3, 40, 5, 1, 7 };
	/** Alpha levels (0..255) of the faded copies of font 2. */
	byte[] FONT_ALPHA = { (byte) 192, (byte) 128, (byte) 64 };
}
