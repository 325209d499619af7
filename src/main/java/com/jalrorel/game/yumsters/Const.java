package com.jalrorel.game.yumsters;

/**
 * Game constants: continents, their themes, help pages, achievements and font alphas.
 */
public interface Const {
	String[] CONTINENT = { "CONT_0", "CONT_1", "CONT_2", "CONT_3", "CONT_4", "CONT_5", "CONT_6" };
	int[] LM_CONTINENT_SOUND = { 1, 1, 1, 1, 1, 1, 1 };
	String[] STR_HELP_RULES_DATA = { "HELP_RULES_0" };
	String[] STR_HELP_BONUS_DATA = { "HELP_BONUS_0" };
	String[] STR_HELP_BUG_DATA = { "HELP_BUG_0" };
	String[] STR_HELP_YUM_DATA = { "HELP_YUM_0" };
	String[][] STR_HELP_DATA = { STR_HELP_RULES_DATA, STR_HELP_BONUS_DATA, STR_HELP_BUG_DATA, STR_HELP_YUM_DATA };
	String[] STR_ACH_DATA = new String[16];
	String[] STR_ACH_TXT_DATA = new String[16];
	int[] ACH_COUNT_DATA = new int[16];
	byte[] FONT_ALPHA = { 127 };
}
