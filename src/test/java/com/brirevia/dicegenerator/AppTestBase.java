package com.brirevia.dicegenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the app's screens and taps their views as a user would. */
abstract class AppTestBase {
	/**
	 * entries is static and outlives every activity, so each test starts again from one empty
	 * entry; otherwise rolls from an earlier test would show up in its counts and history.
	 */
	@Before
	public void resetEntries() {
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

	/** Taps ids on the keypad, then History, and gives the history screen. */
	static HistoryActivity historyAfter(int... ids) throws Exception {
		final MainActivity main = main();
		tap(main, ids);
		tap(main, R.id.buttonHistory);
		return next(main);
	}

	/** Builds the activity that the last tap in {@code from} started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// This takes the intent off Robolectric's queue; it is null when the tap started nothing,
		// and then getComponent throws.
		final Intent intent = shadowOf(from).getNextStartedActivity();
		final Class<T> cls = (Class<T>)Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs posted tasks and layout passes. */
	static void settle() {
		// Runs everything posted within one second of the main looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
