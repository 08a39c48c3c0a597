/*
 * Drives the app end to end through the keypad, the dice screen, the history screen and the
 * options menu, and checks what each screen shows after a run of taps. Every test reads the static
 * MainActivity.entries list directly to learn what a roll produced, relying on the base class
 * resetting it to one empty entry first. A screen opened by a tap is built afterwards from the
 * shadow's next started intent, so the tap must come before next is called.
 */
package com.brirevia.dicegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One test a job of ../shared/JOBS.md, through the app as the manifest and layouts join it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestBase {
	@Test
	public void startShowsAnEmptyEntry() {
		final Context context = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest rather than built by hand, so this
		// checks that MainActivity is the declared entry point.
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// A fresh entry shows as the single digit 0.
		assertEquals("0", text(main()));
	}

	@Test
	public void enterAndRoll() {
		final MainActivity main = main();
		tap(main, R.id.button3, R.id.buttonDice, R.id.button6, R.id.buttonRoll);
		// Group 1 is the total and groups 2 to 4 the dice; each die is one digit because the sides
		// are 6, as in 3d6 → 11 [4, 2, 5].
		final Matcher m = Pattern.compile("3d6 → (\\d+) \\[(\\d), (\\d), (\\d)\\]").matcher(text(main));
		assertTrue(text(main), m.matches());
		int sum = 0;
		for (int i = 2; i <= 4; i++) {
			final int die = Integer.parseInt(m.group(i));
			assertTrue(die >= 1 && die <= 6);
			sum += die;
		}
		// The total must equal the sum of the shown dice, not just look plausible.
		assertEquals(Integer.parseInt(m.group(1)), sum);
	}

	@Test
	public void keysAfterAResultStartNewEntries() {
		final MainActivity main = main();
		tap(main, R.id.button3, R.id.buttonDice, R.id.button6, R.id.buttonRoll, R.id.buttonRoll);
		assertTrue(text(main).startsWith("3d6 → "));
		// The first entry keeps its result after the second Roll.
		assertEquals(EntryState.SHOW_RESULT, MainActivity.entries.get(0).state);
		tap(main, R.id.button5);
		assertEquals("5", text(main));
		tap(main, R.id.buttonRoll, R.id.buttonDice);
		// Dice pressed while a result shows starts an entry with a count of 1 and no sides yet.
		assertEquals("1d0", text(main));
		// A second MainActivity shows the same text because every instance reads the same static
		// list.
		assertEquals("1d0", text(main()));
		tap(main, R.id.buttonRoll, R.id.buttonBackspace);
		assertEquals("0", text(main));
		// Five entries: the one reset before the test, plus one each for the second Roll and for
		// 5, Dice and Backspace pressed while a result showed.
		assertEquals(5, MainActivity.entries.size());
	}

	@Test
	public void diceScreenShowsEachDie() throws Exception {
		final MainActivity main = main();
		tap(main, R.id.textView1);
		// Tapping the display while an entry is still being typed opens nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(main, R.id.button1, R.id.button2, R.id.buttonRoll, R.id.textView1);
		final DiceEntry entry = MainActivity.entries.get(0);
		final DicesActivity dices = next(main);
		// Running the layout gives the dice their widths before they are checked.
		settle();
		// The header leaves out the list of dice that the main display shows.
		assertEquals("12d6 → " + entry.total, text(dices));
		final ViewGroup flow = dices.findViewById(R.id.FlowLayout1);
		assertEquals(12, flow.getChildCount());
		for (int i = 0; i < 12; i++) {
			assertEquals(Integer.toString(entry.results[i]), ((TextView)flow.getChildAt(i)).getText().toString());
			assertTrue(flow.getChildAt(i).getWidth() > 0);
		}
		// The second die starts exactly where the first ends, so both share the first row with no
		// gap.
		assertEquals(flow.getChildAt(0).getRight(), flow.getChildAt(1).getLeft());
		tap(dices, R.id.ResizerFrameLayout1);
		assertTrue(dices.isFinishing());
	}

	@Test
	public void historyListsFinishedRollsInOrder() throws Exception {
		// Two rolls and then a typed 2 give two items, so the entry still being edited is not
		// listed.
		final HistoryActivity history = historyAfter(R.id.buttonRoll, R.id.buttonRoll, R.id.button2);
		final ViewGroup flow = history.findViewById(R.id.FlowLayout1);
		assertEquals(2, flow.getChildCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(MainActivity.entries.get(i).toString(), ((TextView)flow.getChildAt(i)).getText().toString());
		}
	}

	@Test
	public void aboutOpensTheBrowser() {
		final MainActivity main = main();
		assertTrue(shadowOf(main).clickMenuItem(R.id.item1));
		final Intent intent = shadowOf(main).getNextStartedActivity();
		// The About item fires a view intent for the URI in a string resource, with no component,
		// for a browser to handle.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(main.getString(R.string.aboutUri), intent.getDataString());
	}
}
