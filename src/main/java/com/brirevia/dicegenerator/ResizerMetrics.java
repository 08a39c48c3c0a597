/*
 * Derives the sizes for the scalable UI from the layout's width and height: padding, a square
 * button size, text sizes fitted to sample strings, and item widths for the history and dice
 * grids. Fitting and measuring use the given TextPaint and overwrite its text size.
 */
package com.brirevia.dicegenerator;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public class ResizerMetrics {
	public int padding;
	public int buttonSize;
	public float textSize;
	public float labelTextSize;
	public float digitTextSize;
	public Typeface typeface;
	public int historyItemWidth;
	public int dicesItemWidth;
	
	public ResizerMetrics(final int width, final int height, final TextPaint textPaint) {
		typeface = textPaint.getTypeface();
		
		padding = width / 40;
		// Buttons fit six across and five down. For example, 720×1280 gives min(120, 256) = 120,
		// with padding 720/40 = 18.
		buttonSize = Math.min(width / 6, height / 5);
		
		// The width left after two button sizes, capped at half the width when wider than tall.
		// For example, 1280×720 gives a button size of min(213, 144) = 144; 1280 - 288 = 992 is
		// over 640, so the value is 640.
		int totalWidthOrHalf = width - buttonSize * 2;
		if (width > height && totalWidthOrHalf > width / 2) {
			totalWidthOrHalf = width / 2;
		}
		// The largest size at which a wide sample summary fits that width minus both paddings and
		// within a third of the button height.
		textSize = fitTextSize("000d000 → 000000 …", textPaint, totalWidthOrHalf - padding * 2, buttonSize / 3);
		
		final float interbuttonMarginFactor = 1.5f;
		// A digit or label must fit a third of the width shrunk by 1.5 for margins, and a third of
		// a quarter of the height left after one button. For example, 720×1280 with button 120
		// gives round(240 / 1.5) = 160 by round(1160 / 4 / 3) = 97.
		final int totalWidthConstraint = Math.round((width / 3.0f) / interbuttonMarginFactor);
		final int totalHeightConstraint = Math.round(((height - buttonSize) / 4.0f) / 3.0f);
		digitTextSize = fitTextSize(
				"0", textPaint,
				totalWidthConstraint,
				totalHeightConstraint);
		labelTextSize = fitTextSize(
				"Mmmm", textPaint,
				totalWidthConstraint,
				totalHeightConstraint);
		
		// The sample summary's width plus 1, plus padding on both sides.
		historyItemWidth = Math.round(
			measureTextWidth(
				"000d000 → 000000 …",
				textPaint,
				textSize)) + 1
					+ padding * 2;
		if (historyItemWidth <= width) {
			// Stretches items so a whole number of them spans the width, minus 1. For example,
			// width 720 with a measured 250 gives 720 / 2 = 360, so 359. A wider item is clamped
			// to the width.
			historyItemWidth = width / (width / historyItemWidth) - 1;
		} else {
			historyItemWidth = width;
		}
		
		// Three digits plus three paddings.
		dicesItemWidth = Math.round(
			measureTextWidth(
				"000",
				textPaint,
				textSize)) + 1
					+ padding * 3;
	}
	
	public float measureTextWidth(String text, TextPaint textPaint, float size) {
		textPaint.setTextSize(size);
		final Rect bound = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bound);
		// Width is measured from the origin, so glyph bounds reaching past either side of it add
		// to the result.
		return Math.max(bound.right, 0) - Math.min(bound.left, 0);
	}
	
	/**
	 * Binary search between 2 and 100 for the largest size whose text bounds lie strictly inside
	 * width by height. It stops once the gap is 0.5 or less and returns the last fitting size, or
	 * 2 if nothing fits.
	 */
	public float fitTextSize(String text, TextPaint textPaint, int width, int height) {
		float minSize = 2.0f;
		float maxSize = 100.0f;
		while (maxSize - minSize > 0.5f) {
			final float size = (maxSize + minSize) / 2;
			textPaint.setTextSize(size);
			final Rect bound = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bound);
			final int w = Math.max(bound.right, 0) - Math.min(bound.left, 0);
			final int h = Math.max(bound.bottom, 0) - Math.min(bound.top, 0);
			if (w < width && h < height) { minSize = size; } else { maxSize = size; }
		}
		return minSize;
	}
}
