/*
 * Runs after the history layout settles and posts a ScrollFullRunnable to the scroll view. The
 * scroll then happens on a later turn of the message queue, after the new layout.
 */
package com.brirevia.dicegenerator;

import android.widget.ScrollView;

class HistoryScrollRunnable implements Runnable {
	final HistoryActivity activity;
	private final ScrollView scrollView;
	
	HistoryScrollRunnable(HistoryActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}
	@Override
	public void run() {
		// Double post to wait until layed-out
		scrollView.post(new ScrollFullRunnable(this, scrollView));
	}

}
