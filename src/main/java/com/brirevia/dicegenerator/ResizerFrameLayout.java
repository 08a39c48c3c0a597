/*
 * Scales its whole child tree to its own size. When a layout pass finds the size changed, it
 * builds a ResizerMetrics from the width and height and walks all descendants to apply button
 * sizes, text sizes, widths and padding. It then posts a requestLayout so those changes take
 * effect. When a later pass finds the size unchanged, the queued pendingTasks are posted. Zeroing
 * width and height from outside forces the next pass to restyle again.
 */
package com.brirevia.dicegenerator;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Stack;

public class ResizerFrameLayout extends FrameLayout {
	/**
	 * The last size seen by onLayout. It starts at 0, so the first layout with a nonzero size
	 * applies sizes.
	 */
	public int width = 0;
	public int height = 0;
	public boolean needsLayout = false;
	/**
	 * Tasks that run after the next layout with no size change. Being a stack, they are posted in
	 * reverse push order.
	 */
	public Stack<Runnable> pendingTasks = new Stack<>();
	
	public ResizerFrameLayout(Context context) {
		super(context);
		init();
	}
	
	public ResizerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ResizerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * A copy of a TextView's default paint, used by ResizerMetrics to measure text; fitting
	 * overwrites its text size.
	 */
	public TextPaint textPaint;
	public Runnable resizeTask;
	
	void init() {
		resizeTask = new ResizerRequestRunnable(this);
		
		// Wow. This is heavy weight.
		TextView dummy = new TextView(getContext());
		// The throwaway TextView supplies the default text paint and typeface.
		textPaint = new TextPaint(dummy.getPaint());
	}
	
	/**
	 * Recursively styles a view and its descendants, choosing role-specific sizes by the tag
	 * string. ImageButton and Button are checked before TextView because Button is itself a
	 * TextView. Only a ViewGroup that matches none of the earlier checks is recursed into.
	 */
	void applySizes(View view, ResizerMetrics metrics) {
		final String tag = view.getTag() == null ? "" : view.getTag().toString();
		
		if (view instanceof ImageButton) {
			final ImageButton button = (ImageButton)view;
			button.setMaxHeight(metrics.buttonSize);
			button.setMaxWidth(metrics.buttonSize);
			button.setMinimumWidth(metrics.buttonSize);
			button.setMinimumHeight(metrics.buttonSize);
			button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The layout params must already exist, as they do for a view added to a parent.
			final ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			layoutParams.width = metrics.buttonSize;
			layoutParams.height = metrics.buttonSize;
			button.setLayoutParams(layoutParams);
		} else if (view instanceof Button) {
			final Button button = (Button)view;
			button.setTypeface(metrics.typeface);
			if (tag.compareTo("historyActivityButton") == 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.textSize);
			} else {
				// A one-character button gets the digit size, and longer labels get the label
				// size.
				if (button.getText().length() == 1) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.digitTextSize);
				} else {
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.labelTextSize);
				}
			}
		} else if (view instanceof TextView) {
			final TextView textView = (TextView)view;

			if (tag.compareTo("indicator") == 0) {
				textView.setMaxHeight(metrics.buttonSize);
				textView.setMinHeight(metrics.buttonSize);
				textView.setHeight(metrics.buttonSize);
				textView.setLineSpacing(0, 100);
			} else if (tag.compareTo("historyItem") == 0) {
				textView.setMaxWidth(metrics.historyItemWidth);
				textView.setMinWidth(metrics.historyItemWidth);
				textView.setWidth(metrics.historyItemWidth);
			} else if (tag.compareTo("dicesItem") == 0) {
				textView.setMaxWidth(metrics.dicesItemWidth);
				textView.setMinWidth(metrics.dicesItemWidth);
				textView.setWidth(metrics.dicesItemWidth);
			}
			
			// Every TextView gets the common text size, padding and typeface, whatever its tag.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.textSize);
			textView.setPadding(metrics.padding, 0, metrics.padding, 0);
			textView.setTypeface(metrics.typeface);

			// We are dynamically resizing the text, so we need this
			textView.requestLayout();

		} else if (view instanceof ViewGroup) {
			final ViewGroup viewGroup = (ViewGroup)view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				final View child = viewGroup.getChildAt(i);
				applySizes(child, metrics);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		final int currentWidth = right - left;
		final int currentHeight = bottom - top;

		// On a size change outside the layout editor, remember the new size and restyle. A
		// requestLayout is posted instead of being made now, because the changes happen during
		// layout.
		if (!isInEditMode() && (width != currentWidth || height != currentHeight)) {
			width = currentWidth;
			height = currentHeight;
			applySizes(this, new ResizerMetrics(width, height, textPaint));
			if (!isInEditMode()) {
				post(resizeTask);
			}
		} else {
			if (!isInEditMode()) {
				// An unchanged size means the restyled layout has settled, so the queued tasks go
				// out now. Each task is posted, so it runs after this pass finishes.
				while (pendingTasks.size() > 0) {
					post(pendingTasks.pop());
				}
			}
		}
	}

}
