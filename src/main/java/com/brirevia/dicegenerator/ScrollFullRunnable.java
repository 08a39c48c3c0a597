/*
 * Scrolls the history ScrollView to the bottom. It is posted by HistoryScrollRunnable, so it runs
 * after the refilled list has been laid out.
 */
package com.brirevia.dicegenerator;

import android.widget.ScrollView;

class ScrollFullRunnable implements Runnable {
	final HistoryScrollRunnable parentTask;
	private final ScrollView scrollView;
	
	ScrollFullRunnable(HistoryScrollRunnable parentTask, ScrollView scrollView) {
		this.parentTask = parentTask;
		this.scrollView = scrollView;
	}
	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
