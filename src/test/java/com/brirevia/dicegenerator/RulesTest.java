/*
 * Checks the smaller rules behind the jobs: how a DiceEntry describes itself in each state, the
 * digit limits and backspace on the keypad, the roll fallbacks, a dice screen given a missing
 * index, and the history screen's item taps and buttons. Tests either set DiceEntry fields
 * directly or tap keys on screens built by the base class, then read the static entries list that
 * it resets.
 */
package com.brirevia.dicegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: entries, keys, the dice screen and the history. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {
	@Test
	public void describeInEachState() {
		final DiceEntry entry = new DiceEntry();
		entry.diceCount = 3;
		// While the count is being entered, only the count shows.
		assertEquals("3", entry.toString());
		entry.state = EntryState.ENTER_DICEMAX;
		entry.diceMax = 6;
		assertEquals("3d6", entry.toString());
		entry.state = EntryState.SHOW_RESULT;
		entry.results = new int[] {4, 2, 5};
		entry.total = 11;
		assertEquals("3d6 → 11 [4, 2, 5]", entry.toString());
		// describe(true) gives the short form without the dice list, which the dice screen's
		// header uses.
		assertEquals("3d6 → 11", entry.describe(true));
	}

	@Test
	public void countAndSidesTakeThreeDigitsAtMost() {
		final MainActivity main = main();
		// The fourth digit is dropped, so the count stays 123, and 7 is dropped from the sides in
		// the same way.
		tap(main, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.buttonDice);
		tap(main, R.id.button4, R.id.button5, R.id.button6, R.id.button7);
		assertEquals("123d456", text(main));
	}

	@Test
	public void backspaceClearsCountOrReturnsToIt() {
		final MainActivity main = main();
		// Backspace clears the whole count, not one digit: 42 becomes 0.
		tap(main, R.id.button4, R.id.button2, R.id.buttonBackspace);
		assertEquals("0", text(main));
		// Backspace while the sides are being entered also leaves 0 on the display.
		tap(main, R.id.button4, R.id.buttonDice, R.id.button6, R.id.buttonBackspace);
		assertEquals("0", text(main));
		tap(main, R.id.buttonDice);
		// With the count at 0, Dice starts the sides with a count of 1.
		assertEquals("1d0", text(main));
	}

	@Test
	public void rollFallsBackToOneSixSidedDie() {
		final MainActivity main = main();
		tap(main, R.id.buttonRoll);
		// With nothing typed, Roll rolls one six-sided die.
		assertTrue(text(main), text(main).matches("1d6 → [1-6] \\[[1-6]\\]"));
		tap(main, R.id.buttonBackspace, R.id.button2, R.id.buttonDice, R.id.button1, R.id.buttonRoll);
		// A typed 2d1 rolls as 2d6, keeping the count and taking 6 for the sides.
		assertTrue(text(main), text(main).matches("2d6 → \\d+ \\[[1-6], [1-6]\\]"));
	}

	@Test
	public void diceScreenOfAnIndexOutsideTheListIsEmpty() {
		// After the reset only entry 0 exists, so index 1 is outside the list.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), DicesActivity.class).putExtra("index", 1);
		final DicesActivity dices = Robolectric.buildActivity(DicesActivity.class, intent).setup().get();
		assertEquals("", text(dices));
		assertEquals(0, ((ViewGroup)dices.findViewById(R.id.FlowLayout1)).getChildCount());
	}

	@Test
	public void historyItemOpensTheDiceScreenOfItsEntry() throws Exception {
		// Roll, 2, Roll gives two finished entries, and the second item stands for entry 1.
		final HistoryActivity history = historyAfter(R.id.buttonRoll, R.id.button2, R.id.buttonRoll);
		((ViewGroup)history.findViewById(R.id.FlowLayout1)).getChildAt(1).performClick();
		final DicesActivity dices = next(history);
		assertEquals(MainActivity.entries.get(1).describe(true), text(dices));
	}

	@Test
	public void clearKeepsTheEditedEntryAndBackFinishes() throws Exception {
		final HistoryActivity history = historyAfter(R.id.buttonRoll, R.id.buttonRoll, R.id.button2);
		// The history screen's button2 drops the finished entries but keeps the one being edited,
		// which becomes the only entry.
		tap(history, R.id.button2);
		assertEquals(1, MainActivity.entries.size());
		assertEquals("2", MainActivity.entries.get(0).toString());
		assertEquals(0, ((ViewGroup)history.findViewById(R.id.FlowLayout1)).getChildCount());
		// The history screen's button1 finishes that screen.
		tap(history, R.id.button1);
		assertTrue(history.isFinishing());
	}
}
