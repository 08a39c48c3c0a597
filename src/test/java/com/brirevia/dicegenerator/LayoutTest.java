package com.brirevia.dicegenerator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** FlowLayout's rows, and ResizerFrameLayout's sizes with text measured for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest extends AppTestBase {
	/** A child that wants w x h, within its parent's limits. */
	private static View box(Context context, final int w, final int h) {
		return new View(context) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
			}
		};
	}

	@Test
	public void flowLayoutWrapsAndStacksRows() {
		final Context context = RuntimeEnvironment.getApplication();
		final FlowLayout flow = new FlowLayout(context);
		final View a = box(context, 30, 10), b = box(context, 20, 25), c = box(context, 40, 5);
		flow.addView(a);
		flow.addView(b);
		flow.addView(c);
		flow.measure(MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
		flow.layout(0, 0, 60, flow.getMeasuredHeight());
		// Row one: a at 0..30 and b at 30..50, as tall as b; c does not fit beside them.
		assertEquals("0,0,30,10 30,0,50,25 0,25,40,30", bounds(a) + " " + bounds(b) + " " + bounds(c));
		assertEquals(30, flow.getMeasuredHeight());
	}

	private static String bounds(View v) {
		return v.getLeft() + "," + v.getTop() + "," + v.getRight() + "," + v.getBottom();
	}
}
