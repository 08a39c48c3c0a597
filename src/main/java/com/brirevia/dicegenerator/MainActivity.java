/*
 * Runs the dice calculator screen. Each tap goes through onButton, which edits the last entry of
 * the static entries list according to its EntryState and then redraws the summary text. The list
 * is shared with HistoryActivity and DicesActivity, and access to it is synchronized on the list
 * itself. Finished entries stay in the list as history: a key pressed after a result appends a
 * fresh entry instead of changing the old one.
 */
package com.brirevia.dicegenerator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * One generator is shared by all rolls.
	 */
	public static Random random = new Random();
	/**
	 * Starts with one empty entry so currentEntry has a last element from the first tap.
	 */
	public static List<DiceEntry> entries = new ArrayList<>(Arrays.asList(new DiceEntry()));
	
	/**
	 * Appends an entry with the same count and sides, in state ENTER_COUNT, and the caller then
	 * rolls it and marks it SHOW_RESULT.
	 */
	private void startNextEntry(DiceEntry previous) {
		// Copy entry state
		final DiceEntry entry = new DiceEntry();
		entry.diceCount = previous.diceCount;
		entry.diceMax = previous.diceMax;
		entry.results = new int[entry.diceCount];
		entry.total = 0;
		entries.add(entry);
	}
	
	private void addEntry() {
		entries.add(new DiceEntry());
	}
	
	private DiceEntry currentEntry() {
		return entries.get(entries.size()-1);
	}
	
	/**
	 * Rolls the current entry: each die is nextInt(diceMax) + 1, so it falls in 1..diceMax, and
	 * diceMax must be positive. For example, 2d6 with draws 2 and 3 gives results [3, 4] and total
	 * 7.
	 */
	private void rollDice() {
		final DiceEntry entry = currentEntry();

		// A fresh array, because the count may differ from the previous results' length.
		entry.results = new int[entry.diceCount];
		entry.total = 0;
		for (int i = 0; i < entry.diceCount; i++) {
			final int result = random.nextInt(entry.diceMax) + 1;
			entry.results[i] = result;
			entry.total += result;
		}
	}
	
	private void updateDisplay() {
		final DiceEntry entry = currentEntry();
		final TextView textView1 = findViewById(R.id.textView1);
		textView1.setText(entry.toString());
	}
	
	public void onButton(View view) {
		synchronized (entries) {
			final DiceEntry entry = currentEntry();
			
			boolean buttonHistory = false;
			int buttonDigit = -1;
			boolean buttonBackspace = false;
			boolean buttonDice = false;
			boolean buttonRoll = false;
			
			// Turns the pressed view's id into flags; button10 stands for digit 0. An id that is
			// not listed leaves every flag unset, so the state switch below changes nothing.
			switch (view.getId()) {
				case R.id.button10:
					buttonDigit = 0;
					break;
				case R.id.button1:
					buttonDigit = 1;
					break;
				case R.id.button2:
					buttonDigit = 2;
					break;
				case R.id.button3:
					buttonDigit = 3;
					break;
				case R.id.button4:
					buttonDigit = 4;
					break;
				case R.id.button5:
					buttonDigit = 5;
					break;
				case R.id.button6:
					buttonDigit = 6;
					break;
				case R.id.button7:
					buttonDigit = 7;
					break;
				case R.id.button8:
					buttonDigit = 8;
					break;
				case R.id.button9:
					buttonDigit = 9;
					break;
				case R.id.buttonBackspace:
					buttonBackspace = true;
					break;
				case R.id.buttonDice:
					buttonDice = true;
					break;
				case R.id.buttonRoll:
					buttonRoll = true;
					break;
				case R.id.buttonHistory:
					buttonHistory = true;
					break;
			}
			
			if (buttonHistory) {
				final Intent intent = new Intent(this, HistoryActivity.class);
				startActivity(intent);
			} else {
				switch (entry.state) {
				case ENTER_COUNT:
					if (buttonDigit >= 0) {
						// Digits append in decimal while the value is below 100, which caps the
						// count at three digits. For example, 99 followed by 9 gives 999, and any
						// further digit is ignored.
						if (entry.diceCount < 100) {
							entry.diceCount = entry.diceCount * 10 + buttonDigit;
						}
					} else if (buttonBackspace) {
						// Backspace clears the whole number, not one digit.
						entry.diceCount = 0;
					} else if (buttonDice) {
						// An empty count means one die, so pressing the dice key first gives "1d".
						if (entry.diceCount == 0) { entry.diceCount = 1; }
						entry.state = EntryState.ENTER_DICEMAX;
					} else if (buttonRoll) {
						// Rolling straight from the count stage defaults to 1 die and 6 sides.
						if (entry.diceCount == 0) { entry.diceCount = 1; }
						if (entry.diceMax == 0) { entry.diceMax = 6; }
						rollDice();
						entry.state = EntryState.SHOW_RESULT;
					}
					break;
				case ENTER_DICEMAX:
					if (buttonDigit >= 0) {
						if (entry.diceMax < 100) {
							entry.diceMax = entry.diceMax * 10 + buttonDigit;
						}
					} else if (buttonBackspace) {
						// Backspace while typing sides resets the entry to the count stage.
						entry.diceCount = 0;
						entry.diceMax = 0;
						entry.state = EntryState.ENTER_COUNT;
					} else if (buttonDice) {
						// do nothing
					} else if (buttonRoll) {
						// Sides of 0 or 1 become 6 before rolling.
						if (entry.diceMax <= 1) { entry.diceMax = 6; }
						rollDice();
						entry.state = EntryState.SHOW_RESULT;
					}
					break;
				case SHOW_RESULT:
					// After a result, any key starts a new entry and leaves the old one as
					// history; a digit becomes the first digit of the new count.
					if (buttonDigit >= 0) {
						addEntry();
						currentEntry().diceCount = buttonDigit;
					} else if (buttonBackspace) {
						addEntry();
					} else if (buttonDice) {
						addEntry();
						currentEntry().diceCount = 1;
						currentEntry().state = EntryState.ENTER_DICEMAX;
					} else if (buttonRoll) {
						// Roll repeats the same dice as a new entry. rollDice acts on that new
						// entry because currentEntry returns the last one.
						startNextEntry(entry);
						rollDice();
						currentEntry().state = EntryState.SHOW_RESULT;
					}
					break;
				}
				
				// Redraws even when the key changed nothing.
				updateDisplay();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Synchronized because the entries list is shared with the other screens.
		synchronized (entries) {
			updateDisplay();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		boolean handled;
	    switch(item.getItemId()) {
	    // The about item opens the aboutUri string resource in a viewer such as a browser.
	    case R.id.item1:
	    	final Intent browser = new Intent(Intent.ACTION_VIEW);
	    	browser.setData(Uri.parse(getString(R.string.aboutUri)));
	    	startActivity(browser);
	    	handled = true;
	        break;
	    default:
	    	handled = super.onOptionsItemSelected(item);
	    }
	    return handled;
	}

	public void onText(View view) {
		final DiceEntry entry = currentEntry();
		// Only a finished entry opens the detailed dice view; its index is the last one, the
		// current entry.
		if (entry.state == EntryState.SHOW_RESULT) {
			final Intent intent = new Intent(this, DicesActivity.class);
			intent.putExtra("index", entries.size() - 1);
			startActivity(intent);
		}
	}
}
