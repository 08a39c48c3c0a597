/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * available width, like words in text. onMeasure measures every child and stores each one's
 * rectangle in a parallel list; onLayout then only places children at those stored rectangles.
 * Only children added through addView(View) are tracked, and removeAllViews clears them, so the
 * two lists stay in step.
 */
package com.brirevia.dicegenerator;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {
	/**
	 * Parallel to childBounds: index i in both lists refers to the same child.
	 */
	private final ArrayList<View> childViews = new ArrayList<>();
	private final ArrayList<Rect> childBounds = new ArrayList<>();
	
	public FlowLayout(Context context) {
		super(context);
	}
	
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
		this.childViews.add(child);
		// The rectangle stays empty until the next onMeasure fills it in.
		this.childBounds.add(new Rect());
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int n = this.childViews.size();
		for (int i = 0; i < n; i++) {
			final View child = this.childViews.get(i);
			final Rect bound = this.childBounds.get(i);
			// Relies on onMeasure having filled the bounds for this same set of children.
			child.layout(bound.left, bound.top, bound.right, bound.bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int forcedWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int forcedWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int forcedHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int forcedHeight = MeasureSpec.getSize(heightMeasureSpec);
		// An exact limit becomes AT_MOST so children may be smaller than this layout.
		final int measureWidth = MeasureSpec.makeMeasureSpec(forcedWidth, forcedWidthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : forcedWidthMode);
		final int measureHeight = MeasureSpec.makeMeasureSpec(forcedHeight, forcedHeightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : forcedHeightMode);
		for (View child : this.childViews) {
			child.measure(measureWidth, measureHeight);
		}
		
		final int n = this.childViews.size();
		int top = 0;
		int rowHeight = 0;
		int left = 0;
		for (int i = 0; i < n; i++) {
			final View child = this.childViews.get(i);
			final Rect bound = this.childBounds.get(i);
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			// Wrap when this child would overflow. For example, with width 300 and children 120
			// wide, the third child would start at 240 and end at 360, so it starts row two at
			// left 0, with top set to the first row's height.
			if (left + childWidth > forcedWidth) {
				// newline
				left = 0;
				top += rowHeight;
				rowHeight = 0;
			}
			left += childWidth;
			bound.set(left - childWidth, top, left, top + childHeight);
			// A row is as tall as its tallest child.
			if (childHeight > rowHeight) { rowHeight = childHeight; }
		}
		
		// Height is the top of the last row plus that row's height; with no children it is 0.
		final int realHeight = top + rowHeight;
		this.setMeasuredDimension(forcedWidth, realHeight);
	}

	@Override
	public void removeAllViews() {
		// The tracking lists are cleared together so they keep matching the children that
		// onMeasure walks.
		this.childViews.clear();
		this.childBounds.clear();
		super.removeAllViews();
	}

}
