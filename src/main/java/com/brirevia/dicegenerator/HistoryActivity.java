/*
 * Lists every finished roll from the shared entries list as a tappable item in a FlowLayout, and
 * opens DicesActivity for the item tapped. The list is rebuilt on each resume. After rebuilding,
 * it zeroes the ResizerFrameLayout's remembered size so the next layout restyles the new items. It
 * also queues a task that scrolls to the bottom once that layout has settled.
 */
package com.brirevia.dicegenerator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class HistoryActivity extends Activity {

	public void onButtonBack(View view) {
		finish();
	}
	
	public void onButtonClear(View view) {
		synchronized (MainActivity.entries) {
			// Keeps the last entry, which MainActivity reads as the current entry through get(size
			// - 1).
			while (MainActivity.entries.size() > 1) {
				MainActivity.entries.remove(0);
			}
		}
		
		// A direct call that rebuilds the list; it is not a lifecycle transition.
		onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final FlowLayout flowLayout1  = findViewById(R.id.FlowLayout1);
		flowLayout1.removeAllViews();
		
		synchronized (MainActivity.entries) {
			for (DiceEntry entry : MainActivity.entries) {
				if (entry.state == EntryState.SHOW_RESULT) {
					final TextView textView = (TextView)getLayoutInflater().inflate(R.layout.template_history_item, null);
					textView.setText(entry.toString());
					flowLayout1.addView(textView);
				}
			}
		}
		
		final ScrollView scrollView = findViewById(R.id.ScrollView1);
		final ResizerFrameLayout resizerFrameLayout1 = findViewById(R.id.ResizerFrameLayout1);
		// A zero size makes the next onLayout see a change, so the freshly inflated items get
		// their sizes applied.
		resizerFrameLayout1.width = 0;
		resizerFrameLayout1.height = 0;
		resizerFrameLayout1.pendingTasks.push(new HistoryScrollRunnable(this, scrollView));
		resizerFrameLayout1.requestLayout();
	}
	
	public void onText(View view) {
		final FlowLayout flowLayout1 = findViewById(R.id.FlowLayout1);
		
		for (int i = 0; i < flowLayout1.getChildCount(); i++) {
			if (flowLayout1.getChildAt(i) == view) {
				final Intent intent = new Intent(this, DicesActivity.class);
				// Item position i matches the entry index. Every entry except the last has state
				// SHOW_RESULT, so onResume skips at most the final one.
				intent.putExtra("index", i);
				startActivity(intent);
				break;
			}
		}
	}
}
