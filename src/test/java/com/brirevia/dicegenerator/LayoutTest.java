/*
 * Checks how the app's two custom layouts size and place their children, with native graphics so
 * that text is really measured. FlowLayout is tested alone with children of fixed preferred size.
 * ResizerFrameLayout is tested inside real screens by comparing view sizes with what a
 * ResizerMetrics built from the root's width, height and text paint predicts. The tests call
 * settle so that the tasks the root posts can run, and one test checks that those tasks wait until
 * the root's size stops changing.
 */
package com.brirevia.dicegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** FlowLayout's rows, and ResizerFrameLayout's sizes with text measured for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest extends AppTestBase {
	/** A child that wants w x h, within its parent's limits. */
	private static View box(Context context, final int w, final int h) {
		return new View(context) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				// resolveSize returns w or h unless the parent's spec caps it, so the box acts
				// like a view with a fixed preferred size.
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
		// An exact width of 60 forces a wrap: a and b need 30 + 20 = 50, and c would end at 90.
		flow.measure(MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
		flow.layout(0, 0, 60, flow.getMeasuredHeight());
		// Row one: a at 0..30 and b at 30..50, as tall as b; c does not fit beside them.
		assertEquals("0,0,30,10 30,0,50,25 0,25,40,30", bounds(a) + " " + bounds(b) + " " + bounds(c));
		// The height is the sum of the rows: 25 for row one, set by its tallest child b, plus 5
		// for c.
		assertEquals(30, flow.getMeasuredHeight());
	}

	private static String bounds(View v) {
		return v.getLeft() + "," + v.getTop() + "," + v.getRight() + "," + v.getBottom();
	}

	private static ResizerFrameLayout root(Activity activity) {
		// Each screen's inflated root is the first child of the content frame, and the cast
		// expects a ResizerFrameLayout there.
		return (ResizerFrameLayout)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ResizerMetrics metrics(ResizerFrameLayout root) {
		// Metrics rebuilt from the root's current size give the values the root should already
		// have applied.
		return new ResizerMetrics(root.getWidth(), root.getHeight(), root.textPaint);
	}

	@Test
	public void keypadSizesOnFirstLayoutAndOnRotation() {
		final MainActivity main = main();
		// The first layout only queues the resize, so sizes are read after settle.
		settle();
		final ResizerFrameLayout root = root(main);
		final ResizerMetrics m = metrics(root);
		for (int id : new int[] {R.id.buttonBackspace, R.id.buttonHistory}) {
			assertEquals(m.buttonSize, main.findViewById(id).getWidth());
			assertEquals(m.buttonSize, main.findViewById(id).getHeight());
		}
		assertEquals(m.buttonSize, main.findViewById(R.id.textView1).getHeight());
		// Text sizes are floats, and a delta of 0 demands an exact match.
		assertEquals(m.digitTextSize, ((TextView)main.findViewById(R.id.button1)).getTextSize(), 0);
		assertEquals(m.labelTextSize, ((TextView)main.findViewById(R.id.buttonDice)).getTextSize(), 0);
		assertTrue(m.digitTextSize > m.labelTextSize);

		RuntimeEnvironment.setQualifiers("+land");
		((ShadowViewRootImpl)Shadow.extract(root.getViewRootImpl())).callDispatchResized();
		settle();
		final int landscapeButtonSize = metrics(root).buttonSize;
		// The landscape size must differ, or the width check below could pass on stale sizes.
		assertTrue(landscapeButtonSize != m.buttonSize);
		assertEquals(landscapeButtonSize, main.findViewById(R.id.buttonHistory).getWidth());
	}

	@Test
	public void historyItemsShareOneWidth() throws Exception {
		// The first entry is a plain roll and the second has a longer description, so one shared
		// width shows that items are not sized by their own text.
		final HistoryActivity history = historyAfter(R.id.buttonRoll, R.id.button1, R.id.button2, R.id.buttonDice, R.id.button2, R.id.button10, R.id.buttonRoll);
		settle();
		final ViewGroup flow = history.findViewById(R.id.FlowLayout1);
		final int width = metrics(root(history)).historyItemWidth;
		assertEquals(width, flow.getChildAt(0).getWidth());
		assertEquals(width, flow.getChildAt(1).getWidth());
	}

	@Test
	public void pendingTasksWaitForALayoutOfStableSize() {
		final ResizerFrameLayout root = root(main());
		settle();
		final boolean[] ran = {false};
		root.pendingTasks.push(() -> ran[0] = true);
		// The first layout reports a new width, so the task stays queued; the second at that same
		// width counts as stable, and the task has run once settle idles the looper.
		root.onLayout(true, 0, 0, root.getWidth() + 1, root.getHeight());
		assertEquals(1, root.pendingTasks.size());
		root.onLayout(true, 0, 0, root.getWidth() + 1, root.getHeight());
		settle();
		assertTrue(ran[0]);
	}

	@Test
	public void historyScrollsToTheNewestRoll() throws Exception {
		final int[] rolls = new int[40];
		java.util.Arrays.fill(rolls, R.id.buttonRoll);
		// Forty rolls overflow the screen, which the bottom > 0 check confirms.
		final HistoryActivity history = historyAfter(rolls);
		settle();
		final View decor = history.getWindow().getDecorView();
		// A full draw pass runs before the scroll position is read.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		final ScrollView scroll = history.findViewById(R.id.ScrollView1);
		// The largest possible scroll offset is the content height minus the viewport height.
		final int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
		assertTrue(bottom > 0);
		assertEquals(bottom, scroll.getScrollY());
	}
}
