/*
 * Lets the keyboard's done action on a text field act as a tap on the given button.
 */
package com.zenvomex.mobileapp.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {
	final LocationChoiceListener parent;

	EditorDoneListener(
			LocationChoiceListener locationChoiceListener, Button searchButton) {
		this.parent = locationChoiceListener;
		this.doneButton = searchButton;
	}

	private final Button doneButton;

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
	    KeyEvent event) {
		boolean handled = false;
		// 6 is the IME "done" action
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// performClick runs the button's own click listener, so the input checks live in one
			// place; returning true marks the action as consumed.
			this.doneButton.performClick();
			handled = true;
		}
		return handled;
	}
}
