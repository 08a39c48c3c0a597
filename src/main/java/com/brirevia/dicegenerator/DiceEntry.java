/*
 * Holds one dice entry: its input stage, dice count, sides, per-die results and total. It formats
 * them as text such as "3d6 → 11 [2, 4, 5]".
 */
package com.brirevia.dicegenerator;

import java.util.Arrays;

public class DiceEntry {
	public EntryState state = EntryState.ENTER_COUNT;
	public int diceCount = 0;
	public int diceMax = 0;
	public int[] results = new int[0];
	public int total = 0;

	public String describe(boolean detailed) {
		String s = "";
		// The cases fall through, so each later state prepends its part to the text built so far.
		// With detailed true the result array is left out, giving "3d6 → 11".
		switch (state) {
		case SHOW_RESULT:
			if (!detailed) {
				s = " " + Arrays.toString(results);
			}
			s = " → " + Integer.toString(total) + s;
			// no break
		case ENTER_DICEMAX:
			s = "d" + Integer.toString(diceMax) + s;
			// no break
		case ENTER_COUNT:
			s = Integer.toString(diceCount) + s;
			break;
		}
		return s;
	}

	@Override
	public String toString() {
		return describe(false);
	}
}
