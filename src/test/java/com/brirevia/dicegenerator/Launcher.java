/*
 * The start command: the stand-in for the phone and the user's finger, with Robolectric as the
 * host. Not a test (surefire's default patterns skip it); run it as
 *   mvn -q test -Dtest=Launcher -Dtaps="button3 buttonDice button6 buttonRoll textView1"
 * It starts the launcher activity that the manifest names, then taps each name in -Dtaps in the
 * screen in front: a view id, Name:N for a view group's N-th child, or a menu item id. After each
 * tap it prints the tap, the screen in front and the texts it shows. -Dscreen=FILE.png saves the
 * front screen at the end.
 */
package com.brirevia.dicegenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/**
	 * The front screen is on top, so peek gives the screen being tapped.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		System.out.println("start: " + describe());
		// Splitting an empty property gives one empty string, which the check below skips.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) { continue; }
			final Activity front = screens.peek().get();
			final String[] parts = tap.split(":");
			// getIdentifier gives 0 for an unknown name.
			final int id = front.getResources().getIdentifier(parts[0], "id", front.getPackageName());
			View view = id == 0 ? null : front.findViewById(id);
			if (view != null && parts.length > 1) {
				// Name:N assumes the named view is a ViewGroup.
				view = ((ViewGroup)view).getChildAt(Integer.parseInt(parts[1]));
			}
			String note = "";
			// A view whose click no listener takes counts as a miss. With no view, the name is
			// tried as a menu item.
			if (view != null ? !view.performClick() : id == 0 || !shadowOf(front).clickMenuItem(id)) {
				note = "nothing to tap by that name here; ";
			}
			AppTestBase.settle();
			final Intent next = shadowOf(front).getNextStartedActivity();
			// An intent with no component targets another app, such as the browser. It is only
			// reported, not started.
			if (next != null && next.getComponent() == null) {
				note = "opens a browser at " + next.getData() + " (" + next.getAction() + "); ";
			} else if (next != null) {
				// Pausing the front screen before starting the next one follows a real switch
				// between screens.
				screens.peek().pause();
				start(next);
			} else if (front.isFinishing()) {
				// A finishing screen goes through pause, stop and destroy in order, then the
				// screen below it is resumed.
				screens.pop().pause().stop().destroy();
				screens.peek().resume();
				AppTestBase.settle();
			}
			System.out.println(tap + ": " + note + describe());
		}
		final String screen = System.getProperty("screen");
		if (screen != null) {
			final View root = screens.peek().get().getWindow().getDecorView();
			final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(screen)) {
				// PNG is lossless, so the quality of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws ClassNotFoundException {
		final Class<? extends Activity> cls = (Class<? extends Activity>)Class.forName(intent.getComponent().getClassName());
		screens.push(Robolectric.buildActivity(cls, intent).setup());
		AppTestBase.settle();
	}

	private String describe() {
		final Activity front = screens.peek().get();
		final List<String> texts = new ArrayList<>();
		// android.R.id.content holds only the app's layout, without the window's own decor.
		collectTexts(front.getWindow().getDecorView().findViewById(android.R.id.content), texts);
		return front.getClass().getSimpleName() + " " + texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// Button is a TextView, so it is excluded to keep key labels out of the list.
		if (view instanceof TextView && !(view instanceof Button)) {
			texts.add(((TextView)view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				collectTexts(((ViewGroup)view).getChildAt(i), texts);
			}
		}
	}
}
