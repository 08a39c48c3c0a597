/*
 * Posted by ResizerFrameLayout after restyling its children; it asks for another layout pass so
 * the new sizes apply.
 */
package com.brirevia.dicegenerator;

class ResizerRequestRunnable implements Runnable {
	final ResizerFrameLayout layout;
	
	ResizerRequestRunnable(ResizerFrameLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.requestLayout();
	}
}
