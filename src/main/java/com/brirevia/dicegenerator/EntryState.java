/*
 * Input stages of an entry: typing the dice count, typing the number of sides, then showing the
 * rolled result.
 */
package com.brirevia.dicegenerator;

public enum EntryState {
	ENTER_COUNT,
	ENTER_DICEMAX,
	SHOW_RESULT
}
