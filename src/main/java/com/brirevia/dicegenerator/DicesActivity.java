/*
 * Shows one finished entry in full: its summary line and then each die result as its own item in a
 * FlowLayout. The entry is picked from the shared MainActivity.entries list by the "index" extra,
 * and tapping the screen closes the view.
 */
package com.brirevia.dicegenerator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class DicesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dices);
		
		// Both screens that open this one put an int "index" extra, which is a position in
		// MainActivity.entries.
		final int selectedIndex = getIntent().getExtras().getInt("index");
		
		final TextView textView1 = findViewById(R.id.textView1);
		final FlowLayout flowLayout1 = findViewById(R.id.FlowLayout1);
		
		synchronized (MainActivity.entries) {
			// An index outside the list leaves the screen empty instead of throwing; the history
			// clear button can shrink the list.
			if (selectedIndex >= 0 && selectedIndex < MainActivity.entries.size()) {
				final DiceEntry entry = MainActivity.entries.get(selectedIndex);
				textView1.setText(entry.describe(true));
				for (int result : entry.results) {
					// Inflated with no parent; FlowLayout.addView then records the view so that it
					// gets measured and placed.
					final TextView resultTextView = (TextView)getLayoutInflater().inflate(R.layout.template_dices_item, null);
					resultTextView.setText(Integer.toString(result));
					flowLayout1.addView(resultTextView);
				}
			}
		}
	}
	
	public void onTapScreen(View view) {
		finish();
	}
}
