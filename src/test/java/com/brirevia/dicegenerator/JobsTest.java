package com.brirevia.dicegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One test a job, through the app as the manifest and layouts join it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	@Before
	public void reset() {
		MainActivity.entries.clear();
		MainActivity.entries.add(new DiceEntry());
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void tap(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	static String text(Activity activity) {
		return ((TextView)activity.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void enterAndRoll() {
		final MainActivity main = main();
		tap(main, R.id.button3, R.id.buttonDice, R.id.button6, R.id.buttonRoll);
		final Matcher m = Pattern.compile("3d6 → (\\d+) \\[(\\d), (\\d), (\\d)\\]").matcher(text(main));
		assertTrue(text(main), m.matches());
		int sum = 0;
		for (int i = 2; i <= 4; i++) {
			final int die = Integer.parseInt(m.group(i));
			assertTrue(die >= 1 && die <= 6);
			sum += die;
		}
		assertEquals(Integer.parseInt(m.group(1)), sum);
	}
}
